/*
 * Creates Swing components with shared fonts, borders and platform adjustments. Most factory
 * methods build a component and pass it through configureComponentForPlatform, which returns the
 * same object so the caller can cast it back. The text field, password field, text pane and menu
 * factories return their own component classes directly. Platform adjustments depend on Gestalt
 * flags: under the Aqua look and feel, buttons drop their content area, and panels and combo boxes
 * become non-opaque. The font and border constants are computed once, when the class loads.
 */
package com.apple.gui;

import com.apple.gui.menu.Menu;
import com.apple.gui.menu.MenuBar;
import com.apple.gui.menu.MenuItem;
import com.apple.util.Gestalt;
import com.apple.xsr.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

public class GUIFactory
{
  /**
   * Taken from a new JLabel at class load, so it reflects the look and feel installed at that
   * moment. Every other font except FONT_PRINT derives from it by style or point size.
   */
  public static final Font FONT_NORMAL = new JLabel().getFont();
  public static final Font FONT_NORMAL_BOLD = FONT_NORMAL.deriveFont(Font.BOLD);
  public static final Font FONT_SMALL = FONT_NORMAL.deriveFont(11.0F);
  public static final Font FONT_LABEL = FONT_NORMAL.deriveFont(10.0F);
  public static final Font FONT_TINY = FONT_NORMAL.deriveFont(9.0F);
  public static final Font FONT_BADGE = FONT_NORMAL.deriveFont(9.0F);
  /**
   * The face name comes from a resource string; the font is plain, at 9 points.
   */
  public static final Font FONT_PRINT = new Font(Resources.getString("eventLog.print.fontFaceName"),Font.PLAIN,9);

  /**
   * The default border of a plain JTextField. configureTextFieldAsField restores it after
   * configureTextFieldAsLabel has replaced it.
   */
  public static final Border TEXT_FIELD_BORDER_FIELD = new JTextField().getBorder();
  public static final Border TEXT_FIELD_BORDER_LABEL = BorderFactory.createEmptyBorder(2,5,2,0);

  //// containers ///////////////////////////////////////////////////////////////////

  public static JPanel newPanel()
  {
    return (JPanel) configureComponentForPlatform(new JPanel());
  }
  
  public static JPanel newPanel(LayoutManager layout)
  {
    return (JPanel) configureComponentForPlatform(new JPanel(layout));
  }
  
  //// buttons ///////////////////////////////////////////////////////////////////

  public static JCheckBox newCheckBox()
  {
    return (JCheckBox) configureComponentForPlatform(new JCheckBox());
  }
  
  public static JCheckBox newCheckBox(String title)
  {
    return (JCheckBox) configureComponentForPlatform(new JCheckBox(title));
  }
  
  public static JCheckBox newCheckBox(String title,boolean selected)
  {
    return (JCheckBox) configureComponentForPlatform(new JCheckBox(title,selected));
  }
  
  public static JRadioButton newRadioButton()
  {
    return (JRadioButton) configureComponentForPlatform(new JRadioButton());
  }
  
  public static JRadioButton newRadioButton(String title)
  {
    return (JRadioButton) configureComponentForPlatform(new JRadioButton(title));
  }
  
  public static JRadioButton newRadioButton(String title,boolean selected)
  {
    return (JRadioButton) configureComponentForPlatform(new JRadioButton(title,selected));
  }
  
  public static JButton newButton()
  {
    return (JButton) configureComponentForPlatform(new JButton());
  }
  
  public static JButton newButton(String title)
  {
    return (JButton) configureComponentForPlatform(new JButton(title));
  }
  
  public static JButton newButton(ImageIcon icon)
  {
    return (JButton) configureComponentForPlatform(new JButton(icon));
  }
  
  //// combo boxes ///////////////////////////////////////////////////////////////////
  
  public static JComboBox newComboBox()
  {
    return (JComboBox) configureComponentForPlatform(new JComboBox());
  }
  
  public static JTextField newTextField()
  {
    return new TextField();
  }
  
  public static JTextField newTextField(String text)
  {
    return new TextField(text);
  }
  
  public static JTextField newTextField(int columns)
  {
    return new TextField(columns);
  }
  
  public static JTextField newTextField(String text,int columns)
  {
    return new TextField(text,columns);
  }
  
  public static RestrictedTextField newRestrictedTextField()
  {
    return new RestrictedTextField();
  }
  
  public static RestrictedTextField newRestrictedTextField(String text)
  {
    return new RestrictedTextField(text);
  }
  
  public static RestrictedTextField newRestrictedTextField(int columns)
  {
    return new RestrictedTextField(columns);
  }
  
  public static RestrictedTextField newRestrictedTextField(String text,int columns)
  {
    return new RestrictedTextField(text,columns);
  }
  
  public static JPasswordField newPasswordField()
  {
    return new PasswordField();
  }
  
  public static JPasswordField newPasswordField(int columns)
  {
    return new PasswordField(columns);
  }
  
