package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.xsr.advanced.AdvancedPane;
import com.apple.xsr.firstaid.FirstAidChooserPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** XServe RAID Admin Management Window class.
  *
  * Creates a window for displaying a single management task.  This window can be used to display
  * the array creation pane, setup pane, notifications preferences, etc.
  */
public class ManagementWindow extends JFrame {
	
	public static final String SETUP_PANE = "setup_pane";
	public static final String CREATE_ARRAY_PANE = "create_array_pane";
	public static final String DELETE_ARRAY_PANE = "delete_array_pane";
	public static final String NOTIFICATIONS_PANE = "notifications_pane";
	public static final String FIRST_AID_CHOOSER_PANE = "first_aid";
	public static final String ADVANCED_PANE = "advanced_pane";
	
	// Actions for the management tasks.
	private Action createArrayAction;
	private Action deleteArrayAction;
	private Action setupAction;
	private Action notificationsAction;
		
	private CardLayout layout;
	private JPanel contentPanel;
	
	AbstractManagementPane managementPane = null;
	
	String managementPaneType = null;
	
	public ManagementWindow(String title, String paneType) {
		
		Component toolbar = null;
		
		this.setTitle(title);
		
		// This calls super because the override below throws. Closing is then handled only by the
		// window listener.
		super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		managementPaneType = paneType;
		
		// A null paneType is rejected here, and an unknown one below. A constructed window
		// therefore always holds a non-null managementPane.
		if (managementPaneType == null) {
			throw new NullPointerException("paneType may not be null.");
		}
		
		
		if (managementPaneType.equals(CREATE_ARRAY_PANE)) {
			managementPane = new CreateArrayPane();
		} else if (managementPaneType.equals(DELETE_ARRAY_PANE)) {
			managementPane = new DeleteArrayPane();
		} else if (managementPaneType.equals(SETUP_PANE)) {
			managementPane = new SetupPane();
		} else if (managementPaneType.equals(NOTIFICATIONS_PANE)) {
			managementPane = new NotificationsPane();			
		} else if (managementPaneType.equals(ADVANCED_PANE)) {
			managementPane = new AdvancedPane();
		} else if (managementPaneType.equals(FIRST_AID_CHOOSER_PANE)) {
			managementPane = new FirstAidChooserPane();
		} else {
			throw new IllegalArgumentException("Illegal pane type requested as being shown");
		}
		
		managementPane.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		
		Container c = this.getContentPane();
		
		if (toolbar != null)
			c.add(toolbar, BorderLayout.NORTH);

		c.add(managementPane, BorderLayout.CENTER);

		// The window is sized to the content pane's preferred size once the pane is added.
		this.setSize(c.getPreferredSize());
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// A SetupPane goes through confirmCancel, which decides for itself whether to
				// close. Other panes are disposed only if allowAbort returns true. Otherwise the
				// window stays open, because the default close operation is DO_NOTHING_ON_CLOSE.
				if (managementPane instanceof SetupPane) {
					((SetupPane)managementPane).confirmCancel();
				}
				else if (managementPane.allowAbort()) {
					dispose();
				}
			}
		});
		
		GUIFactory.configureComponentForPlatform(this);
	}
	
	public boolean hasUnsavedChanges() {
		return false;
	}
	
	/** Populate the user interface components with data from the given data model.
	  *
	  * This method distributes the data model to the management pane shown in the
	  * management window.
	  *
	  */
	public void populateUI(String paneType, DataModel dataModel) 
		throws IllegalArgumentException, UnsupportedOperationException, 
		NullPointerException {
		
		if (paneType == null) 
			throw new NullPointerException("pane may not be null");
		
		// The window manages only the pane type chosen at construction. Any other type is rejected
		// before the pane is touched.
		if (!paneType.equals(managementPaneType)) {
			throw new IllegalArgumentException(paneType + " is not currently being managed");
		}
			
		managementPane.populateUI(dataModel);
	}
	
	
	public void populateUI(String paneType, DataModel[] dataModels) 
		throws IllegalArgumentException, UnsupportedOperationException, 
		NullPointerException {
		
		if (paneType == null) 
			throw new NullPointerException("pane may not be null");
		
		if (!paneType.equals(managementPaneType)) {
			throw new IllegalArgumentException(paneType + " is not currently being managed");
		}
			
		managementPane.populateUI(dataModels);
	}
	
	
	/** Add an ActionListener to the specified management pane. 
	  *
	  * If the 'paneType' parameter does not match the pane being managed, an exception will be
	  * thrown.  This method simply invokes addActionListener(ActionListener) on the management
	  * pane in question.
	  *
	  */
	public void addActionListener(ActionListener l, String paneType) 
		throws IllegalArgumentException, NullPointerException {
		
		if (paneType == null) 
			throw new NullPointerException("pane may not be null");
		
		if (!paneType.equals(managementPaneType)) {
			throw new IllegalArgumentException(paneType + " is not currently being managed");
		}
			
		managementPane.addActionListener(l);
	}
	
	/** Unsupported operation for ManagementWindow. */
	public void setDefaultCloseOperation(int operation) {
		// This always throws, so callers cannot replace the internal closing handling. The
		// constructor sets DO_NOTHING_ON_CLOSE through super instead.
		throw new UnsupportedOperationException("ManagementWindow does not support a default close operation. WindowClosing events are handled internally.");
	}
	
	public String getManagementPaneType() {
		return managementPaneType;
	}
}
