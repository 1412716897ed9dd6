/*
 * Draws a table as alternating light-blue and white stripes, with even rows light blue, and keeps
 * that look in three places that must agree on colors and row parity. The shared StringRenderer
 * gives each cell a CellBorder that fills its background and draws its right-edge line. Once the
 * table sits in a scroll pane, LinedViewportUI repaints the viewport with the same stripes and
 * column lines, shifted by the scroll position, so the space below the rows and right of the
 * columns continues the pattern. AlternatingTableUI wraps another TableUI: it paints the same cell
 * backgrounds itself and then hands painting to the wrapped UI.
 */
package com.apple.gui;

import com.apple.gui.table.DefaultTableHeaderRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.ViewportUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
* A table whose rows are drawn in alternating colors.
*/

public class AlternatingTable extends JTable
{
  /**
   * Fixed row height in pixels that init applies. LinedViewportUI reads the table's current row
   * height, so its stripes still line up if the height is changed later.
   */
  public static final int DEFAULT_ROW_HEIGHT = 20;
  
  /**
   * Set while the table is the view of an enclosing scroll pane. The column-change handlers
   * repaint it only when it is non-null.
   */
  private JScrollPane scrollPane;
  /**
   * Kept in a field so the same listener instance can be removed from the pane in
   * unconfigureEnclosingScrollPane.
   */
  private MouseAdapter scrollPaneMouseListener;

  public AlternatingTable()
  {
    super();
    // Each constructor runs init after the superclass has built its models, so these defaults
    // replace whatever the superclass set.
    init();
  }

  public AlternatingTable(TableModel model)
  {
    super(model);
    init();
  }
  
  public AlternatingTable(TableModel model,TableColumnModel columnModel)
  {
    super(model,columnModel);
    init();
  }
  
  public AlternatingTable(TableModel model,TableColumnModel columnModel,ListSelectionModel selectionModel)
  {
    super(model,columnModel,selectionModel);
    init();
  }
  
  public AlternatingTable(int numRows,int numColumns)
  {
    super(numRows,numColumns);
    init();
  }
  
  public AlternatingTable(Vector rowData,Vector columnNames)
  {
    super(rowData,columnNames);
    init();
  }
  
  public AlternatingTable(Object[][] rowData,Object[] columnNames)
  {
    super(rowData,columnNames);
    init();
  }
  
  // repaint the scrollPane so the column lines drawn by the viewport follow the columns
  public void columnMoved(TableColumnModelEvent e)
  {
    super.columnMoved(e);
    
    if (scrollPane != null)
      scrollPane.repaint();
  }
  
  /**
   * A margin change moves the edge of every later column, so the viewport's column lines are
   * repainted for the same reason as on a move.
   */
  public void columnMarginChanged(ChangeEvent e)
  {
    super.columnMarginChanged(e);
    
    if (scrollPane != null)
      scrollPane.repaint();
  }

