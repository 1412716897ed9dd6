package com.apple.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a column header as its name in the header's font, with the look and feel's header
 * cell border.
 */
public class DefaultTableHeaderRenderer extends DefaultTableCellRenderer
{
  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {
    setText(value == null ? "" : value.toString());
    if (table != null && table.getTableHeader() != null)
      setFont(table.getTableHeader().getFont());
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    return this;
  }
}