  public static JTextPane newTextPane()
  {
    return new TextPane();
  }
  
  public static JTextPane newTextPane(String text)
  {
    return new TextPane(text);
  }
  
  public static JTextPane newTextPane(String text,int columns)
  {
    return new TextPane(text,columns);
  }
    
  //// tables ///////////////////////////////////////////////////////////////////
  
  public static JTable newTable()
  {
    // An AlternatingTable matches none of the checks in configureComponentForPlatform, so it comes
    // back unchanged.
    return (JTable) configureComponentForPlatform(new AlternatingTable());
  }
  
  public static JTable newTable(TableModel tableModel)
  {
    return (JTable) configureComponentForPlatform(new AlternatingTable(tableModel));
  }
  
  // OK, Continue, Go Back, Cancel
  
  public static JButton newOKButton()
  {
    // Button titles are looked up in the resource strings by key.
    return newButton(Resources.getString("ok"));
  }
  
  public static JButton newCancelButton()
  {
    return newButton(Resources.getString("cancel"));
  }
  
  public static JButton newContinueButton()
  {
    return newButton(Resources.getString("continue"));
  }
  
  public static JButton newGoBackButton()
  {
    return newButton(Resources.getString("goBack"));
  }

  //// menus ///////////////////////////////////////////////////////////////////

  public static JMenuBar newMenuBar()
  {
    return new MenuBar();
  }

  public static JMenu newMenu()
  {
    return new Menu();
  }

  public static JMenuItem newMenuItem()
  {
    return new MenuItem();
   }
  
  //// other ///////////////////////////////////////////////////////////////////
  
  public static JTextField configureTextFieldAsLabel(JTextField textField)
  {
    // A null field is returned as null, unchanged.
    if (textField != null)
    {
      textField.setEditable(false);
      textField.setOpaque(false);
      // With editing off, no background and a 2/5/2/0 empty border, the field looks like a label
      // while its text stays selectable.
      textField.setBorder(TEXT_FIELD_BORDER_LABEL);
    }
    
    return textField;
  }
  
  public static JTextField configureTextFieldAsField(JTextField textField)
  {
    if (textField != null)
    {
      textField.setEditable(true);
      textField.setOpaque(true);
      textField.setBorder(TEXT_FIELD_BORDER_FIELD);
    }
    
    return textField;
  }
  
  public static Component configureComponentForPlatform(Component c)
  {
    // A plain JTextField that none of the text factories made gets a TextField.TextSelector built
    // for it. A Frame gets a listener that keeps it at its minimum size or larger.
    if (c instanceof JTextField && ! (c instanceof TextField) && ! (c instanceof PasswordField))
      new TextField.TextSelector((JTextField)c);
    else if (c instanceof Frame)
      imposeMinimumSize(c);
    
    // The remaining adjustments apply only under the Aqua look and feel. Buttons paint focus only
    // when Gestalt.showFocusRings is set, and they drop their content area. Panels and combo boxes
    // stop painting their background.
    if (Gestalt.isAquaLookAndFeel)
    {
      if (c instanceof JButton || c instanceof JCheckBox || c instanceof JRadioButton)
      {
        ((AbstractButton)c).setFocusPainted(Gestalt.showFocusRings);
        ((AbstractButton)c).setContentAreaFilled(false);
      }
      
      else if (c instanceof JPanel)
        ((JPanel)c).setOpaque(false);
      
      else if (c instanceof JComboBox)
      {
        ((JComboBox)c).setOpaque(false);
      }
    }
    
    return c;
  }
  
  // grows the component back to its minimum size whenever it is shown or resized below it
  private static void imposeMinimumSize(final Component c)
  {
    c.addComponentListener(new ComponentAdapter()
    {
      // Showing is handled like a resize, so a frame shown below its minimum size grows at once.
      public void componentShown(ComponentEvent ev)
		{
			componentResized(ev);
		}
    
      public void componentResized(ComponentEvent ev)
      {
        final Component c = ev.getComponent();
        Dimension min = c.getMinimumSize();
        boolean imposeMinimum = false;
        int newWidth = c.getWidth();

        // Each dimension is raised separately. Example: with a minimum of 400x300, a resize to
        // 350x320 gives 400x320.
        if (newWidth < min.width)
        {
          newWidth = min.width;
          imposeMinimum = true;
        }

        int newHeight = c.getHeight();

        if (newHeight < min.height)
        {
          newHeight = min.height;
          imposeMinimum = true;
        }
        
        if (imposeMinimum)
        {
          final int newWidth1 = newWidth;
          final int newHeight1 = newHeight;
          // setSize is queued on the event thread instead of being called inside the handler, so
          // the correction runs after the current resize event finishes.
          EventQueue.invokeLater(new Runnable()
          {
            public void run() { c.setSize(newWidth1,newHeight1); }
          });
        }
      }
    });
  }
}
