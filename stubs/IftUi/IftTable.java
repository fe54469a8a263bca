// Stand-in for the IftUi widget library, which no registry serves: a JTable; the flag turns the
// grid lines on.
package IftUi;

import java.util.Vector;

import javax.swing.JTable;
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
    }
}
