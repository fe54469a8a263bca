/*
 * Builds and fills a pool summary view: a header with the pool's name and description, a
 * configuration-count table, a utilization table, a per-volume capacity table, a capacity pie
 * chart and an event-count table, with an event pane beneath. jbInit lays everything out once, and
 * refreshPanel then reads the selected pools from the parent frame and recomputes every table and
 * the chart from the frame's per-pool count and size queries. Each refresh registers the panel as
 * an observer on the pool's devices, so a later updateNotify call with one of their uids triggers
 * a new refresh. A right-click on the configuration table stores the clicked cell in the popup
 * item's action command, and choosing that item parses it back and opens a detail dialog for the
 * devices selected in the tree. Two small adapter classes forward the mouse and menu events to the
 * panel.
 */
package syroRex;

import IftUi.IftAreaPanel;
import IftUi.IftCategoryPanel;
import IftUi.IftDummySpacePane;
import IftUi.IftHorizontalPanel;
import IftUi.IftPieChart;
import IftUi.IftTable;
import IftUi.IftTableCellRenderer;
import IftUi.IftTitlePanel;
import IftUi.IftUiInit;
import IftUi.IftVerticalPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import syroRex.data.BAT;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;
import syroRex.dialog.DialogShowDetail;

import org.apache.log4j.Logger;

import tool.Tool;

public class PoolPanel extends IftAreaPanel implements regObserver {
	static Logger log = Logger.getLogger("jnpc_c_log");

	public static final int TYPE_BUTTON = 2;
	public static final int TYPE_LABEL = 1;

	/**
	 * Row indexes of the configuration table jTable1, in the order refreshPanel adds its count
	 * rows; MyRenderer1 redeclares the same values to choose each row's icon and label.
	 */
	public static final int ROW_SUBSYSTEM = 0;
	public static final int ROW_LD = 1;
	public static final int ROW_DISK = 2;
	public static final int ROW_VIRTUAL_VOLUME = 3;

	ServerManager m_manager;
	String m_ctrlId = "";
	String m_ctrlAgentIp = "";

	/**
	 * Owning frame; it supplies localized text, images, the device tree and every pool, volume and
	 * size query used here, so it must be set before jbInit runs.
	 */
	Frame1 parent;

	/**
	 * Devices whose uids updateNotify matches; refreshPanel sets it to the pool's device list, and
	 * the popup action replaces it with the devices selected in the tree.
	 */
	ArrayList<DeviceInfo> devList;

	JLabel[] labLDIcon;
	JLabel[] labLDInfo;

	JLabel[] labEvtIcon;

	JScrollPane scrollPane2;

	String[] piePioStr = { "Others" };
	HashMap capacityMap = new HashMap();
	/**
	 * Pie chart whose three slices (VVs, DS and Available) are replaced on each refresh; piePioStr
	 * is the label list given at construction.
	 */
	IftPieChart pieChart = new IftPieChart("Not Used", piePioStr);
	/**
	 * Chart panel built once with fixed pixel sizes; jbInit wraps it in a titled panel and
	 * pieChart.update redraws it.
	 */
	JPanel piePanel = pieChart.createPanel("Total Capacity", 120, 120, 40, 40,
			120, 120);

	EvtPane evtPane;
	EventOption evtOp;

	String SAMPLE = "<html><b>My Computer</b><br>"
			+ "<font color=red>Very</font> special folder</html>";

	String DEF_COLOR = "\"#000000#\"";
	String FAILED_COLOR = "\"#FF0000#\"";
	String DEF_WITDH = "220";
	String WITDH_1 = "145";
	String WITDH_2 = "300";
	String WITDH_3 = "100";

	Color titleColor = new Color(0xB0C4DE);
	Color titleColor1 = new Color(0xE0FFFF);
	Color titleColor2 = new Color(0xDDDDDD);
	String font = "\"Arial\"";

