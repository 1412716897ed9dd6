package com.apple.xsr;

import com.apple.gui.GUIFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * This class simplifies using the <code>GridBagLayout</code> layout
 * manager.
 * <p>
 *
 * To use this, create a new instance of <code>GridBagPanel</code>,
 * by default it will be what you would get with the following code:
 *
 * <pre>
 *     JPanel p = new JPanel(new GridBagLayout());
 *     GridBagConstraints gbc = new GridBagConstraints();
 * </pre>
 *
 * Then you can simply start adding components into the container for
 * which this panel will be laying out and it will default to filling
 * the components in a straight line. If you wish to change this
 * behavior, simply change the <code>GridBagConstraints</code>
 * instance and that will be what is used to add components.
 * <p>
 * Or, you can create a new instance of <code>GridBagConstraints</code>
 * and add components while specifying that constraints to be used to
 * configure each component being added.
 */
public class GridBagPanel extends JPanel {
    private GridBagLayout gbl;
    private GridBagConstraints gbc;

    /**
     * Sets the layout manager for this container to be an instance
     * of <code>GridBagLayout</code> and also sets up a defualt
     * instance of <code>GridBagConstraints</code> to be used when
     * adding components to this container through the <code>add()</code>
     * method.
     *
     * @see GridBagConstraints
     * @see GridBagLayout
     */
    public GridBagPanel()
    {
        this (new GridBagConstraints());
    }

    /**
     * Sets the layout manager for this container to be an instance
     * of <code>GridBagLayout</code> and takes as the argument
     * the default <code>GridBagConstraints</code> for `adding
     * components to this container through the <code>add()</code>
     * method.
     *
     * @param gbc an instance of <code>GridBagConstraints</code> to
     *            be used when adding components through the <code>add()</code>
     *            method.
     *
     * @see GridBagConstraints
     * @see GridBagLayout
     */
    public GridBagPanel (GridBagConstraints gbc)
    {
       super();
       GUIFactory.configureComponentForPlatform (this);
    	 // The caller's constraints object is kept, not copied, so the caller's later changes to
    	 // it affect every following add.
    	 this.gbc = gbc;

       gbl = new GridBagLayout();

       setLayout (gbl);
    }

    /**
     * Adds any component to this panels container that is using this
     * panel's layout manager. This method will use the
     * <code>GridBagConstraints</code> that was initialized with the
     * instance of <code>GridBagPanel</code> to configure the
     * component(s) being added. It will also increment the gridx
     * attribute that is being monitored by the
     * <code>GridBagConstraints</code> instance.
     * <p>
     * In order to "reset" the gridx value, you should use the
     * {@link #nextRow()} method so that all configurations are set
     * appropriately.
     *
     * @param c any instance of <code>Component</code> to add to
     *          this panels container.
     */
    public Component add (Component c)
    {
        add (c, gbc);
        // Advancing gridx does not move components already added, because
        // GridBagLayout.setConstraints stores a copy of the constraints.
        gbc.gridx++;
        return c;
    }

    /**
     * Adds the component with the given anchor, restoring the previous
     * anchor afterwards.
     */
    public Component add (Component c, int alignment)
    {
        // Unlike add(Component), this does not advance gridx, so only the anchor differs for this
        // component.
        int lastVal = gbc.anchor;

        gbc.anchor = alignment;
        add (c, gbc);
        gbc.anchor = lastVal;

        return c;
    }

    /**
     * Adds any component to this panels container that is using this
     * panel's layout manager. This method will use the passed in
     * <code>GridBagConstraints</code> to configure the component(s)
     * being added.
     *
     * @param c any instance of <code>Component</code> to add to
     *          this panels container.
     * @param gbc an instance of <code>GridBagConstraints</code>
     *            to use while configuring the <tt>Component</tt>
     */
    public Component add (Component c, GridBagConstraints gbc)
    {
        // Both checks run before setConstraints, so on null input neither the layout nor the
        // container is touched.
        if (c == null) {
          throw new NullPointerException ("component cannot be null");
        }
        if (gbc == null) {
          throw new NullPointerException ("constraints cannot be null");
        }
        gbl.setConstraints (c, gbc);
        // This calls the inherited add(Component), because this class overrides add(Component) to
        // call back into this method; calling that override here would recurse without end.
        return super.add (c);
    }

    /** will add the passed in component using the passed in
     * GridBagConstraints object and the other add arguments.
     *
     * @param c the component to add
     * @param gbc the GridBagConstraints to use in adding the component
     * @param x the grid x value to set in the gbc
     * @param y the grid y value to set in the gbc
     * @param width the grid width value to set in the gbc
     * @param height the grid height value to set in the gbc
     */
    public void add (Component c, GridBagConstraints gbc,
                            int x, int y, int width, int height)
    {
        // These values are written into the caller's constraints object, so the caller sees the
        // new position and span after the call.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;

        // The constraints reach the layout through Container.add(Component, Object), which
        // bypasses the null checks in add(Component, GridBagConstraints).
        super.add (c, gbc);
    }

    public void nextRow()
    {
        // gridy moves to the next row and gridx goes back to the first column.
        gbc.gridy++;
        gbc.gridx = 0;
    }
}