  // default configuration
  protected void init()
  {
    setRowHeight(DEFAULT_ROW_HEIGHT);
    // With auto-resize off, columns keep their own widths and the table can be narrower than the
    // viewport. The viewport's stripes and lines fill the space that is left.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // The grid is off and spacing is zero because CellBorder and LinedViewportUI draw their own
    // lines. Nonzero spacing would open gaps between the painted cell backgrounds.
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0,0));
    
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // The header gets the package's header renderer and the small font, to match the cell labels.
    JTableHeader header = getTableHeader();
    header.setDefaultRenderer(new DefaultTableHeaderRenderer());
    header.setFont(GUIFactory.FONT_SMALL);

    // Registered for Object.class only. It shows each non-null value's toString text, so
    // Object-typed columns may hold any objects.
    setDefaultRenderer(Object.class, new StringRenderer());

    // Starts with the first row selected, but only when the model already has rows. On an empty
    // table, JTable would throw IllegalArgumentException for row 0.
    if (this.getRowCount() > 0)
      setRowSelectionInterval(0,0);
  }
  
  // gives the enclosing scroll pane corners, a border, the lined viewport UI and a listener
  // that clears the selection on clicks below the last row
  protected void configureEnclosingScrollPane()
  {
    // The superclass installs the header in the scroll pane first. The rest only runs when the
    // table sits in a viewport whose parent is a scroll pane.
    super.configureEnclosingScrollPane();
    
    Container parent = getParent();
    if (parent instanceof JViewport)
    {
      Container grandParent = parent.getParent();
      if (grandParent instanceof JScrollPane)
      {
        scrollPane = (JScrollPane)grandParent;
        JViewport viewport = scrollPane.getViewport();
        // If the table is inside the pane but is not its viewport's view, the pane is recorded and
        // otherwise left untouched.
        if (viewport == null || viewport.getView() != this)
          return;
        
        // Corner panels fill the area beside the header and the area between the scroll bars,
        // using the header's border and background.
        JPanel upperRightCorner = new JPanel();
        upperRightCorner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER,upperRightCorner);
        
        JPanel lowerRightCorner = new JPanel();
        lowerRightCorner.setBackground(UIManager.getColor("TableHeader.background"));
        scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER,lowerRightCorner);
        
        // A one-pixel gray outline (zero saturation, brightness 0.67) replaces the pane's
        // look-and-feel border.
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.getHSBColor(0.0F,0.0F,0.67F),1));
        // Swapping the viewport UI makes the viewport paint the stripes and column lines.
        // unconfigureEnclosingScrollPane undoes this with updateUI.
        scrollPane.getViewport().setUI(new LinedViewportUI(this,scrollPane));
        
        if (scrollPaneMouseListener == null)
        {
          scrollPaneMouseListener = new MouseAdapter()
          {
            public void mousePressed(MouseEvent e)
            {
              // When rowAtPoint finds no row for the press location, the selection is cleared and
              // any running edit is ended with stopCellEditing.
              if (rowAtPoint(e.getPoint()) == -1)
              {
                clearSelection();
                // getCellEditor is null when no edit is running, so the editing-row check guards
                // the stop call.
                if (getEditingRow() != -1)
                  getCellEditor().stopCellEditing();
              }
            }
          };
        }
        scrollPane.addMouseListener(scrollPaneMouseListener);
      }
    }
  }
  
  protected void unconfigureEnclosingScrollPane()
  {
    super.unconfigureEnclosingScrollPane();
    
    Container parent = getParent();
    if (parent instanceof JViewport)
    {
      Container grandParent = parent.getParent();
      if (grandParent instanceof JScrollPane)
      {
        JScrollPane pane = (JScrollPane)grandParent;
        JViewport viewport = pane.getViewport();
        if (viewport == null || viewport.getView() != this)
          return;
        
        // updateUI reinstalls the look-and-feel viewport UI in place of LinedViewportUI.
        pane.getViewport().updateUI();
        if (scrollPaneMouseListener != null)
          pane.removeMouseListener(scrollPaneMouseListener);
      }
    }
    // This is reached unless the early return above fired. Afterwards the column handlers no
    // longer repaint the old pane.
    scrollPane = null;
  }
  
  /**
   * A single renderer panel serves all Object columns. getTableCellRendererComponent reconfigures
   * its CellBorder and label for each cell and returns itself, so the table stamps the same
   * component at every cell position.
   */
  static class StringRenderer extends JPanel implements TableCellRenderer
  {
    CellBorder border;
    JLabel label;

    public StringRenderer()
    {
      super();

      setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

      border = new CellBorder();
      setBorder(border);

      setOpaque(false); // the border paints the cell background

      label = new JLabel();
      label.setFont(GUIFactory.FONT_SMALL);
      // Four pixels of left padding keep the text off the right-edge line of the cell to the left.
      label.setBorder(BorderFactory.createEmptyBorder(0,4,0,0));
      add(label);
    }

    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
    {
      // A null value is shown as empty text, and the label and border are still reset, since this
      // one renderer is shared by all cells.
      if (value == null)
        value = "";
      
      // Focus is taken from the table as a whole, not from the cell's hasFocus flag. The row index
      // picks the stripe color.
      border.setAttributes(isSelected,table.hasFocus(),row);
      label.setText(value.toString());
      // White text contrasts with the dark blue fill that CellBorder paints for selected cells.
      label.setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
  }

  
  /**
   * Paints the whole cell background, not just its edges. Swing paints a component's border before
   * its children, so the fill stays under the label. setAttributes sets the state for each cell
   * just before painting.
   */
  public static class CellBorder implements Border
  {
    /**
     * One-pixel insets on every side keep the label inside the area the border paints.
     */
    static final Insets INSETS = new Insets(1,1,1,1);

    static final Color darkBlue = new Color(0.239F, 0.502F, 0.875F);
    static final Color darkGray = new Color(0.753F, 0.753F, 0.753F);
    static final Color lightBlue = new Color(0.929F, 0.953F, 0.996F);
    static final Color blueHLine = new Color(0.490F, 0.667F, 0.918F);
    static final Color grayHLine = new Color(0.878F, 0.878F, 0.878F);
    static final Color blueVLine = new Color(0.204F, 0.427F, 0.745F);
    static final Color grayVLine = new Color(0.851F, 0.851F, 0.851F);
    
    boolean selected = false,focus = false,rowStyle = false;
    
    public CellBorder() {}
    
    public Insets getBorderInsets(Component c) { return INSETS; }
    public boolean isBorderOpaque() { return false; }
    
    public void paintBorder(Component c,Graphics g,int x,int y,int width,int height)
    {
      // Example: unselected row 3 is odd, so rowStyle is true and the fill is white. Unselected
      // row 2 fills light blue, and any selected row fills dark blue.
      g.setColor(selected ? darkBlue : (rowStyle ? Color.white : lightBlue));
      g.fillRect(x,y,width,height);
      
      g.setColor(selected ? blueVLine : grayVLine);
      // The right-edge line sits on the cell's last pixel column. This matches where
      // LinedViewportUI draws each column line, at the column's end minus one.
      g.drawLine(x + width - 1,y,x + width - 1,y + height - 1);
      if (selected) {
        g.setColor(blueHLine);
        // Selected cells also get a bottom line in a lighter blue.
        g.drawLine(x,y + height - 1,x + width,y + height - 1);
      }
    }
    
    public void setAttributes(boolean selected,boolean focus,int row)
    {
      this.selected = selected;
      this.focus = focus;
      // Odd row indexes have the low bit set, so they get rowStyle true.
      this.rowStyle = ((row & 0x01) > 0) ? true : false;
    }
  }
  
  /**
   * Replaces normal viewport painting with stripes and column lines across the whole viewport. It
   * uses the row height and column widths of the table it was built for, and the view position of
   * its pane.
   */
  static class LinedViewportUI extends ViewportUI
  {
    static final Color lightBlue = new Color(0.929F, 0.953F, 0.996F);
    static final Color grayVLine = new Color(0.851F, 0.851F, 0.851F);
    
    JTable table;
    JScrollPane scrollpane;
    
    LinedViewportUI(JTable table,JScrollPane scrollpane)
    {
      this.table = table;
      this.scrollpane = scrollpane;
    }

    // new paint method for viewport
    public void paint(Graphics g,JComponent c)
    {
      int rowHeight = table.getRowHeight();
      int width = c.getWidth();
      int height = c.getHeight();
      int rowCount = 0;
      TableColumnModel columnModel = table.getColumnModel();
      int numColumns = columnModel.getColumnCount();
      Point pos = scrollpane.getViewport().getViewPosition();
      
      // Stripes start at minus the view's y offset so they scroll with the rows. Example with row
      // height 20 and view y 30: light blue at -30 (row 0), white at -10 (row 1), light blue at 10
      // (row 2). Even counts are light blue, matching CellBorder's even rows.
      for (int y = - pos.y; y < height; y += rowHeight)
      {
        g.setColor((rowCount % 2) == 0 ? lightBlue : Color.white);
        g.fillRect(0,y,width,rowHeight);
        ++rowCount;
      }
      
      g.setColor(grayVLine);
      // x starts at minus the horizontal scroll and advances by each column width. This draws one
      // line on the last pixel of each column and none past the last column.
      int x = - pos.x;
      for (int i = 0; i < numColumns; i++)
      {
        x += columnModel.getColumn(i).getWidth();
        g.drawLine(x - 1,0,x - 1,height);
      }
    }
  }
  
  /**
   * Size, hit-testing and accessibility calls go straight to the wrapped UI. paint first fills the
   * visible cells with the stripe, selection and line colors, then lets the wrapped UI paint over
   * them.
   */
  static class AlternatingTableUI extends TableUI
  {
    private static final Color darkBlue = new Color(0.239F, 0.502F, 0.875F);
    private static final Color darkGray = new Color(0.753F, 0.753F, 0.753F);
    private static final Color lightBlue = new Color(0.929F, 0.953F, 0.996F);
    private static final Color blueHLine = new Color(0.490F, 0.667F, 0.918F);
    private static final Color grayHLine = new Color(0.878F, 0.878F, 0.878F);
    private static final Color blueVLine = new Color(0.204F, 0.427F, 0.745F);
    private static final Color grayVLine = new Color(0.851F, 0.851F, 0.851F);
    
    protected TableUI tableUI;
    protected JTable table;
    
    public AlternatingTableUI(TableUI ui)
    {
      // A null delegate is rejected at construction because every method forwards to it.
      if (ui == null)
        throw new NullPointerException("UI cannot be null");
      
      tableUI = ui;
    }
    
    public void installUI(JComponent c)
    {
      System.out.println("installUI called (table = " + c);
      tableUI.installUI(c);
      // The table reference is set only after the wrapped UI has installed, and it is cleared on
      // uninstall. While it is null, paint skips its own cell painting.
      table = (JTable)c;
    }
    
    public void uninstallUI(JComponent c)
    {
      System.out.println("uninstallUI called (table = " + c);
      tableUI.uninstallUI(c);
      table = null;
    }
    
    /**
     * Paints the rows and columns that the clip rectangle covers.
     */
    public void paint(Graphics g,JComponent c)
    {
      if (table != null)
      {
        int numRows = table.getRowCount();
        int numColumns = table.getColumnCount();
        
        // An empty table returns here, before the wrapped UI paints as well.
        if (numRows <= 0 || numColumns <= 0)
          return;
      
        Rectangle clip = g.getClipBounds();

        Point ul = clip.getLocation();
        Point lr = new Point(clip.x + clip.width - 1,clip.y + clip.height - 1);

        // The clip's corners pick the row and column range. rowAtPoint and columnAtPoint return -1
        // outside the table, and -1 falls back to the first or last index. Example: a clip
        // reaching below the last of 10 rows gives lastRow -1, which is replaced by 9.
        int firstRow = table.rowAtPoint(ul);
        int lastRow = table.rowAtPoint(lr);
      
        if (firstRow == -1)
          firstRow = 0;

        if (lastRow == -1)
          lastRow = numRows - 1;

        int firstColumn = table.columnAtPoint(ul);
        int lastColumn = table.columnAtPoint(lr);
      
        if (firstColumn == -1)
          firstColumn = 0;

        if (lastColumn == -1)
          lastColumn = numColumns - 1;
        
        paintCells(g,firstRow,lastRow,firstColumn,lastColumn);
      }

      tableUI.paint(g,c);
    }
    
    public void update(Graphics g,JComponent c)
    {
      // ComponentUI.update would first fill an opaque component's background. Calling paint
      // directly skips that fill.
      paint(g,c);
    }
    
    public Dimension getPreferredSize(JComponent c)
    {
      return tableUI.getPreferredSize(c);
    }
    
    public Dimension getMinimumSize(JComponent c)
    {
      return tableUI.getMinimumSize(c);
    }
    
    public Dimension getMaximumSize(JComponent c)
    {
      return tableUI.getMaximumSize(c);
    }
    
    public boolean contains(JComponent c,int x,int y)
    {
      return tableUI.contains(c,x,y);
    }
    
    public int getAccessibleChildrenCount(JComponent c)
    {
      return tableUI.getAccessibleChildrenCount(c);
    }
    
    public Accessible getAccessibleChild(JComponent c,int i)
    {
      return tableUI.getAccessibleChild(c,i);
    }
    
    private void paintCells(Graphics g,int firstRow,int lastRow,int firstColumn,int lastColumn)
    {
      Color savedColor = g.getColor();
      JTableHeader header = table.getTableHeader();
      TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
      
      TableColumnModel columnModel = table.getColumnModel();
      int columnMargin = columnModel.getColumnMargin();
      
      for (int r = firstRow; r <= lastRow; r++)
      {
        // Only the first cell rectangle is requested. Later cells in the row are found by stepping
        // x by each column's full width.
        Rectangle rect = table.getCellRect(r,firstColumn,false);
        for (int c = firstColumn; c <= lastColumn; c++)
        {
          TableColumn column = columnModel.getColumn(c);
          int width = column.getWidth();
          // Example: with width 80 and margin 1, the painted rectangle is 79 wide and the next
          // cell starts 80 pixels to the right.
          rect.width = width - columnMargin;
          
          // the dragged column is painted afterwards at its dragged offset
          if (column != draggedColumn)
            paintCell(g,rect,r,c);
          
          rect.x += width;
        }
      }
      
      // Now paint the dragged column if draggedColumn != null
      if (draggedColumn != null)
        paintDraggedArea(g,firstRow,lastRow,draggedColumn,header.getDraggedDistance());
      
      // Restores the caller's color after the fills and lines.
      g.setColor(savedColor);
    }
    
    private void paintDraggedArea(Graphics g,int firstRow,int lastRow,TableColumn draggedColumn,int distance)
    {
      int draggedColumnIndex = viewIndexForColumn(draggedColumn);
      Rectangle minCell = table.getCellRect(firstRow,draggedColumnIndex,true);
      Rectangle maxCell = table.getCellRect(lastRow,draggedColumnIndex,true);
      Rectangle vacatedCell = minCell.union(maxCell);
      vacatedCell.x += distance;
      
      for (int r = firstRow; r <= lastRow; r++)
      {
        Rectangle cellRect = table.getCellRect(r,draggedColumnIndex,true);
        // Each cell of the dragged column is shifted sideways by the header's drag distance and
        // painted after the other columns.
        cellRect.x += distance;
        paintCell(g,cellRect,r,draggedColumnIndex);
      }
    }
    
    private void paintCell(Graphics g,Rectangle cellRect,int row,int column)
    {
      if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column)
        return;
      
      // Same parity and color rules as CellBorder.paintBorder, but selection comes from the
      // table's isCellSelected for this row and column.
      boolean rowStyle = ((row & 0x01) > 0) ? true : false;
      boolean isSelected = table.isCellSelected(row,column);
      
      int x = cellRect.x;
      int y = cellRect.y;
      int width = cellRect.width;
      int height = cellRect.height;
      
      g.setColor(isSelected ? darkBlue : (rowStyle ? Color.white : lightBlue));
      g.fillRect(x,y,width,height);
      
      g.setColor(isSelected ? blueVLine : grayVLine);
      g.drawLine(x + width - 1,y,x + width - 1,y + height - 1);
      
      if (isSelected) {
        g.setColor(blueHLine);
        g.drawLine(x,y + height - 1,x + width,y + height - 1);
      }
    }
    
    // view index of the given column, or -1 if it is not in the column model
    private int viewIndexForColumn(TableColumn aColumn)
    {
      TableColumnModel cm = table.getColumnModel();
      for (int column = 0; column < cm.getColumnCount(); column++)
        if (cm.getColumn(column) == aColumn)
          return column;
      
      return -1;
    }
  }
}