	String LABEL_HW_COMP_STATUS = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
		+ "<tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td>"
		+ "<td width=15%>"
		+ "<b><font color=#COLOR#>#COMP2#</font></b></td>"
		+ "<td width=45% align=left>"
		+ "<b><font color=#COLOR#>#COMP3#</font></b></td>"
		+ "</tr></table></html>").replaceAll("#COLOR#", DEF_COLOR)
		.replaceAll("#WIDTH#", DEF_WITDH);
	String LABEL_HW_COMP_STATUS_CUSTOM = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
		+ "<tr><td width=55%><b><font color=#COLOR#>#COMP1#</font></b></td>"
		+ "<td width=45%>"
		+ "<b><font color=#COLOR#>#COMP2#</font></b></td>"
		+ "</tr></table></html>").replaceAll("#COLOR#", DEF_COLOR);
	String LABEL_HW_COMP_STATUS_CUSTOM_1 = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
		+ "<tr><td width=70%><b><font color=#COLOR# face=#FONT#>#COMP1#</font></b></td>"
		+ "<td width=30%>"
		+ "<b><font color=#COLOR# face=#FONT#>#COMP2#</font></b></td>"
		+ "</tr></table></html>").replaceAll("#COLOR#", DEF_COLOR)
		.replace("#FONT#", font);
	String LABEL_HW_COMP_STATUS_FAILED = ("<html><table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
		+ "<tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td>"
		+ "<td width=15%>"
		+ "<b><font color=#COLOR#>#COMP2#</font></b></td>"
		+ "<td width=45%>"
		+ "<b><font color=#FAILED_COLOR#>#COMP3#</font></b></td>"
		+ "</tr></table></html>").replaceAll("#FAILED_COLOR#", FAILED_COLOR)
		.replaceAll("#COLOR#", DEF_COLOR).replaceAll("#WIDTH#", DEF_WITDH);

	String LABEL_SPLIT = "<html><br></br><html>";

	/**
	 * Blank headers for the three-column jTable1 and tblUtil; their titles come from the
	 * IftTitlePanel around each.
	 */
	String[] col1 = { "", "", "" };
	JTable jTable1;
	JPopupMenu menu = new JPopupMenu();
	JMenuItem menuItem = new JMenuItem();
	MyRenderer1 renderer1 = new MyRenderer1();
	MyRenderer2 renderer2 = new MyRenderer2();
	/**
	 * Model for jTable1: four rows of (blank, blank, count), rebuilt by refreshPanel. The count in
	 * column 2 is parsed as an integer by the popup handlers, so it must stay a plain number.
	 */
	DefaultTableModel tabmod1 = new DefaultTableModel();
	JLabel labModel = new JLabel();
	JLabel labIP = new JLabel();

	/**
	 * Icons placed in column 0 of eventStatTable, one per row: critical, warning, notification,
	 * viewed.
	 */
	JLabel labCriticalIcon;
	JLabel labWarningIcon;
	JLabel labNotificationIcon;
	JLabel labViewedIcon;

	Border blackline = BorderFactory.createLineBorder(Color.GRAY);
	Border lightGrayline = BorderFactory.createLineBorder(Color.LIGHT_GRAY);

	IftCategoryPanel categorySummary;
	DialogShowDetail dlgShowDetail;

	/**
	 * Four-row table of event counts; column 0 holds icon labels, column 1 the category name and
	 * column 2 the count.
	 */
	JTable eventStatTable;
	DefaultTableModel eventStatModel;

	IftTitlePanel jPanelEventWithTitle;

	/**
	 * Row indexes of tblUtil as filled by refreshPanel; MyRendererTblUtil uses them to pick each
	 * row's localized label in column 0.
	 */
	public static final int ROW_VV_SIZE = 0;
	public static final int ROW_DS_SIZE = 1;
	public static final int ROW_AVAIL_SIZE = 2;
	public static final int ROW_TOTAL_SIZE = 3;

	private JPanel panUtil = null;
	private JPanel panUtilLab = null;
	private JPanel panUtilTbl = null;
	private JTable tblUtil = null;
	/**
	 * Model for the utilization table: four rows of (blank, size, percent), with the blank first
	 * column replaced on screen by the renderer's label.
	 */
	DefaultTableModel tbmUtil = new DefaultTableModel();
	MyRendererTblUtil renderUtil = new MyRendererTblUtil();
	private JPanel jPanelCenter = null;
	private JPanel panCapDetail = null;
	private JPanel panCapDetailLab = null;
	private JScrollPane panCapDetailTbl = null;
	private JTable tblCapDetail = null;
	/**
	 * Column indexes of the capacity-detail table: name, size, allocated, used and percent of
	 * pool.
	 */
	final static int COL_CAP_NAME = 0;
	final static int COL_CAP_SIZE = 1;
	final static int COL_CAP_ALLOC = 2;
	final static int COL_CAP_USED = 3;
	final static int COL_CAP_PERCENTAGE = 4;
	/**
	 * Header names for tblCapDetail, filled with localized text when the table is first built.
	 */
	Vector colCapDetail = new Vector();
	DefaultTableModel tbmCapDetail = new DefaultTableModel();
	MyRendererTblCapDetail renderCapDetail = new MyRendererTblCapDetail();

	JPanel configTableWithTitle;
	JPanel utilTableWithTitle;

	/**
	 * Stores the frame before jbInit because building the layout loads images and text through it.
	 */
	public PoolPanel(Frame1 parent) {
		this.parent = parent;
		jbInit();
	}

	/**
	 * Called with a device uid; for each entry in devList with that uid, the whole panel is
	 * re-read from the current pool selection, so a uid matching several entries triggers that
	 * many refreshes.
	 */
	public void updateNotify(int uid) {
		for (DeviceInfo info : devList) {
			if (uid == info.uid) {
				refreshPanel();
			}
		}
	}

	/**
	 * Builds every component once: the tables, event icons, popup item, titled panels and their
	 * nesting, then adds the category panel above the event pane. jTable1 must exist before
	 * getJPanelCenter is called, since that method wraps it in a titled panel.
	 */
	void jbInit() {
		evtPane = new EvtPane(parent, 1);
		evtOp = new EventOption(parent);
		labEvtIcon = new JLabel[4];
		labModel.setFont(IftUiInit.curBoldFont);
		labIP.setFont(IftUiInit.curBoldFont);
		tabmod1.setColumnIdentifiers(col1);
		// Read-only table that stretches to fill its viewport when the viewport is taller than its
		// rows, so the space below shows the table background; otherwise it keeps its preferred
		// height and scrolls.
		jTable1 = new IftTable(tabmod1, false) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
			}
		};
		jTable1.addMouseListener(new PoolPanel_Table1_mouseAdapter(this));
		jTable1.setRowSelectionAllowed(false);
		jTable1.setRowHeight(25);
		// Columns 0 and 2 are fixed at 33 pixels for the icon and the count, leaving the remaining
		// width to the label column.
		jTable1.getColumnModel().getColumn(0).setMinWidth(33);
		jTable1.getColumnModel().getColumn(0).setMaxWidth(33);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(33);
		jTable1.getColumnModel().getColumn(0).setCellRenderer(renderer1);
		jTable1.getColumnModel().getColumn(1).setCellRenderer(renderer1);
		jTable1.getColumnModel().getColumn(2).setCellRenderer(renderer1);
		jTable1.getColumnModel().getColumn(2).setMinWidth(33);
		jTable1.getColumnModel().getColumn(2).setMaxWidth(33);
		jTable1.getColumnModel().getColumn(2).setPreferredWidth(33);

		labCriticalIcon = new JLabel(parent.loadCustomImg("eventErrorIcon"));
		labWarningIcon = new JLabel(parent.loadCustomImg("eventWarningIcon"));
		labNotificationIcon = new JLabel(parent.loadCustomImg("eventInfoIcon"));
		labViewedIcon = new JLabel(parent.loadCustomImg("viewedEvtIcon"));

		Object[] os = { "", "", "" };
		// Model created with three columns and four rows so the icon, name and count cells can be
		// set by index before any refresh.
		eventStatModel = new DefaultTableModel(os, 4);
		eventStatTable = new IftTable(eventStatModel, false) {
			// Reporting JLabel for column 0 makes the table look up its renderer by that class for
			// the stored icon labels; other columns render as plain objects.
			public Class getColumnClass(int column) {
				if (column == 0) {
					return JLabel.class;
				}
				return Object.class;
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
			}
		};

		// Icons are set once here; setEvtValue writes only columns 1 and 2, so these stay in place
		// across refreshes.
		eventStatTable.setValueAt(labCriticalIcon, 0, 0);
		eventStatTable.setValueAt(labWarningIcon, 1, 0);
		eventStatTable.setValueAt(labNotificationIcon, 2, 0);
		eventStatTable.setValueAt(labViewedIcon, 3, 0);

		eventStatTable.setRowHeight(25);
		eventStatTable.getColumnModel().getColumn(0).setWidth(33);
		eventStatTable.getColumnModel().getColumn(0).setMinWidth(33);
		eventStatTable.getColumnModel().getColumn(0).setMaxWidth(33);
		eventStatTable.getColumnModel().getColumn(2).setWidth(33);
		eventStatTable.getColumnModel().getColumn(2).setMinWidth(33);
		eventStatTable.getColumnModel().getColumn(2).setMaxWidth(33);
		// Name column uses the current font; the count column below also right-aligns its numbers.
		eventStatTable.getColumnModel().getColumn(1).setCellRenderer(
				new IftTableCellRenderer() {
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super.getTableCellRendererComponent(table, value,
								isSelected, hasFocus, row, column);

						setFont(IftUiInit.curFont);

						return this;
					}
				});
		eventStatTable.getColumnModel().getColumn(2).setCellRenderer(
				new IftTableCellRenderer() {
					public Component getTableCellRendererComponent(JTable table,
							Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						super
								.getTableCellRendererComponent(table, value,
										isSelected, hasFocus, row, column);

						setFont(IftUiInit.curFont);
						setHorizontalAlignment(RIGHT);

						return this;
					}
				});
		eventStatTable.setRowSelectionAllowed(false);
		eventStatTable.setBorder(lightGrayline);

		jPanelEventWithTitle = new IftTitlePanel("   "
				+ parent.loadCustomTextMsg("summaryEventStatus"),
				eventStatTable);

		// The single popup item; Table1_mousePressed sets its action command and
		// jPopupMenu_actionPerformed parses it.
		menuItem.setText(parent.loadCustomTextMsg("summaryMenuItem"));
		menu.add(menuItem);
		menuItem
				.addActionListener(new PoolPanel_jPopupMenu_actionAdapter(this));

		JPanel nameIPPanel = new IftHorizontalPanel(labModel, labIP, true,
				IftHorizontalPanel.LayoutMode.InterComponentFavorRight);
		nameIPPanel.setSize(451, 35);

		IftTitlePanel piePanelWithTitle = new IftTitlePanel("   "
				+ parent.loadCustomTextMsg("summaryCapacity"), piePanel);
		// Fixed pixel sizes; the pie panel's 264 by 192 matches the size passed to pieChart.update
		// in refreshPanel.
		piePanelWithTitle.setSize(264, 192);
		piePanelWithTitle.setTitleSize(264, 25);
		jPanelEventWithTitle.setSize(264, 125);
		jPanelEventWithTitle.setTitleSize(264, 25);

		// Left group stacks the name/description header over the tables; the right group stacks a
		// spacer, the pie chart and the event table; summaryPanel places the two side by side.
		IftVerticalPanel panelGroup1 = new IftVerticalPanel(nameIPPanel,
				getJPanelCenter(), true,
				IftHorizontalPanel.LayoutMode.InterGroup);
		IftVerticalPanel panelGroup21 = new IftVerticalPanel(
				new IftDummySpacePane(true, 264, 8), piePanelWithTitle, true,
				IftHorizontalPanel.LayoutMode.TightComponentsFavorRight);
		IftVerticalPanel panelGroup2 = new IftVerticalPanel(panelGroup21,
				jPanelEventWithTitle, true,
				IftHorizontalPanel.LayoutMode.InterGroup);
		JPanel summaryPanel = new IftHorizontalPanel(panelGroup1, panelGroup2,
				true, IftHorizontalPanel.LayoutMode.InterGroup);
		summaryPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));

		// Category panel created with a placeholder title, which refreshPanel replaces with the
		// localized pool title.
		categorySummary = new IftCategoryPanel("Test", summaryPanel);

		add(new IftVerticalPanel(categorySummary, evtPane, false,
				IftHorizontalPanel.LayoutMode.InterGroupFavorRight), true);
	}

	/**
	 * Reloads localized strings into the menu item and event pane, then rebuilds the panel so its
	 * header, tables and renderers pick up the current text.
	 */
	public void setText() {
		menuItem.setText(parent.loadCustomTextMsg("summaryMenuItem"));
		if (evtPane != null) {
			evtPane.setText();
		}
		refreshPanel();
		repaint();
	}

	/**
	 * Refreshes from the frame's current pool selection, passing each pool with its position in
	 * the map's iteration order. Index 0 sets the header and index 1 marks it with ", ...", while
	 * the tables and chart are rebuilt for each pool, so after the loop they show whichever pool
	 * the HashMap iteration visits last. A null map leaves the panel unchanged.
	 */
	public void refreshPanel() {
		HashMap nodeObjMap = parent.getCurrentSelectedPoolObject();

		if (nodeObjMap != null) {
			int i = 0;
			for (SAS pool_obj : (Collection<SAS>) nodeObjMap.values())
				refreshPanel(pool_obj, i++);
		}
	}

	/**
	 * Fills the panel for one pool. Sizes are ints from the frame's queries, formatted by
	 * Tool.getSizeUnitString; percentages use integer division by the pool total and fall back to
	 * 0 when that total is 0.
	 */
	public void refreshPanel(SAS pool_obj, int poolIndex) {
		if (poolIndex == 0) {
			// The header prefix depends on isOnline, choosing between the PoolPanelName and
			// PoolPanelID messages.
			labModel.setText((pool_obj.isOnline() ? parent
					.loadCustomTextMsg("PoolPanelName") : parent
					.loadCustomTextMsg("PoolPanelID"))
					+ DeviceInfo.getPoolName(pool_obj));
			labIP.setText(parent.loadCustomTextMsg("PoolPanelDescript")
					+ DeviceInfo.getPoolDescription(pool_obj));
		} else if (poolIndex == 1) {
			// The second pool appends ", ..." once; later indices leave the header as it is.
			labModel.setText(labModel.getText() + ", ...");
			labIP.setText(labIP.getText() + ", ...");
		}

		categorySummary.setTitle(parent.loadCustomTextMsg("PoolPanelTitle"));

		// count device number
		ArrayList deviceList = new ArrayList();
		// Devices are collected by walking the device tree from its root; the resulting list feeds
		// every size query below and later becomes devList.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) parent
				.getTreeObject().getModel()).getRoot();
		ArrayList deviceSet = parent.getDevicesByPool(rootNode, pool_obj,
				deviceList);
		int deviceNum = deviceSet.size();

		// count LD number
		ArrayList ldSet = parent.getLdsByPool(pool_obj);
		int ldNum = ldSet.size();

		// count Disk number
		ArrayList diskSet = parent.getDisksByPool(pool_obj);
		int diskNum = diskSet.size();

		// count Virtual Volume Number
		int poolTotalSize = parent.getPoolTotalSize(pool_obj, deviceSet);
		// Running totals for the subtotal row of the capacity-detail table; vvSize separately
		// sums, per volume, the larger of its allocated and used sizes.
		int vvSumTotalSize = 0;
		int vvSumAllocSize = 0;
		int vvSumUsedSize = 0;
		int vvSumUsedPer = 0;
		Vector tbVec;
		int vvSize = 0;
		// Clears the previous refresh's volume rows before one row per volume is added.
		tbmCapDetail.setRowCount(0);

		ArrayList vvSet = parent.getVirVolsByPool(pool_obj);
		int vvNum = vvSet.size();

		for (int vvIndex = 0; vvIndex < vvNum; vvIndex++) {
			BAT bat_obj = (BAT) vvSet.get(vvIndex);
			// Example: allocated 200 and used 250 adds 250 to vvSize; allocated 300 and used 100
			// adds 300.
			vvSize += ((parent.getVirVolAllocateSize(bat_obj, deviceSet) > parent
					.getVirVolUsedSize(bat_obj, deviceSet)) ? parent
					.getVirVolAllocateSize(bat_obj, deviceSet) : parent
					.getVirVolUsedSize(bat_obj, deviceSet));

			tbVec = new Vector();
			tbVec.addElement(parent.getVirVolName(bat_obj, deviceSet));
			vvSumTotalSize += parent.getVirVolTotalSize(bat_obj, deviceSet);
			tbVec.addElement(Tool
					.getSizeUnitString(parent.getVirVolTotalSize(bat_obj,
							deviceSet)));
			vvSumAllocSize += parent.getVirVolAllocateSize(bat_obj, deviceSet);
			tbVec.addElement(Tool.getSizeUnitString(parent.getVirVolAllocateSize(bat_obj,
					deviceSet)));
			vvSumUsedSize += parent.getVirVolUsedSize(bat_obj, deviceSet);
			tbVec.addElement(Tool.getSizeUnitString(parent.getVirVolUsedSize(bat_obj,
					deviceSet)));
			// Each volume's used size as a whole percent of the pool total, truncated: used 333 of
			// 1000 gives 33.
			int vvUsedPer = (poolTotalSize == 0) ? 0 : parent.getVirVolUsedSize(bat_obj, deviceSet) * 100
					/ poolTotalSize;
			vvSumUsedPer += vvUsedPer;
			tbVec.addElement("" + vvUsedPer + "%");
			tbmCapDetail.addRow(tbVec);

		}
		// Rebuilds jTable1's four count rows in ROW_SUBSYSTEM, ROW_LD, ROW_DISK,
		// ROW_VIRTUAL_VOLUME order; only column 2 holds data because MyRenderer1 draws the icon
		// and label.
		tabmod1.getDataVector().clear();
		Vector tbvec = null;
		for (int i = 0; i < 4; i++) {
			tbvec = new Vector();
			tbvec.addElement("");
			tbvec.addElement("");
			switch (i) {
				case 0:
					tbvec.addElement(String.valueOf(deviceNum));
					break;
				case 1:
					tbvec.addElement(String.valueOf(ldNum));
					break;
				case 2:
					tbvec.addElement(String.valueOf(diskNum));
					break;
				case 3:
					tbvec.addElement(String.valueOf(vvNum));
					break;
			}
			tabmod1.addRow(tbvec);
		}

		// put size to Capacity
		int poolAvailable = parent.getPoolAvailableSize(pool_obj, deviceSet);
		int poolUsed = poolTotalSize - poolAvailable;
		System.out.println("Total " + poolTotalSize);
		System.out.println("available " + poolAvailable);
		System.out.println("total_vv_size " + vvSize);

		String[] capacityName = new String[3];
		int[] capacityValue = new int[3];
		// Used space not taken by the volumes is counted as DS usage. Example: total 1000 and
		// available 400 give poolUsed 600; with vvSize 350, poolDSUsedSize is 250.
		int poolDSUsedSize = poolUsed - vvSize;
		// The DS usage is folded into the used subtotal, and its percent is added to vvSumUsedPer
		// below, so the subtotal row covers both the volumes and DS.
		vvSumUsedSize = vvSumUsedSize + poolDSUsedSize;

		// DS row of the detail table: it has no size or allocation, shown as "--".
		tbvec = new Vector();
		tbvec.addElement(parent.loadCustomTextMsg("Virtual_Util_DS"));
		tbvec.addElement("--");
		tbvec.addElement("--");
		tbvec.addElement(Tool.getSizeUnitString(poolDSUsedSize));
		int poolDSUsedPer = (poolTotalSize == 0) ? 0 : poolDSUsedSize * 100 / poolTotalSize;
		tbvec.addElement("" + poolDSUsedPer + "%");
		vvSumUsedPer += poolDSUsedPer;
		tbmCapDetail.addRow(tbvec);
		// add capacity detail table - sub total
		tbvec = new Vector();
		// Subtotal row: sums of the volume columns, with used and percent including the DS row.
		tbvec.addElement(parent.loadCustomTextMsg("Virtual_Subtotal"));
		tbvec.addElement(Tool.getSizeUnitString(vvSumTotalSize));
		tbvec.addElement(Tool.getSizeUnitString(vvSumAllocSize));
		tbvec.addElement(Tool.getSizeUnitString(vvSumUsedSize));
		tbvec.addElement("" + vvSumUsedPer + "%");
		tbmCapDetail.addRow(tbvec);

		/**-----Utilization */
		int vvAllocUsedPer = (poolTotalSize == 0) ? 0 : vvSumAllocSize * 100 / poolTotalSize;
		// Utilization percents are each truncated separately, and available takes the remainder so
		// the three rows sum to 100. Example with total 1000: allocated 305 gives 30, DS 250 gives
		// 25, available 45.
		int dsUsedPer = (poolTotalSize == 0) ? 0 : poolDSUsedSize * 100 / poolTotalSize;
		int availPer = 100 - vvAllocUsedPer - dsUsedPer;

		// Rebuilds tblUtil in ROW_VV_SIZE, ROW_DS_SIZE, ROW_AVAIL_SIZE, ROW_TOTAL_SIZE order and
		// fills the pie slice names and values for the first three rows; the total row has no
		// slice.
		tbmUtil.setRowCount(0);
		for (int i = 0; i < 4; i++) {
			tbvec = new Vector();
			tbvec.addElement("");
			switch (i) {
				case 0:
					tbvec
							.addElement(Tool.getSizeUnitString(vvSumAllocSize));
					tbvec.addElement(vvAllocUsedPer + "%");
					capacityName[0] = "VVs: "
							+ Tool.getSizeUnitString(vvSumAllocSize);
					// The VV slice value is vvSize, the per-volume larger of allocated and used,
					// while its name shows vvSumAllocSize.
					capacityValue[0] = vvSize;
					break;
				case 1:
					tbvec
							.addElement(Tool.getSizeUnitString(poolDSUsedSize));
					tbvec.addElement(dsUsedPer + "%");
					capacityName[1] = "DS: "
							+ Tool.getSizeUnitString(poolDSUsedSize);
					capacityValue[1] = poolDSUsedSize;
					break;
				case 2:
					tbvec
							.addElement(Tool.getSizeUnitString(poolAvailable));
					tbvec.addElement(availPer + "%");
					capacityName[2] = "Available: "
							+ Tool.getSizeUnitString(poolAvailable);
					capacityValue[2] = poolAvailable;
					break;
				case 3:
					tbvec.addElement(Tool.getSizeUnitString(poolTotalSize));
					tbvec.addElement("100%");
					break;
			}
			tbmUtil.addRow(tbvec);
		}

		Color[] ptColors = { new Color(99, 193, 255),
				new Color(255, 153, 255), new Color(59, 181, 99) };

		// update pie chart
		pieChart.update(capacityName, capacityValue, true, 264, 192);

		// The event pane shows this pool's events and returns four counts, passed positionally to
		// setEvtValue, so index 0 lands in notiCount and index 2 in criCount.
		int[] poolEvtCount = evtPane.showPoolEvents(deviceSet, pool_obj);
		setEvtValue(poolEvtCount[0], poolEvtCount[1], poolEvtCount[2],
				poolEvtCount[3]);

		// Registers this panel as an observer on every device of the pool on each refresh, and
		// keeps them in devList, the list updateNotify checks (the popup action replaces it).
		devList = deviceSet;
		for (DeviceInfo device : (ArrayList<DeviceInfo>) deviceSet) {
			device.register(this);
		}
		repaint();
	}

	/**
	 * Writes names and counts into rows 0 to 3 of eventStatTable. Rows run critical, warning,
	 * notification, viewed, which differs from the parameter order: criCount goes to row 0 and
	 * notiCount to row 2. Names get two leading spaces to sit clear of the icon column.
	 */
	public void setEvtValue(int notiCount, int warCount, int criCount,
			int viewedCount) {

		Object[] name = { "Critical", "Warning", "Notification", "Viewed" };
		Object[] count = { String.valueOf(criCount), String.valueOf(warCount),
				String.valueOf(notiCount), String.valueOf(viewedCount) };
		for (int i = 0; i < name.length; i++) {
			eventStatTable.setValueAt("  " + name[i], i, 1);
			eventStatTable.setValueAt(count[i], i, 2);
		}
		// Tells listeners the whole model changed so the table repaints with the new values.
		eventStatModel.fireTableDataChanged();
	}

	/**
	 * Handles the popup item. The action command is expected to hold three comma-separated
	 * integers "type,col,row", as Table1_mousePressed sets them, e.g. "1,2,3" for the volume count
	 * cell. For type 1 it returns early on row 4 or when that row's count is 0; otherwise the
	 * devices selected in the tree become devList and a detail dialog is created for them.
	 */
	void jPopupMenu_actionPerformed(ActionEvent e) {
		String[] splitString = e.getActionCommand().toString().split(",");
		int type = Integer.valueOf(splitString[0]);
		int col = Integer.valueOf(splitString[1]);
		int row = Integer.valueOf(splitString[2]);

		if (type == 1 && row == 4) {
			return;
		}
		// A count of 0 in the clicked row stops here, so no dialog is created.
		if (type == 1
				&& Integer.valueOf(jTable1.getValueAt(row, 2).toString()) == 0) {
			return;
		}

		// Replacing devList means updateNotify now matches the tree-selected devices until the
		// next refresh resets it.
		devList = new ArrayList();
		TreePath[] tp = parent.getTreeObject().getSelectionModel()
				.getSelectionPaths();

		if (tp != null) {
			for (int i = 0; i < tp.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tp[i]
						.getLastPathComponent();
				if (selectedNode.getUserObject() instanceof DeviceInfo) {
					devList.add((DeviceInfo) selectedNode.getUserObject());
				}
			}
		}
		dlgShowDetail = new DialogShowDetail(parent, type, col, row, devList);
	}

	/**
	 * On a right-button press (button 3) or a popup trigger, records the selected cell of jTable1
	 * as "1,col,row" in the menu item's action command. Row 4 and rows whose count is 0 return
	 * without touching the command, so the previous one stays in place.
	 */
	public void Table1_mousePressed(MouseEvent e) {
		if (e != null && e.getButton() == 3 || e.isPopupTrigger()) {

			if (jTable1.getSelectedRow() == 4) {
				return;
			}
			if (jTable1.getSelectedRow() != -1
					&& Integer.valueOf(jTable1.getValueAt(
							jTable1.getSelectedRow(), 2).toString()) == 0) {
				return;
			}

			menuItem.setActionCommand("1,"
					+ jTable1.getSelectedColumn() + ","
					+ jTable1.getSelectedRow());
		}
	}

	/**
	 * This method initializes panUtilTbl
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanUtilTbl() {
		// Lazily builds a panel holding tblUtil in a single GridBag cell that fills both
		// directions; later calls return the same panel.
		if (panUtilTbl == null) {
			panUtilTbl = new JPanel();
			panUtilTbl.setLayout(new GridBagLayout());
			JPanel panUtilTbl = this.panUtilTbl;
			Frame1 parent = this.parent;
			panUtilTbl.setBackground(Frame1.mainBackground);
			panUtilTbl.setBorder(BorderFactory
					.createLineBorder(Color.LIGHT_GRAY));
			panUtilTbl.add(getTblUtil(), new GridBagConstraints(0, 0, 1, 1,
					1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
		return panUtilTbl;
	}

	/**
	 * This method initializes tblUtil
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getTblUtil() {
		// Lazily builds the utilization table on first call. All three columns use renderUtil;
		// column 0 gets at least 100 pixels for its label and column 2 is fixed at 40 for the
		// percent.
		if (tblUtil == null) {
			// Headers are set before the table is built so its column model already has the three
			// columns configured below.
			tbmUtil.setColumnIdentifiers(col1);
			tblUtil = new IftTable(tbmUtil, false) {
				public boolean isCellEditable(int row, int column) {
					return false;
				}
				public boolean getScrollableTracksViewportHeight() {
					Component parent = getParent();
					if (parent instanceof JViewport) {
						return parent.getHeight() > getPreferredSize().height;
					}
					return false;
				}
			};
			tblUtil.setRowSelectionAllowed(false);
			tblUtil.setRowHeight(25);
			tblUtil.getColumnModel().getColumn(0).setCellRenderer(renderUtil);
			tblUtil.getColumnModel().getColumn(0).setMinWidth(100);
			tblUtil.getColumnModel().getColumn(1).setCellRenderer(renderUtil);
			tblUtil.getColumnModel().getColumn(2).setCellRenderer(renderUtil);
			tblUtil.getColumnModel().getColumn(2).setMinWidth(40);
			tblUtil.getColumnModel().getColumn(2).setMaxWidth(40);
			tblUtil.getColumnModel().getColumn(2).setPreferredWidth(40);
		}
		return tblUtil;
	}

	/**
	 * This method initializes jPanelCenter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelCenter() {
		// Lazily builds the center area: configuration and utilization tables side by side above
		// the capacity-detail table, each in a titled panel with a light gray border.
		if (jPanelCenter == null) {
			IftTitlePanel configurationsWithTitle = new IftTitlePanel("   "
					+ parent.loadCustomTextMsg("summaryConfigurations"),
					jTable1);
			configurationsWithTitle.setTitleSize(251, 25);
			configurationsWithTitle.setSize(251, 125);
			configurationsWithTitle.setBorder(lightGrayline);
			IftTitlePanel utilizationWithTitle = new IftTitlePanel("   "
					+ parent.loadCustomTextMsg("Virtual_Utilization"),
					getTblUtil());
			utilizationWithTitle.setTitleSize(250, 25);
			utilizationWithTitle.setSize(250, 125);
			utilizationWithTitle.setBorder(lightGrayline);

			JPanel utilGroup = new IftHorizontalPanel(configurationsWithTitle,
					utilizationWithTitle, true,
					IftHorizontalPanel.LayoutMode.TightComponents);

			IftTitlePanel capacityDetailWithTitle = new IftTitlePanel("   "
					+ parent.loadCustomTextMsg("Virtual_Capacity_Usage"),
					getPanCapDetailTbl());
			capacityDetailWithTitle.setTitleSize(451, 25);
			capacityDetailWithTitle.setSize(451, 150);
			capacityDetailWithTitle.setBorder(lightGrayline);

			jPanelCenter = new IftVerticalPanel(
					utilGroup, capacityDetailWithTitle, true,
					IftHorizontalPanel.LayoutMode.InterGroup);
		}
		return jPanelCenter;
	}

	/**
	 * This method initializes panCapDetailTbl
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getPanCapDetailTbl() {
		// Puts the capacity-detail table in a scroll pane so a pool with many volumes scrolls
		// inside the 150-pixel-high titled panel set in getJPanelCenter.
		if (panCapDetailTbl == null) {
			panCapDetailTbl = new JScrollPane();
			panCapDetailTbl
					.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			panCapDetailTbl.setViewportView(getTblCapDetail());
		}
		return panCapDetailTbl;
	}

	/**
	 * This method initializes tblCapDetail
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getTblCapDetail() {
		// Lazily builds the five-column capacity-detail table; its headers are loaded through the
		// frame at that point and setText does not reload them.
		if (tblCapDetail == null) {
			colCapDetail.clear();
			colCapDetail.add(" ");
			colCapDetail.add(parent.loadCustomTextMsg("Virtual_Size"));
			colCapDetail.add(parent.loadCustomTextMsg("Virtual_Allocated"));
			colCapDetail.add(parent.loadCustomTextMsg("Virtual_Used"));
			colCapDetail.add(parent.loadCustomTextMsg("Virtual_Pool_PER"));
			tbmCapDetail.setColumnIdentifiers(colCapDetail);
			tblCapDetail = new IftTable(tbmCapDetail, true) {
				public boolean isCellEditable(int row, int column) {
					return false;
				}
				public boolean getScrollableTracksViewportHeight() {
					Component parent = getParent();
					if (parent instanceof JViewport) {
						return parent.getHeight() > getPreferredSize().height;
					}
					return false;
				}
			};
			tblCapDetail.setRowSelectionAllowed(false);
			tblCapDetail.setRowHeight(25);
			tblCapDetail.getColumnModel().getColumn(0).setCellRenderer(
					renderCapDetail);
			tblCapDetail.getColumnModel().getColumn(1).setCellRenderer(
					renderCapDetail);
			tblCapDetail.getColumnModel().getColumn(2).setCellRenderer(
					renderCapDetail);
			tblCapDetail.getColumnModel().getColumn(3).setCellRenderer(
					renderCapDetail);
			tblCapDetail.getColumnModel().getColumn(4).setCellRenderer(
					renderCapDetail);
		}
		return tblCapDetail;
	}

	/**
	 * Renders capacity-detail cells with the current font: the name column left-aligned, the size
	 * and percent columns right-aligned, and any icon cleared.
	 */
	class MyRendererTblCapDetail extends IftTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super
					.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);

			if (column == COL_CAP_NAME) {
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				setHorizontalAlignment(SwingConstants.RIGHT);
			}

			setFont(IftUiInit.curFont);
			setIcon(null);
			return this;
		}
	}

	/**
	 * Renders tblUtil: column 0 ignores the model's blank value and shows the localized label for
	 * its row, columns 1 and 2 are right-aligned, and any other column is blanked. Labels are
	 * loaded at paint time, so they reflect the frame's current text without rebuilding the model.
	 */
	class MyRendererTblUtil extends IftTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super
					.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);

			if (column == 0) {
				setHorizontalAlignment(SwingConstants.LEFT);
				setFont(IftUiInit.curFont);
				setIcon(null);
				switch (row) {
					case ROW_VV_SIZE:
						setText(parent
								.loadCustomTextMsg("Virtual_Util_VV"));
						break;
					case ROW_DS_SIZE:
						setText(parent
								.loadCustomTextMsg("Virtual_Util_DS"));
						break;
					case ROW_AVAIL_SIZE:
						setText(parent
								.loadCustomTextMsg("Virtual_Util_AVAIL"));
						break;
					case ROW_TOTAL_SIZE:
						setText(parent
								.loadCustomTextMsg("Virtual_Util_TOTAL"));
						break;
					default:
						setText("");
						break;
				}
			} else if (column == 1 || column == 2) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				setFont(IftUiInit.curFont);
				setIcon(null);
			} else {
				setText("");
				setIcon(null);
			}
			return this;
		}
	}

	/**
	 * Maps rows 0 to 4 to an icon in column 0 and a fixed English label in column 1; column 2
	 * cells are right-aligned.
	 */
	class MyRenderer2 extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super
					.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);

			if (column == 0) {
				switch (row) {
					case 0:
						setIcon(parent.loadCustomImg("lvIcon"));
						break;
					case 1:
						setIcon(parent.loadCustomImg("ldIcon"));
						break;
					case 2:
						setIcon(parent.loadCustomImg("totalPartIcon"));
						break;
					case 3:
						setIcon(parent.loadCustomImg("usedPartIcon"));
						break;
					case 4:
						setIcon(parent.loadCustomImg("lunIcon"));
						break;
					default:
						setIcon(null);
						setText("");
						break;
				}
				setText("");
			} else if (column == 1) {
				switch (row) {
					case 0:
						setText("  Logical Volume");
						break;
					case 1:
						setText("  Logical Drive");
						break;
					case 2:
						setText("  Total Partition");
						break;
					case 3:
						setText("  Unused Partition");
						break;
					case 4:
						setText("  Lun Mapping");
						break;
					default:
						setIcon(null);
						setText("");
						break;
				}
				setHorizontalAlignment(SwingConstants.LEFT);
				setFont(IftUiInit.curFont);
				setIcon(null);
			} else if (column == 2) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				setFont(IftUiInit.curFont);
				setIcon(null);
			} else {
				setText("");
				setIcon(null);
			}
			return this;
		}
	}

	/**
	 * Renders jTable1: column 0 shows the row's icon with no text, column 1 the localized row
	 * label, column 2 the right-aligned count; rows outside 0 to 3 render blank in columns 0 and
	 * 1.
	 */
	class MyRenderer1 extends IftTableCellRenderer {
		/**
		 * Redeclare the outer class's ROW_ values; inside this renderer they shadow the outer
		 * ones.
		 */
		public static final int ROW_SUBSYSTEM = 0;
		public static final int ROW_LD = 1;
		public static final int ROW_DISK = 2;
		public static final int ROW_VIRTUAL_VOLUME = 3;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super
					.getTableCellRendererComponent(table, value, isSelected,
							hasFocus, row, column);

			if (column == 0) {
				switch (row) {
					case ROW_SUBSYSTEM:
						setIcon(parent.loadCustomImg("SubsystemsIcon"));
						break;
					case ROW_LD:
						setIcon(parent.loadCustomImg("ldIcon"));
						break;
					case ROW_DISK:
						setIcon(parent.loadCustomImg("diskIcon"));
						break;
					case ROW_VIRTUAL_VOLUME:
						setIcon(parent
								.loadCustomImg("VirtualVolumeIcon"));
						break;
					default:
						setIcon(null);
						setText("");
						break;
				}
				// Text is cleared after the switch so column 0 shows only the icon, whatever the
				// model holds.
				setText("");
			} else if (column == 1) {
				switch (row) {
					case ROW_SUBSYSTEM:
						setText("  "
								+ parent
										.loadCustomTextMsg("PoolPanelSubsystem"));
						break;
					case ROW_LD:
						setText("  "
								+ parent
										.loadCustomTextMsg("PoolPanelLD"));
						break;
					case ROW_DISK:
						setText("  "
								+ parent
										.loadCustomTextMsg("PoolPanelDisk"));
						break;
					case ROW_VIRTUAL_VOLUME:
						setText("  "
								+ parent
										.loadCustomTextMsg("PoolPanelVirtualVolume"));
						break;
					default:
						setIcon(null);
						setText("");
						break;
				}
				setHorizontalAlignment(SwingConstants.LEFT);
				setFont(IftUiInit.curFont);
				// The icon is reset because one renderer component paints every cell and would
				// otherwise carry column 0's icon into this column.
				setIcon(null);
			} else if (column == 2) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				setFont(IftUiInit.curFont);
				setIcon(null);
			} else {
				setText("");
				setIcon(null);
			}
			return this;
		}
	}
}

/**
 * Forwards mouse presses on jTable1 to Table1_mousePressed.
 */
class PoolPanel_Table1_mouseAdapter extends java.awt.event.MouseAdapter {
	PoolPanel adaptee;

	PoolPanel_Table1_mouseAdapter(PoolPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mousePressed(MouseEvent e) {
		adaptee.Table1_mousePressed(e);
	}
}

/**
 * Forwards the popup menu item's actions to jPopupMenu_actionPerformed.
 */
class PoolPanel_jPopupMenu_actionAdapter implements
		java.awt.event.ActionListener {
	PoolPanel adaptee;

	PoolPanel_jPopupMenu_actionAdapter(PoolPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupMenu_actionPerformed(e);
	}
}
