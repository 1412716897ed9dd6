/*
 * Base panel for management panes that holds a fixed preferred size, a list of action listeners
 * and a per-instance numeric id. Subclasses must fill the UI from a single DataModel and validate
 * it. The array forms fail unless a subclass overrides them. The title and tag default to strings
 * built from the id.
 */
package com.apple.xsr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public abstract class AbstractManagementPane extends JPanel implements ManagementPane {

    public abstract void populateUI(DataModel dataModel);

    /**
     * The array overload throws UnsupportedOperationException unless a subclass overrides it; the
     * same holds for validateUI below.
     */
    public void populateUI(DataModel[] dataModel) {
	throw new UnsupportedOperationException();
    }

    public abstract boolean validateUI(DataModel dataModel);

    public boolean validateUI(DataModel[] dataModel) {
	throw new UnsupportedOperationException();
    }

    /**
     * Aborting is permitted by default; a subclass overrides this to refuse.
     */
    public boolean allowAbort() {
	return true;
    }


    public void addActionListener(ActionListener listener) {
	listenerList.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
	listenerList.remove(ActionListener.class, listener);
    }

    /**
     * getListenerList returns alternating class/listener pairs, so the loop steps by two from the
     * end and calls the most recently added listener first.
     */
    public void fireActionPerformed(ActionEvent e) {
	Object[] l = listenerList.getListenerList();
	for (int i = l.length - 2; i >= 0; i -=2) {
	    if (l[i] == ActionListener.class) {
		((ActionListener) l[i+1]).actionPerformed(e);
	    }
	}
    }

    /**
     * Sets the constraints for the component in the layout first and then adds it to the
     * container.
     */
    public void addComponent(Component c, Container cp, GridBagLayout gbl, GridBagConstraints gbc) {
	gbl.setConstraints(c, gbc);
	cp.add(c);
    }

    /**
     * The size comes from the constructor and does not depend on the components inside.
     */
    public Dimension getPreferredSize() {
	return preferredSize;
    }

    public ImageIcon getIcon() {
	return null;
    }

    /**
     * For example, the first pane created gets id 0, so its title is "Pane 0" and its tag is
     * "pane0".
     */
    public String getTitle() {
	return "Pane " + id;
    }

    public String getExplanation() {
	return "";
    }

    public String getTag() {
	return "pane" + id;
    }

    public AbstractManagementPane(int width, int height) {
	preferredSize = new Dimension(width, height);
    }
    
    private Dimension preferredSize;

    protected final EventListenerList listenerList = new EventListenerList();
   
    private static int nextId;
    /**
     * The counter is shared by all subclasses, so ids go up by one with each pane created,
     * whatever its type.
     */
    private final int id = nextId++;

}
