/*
 * Keeps a list of devices to show and rebuilds the table rows from their events on each reload. It
 * implements EventFilter itself, so EventOption edits its masks and calls applyView. Content is
 * set through showAll, the show*Events methods or setContentType, and all of them end in reload;
 * notifyEvt adds one row for a new event. Rows are built on the calling thread but reach the model
 * on the Swing event thread through onSwing. After every change the sort of the header column last
 * clicked is applied again.
 */
package syroRex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import syroRex.data.BAT;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;
import syroRex.data.sEvent;
import syroRex.utl.SortButtonRenderer;
import syroRex.utl.SortableTableModel;

/**
 * The event table under the summary, pool and virtual-volume panels. It lists the events held in
 * DeviceInfo.evts of the devices it shows, one row per event (device, index, severity, type, time,
 * text, see sEvent.toVector), after applying its EventFilter. What it shows is its content type:
 * 0 the devices selected in the tree (summary panel), 1 a pool, 2 a virtual volume, 3 a list of
 * pools, 4 a list of devices, 5 a list of virtual volumes. A pool's or a volume's events are those
 * of the devices that hold it, the rule Frame1.getEvtCntByPool uses: the controllers' events do not
 * name pools. The show methods return the counts {info, warning, critical, viewed} of all events of
 * those devices, unread events by severity and read ones as viewed, as DeviceInfo counts them.
 */
public class EvtPane extends JComponent implements EventFilter
{
    /**
     * Model column indexes, in the order of COLUMN_KEYS, COLUMN_NAMES, COLUMN_WIDTHS and the row
     * values.
     */
    static final int COL_DEVICE = 0;
    static final int COL_INDEX = 1;
    static final int COL_SEVERITY = 2;
    static final int COL_TYPE = 3;
    static final int COL_TIME = 4;
    static final int COL_TEXT = 5;

    static final String[] COLUMN_KEYS = {"evtPaneColDevice", "evtPaneColIndex",
        "evtPaneColSeverity", "evtPaneColType", "evtPaneColTime", "evtPaneColText"};
    static final String[] COLUMN_NAMES = {"Device", "Index", "Severity", "Type", "Time",
        "Description"};
    /**
     * Preferred widths in pixels; applyColumns restores them when a hidden column is shown again.
     */
    static final int[] COLUMN_WIDTHS = {100, 50, 90, 90, 130, 300};
    /** Column filter bit of each column but the text, which is always shown. */
    static final int[] COLUMN_BITS = {COLUMN_DEVICE, COLUMN_INDEX, COLUMN_SEVERITY, COLUMN_TYPE,
        COLUMN_TIME};

    static final String[] SEVERITY_KEYS = {"EVENT_NOTIFICATION", "EVENT_WARNING", "EVENT_CRITICAL"};
    static final String[] SEVERITY_NAMES = {"Notification", "Warning", "Critical"};
    static final String[] SEVERITY_ICONS = {"eventInfoIcon", "eventWarningIcon", "eventErrorIcon"};
    static final String[] TYPE_KEYS = {"evtTypeController", "evtTypeDrive", "evtTypeHost",
        "evtTypeLD", "evtTypeGeneral"};
    static final String[] TYPE_NAMES = {"Controller", "Drive", "Host", "Logical drive", "General"};

    /**
     * Default masks with everything shown; defaultFilter and defaultColumn put these back.
     */
    static final int ALL_SEVERITIES = SEVERITY_INFORMATION | SEVERITY_WARNNING | SEVERITY_CRITICAL;
    static final int ALL_TYPES = EVENT_TYPE_CONTROLLER | EVENT_TYPE_DRIVE | EVENT_TYPE_HOST
        | EVENT_TYPE_LD | EVENT_TYPE_GENERALIZED;
    static final int ALL_COLUMNS = COLUMN_DEVICE | COLUMN_INDEX | COLUMN_SEVERITY | COLUMN_TYPE
        | COLUMN_TIME;

