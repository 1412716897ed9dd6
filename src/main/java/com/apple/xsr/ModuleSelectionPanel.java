package com.apple.xsr;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * This panel displays a representation of the server view with modules 
 * which can be selected and deselected by clicking on them.
 */
class ModuleSelectionPanel extends JPanel {
    
    public static final int NOT_INSTALLED = -2;
    
    /**
     * Module indices 0 to 9 index baseImages, offscreenImages, moduleIcons and the three state
     * tables. NONE marks no selection or no status.
     */
    final static int
        NONE = -1,
        BUTTONS_LEFT = 0,
        BUTTONS_RIGHT = 1,    
        BATTERY_LEFT = 2,
        BATTERY_RIGHT = 3,
        POWER_LEFT = 4,
        POWER_RIGHT = 5,
        CONTROLLER_TOP = 6,
        CONTROLLER_BOTTOM = 7,
        BLOWER_TOP = 8,
        BLOWER_BOTTOM = 9;    
        
    /**
     * Stays false until addNotify runs, because createImage returns null while the panel is not
     * yet displayable. Until then the setters only store state, and addNotify draws every icon
     * once.
     */
    boolean addNotifyCalled = false;            
    
    /** The module being highlighted. */
    int selectedModule = -1;        
    
    /**
     * Set to true while we are in a drag-select operation.  We need to know
     * when a drag-select is in process so we can select any modules the mouse
     * passes over while dragging.
     */
    boolean inDragSelect = false;
    
    boolean isActive = false;
    
    Color hiliteColor;
    Color blobColor;
    
    /** The raw 3d images of each module in the server icon. */
    Image[] baseImages;
    
    /** The special icon images of each module in the server icon. */
    Image[] offscreenImages;
        
    JLabel[] moduleIcons;
    
    /** whether it is present */ 
    boolean[] modulePresent = new boolean[] {
        true, true, false, false, 
        true, true, true, true, 
        true, true                    
    };
    
    /** whether it is selectable */
    boolean[] moduleEnabled = new boolean[] {
        false, false, true, true,
        true, true, true, true, 
        true, true
    };
    
    int[] moduleStatus = new int[] {
        -1, -1, -1, -1,
        -1, -1, -1, -1,
	-1, -1
    };
    
    /**
     * Creates an instance of the <code>ModuleSelectionPanel</code> class.
     */
    ModuleSelectionPanel() {
        JTable t = new JTable();
        // The highlight colour is taken from the table selection background so that it follows the
        // look and feel.
        hiliteColor = t.getSelectionBackground();
        blobColor = Color.black;
        
        baseImages = new Image[10];        
        offscreenImages = new Image[10];
        moduleIcons = new JLabel[10];
        
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object is reused for every add, so each field set for an earlier module
        // carries over unless it is reset.
        GridBagConstraints c = new GridBagConstraints();

        setLayout(gridbag);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;        
        addComponent(createModuleIcon(BATTERY_LEFT,
            Resources.getImage("icon.backpanel.battery.left")),
            this, gridbag, c);
        
        c.gridx++;
        addComponent(createModuleIcon(BUTTONS_LEFT,
            Resources.getImage("icon.backpanel.buttons.left")),
            this, gridbag, c);
        
        c.gridx++;
        addComponent(createModuleIcon(CONTROLLER_TOP,
            Resources.getImage("icon.backpanel.controller.top")),
            this, gridbag, c);
        
        c.gridx++;
        addComponent(createModuleIcon(BUTTONS_RIGHT,
            Resources.getImage("icon.backpanel.buttons.right")),
            this, gridbag, c);

        c.gridx++;
        addComponent(createModuleIcon(BATTERY_RIGHT,
            Resources.getImage("icon.backpanel.battery.right")),
            this, gridbag, c);

        // The grid is five columns wide. Row 0 holds five modules, the two power modules each span
        // two columns across rows 1 to 3, and the bottom image fills row 4.
        c.gridwidth = 2;
        c.gridheight = 3;
        c.gridx = 0;
        c.gridy = 1;
        addComponent(createModuleIcon(POWER_LEFT,
            Resources.getImage("icon.backpanel.power.left")),
            this, gridbag, c);

        c.gridheight = 1;
        c.gridx++;

        c.gridwidth = 2;
        c.gridheight = 3;
        c.gridx = 3;
        c.gridy = 1;
        addComponent(createModuleIcon(POWER_RIGHT,
            Resources.getImage("icon.backpanel.power.right")),
            this, gridbag, c);

        c.gridheight = 1;
        c.gridx++;

        // gridwidth is reset to 1 after the power module above, so each of the three modules stacked
        // from here sits in column 2 only.
        c.gridwidth = 1;
        c.gridx = 2;
        c.gridy = 1;
        addComponent(createModuleIcon(BLOWER_TOP,
            Resources.getImage("icon.backpanel.blower.top")),
            this, gridbag, c);

        c.gridy++;
        addComponent(createModuleIcon(BLOWER_BOTTOM,
            Resources.getImage("icon.backpanel.blower.bottom")),
            this, gridbag, c);

        c.gridy++;        
        addComponent(createModuleIcon(CONTROLLER_BOTTOM,
            Resources.getImage("icon.backpanel.controller.bottom")),
            this, gridbag, c);

        c.gridy++;
        JLabel bottomLabel = 
            new JLabel(new
                ImageIcon(Resources.getImage("icon.backpanel.bottom")));
        c.gridwidth = 5;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 4;
        addComponent(bottomLabel, this, gridbag, c);    
    }
    
