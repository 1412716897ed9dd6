/*
 * Builds one shared preferences frame, reached through getSharedInstance, whose controls take
 * their initial state from a Preferences store and write back to it. The shapes checkbox and the
 * clock-format radio buttons save on each click, while the OK button writes all four keys again,
 * including the event-log settings, before closing. OK, Cancel and the window's close box each
 * dispose the frame and clear the static reference, so the next getSharedInstance call builds a
 * fresh frame that rereads the stored values. The controls live in static fields so the anonymous
 * listeners can reach them.
 */
package com.apple.xsr;

import com.apple.gui.GUIFactory;
import com.apple.gui.RestrictedTextField;
import com.apple.util.Gestalt;
import com.apple.util.prefs.Preferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class PreferencesWindow extends JFrame
{
    /**
     * Holds the one open instance, or null when none; set by getSharedInstance and cleared by each
     * of the three closing paths.
     */
    private static PreferencesWindow mPreferencesWindow = null;
    /**
     * These control references are reassigned on every construction, so the listeners read the
     * controls of the most recently built frame.
     */
    private static JCheckBox        useShapesCheckBox = null;
    private static ButtonGroup      clockFormatButtonGroup = null;
    private static JCheckBox        limitEventLogCheckBox = null;
    private static RestrictedTextField limitEventLogTextField = null;
    
    /**
     * Used as the radio buttons' action commands and stored as-is under the TimeFormat key, so
     * getSelection().getActionCommand() yields exactly the value to save.
     */
    private static final String CLOCK_FORMAT_12_HOUR = "12";
    private static final String CLOCK_FORMAT_24_HOUR = "24";
    
    private PreferencesWindow()
    {
        setTitle(Resources.getString("prefs.title"));
        setResizable(false);

        if (Gestalt.isMacOS())
        {
            setJMenuBar(RaidAdmin.newMenuBar(1));
        }

        // May be null; every read below is guarded, and the controls keep their default state when
        // it is.
        Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
        
        JPanel panel = GUIFactory.newPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(16,16,16,16));
        
        // One constraints object is reused for every cell; GridBagLayout copies the constraints
        // when a component is added, so later changes to its fields affect only later components.
        GridBagConstraints card = new GridBagConstraints();
        card.anchor = GridBagConstraints.WEST;
        card.fill   = GridBagConstraints.HORIZONTAL;
        card.weightx = 0.0;
        card.weighty = 0.0;
        card.gridx   = 0;
        card.gridy   = 0;
        card.gridwidth  = 1;
        card.gridheight = 1;

        useShapesCheckBox = GUIFactory.newCheckBox(Resources.getString("prefs.useShapes"));
        if(prefs != null)
        {
           useShapesCheckBox.setSelected(prefs.getBoolean("UseShapes", false));
        }
        // Spans three columns so the checkbox takes the whole row, with 5 pixels below it.
        card.gridwidth  = 3;
        card.insets = new Insets(0, 0, 5, 0);
        panel.add(useShapesCheckBox, card);
                
        card.insets = new Insets(0, 0, 0, 0);
        card.gridwidth  = 1;
        card.gridy++;
        
        
        // Saves the checkbox at click time, separately from OK, so Cancel does not restore the
        // earlier value.
        ActionListener useShapesListener = new ActionListener()
        {   public void actionPerformed(ActionEvent ev)
            {
                Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
                if(prefs != null)
                {
                    prefs.setBoolean("UseShapes", useShapesCheckBox.isSelected());
                    prefs.synchronize();
                }
            }
        };
        useShapesCheckBox.addActionListener(useShapesListener);

        card.gridwidth  = 3;
        card.insets = new Insets(5, 0, 5, 0);
        clockFormatButtonGroup = new ButtonGroup();
        final JRadioButton clockFormat12 = GUIFactory.newRadioButton(Resources.getString("prefs.clockFormat.twelveHour"));
        clockFormat12.setActionCommand(CLOCK_FORMAT_12_HOUR);
        panel.add(clockFormat12, card);
        clockFormatButtonGroup.add(clockFormat12);

        card.insets = new Insets(0, 0, 10, 0);
        card.gridy++;
        
        final JRadioButton clockFormat24 = GUIFactory.newRadioButton(Resources.getString("prefs.clockFormat.twentyFourHour"));
        clockFormat24.setActionCommand(CLOCK_FORMAT_24_HOUR);
        panel.add(clockFormat24, card);
        clockFormatButtonGroup.add(clockFormat24);
        
        // Shared by both radio buttons; it reads whichever button the group reports as selected,
        // so the stored value is "12" or "24".
        ActionListener clockFormatListener = new ActionListener()
        {   public void actionPerformed(ActionEvent ev)
            {
                Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
                if(prefs != null)
                {
                    prefs.setString("TimeFormat", clockFormatButtonGroup.getSelection().getActionCommand());
                    prefs.synchronize();
                }
            }
        };
        clockFormat12.addActionListener(clockFormatListener);
        clockFormat24.addActionListener(clockFormatListener);
        
        // When prefs is null, neither radio button is selected.
        if(prefs != null)
        {
               String  defaultClockFormat;
               // The default follows Gestalt.timeFormat: 12 picks the 12-hour format, and any
               // other value, such as 24, picks 24-hour; it applies only when no TimeFormat key is
               // stored.
               int gestaltTimeFormat = Gestalt.timeFormat;
                if(gestaltTimeFormat == 12)
                {
                    defaultClockFormat = CLOCK_FORMAT_12_HOUR;
                }
                else
                {
                    defaultClockFormat = CLOCK_FORMAT_24_HOUR;
                }
                String currentTimeFormat = prefs.getString("TimeFormat", defaultClockFormat);
                // Any stored string other than "12" selects the 24-hour button.
                if(currentTimeFormat.equals(CLOCK_FORMAT_12_HOUR))
                {
                    clockFormat12.setSelected(true);
                }
                else
                {
                    clockFormat24.setSelected(true);
                }
        }        
        
        card.insets = new Insets(0, 0, 0, 0);
        card.gridwidth  = 1;
        card.gridy++;
        limitEventLogCheckBox = GUIFactory.newCheckBox(Resources.getString("prefs.limitEventLogTo"));
        if(prefs != null)
        {
           limitEventLogCheckBox.setSelected(prefs.getBoolean("LimitEventLog", false));
        }
        
        card.gridx++;
        limitEventLogTextField = GUIFactory.newRestrictedTextField(4);
        limitEventLogTextField.setRestrictedCharacterSet(Resources.getString("aquaTextField.validNumericCharacters"));
        if(prefs != null)
        {
            // Shows the stored limit, or 100 when LimitEventLogAmount is absent.
            limitEventLogTextField.setText(""+prefs.getInteger("LimitEventLogAmount", 100));
        }
        card.insets = new Insets(0, 5, 0, 5);
        card.insets = new Insets(0, 0, 0, 0);
        
        card.gridx++;
        
        card.gridx = 0;
        card.gridy++;
        JButton okButton = GUIFactory.newOKButton();
        okButton.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent ev)
            {
                Preferences prefs = Preferences.getPreferences("com.apple.RAIDAdmin.plist");
                if(prefs != null)
                {
                    prefs.setBoolean("UseShapes", useShapesCheckBox.isSelected());
                    prefs.setString("TimeFormat", clockFormatButtonGroup.getSelection().getActionCommand());
                    prefs.setBoolean("LimitEventLog", limitEventLogCheckBox.isSelected());
                    // Integer.parseInt throws NumberFormatException on empty or non-numeric text,
                    // and then neither synchronize nor the dispose below runs.
                    prefs.setInteger("LimitEventLogAmount", Integer.parseInt(limitEventLogTextField.getText()));
                    prefs.synchronize();
                }
                // Clearing the static reference makes the next getSharedInstance build a new frame
                // from the stored values.
                mPreferencesWindow.dispose();
                mPreferencesWindow = null;
            }
        });
                
        // Cancel writes nothing; only changes already saved by the checkbox and radio listeners
        // remain.
        JButton cancelButton = GUIFactory.newCancelButton(); 
        cancelButton.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent ev)
            {
                mPreferencesWindow.dispose();
                mPreferencesWindow = null;
            }
        });
        
        // Places Cancel, an 8-pixel gap, then OK from left to right.
        Box box = Box.createHorizontalBox(); 
        box.setBackground(Color.orange);
        box.add(cancelButton);
        box.add(Box.createHorizontalStrut(8));
        box.add(okButton);

        card.fill = GridBagConstraints.NONE;
        card.anchor = GridBagConstraints.EAST;
        card.gridwidth = 3;
        card.insets = new Insets(20, 0, 0, 0);

        getContentPane().add(panel);
        
        // This calls the overridden pack below, so its VM check also governs the first sizing.
        pack();
    }
    
    public static PreferencesWindow getSharedInstance()
    {
    	// Creates the frame on first request or after a close has cleared the reference; otherwise
    	// the existing frame is returned.
    	if(mPreferencesWindow == null)
    	{
            mPreferencesWindow = new PreferencesWindow();
            // DO_NOTHING_ON_CLOSE leaves the close box to windowClosing, which disposes the frame
            // and clears the reference just as Cancel does.
            mPreferencesWindow.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            mPreferencesWindow.addWindowListener(new WindowAdapter()
            {   public void windowClosing(WindowEvent ev)
                {
                    mPreferencesWindow.dispose();
                    mPreferencesWindow = null;
                }
            });

    	}
        return mPreferencesWindow;
    }
    
    /** On Blackdown 1.3.1 VMs the frame is sized to its preferred size instead of packed. */ 
    public void pack()
    {
        // The property may be absent, so null is checked before startsWith.
        String vmVersion = System.getProperty("java.vm.version");
        if((vmVersion != null) && 
           (vmVersion.startsWith("Blackdown-1.3.1")))
        {
            setSize(getPreferredSize());
        }
        else
        {
            super.pack();
        }
    }
}
