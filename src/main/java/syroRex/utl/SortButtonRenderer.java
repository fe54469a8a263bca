/*
 * Draws table header cells as buttons, showing an arrow on the sorted column and a pushed look on
 * the pressed one. One instance serves every column, so each call sets text, font, border and the
 * pressed state again before returning itself. Sort state is a map from view column to DOWN or UP
 * that holds at most one entry. setSelectedColumn replaces that entry, and getState reads it, with
 * NONE for columns not in it.
 */
package syroRex.utl;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer for tables on a SortableTableModel. Each view column has a state: NONE, DOWN
 * (sorted ascending, the caller passes 1 == DOWN as "ascending") or UP (descending). Selecting a
 * column makes it DOWN, or flips it between DOWN and UP when it is already the sorted column;
 * the other columns go back to NONE. The pressed column is drawn pushed in.
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer
{
    public static final int NONE = 0;
    public static final int DOWN = 1;
    public static final int UP = 2;

    /**
     * Maps an Integer column to an Integer state; cleared on every selection, so only one column
     * is ever sorted.
     */
    private HashMap state = new HashMap();

    private int pushedColumn = -1;

    public SortButtonRenderer()
    {
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        String arrow = "";
        if (getState(column) == DOWN)
            arrow = " \u25B2";
        else if (getState(column) == UP)
            arrow = " \u25BC";
        setText((value == null ? "" : value.toString()) + arrow);
        setFont(table.getTableHeader().getFont());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // Pressed and armed are both set, because the button model draws the pushed look only when
        // both are true.
        getModel().setPressed(column == pushedColumn);
        getModel().setArmed(column == pushedColumn);
        return this;
    }

    /** -1 clears the pressed look. */
    public void setPressedColumn(int col)
    {
        pushedColumn = col;
    }

    public void setSelectedColumn(int col)
    {
        // A negative column leaves the current sort unchanged.
        if (col < 0)
            return;
        // Example: column 2 goes NONE to DOWN, then UP, then DOWN again. Selecting column 5 then
        // makes 5 DOWN and returns 2 to NONE.
        int next = getState(col) == DOWN ? UP : DOWN;
        state.clear();
        state.put(new Integer(col), new Integer(next));
    }

    public int getState(int col)
    {
        Integer s = (Integer) state.get(new Integer(col));
        return s == null ? NONE : s.intValue();
    }
}
