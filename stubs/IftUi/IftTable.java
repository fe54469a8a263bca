// Stand-in for the IftUi widget library, which no registry serves: a JTable; the flag turns the
// grid lines on; JLabel columns are drawn by IftTableJLabelCellRenderer. A right click selects
// the cell under it first, as the panels' pop-up menus act on the selected cell.
package IftUi;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class IftTable extends JTable {
    public IftTable(TableModel model, boolean showGrid) {
        super(model);
        init(showGrid);
    }

    /** renderer draws every cell. */
    public IftTable(TableModel model, TableCellRenderer renderer, boolean showGrid) {
        this(model, showGrid);
        setDefaultRenderer(Object.class, renderer);
    }

    public IftTable(Vector rows, Vector columns, boolean showGrid) {
        super(rows, columns);
        init(showGrid);
    }

    private void init(boolean showGrid) {
        setShowGrid(showGrid);
        setFont(IftUiInit.curFont);
        getTableHeader().setReorderingAllowed(false);
        setDefaultRenderer(JLabel.class, new IftTableJLabelCellRenderer(getBackground()));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint()), col = columnAtPoint(e.getPoint());
                if (SwingUtilities.isRightMouseButton(e) && row >= 0 && col >= 0)
                    changeSelection(row, col, false, false);
            }
        });
    }
}