    /**
     * Adds a component to the specified container.
     *
     * @param component The component.
     * @param container The container.
     * @param gridbag The grid bag layout.
     * @param constraints The constraints.
     */
    private void addComponent(Component component, Container container,
        GridBagLayout gridbag, GridBagConstraints constraints)
    {
        gridbag.setConstraints(component, constraints);
        container.add(component);
    }

    /**
     * Creates the specified module icon.
     *
     * @param module The module.
     *
     * @return The module icon.
     */
    private JLabel createModuleIcon(int module, Image image) {                
        MediaTracker mt = new MediaTracker(this);
	synchronized(mt) {
	    mt.addImage(image, 0);
	    try {
	        // A timeout of 0 waits until the image has finished loading, so the constructor blocks
	        // on each image. updateModuleIcon needs the real width and height, which read as -1
	        // while an image is still loading. An interrupt ends the wait early, and the icon is
	        // then built from whatever has loaded.
	        mt.waitForID(0, 0);
	    } catch (java.lang.InterruptedException e) {
	    }
	    mt.removeImage(image, 0);
	}	
	
	baseImages[module] = image; 
	moduleIcons[module] = new JLabel(new ImageIcon(baseImages[module]));
	moduleIcons[module].addMouseListener(new ModuleIconListener(
            module));
	return moduleIcons[module];        
    }
    
    /*
     * Once the panel can create images, render all module icons.
     */
    public void addNotify() {
        super.addNotify();
        addNotifyCalled = true;
        for (int i = 0; i < 10; i++) {
            updateModuleIcon(i);
        }
    }
        
    /**
     * Selects the specified module icon.
     *
     * @param module The module.
     */
    private void selectModuleIcon(int module) {                
        // Clicks are ignored while the panel is inactive or the module is not selectable. With the
        // initial tables, modules 0 and 1 can never be selected.
        if (! isActive || ! moduleEnabled[module]) return;
        
        if (selectedModule != NONE) {                    
            int tmp = selectedModule;
            // The field is cleared before the old icon is redrawn, because updateModuleIcon draws
            // the highlight only for the module equal to selectedModule.
            selectedModule = NONE;            
            updateModuleIcon(tmp);            
        }

        // The event always passes NONE as the old value, so it fires for any module from 0 up,
        // even when the same module is clicked again.
        selectedModule = module;        
        updateModuleIcon(selectedModule);                
        
        // Fire a property change event.
        firePropertyChange("module", NONE, selectedModule);
    }

    /**
     * Updates the specified module icon.
     *
     * @param module The module.
     */
    private void updateModuleIcon(int module) {        
        //
        // Get the width and height of the image.
        //
        Image image = baseImages[module];        
                
        int width = image.getWidth(null);
        int height = image.getHeight(null);

        /*
         * Create the offscreen image if necessary.
         */
        if (offscreenImages[module] == null) {
            // Created once and then reused on every redraw, sized from the base image. createImage
            // needs a displayable panel, hence the addNotifyCalled guard in the setters.
            offscreenImages[module] = createImage(width, height);
        }
        
        /*
         * Get the offscreen image's 2D graphics.
         */
        Graphics g = offscreenImages[module].getGraphics();
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON);        
        
