package com.apple.gui.menu;

import com.apple.xsr.Resources;
import com.apple.xsr.SystemMonitorWindow;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class WindowMenu extends Menu {
     /**
      * Set once in the constructor: three items plus three separators make 6. Indices below it are
      * never removed.
      */
     private final int STATIC_ITEM_COUNT;
     /**
      * Field initializers run before the constructor body, so these items exist when they are
      * added.
      */
     protected JMenuItem minimizeItem = new MenuItem(new MinimizeAction(this));
     protected JMenuItem toolbarItem = new MenuItem(new ToolbarAction(this));
     protected JMenuItem bringAllToFrontItem = new MenuItem(new BringAllToFrontAction());

     public WindowMenu() {
        super();
		
		// start with static items
		add(minimizeItem);
		addSeparator();
		add(toolbarItem);
		addSeparator();
		add(bringAllToFrontItem);
		addSeparator();
		
		// remember the static count
		STATIC_ITEM_COUNT = getItemCount();
     }
	
	/**
	 * Only records the flag and never calls MenuManager. The items follow the new state at the
	 * next updateMenu.
	 */
	public void setEnabled(boolean b) {
		menuEnabled = b;
	}
	
	/**
	 * The menu is rebuilt before listeners hear of the selection, so frame titles and item states
	 * are current when shown.
	 */
	protected void fireMenuSelected() {
		updateMenu();
		super.fireMenuSelected();
	}

	protected void updateMenu() {
		// fetch the top-level component for enabling/disabling items
		Container topLevel = getTopLevelAncestor();

		if (isMenuEnabled()) {
			// only a Frame in its normal state can be minimized
			if (topLevel != null && topLevel instanceof Frame) {
				// An iconified frame leaves minimize disabled.
				minimizeItem.setEnabled(((Frame)topLevel).getState() == Frame.NORMAL);
			}
			
			// the toolbar item only applies to a SystemMonitorWindow
			toolbarItem.setEnabled(topLevel != null && topLevel instanceof SystemMonitorWindow);
		} else {
			// if the menu is disabled, so are the menu items
			minimizeItem.setEnabled(false);
			toolbarItem.setEnabled(false);
		}
		
		// remove the old frame menu items from the menu
		removeDynamicItems();

		// get a list of all the frames visible and build a menu item for each
		Frame [] frames = Frame.getFrames();
		if (frames != null) {
			ArrayList allFrames = new ArrayList();

			for (int i=0; i<frames.length; i++) {
				// prevent non-showing frames from being listed in the menu
				if (frames[i].isShowing()) {
					// is the top-level of this menu (if any) the same as the frame?
					boolean selected = false;
					if (topLevel != null) { 
						// Marks the entry for the frame that owns this menu.
						selected = topLevel.equals(frames[i]);
					}
					WindowMenuItem mi = new WindowMenuItem(frames[i], selected);
					mi.setEnabled(isMenuEnabled());
					allFrames.add(mi);
				}
			}
			
			// exit if they're all hidden, otherwise, sort the array
			if (allFrames.size() > 0) {
				// first sort into alphabetical order of the title
				Collections.sort(allFrames);
				
				// add all the items to this menu
				Iterator frameIterator = allFrames.iterator();
				while (frameIterator.hasNext()) {
					WindowMenuItem win = (WindowMenuItem)frameIterator.next();
					add(win);
				}
			}
		}
	}

	/** Remove the dynamically set menu items from last update */
	protected void removeDynamicItems() {
		/* start with the last contained item and work backwards,
		 * stopping at the static items.
		 */
		for (int i = getItemCount()-1; i > (STATIC_ITEM_COUNT-1); i--) {
			remove(i);
		}
	}
	
	protected JMenuBar getParentMenuBar() {
		// Stays null unless the direct parent is a JMenuBar.
		JMenuBar result = null;
		
		Container parent = getParent();
		if (parent != null && parent instanceof JMenuBar) {
			result = (JMenuBar)parent;
		}
		
		return result;
	}
	
	/** The dynamic window menu item */
	static class WindowMenuItem extends JRadioButtonMenuItem implements Comparable {
		protected Frame frame;
		
		public WindowMenuItem(Frame frame, boolean selected) {
			// The title is read once; later renames show up only after the menu is rebuilt.
			super(frame.getTitle(), selected);
			this.frame = frame;
		}
		
		/** Bring the frame to the front when the item is chosen */
		protected void fireActionPerformed(ActionEvent event) {
			// The frame is raised before action listeners run.
			frame.toFront();
			super.fireActionPerformed(event);
		}
		
		public int compareTo(Object obj) {
			WindowMenuItem window = (WindowMenuItem)obj;
			// Case-sensitive String order, so "Zeta" sorts before "alpha".
			return frame.getTitle().compareTo(window.frame.getTitle());
		}
	}

	/** An action which minimizes the Frame that owns the menu.
	 */
	static class MinimizeAction extends AbstractAction {
		public static final String COMMAND_KEY = "minimize";
	
		protected JMenu parentMenu;

		public MinimizeAction(JMenu parent) {
			super();
			this.parentMenu = parent;
			putValue(NAME, Resources.getString("application.menu.window.minimize"));
			putValue(ACTION_COMMAND_KEY, COMMAND_KEY);
			putValue(ACCELERATOR_KEY, Resources.getKeyStroke("application.menu.window.minimize.accelerator"));		
		}
	
		/** Perform the minimizing of the top level window (or do nothing if there isn't one) */
		public void actionPerformed(ActionEvent e) {
			if (parentMenu != null) {
				Container c = parentMenu.getTopLevelAncestor();
				if (c != null && c instanceof Frame) {
					((Frame)c).setState(Frame.ICONIFIED);
				}
			}
		}
	}

	static class BringAllToFrontAction extends AbstractAction {
		public static final String COMMAND_KEY = "bringalltofront";
		
		public BringAllToFrontAction() {
			super();
			putValue(NAME, Resources.getString("application.menu.window.bringAllToFront"));
			putValue(ACTION_COMMAND_KEY, COMMAND_KEY);
			putValue(ACCELERATOR_KEY, Resources.getKeyStroke("application.menu.window.bringAllToFront.accelerator"));		
		}

		public void actionPerformed(ActionEvent e) {
			// Frames are raised in the order Frame.getFrames returns them; hidden frames are
			// skipped.
			Frame [] frames = Frame.getFrames();
			
			if (frames != null) {
				for (int i=0; i<frames.length; i++) {
					// don't toFront the frame if it isn't showing.
					if (frames[i].isShowing()) {
						frames[i].toFront();
					}
				}
			}
		}
	}

	/** An action which gets added to the Window menu.  It toggles the toolbar
	 *  of the top-level SystemMonitorWindow and changes the name of the
	 *  command based on whether the toolbar is visible or not.
	 */
	static class ToolbarAction extends AbstractAction {
		public static final String COMMAND_KEY = "toolbar";
	
		protected JMenu parentMenu;

		public ToolbarAction(JMenu parent) {
			super();
			this.parentMenu = parent;
			// The first name offers hiding; it is updated only after the first toggle through this
			// action.
			putValue(NAME, Resources.getString("application.menu.window.toolbar.hide"));
			putValue(ACTION_COMMAND_KEY, COMMAND_KEY);
			putValue(ACCELERATOR_KEY, Resources.getKeyStroke("application.menu.window.toolbar.accelerator"));		
		}
	
		/** Show or hide the toolbar of the monitor window if present */
		public void actionPerformed(ActionEvent e) {
			if (parentMenu != null) {
				Container c = parentMenu.getTopLevelAncestor();
				if (c != null && c instanceof SystemMonitorWindow) {
					((SystemMonitorWindow)c).toggleToolbar();
					// the name offers the opposite of the current state
					if (((SystemMonitorWindow)c).isToolbarVisible()) {
						putValue(NAME, Resources.getString("application.menu.window.toolbar.hide"));
					} else {
						putValue(NAME, Resources.getString("application.menu.window.toolbar.show"));
					}
				}
			}
		}
	}
}