    Frame1 parent;
    int contentType;
    /** The device shown when there is exactly one, else null; ServerManager checks it. */
    public DeviceInfo deviceInfo = null;
    /**
     * Raw list that reload casts element by element to DeviceInfo, so only devices may go in it.
     */
    ArrayList devices = new ArrayList();
    /** The pools or virtual volumes shown (content types 1, 2, 3, 5). */
    ArrayList objects = new ArrayList();

    int severityFilter = ALL_SEVERITIES;
    int typeFilter = ALL_TYPES;
    int columnFilter = ALL_COLUMNS;
    /**
     * {from, to}; a null entry leaves that end open.
     */
    Date[] timeFilter = new Date[2];

    EvtTableModel model = new EvtTableModel();
    JTable evtTable = new JTable(model);
    SortButtonRenderer headerRenderer = new SortButtonRenderer();
    /**
     * Stays -1 until a header click; after that, applySort re-sorts every rebuilt table by this
     * model column.
     */
    int sortColumn = -1;
    boolean sortAscending = true;

    JPopupMenu popup = new JPopupMenu();
    JMenuItem itemRead = new JMenuItem();
    JMenuItem itemClear = new JMenuItem();
    JMenuItem itemOption = new JMenuItem();
    EventOption option = null;

    public EvtPane(Frame1 parent, int mode)
    {
        this.parent = parent;
        this.contentType = mode;
        setLayout(new BorderLayout());

        evtTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        evtTable.setPreferredScrollableViewportSize(new Dimension(540, 160));
        evtTable.setFillsViewportHeight(true);  // the popup also opens below the rows, or on an empty table
        evtTable.addMouseListener(new EvtPane_evtTable_mouseAdapter(this));
        // One renderer is shared by every column and switches on the model column.
        EvtRenderer renderer = new EvtRenderer();
        for (int i = 0; i < model.getColumnCount(); i++)
        {
            TableColumn col = evtTable.getColumnModel().getColumn(i);
            col.setCellRenderer(renderer);
            col.setHeaderRenderer(headerRenderer);
        }
        final JTableHeader header = evtTable.getTableHeader();
        // With reordering off, view columns stay in model order.
        header.setReorderingAllowed(false);
        header.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int col = header.columnAtPoint(e.getPoint());
                // A click beside the last column gives -1.
                if (col < 0)
                    return;
                headerRenderer.setPressedColumn(col);
                headerRenderer.setSelectedColumn(col);
                header.repaint();
                sortColumn = evtTable.convertColumnIndexToModel(col);
                // The direction comes from the header renderer's state for that column, where DOWN
                // means ascending.
                sortAscending = headerRenderer.getState(col) == SortButtonRenderer.DOWN;
                model.sortByColumn(sortColumn, sortAscending);
            }

