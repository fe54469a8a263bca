/*
 * Sorts a SortableTableModel by one column by rearranging the model's index array rather than its
 * rows. Comparisons read values through the model, so they see the order as already rearranged.
 * The column class of displayed row 0 decides how two values compare.
 */
package syroRex.utl;

import java.util.Date;

public class TableSorter {

  SortableTableModel model;

  public TableSorter(SortableTableModel model) {
    this.model = model;
  }

  /**
   * Selection sort over displayed positions: each pass finds the smallest (or largest) remaining
   * value and swaps its index entry into place. Values 3, 1, 2 sorted ascending: pass 0 swaps in
   * 1, giving 1, 3, 2; pass 1 swaps in 2, giving 1, 2, 3.
   */
  public void sort(int column, boolean ascending) {
    int rowNum = model.getRowCount();
    int realRow = 0;
    int idx = 0;
    int indexes[] = model.getIndexes();
    for (int i = 0; i < rowNum - 1; i++) {
      idx = i;
      for (int j = i + 1; j < rowNum; j++) {
        if (ascending) {
          if (compare(column, j, idx) < 0) {
            idx = j;
          }
        }
        else {
          if (compare(column, j, idx) > 0) {
            idx = j;
          }
        }
      }
      realRow = indexes[i];
      indexes[i] = indexes[idx];
      indexes[idx] = realRow;
    }
  }

  public int compare(int column, int row1, int row2) {
    Object value1 = model.getValueAt(row1, column);
    Object value2 = model.getValueAt(row2, column);

    if (value1 == null && value2 == null) {
      return 0;
    }

		// Nulls count as smallest, so they come first when ascending and last when descending.
		if (value1 == null)
			return -1;
		if (value2 == null)
			return 1;

    Class cls = model.getColumnClass(column);
    // Matches only classes whose direct superclass is Number, such as Integer and Double, compared
    // as double values.
    if (cls.getSuperclass() == Number.class) {
      return compare((Number)value1, (Number)value2);
    }

    if (cls == String.class) {
      return ((String)value1).compareTo((String)value2);
    }

    if (cls == Date.class) {
      return compare((Date)value1, (Date)value2);
    }

    if (cls == Boolean.class) {
      return compare((Boolean)value1, (Boolean)value2);
    }

    // Any other column class is compared as text, which needs the values to be String instances.
    return ((String)value1).compareTo((String)value2);
  }


  // Number
  public int compare(Number d1, Number d2) {
    double a = d1.doubleValue();
    double b = d2.doubleValue();
    if (a < b) {
      return -1;
    }
    else if (a > b) {
      return 1;
    }
    return 0;
  }

  //Date
  public int compare(Date d1, Date d2) {
    long t1 = d1.getTime();
    long t2 = d2.getTime();
    if (t1 < t2) {
      return -1;
    }
    else if (t1 > t2) {
      return 1;
    }
    else {
      return 0;
    }
  }

  //boolean
  public int compare(Boolean d1, Boolean d2) {
    // false sorts before true.
    if (d1.booleanValue() == d2.booleanValue()) {
      return 0;
    }
    else if (d1.booleanValue() == true) {
      return 1;
    }
    else {
      return -1;
    }
  }
}