        if (isActive) {
            /*
             * Draw the module icon.
             */
            g.drawImage(image, 0, 0, null);                               
            
            /*
             * Draw a blob over module icons that are not present.
             */
            if (!modulePresent[module]) {
                AlphaComposite composite = AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 0.6f);                
                Composite oldComp = g2d.getComposite();
                g2d.setComposite(composite);
                g.setColor(Color.black);
                // A 60% black fill, inset by one pixel, dims absent modules. The previous
                // composite is restored so later drawing is opaque again.
                g.fillRect(1, 1, width - 2, height - 2);
                g2d.setComposite(oldComp);
            }

            /*
             * Draw highlight if necessary.
             */
	    if (module == selectedModule) {                                                
		AlphaComposite composite = AlphaComposite.getInstance(
		    AlphaComposite.SRC_OVER, 0.6f);                
                Composite oldComp = g2d.getComposite();
                g2d.setComposite(composite);
                g.setColor(hiliteColor);
                g.fillRect(1, 1, width - 2, height - 2);
                g2d.setComposite(oldComp);
                g.setColor(hiliteColor);
		// Two outlines at insets 1 and 2 form a two-pixel border over the tinted fill.
		g.drawRect(1, 1, width - 3, height - 3);
		g.drawRect(2, 2, width - 5, height - 5);
            }
            
            // NONE (-1) means no status. The small icon sits 4 pixels from the left with its top
            // at height/2 - 5, e.g. at 15 for a 40-pixel-high image.
            if (moduleStatus[module] != NONE) {
                StatusIcon.getSmallStatusIconInstance(
		    moduleStatus[module]).paintIcon(this, g, 4, height/2 - 5);
            }
	} else {
	    g.drawImage(image,0,0, null);
	}
        g.dispose();
        
        // Passing a new ImageIcon makes the label repaint, since the offscreen buffer itself is
        // the same object on every redraw.
        moduleIcons[module].setIcon(
        	new ImageIcon(offscreenImages[module]));        	
    }
    
    public void setModuleStatus(int module, boolean isInstalled, int status) 
    {
        modulePresent[module] = isInstalled;
        moduleStatus[module] = status;                        
        
        // Before addNotify the values are only stored; they are drawn when addNotify redraws all
        // icons.
        if (addNotifyCalled) {
            updateModuleIcon(module);
        }        
    }
    
    public void setActive(boolean isActive) 
    {
        // Inactive icons show only the base image, with no dimming, highlight or status, and
        // clicks are ignored.
        this.isActive = isActive;
        
        if (addNotifyCalled) {
            for (int i = 0; i < 10; i++) {
                updateModuleIcon(i);
            }
        }                
    }
    
    /**
     * Mouse listener for the module icons.
     */
    class ModuleIconListener implements MouseListener {
        
        // ------------------------------------------------------------------
        // Member variables
        // ------------------------------------------------------------------
        /** The module on which this listener is monitoring mouse events. */
        int module;                

        // ------------------------------------------------------------------
        // Constructor
        // ------------------------------------------------------------------        
        
        ModuleIconListener(int module) {            
            this.module = module;
        }

        // ------------------------------------------------------------------
        // MouseListener methods
        // ------------------------------------------------------------------        

        public void mouseClicked(MouseEvent e) {
        }
        
        public void mousePressed(MouseEvent e) {
            // Pressing selects this module and starts a drag. While inDragSelect is set, entering
            // another icon selects that one too; the flag is shared by all icons through the
            // panel.
            selectModuleIcon(module);
            inDragSelect = true;
        }
        
        public void mouseReleased(MouseEvent e) {
            inDragSelect = false;
        }
        
        public void mouseEntered(MouseEvent e) {
            if (inDragSelect) {
                selectModuleIcon(module);
            }    
        }
        
        public void mouseExited(MouseEvent e) {
        }                 
    }        
    
}
