/*
 * Stores rows in DefaultTableModel order but reads and writes them through an index array that
 * maps displayed rows to stored rows. sortByColumn lets a TableSorter reorder that array, then
 * notifies listeners; until the first sort the array is null and rows map to themselves.
 */
package syroRex.utl;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel {

  /**
   * Permutation of stored row numbers; entry i is the stored row shown at position i.
   */
  protected int indexes[];

  TableSorter sorter;

  public SortableTableModel() {
    super();
  }

  public Class getColumnClass(int column) {
    // Uses the class of the value in displayed row 0, so the model needs at least one row with a
    // non-null value in that column.
    return getValueAt(0, column).getClass();
  }
	public int getColumnCount() {
		if (super.getDataVector() == null
			|| super.getDataVector().size() == 0)
			return 0;
		else
			return ((Vector) super.getDataVector().elementAt(0)).size();
	}

	 public int getRowCount() {
	    return super.getDataVector().size();
	  }

	  public Object getValueAt(int row, int column) {
	    int realRow = row;
	    if (indexes != null) {
	      realRow = indexes[row];
	    }
	    return super.getValueAt(realRow, column);
	  }

  public void setValueAt(Object obj, int row, int column) {
    int realRow = row;
    if (indexes != null) {
      realRow = indexes[row];
    }
    super.setValueAt(obj, realRow, column);
  }

  public void sortByColumn(int column, boolean ascending) {
    if (sorter == null) {
      sorter = new TableSorter(this);
    }
    sorter.sort(column, ascending);
    fireTableDataChanged();
  }

  public int[] getIndexes() {
    int size = getRowCount();
    // Rebuilds an identity order whenever the row count differs from the array length, discarding
    // any earlier sort.
    if (indexes == null || indexes.length != size) {
      indexes = new int[size];
      for (int i = 0; i < size; i++) {
        indexes[i] = i;
      }
    }
    return indexes;
  }
}