            public void mouseReleased(MouseEvent e)
            {
                headerRenderer.setPressedColumn(-1);
                header.repaint();
            }
        });
        add(new JScrollPane(evtTable), BorderLayout.CENTER);

        itemRead.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                markRead();
            }
        });
        itemClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clearEvents();
            }
        });
        itemOption.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showOptions();
            }
        });
        popup.add(itemRead);
        popup.add(itemClear);
        popup.addSeparator();
        popup.add(itemOption);

        // setText puts localized headers on the columns the model created; applyColumns then hides
        // the columns whose bit is off, none with the default mask.
        setText();
        applyColumns();
    }

    /** The localized text of key, or def when the language files have none. */
    static String text(Frame1 frame, String key, String def)
    {
        String s = frame.loadCustomTextMsg(key);
        // A null or empty lookup falls back to def.
        return s == null || s.length() == 0 ? def : s;
    }

    /** Reloads the captions after a language switch. */
    public void setText()
    {
        // Header values set on the column model are what the header displays, in place of the
        // model's getColumnName.
        for (int i = 0; i < COLUMN_KEYS.length; i++)
            evtTable.getColumnModel().getColumn(i).setHeaderValue(
                text(parent, COLUMN_KEYS[i], COLUMN_NAMES[i]));
        evtTable.getTableHeader().repaint();
        itemRead.setText(text(parent, "evtPaneMarkRead", "Mark all events as read"));
        itemClear.setText(text(parent, "evtPaneClear", "Clear all events"));
        itemOption.setText(text(parent, "evtPaneViewOption", "View options..."));
        // Once created, the option dialog is relabelled too.
        if (option != null)
            option.setText();
        repaint();
    }

    /**
     * Shows the events of the current content again; in the summary (type 0) the devices are
     * those selected in the tree now.
     */
    public int[] showAll()
    {
        // Only the summary re-reads the tree; the other types keep the devices their show call
        // set.
        if (contentType == 0)
            devices = getSelectedDevices();
        return reload();
    }

    public int[] showPoolEvents(ArrayList devs, SAS pool)
    {
        return showPoolEvents(devs, single(pool));
    }

    public int[] showPoolEvents(ArrayList devs, ArrayList pools)
    {
        // One pool shows as type 1, and any other count, empty included, as type 3.
        return show(pools.size() == 1 ? 1 : 3, devs, pools);
    }

    public int[] showVirtualVolumeEvents(ArrayList devs, BAT vv)
    {
        return showVirtualVolumeEvents(devs, single(vv));
    }

    public int[] showVirtualVolumeEvents(ArrayList devs, ArrayList vvs)
    {
        // One volume shows as type 2, and any other count, empty included, as type 5.
        return show(vvs.size() == 1 ? 2 : 5, devs, vvs);
    }

    /**
     * Sets what the pane shows: 3 the pools in objs, 4 the devices in objs, 5 the virtual volumes
     * in objs (1 and 2 take one pool or volume). The devices of pools and volumes are looked up in
     * the tree, as Frame1 does for their counts.
     */
    public int[] setContentType(int type, ArrayList objs)
    {
        // contentType must be 0 before showAll, which re-reads the tree only for that type.
        if (type == 0)
        {
            contentType = 0;
            return showAll();
        }
        // For type 4, objs are the devices themselves. The list is copied, so later changes to
        // objs leave the pane alone, and there are no pools or volumes.
        if (type == 4)
            return show(4, new ArrayList(objs), new ArrayList());
        // Devices are looked up from the root of the main tree, whichever tab is selected.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) parent.getTreeObject().getModel().getRoot();
        ArrayList devs = new ArrayList();
        // One devs list collects the devices of every object; elements that are neither SAS nor
        // BAT add nothing.
        for (int i = 0; i < objs.size(); i++)
        {
            if (objs.get(i) instanceof SAS)
                parent.getDevicesByPool(root, (SAS) objs.get(i), devs);
            else if (objs.get(i) instanceof BAT)
                parent.getDevicesByVirVol(root, (BAT) objs.get(i), devs);
        }
        return show(type, devs, objs);
    }

    int[] show(int type, ArrayList devs, ArrayList objs)
    {
        contentType = type;
        // A null device list becomes empty, so reload and the popup can rely on devices.size().
        devices = devs == null ? new ArrayList() : devs;
        objects = objs;
        return reload();
    }

    static ArrayList single(Object o)
    {
        ArrayList list = new ArrayList();
        // A null pool or volume gives an empty list, which the callers then show as list type 3 or
        // 5.
        if (o != null)
            list.add(o);
        return list;
    }

    /**
     * Devices of the tree selection, the rule of SummaryPanel.refreshPanel: the virtual tree when a
     * tab other than the first is selected; a selected node that is not a device gives its direct
     * children that are.
     */
    ArrayList getSelectedDevices()
    {
        ArrayList list = new ArrayList();
        JTree tree = parent.getTreeObject();
        // Without a tabPane the main tree is used.
        if (parent.tabPane != null && parent.tabPane.tabbedPane.getSelectedIndex() > 0)
            tree = parent.getVirTreeObject();
        TreePath[] paths = tree == null ? null : tree.getSelectionPaths();
        // No selection gives an empty list.
        if (paths == null)
            return list;
        for (int i = 0; i < paths.length; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            // Only a node's direct children are checked, so devices deeper under a selected folder
            // are left out; addOnce keeps a device picked both directly and through its parent
            // from appearing twice.
            if (node.getUserObject() instanceof DeviceInfo)
                addOnce(list, node.getUserObject());
            else
            {
                Enumeration children = node.children();
                while (children.hasMoreElements())
                {
                    Object o = ((DefaultMutableTreeNode) children.nextElement()).getUserObject();
                    if (o instanceof DeviceInfo)
                        addOnce(list, o);
                }
            }
        }
        return list;
    }

    static void addOnce(ArrayList list, Object o)
    {
        // contains compares with equals, so the first of equal devices is kept, in selection
        // order.
        if (!list.contains(o))
            list.add(o);
    }

    /**
     * Rebuilds the rows from the devices' events and returns their counts.
     */
    int[] reload()
    {
        // counts[0..2] hold unread info, warning and critical events and counts[3] the read ones.
        // An unread event with a severity outside 1 to 3 is counted nowhere. The counts ignore the
        // filter and cover all events, not only the rows shown.
        int[] counts = new int[4];
        final Vector rows = new Vector();
        for (int i = 0; i < devices.size(); i++)
        {
            DeviceInfo dev = (DeviceInfo) devices.get(i);
            ArrayList evts;
            // The event list is copied while holding the device's lock and then walked outside it,
            // so the lock is held only for the copy.
            synchronized (dev)
            {
                evts = new ArrayList(dev.evts);
            }
            for (int j = 0; j < evts.size(); j++)
            {
                sEvent evt = (sEvent) evts.get(j);
                if (evt.readed)
                    counts[3]++;
                else if (evt.severity >= 1 && evt.severity <= 3)
                    counts[evt.severity - 1]++;
                if (accept(evt))
                    rows.add(evt.toVector(dev));
            }
        }
        // Recomputed on every rebuild: one device gives it, zero or several give null.
        deviceInfo = devices.size() == 1 ? (DeviceInfo) devices.get(0) : null;
        // Only the model update goes to the event thread, so off that thread the counts can return
        // before the table changes.
        onSwing(new Runnable()
        {
            public void run()
            {
                model.setRows(rows);
                // setRows drops the sort, so the rows are sorted again straight after.
                applySort();
            }
        });
        return counts;
    }

    /**
     * A new event of dev: added to the table when dev is one of the devices shown and the filter
     * lets it through.
     */
    public void notifyEvt(sEvent event, DeviceInfo dev)
    {
        // Membership is checked with equals against the current devices; events of other devices,
        // or ones the filter rejects, add no row.
        if (event == null || !devices.contains(dev) || !accept(event))
            return;
        final Vector row = event.toVector(dev);
        onSwing(new Runnable()
        {
            public void run()
            {
                model.addEvent(row);
                applySort();
                refreshOwner();     // the summary holding this pane recounts its events
            }
        });
    }

    static void onSwing(Runnable r)
    {
        // On the event thread the work runs at once; from any other thread it is queued with
        // invokeLater.
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    void applySort()
    {
        // No sort before the first header click or on an empty table.
        if (sortColumn >= 0 && model.getRowCount() > 0)
            model.sortByColumn(sortColumn, sortAscending);
    }

    /**
     * sEvent severity is 1 info, 2 warning, 3 critical, the filter's bits are 1, 2, 4. Types 1 to 5
     * are controller, drive, host, logical drive, general (bits 1 to 16); other values count as
     * general. The time range bounds may be null (open).
     */
    boolean accept(sEvent evt)
    {
        // Severity 2 gives 1 << 1 = 2, the warning bit; a severity of 0 or 7 is treated as
        // information.
        int sevBit = evt.severity >= 1 && evt.severity <= 3 ? 1 << (evt.severity - 1)
            : SEVERITY_INFORMATION;
        if ((severityFilter & sevBit) == 0)
            return false;
        // evtType 4 gives 1 << 3 = 8; a type of 9 is treated as general.
        int typeBit = evt.evtType >= 1 && evt.evtType <= 5 ? 1 << (evt.evtType - 1)
            : EVENT_TYPE_GENERALIZED;
        if ((typeFilter & typeBit) == 0)
            return false;
        // Both bounds are inclusive, so an event exactly at from or to passes.
        long t = toMillis(evt.time);
        if (timeFilter[0] != null && t < timeFilter[0].getTime())
            return false;
        if (timeFilter[1] != null && t > timeFilter[1].getTime())
            return false;
        return true;
    }

    /** Event times come in seconds since 1970; values already in milliseconds are kept. */
    static long toMillis(long time)
    {
        // 1000000000 is below the limit and becomes 1000000000000 ms; 1500000000000 is at or above
        // it and is kept.
        return time < 100000000000L ? time * 1000L : time;
    }

    /** Right button: the popup over the table. */
    void evtTable_mousePressed(MouseEvent e)
    {
        // The right button or the platform's popup trigger opens the menu.
        if (!SwingUtilities.isRightMouseButton(e) && !e.isPopupTrigger())
            return;
        // Mark and clear act on the devices, so they are disabled when none are shown; the options
        // item always works.
        itemRead.setEnabled(devices.size() > 0);
        itemClear.setEnabled(devices.size() > 0);
        popup.show(evtTable, e.getX(), e.getY());
    }

    void markRead()
    {
        // Marks every event of the shown devices read, including those the filter hides.
        for (int i = 0; i < devices.size(); i++)
            ((DeviceInfo) devices.get(i)).setReadedEvts();
        // The reload redraws the bold rows, and the owner recounts.
        refreshOwner();
    }

    /** Drops the events of the devices shown; with none left nothing is unread or viewed. */
    void clearEvents()
    {
        // Clears every event of the shown devices, including those the filter hides.
        for (int i = 0; i < devices.size(); i++)
        {
            DeviceInfo dev = (DeviceInfo) devices.get(i);
            dev.clearEvt(0);
            dev.setReadedEvts();
        }
        refreshOwner();
    }

    /**
     * Reloads the table, lets the panel holding this pane recount its events (its updateNotify),
     * and repaints the trees, whose icons show unread events.
     */
    void refreshOwner()
    {
        reload();
        // Walks up to the nearest container that is a regObserver and notifies it once, with the
        // uid of the first device; with no devices, no one is notified.
        for (Container c = getParent(); c != null; c = c.getParent())
        {
            if (c instanceof regObserver && devices.size() > 0)
            {
                ((regObserver) c).updateNotify(((DeviceInfo) devices.get(0)).uid);
                break;
            }
        }
        // Either tree may be absent, and each is repainted only when present.
        if (parent.getTreeObject() != null)
            parent.getTreeObject().repaint();
        if (parent.getVirTreeObject() != null)
            parent.getVirTreeObject().repaint();
    }

    void showOptions()
    {
        // The dialog is made once and reused; the pane passes itself as the EventFilter.
        if (option == null)
            option = new EventOption(parent);
        option.showFor(this);
    }

    /** Hides the columns whose bit is off in the column filter (width 0). */
    void applyColumns()
    {
        for (int i = 0; i < COLUMN_BITS.length; i++)
        {
            TableColumn col = evtTable.getColumnModel().getColumn(i);
            boolean shown = (columnFilter & COLUMN_BITS[i]) != 0;
            // Min width drops to 0 first so a hidden column can shrink to 0, and a max of 0 keeps
            // it from being dragged open.
            col.setMinWidth(0);
            col.setMaxWidth(shown ? Integer.MAX_VALUE : 0);
            col.setPreferredWidth(shown ? COLUMN_WIDTHS[i] : 0);
            col.setWidth(shown ? COLUMN_WIDTHS[i] : 0);
        }
        // The text column has no bit and is never hidden; its preferred width is reset every time.
        evtTable.getColumnModel().getColumn(COL_TEXT).setPreferredWidth(COLUMN_WIDTHS[COL_TEXT]);
        // doLayout recomputes the widths now rather than on the next layout pass.
        evtTable.doLayout();
    }

    // EventFilter

    public void applyView()
    {
        // Columns first, then rows from the new masks.
        applyColumns();
        reload();
    }

    public void defaultFilter()
    {
        severityFilter = ALL_SEVERITIES;
        typeFilter = ALL_TYPES;
        // Both ends open; the column mask is untouched.
        timeFilter = new Date[2];
    }

    public void defaultColumn()
    {
        columnFilter = ALL_COLUMNS;
    }

    public int getSeverityFilter()
    {
        return severityFilter;
    }

    public int getTypeFilter()
    {
        return typeFilter;
    }

    public int getColumnFilter()
    {
        return columnFilter;
    }

    public Date[] getTimeFilter()
    {
        // Returns a copy, so a caller changing the array leaves the filter alone.
        return new Date[] {timeFilter[0], timeFilter[1]};
    }

    public void setSeverityFilter(int filter)
    {
        severityFilter = filter;
    }

    public void setTypeFilter(int type)
    {
        typeFilter = type;
    }

    public void setColumnFilter(int column)
    {
        columnFilter = column;
    }

    /** {from, to}; either may be null for an open end. */
    public void setTimeFilter(Date[] filter)
    {
        // Starts empty, so a null or short array leaves the missing ends open; entries past the
        // second are ignored.
        timeFilter = new Date[2];
        if (filter != null)
            for (int i = 0; i < filter.length && i < 2; i++)
                timeFilter[i] = filter[i];
    }

    /**
     * Six fixed columns, so the table keeps its header while empty; rows are sEvent.toVector(dev).
     */
    class EvtTableModel extends SortableTableModel
    {
        public int getColumnCount()
        {
            return COLUMN_NAMES.length;
        }

        /** The header shows the localized name setText puts on the column. */
        public String getColumnName(int column)
        {
            return COLUMN_NAMES[column];
        }

        /**
         * Index and time are declared Long, severity and type Integer; the renderer formats a cell
         * only when its value has that class, else the plain value shows.
         */
        public Class getColumnClass(int column)
        {
            switch (column)
            {
            case COL_DEVICE:
            case COL_TEXT:
                return String.class;
            case COL_SEVERITY:
            case COL_TYPE:
                return Integer.class;
            default:
                return Long.class;
            }
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        /** The sort order is dropped with the old rows; the caller sorts again. */
        void setRows(Vector rows)
        {
            indexes = null;
            // The data vector is refilled in place, and then a single fireTableDataChanged
            // refreshes the view.
            getDataVector().clear();
            getDataVector().addAll(rows);
            fireTableDataChanged();
        }

        void addEvent(Vector row)
        {
            // The new row breaks the sort; notifyEvt sorts again straight after.
            indexes = null;
            addRow(row);
        }
    }

    /**
     * Severity as icon and name, type as name, time as a date; unread events in bold.
     */
    class EvtRenderer extends DefaultTableCellRenderer
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // super sets the colours and the value's text. The icon is reset because this one
            // component is reused for every cell.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setIcon(null);
            // Boldness comes from the row's severity value in the model: a positive value draws
            // the whole row bold, zero or negative plain.
            Object sev = table.getModel().getValueAt(row, COL_SEVERITY);
            boolean unread = sev instanceof Integer && ((Integer) sev).intValue() > 0;
            setFont(getFont().deriveFont(unread ? Font.BOLD : Font.PLAIN));
            int col = table.convertColumnIndexToModel(column);
            if (col == COL_SEVERITY && value instanceof Integer)
            {
                // The sign is dropped, so -2 and 2 both show as Warning; 0 or values above 3 keep
                // the plain number.
                int s = Math.abs(((Integer) value).intValue());
                if (s >= 1 && s <= 3)
                {
                    setIcon(parent.loadCustomImg(SEVERITY_ICONS[s - 1]));
                    setText(text(parent, SEVERITY_KEYS[s - 1], SEVERITY_NAMES[s - 1]));
                }
            }
            else if (col == COL_TYPE && value instanceof Integer)
            {
                int t = ((Integer) value).intValue();
                // Types outside 1 to 5 show as their number, while accept counts them as general.
                setText(t >= 1 && t <= 5 ? text(parent, TYPE_KEYS[t - 1], TYPE_NAMES[t - 1])
                    : String.valueOf(t));
            }
            else if (col == COL_TIME && value instanceof Long)
                setText(format.format(new Date(toMillis(((Long) value).longValue()))));
            // Only the description carries a tooltip, for text the column width cuts off.
            setToolTipText(col == COL_TEXT && value != null ? value.toString() : null);
            return this;
        }
    }
}
