/*
 * Shows a summary of the virtual volumes selected in the parent frame. It has a four-row property
 * table (total size, thin provisioning, mapping, snapshots), a used/free capacity pie chart, an
 * event-count table and an event pane. The constructor runs jbInit once to build the fixed layout.
 * Each refreshPanel call asks the parent for the selected volumes, finds their devices in the tree
 * and fills the table, chart and counts in place. It then registers the panel as an observer on
 * those devices, so updateNotify can refresh it later. Right-clicking the table stores the clicked
 * cell in the popup menu item's action command. When that item fires, jPopupMenu_actionPerformed
 * reads the command back and opens a detail dialog for the devices selected in the tree.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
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
import syroRex.dialog.DialogShowDetail;

import org.apache.log4j.Logger;

import tool.Tool;

public class VirtualVolumePanel extends IftAreaPanel implements regObserver {
	static Logger log = Logger.getLogger("jnpc_c_log");
	public static final int TYPE_BUTTON = 2;
	public static final int TYPE_LABEL = 1;
	/**
	 * Row indexes of jTable1, shared by the switch in refreshPanel (value column) and MyRenderer1
	 * (icon and label columns), so a row's icon, label and value stay aligned.
	 */
	public static final int ROW_TOTAL_SIZE = 0;
	public static final int ROW_THIN_PROVISION = 1;
	public static final int ROW_MAPPED = 2;
	public static final int ROW_SNAPSHOT = 3;
	ServerManager m_manager;
	String m_ctrlId = "";
	String m_ctrlAgentIp = "";
	Frame1 parent;
	/**
	 * Devices whose changes trigger updateNotify; set by each refreshPanel call and replaced with
	 * the tree selection whenever the detail menu item fires.
	 */
	ArrayList<DeviceInfo> devList;

	JLabel[] labLDIcon;
	JLabel[] labLDInfo;
	JLabel[] labEvtIcon;
	JLabel[] labEvtInfo;
	String[] piePioStr = { "Others" };
	HashMap capacityMap = new HashMap();
	/**
	 * Built once with a placeholder label; piePanel is placed in the layout by jbInit and
	 * refreshPanel later redraws the same chart through update, so the panel instance must not be
	 * replaced.
	 */
	IftPieChart pieChart = new IftPieChart("Not Used", piePioStr);
	JPanel piePanel = pieChart.createPanel("Total Capacity", 120, 120, 40, 40, 120, 120);

	EvtPane evtPane;
	EventOption evtOp;

	String SAMPLE = "<html><b>My Computer</b><br><font color=red>Very</font> special folder</html>";
	String DEF_COLOR = "\"" + "#000000" + "#\"";
	String FAILED_COLOR = "\"" + "#FF0000" + "#\"";
	String DEF_WITDH = "220";
	String WITDH_1 = "145";
	String WITDH_2 = "300";
	String WITDH_3 = "100";
	Color titleColor = new Color(0xB0C4DE);
	Color titleColor1 = new Color(0xE0FFFF);
	Color titleColor2 = new Color(0xDDDDDD);
	String font = "\"Arial\"";
	String LABEL_HW_COMP_STATUS = ("<html>"
			+ "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
			+ "<tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td>"
			+ "<td width=15%><b><font color=#COLOR#>#COMP2#</font></b></td>"
			+ "<td width=45% align=left><b><font color=#COLOR#>#COMP3#</font></b></td></tr></table>"
			+ "</html>").replaceAll("#COLOR#", DEF_COLOR).replaceAll("#WIDTH#", DEF_WITDH);

	String LABEL_HW_COMP_STATUS_CUSTOM = ("<html>"
			+ "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
			+ "<tr><td width=55%><b><font color=#COLOR#>#COMP1#</font></b></td>"
			+ "<td width=45%><b><font color=#COLOR#>#COMP2#</font></b></td></tr></table>"
			+ "</html>").replaceAll("#COLOR#", DEF_COLOR);

	String LABEL_HW_COMP_STATUS_CUSTOM_1 = ("<html>"
			+ "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
			+ "<tr><td width=70%><b><font color=#COLOR# face=#FONT#>#COMP1#</font></b></td>"
			+ "<td width=30%><b><font color=#COLOR# face=#FONT#>#COMP2#</font></b></td></tr></table>"
			+ "</html>").replaceAll("#COLOR#", DEF_COLOR).replace("#FONT#", font);

	String LABEL_HW_COMP_STATUS_FAILED = ("<html>"
			+ "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>"
			+ "<tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td>"
			+ "<td width=15%><b><font color=#COLOR#>#COMP2#</font></b></td>"
			+ "<td width=45%><b><font color=#FAILED_COLOR#>#COMP3#</font></b></td></tr></table>"
			+ "</html>").replaceAll("#FAILED_COLOR#", FAILED_COLOR).replaceAll("#COLOR#", DEF_COLOR)
			.replaceAll("#WIDTH#", DEF_WITDH);

	String LABEL_SPLIT = "<html><br></br><html>";
	/**
	 * Three empty headers fix jTable1 at three columns: icon, label and value.
	 */
	String[] col1 = { "", "", "" };
	JTable jTable1;
	JPopupMenu menu = new JPopupMenu();
	JMenuItem menuItem = new JMenuItem();
	MyRenderer1 renderer1 = new MyRenderer1();
	MyRenderer2 renderer2 = new MyRenderer2();
	DefaultTableModel tabmod1 = new DefaultTableModel();
	JLabel labModel = new JLabel();
	JLabel labIP = new JLabel();
	JLabel labCriticalIcon, labWarningIcon, labNotificationIcon, labViewedIcon;

	Border blackline = BorderFactory.createLineBorder(Color.GRAY);
	Border lightGrayline = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
	IftTitlePanel summaryWithTitle;
	IftCategoryPanel categorySummary;
	JTable eventStatTable;
	DefaultTableModel eventStatModel;
	IftTitlePanel jPanelEventWithTitle;
	DialogShowDetail dlgShowDetail;

	/**
	 * Builds the whole component tree at once, so parent must already be able to load the custom
	 * images and text messages used by jbInit.
	 */
	public VirtualVolumePanel(Frame1 parent) {
		this.parent = parent;
		jbInit();
	}

	/**
	 * Redraws only when the uid belongs to a device in devList, the devices of the last refresh
	 * (or the tree selection when the detail menu item last fired). A uid that matches several
	 * entries refreshes once per match.
	 */
	public void updateNotify(int uid) {
		for (DeviceInfo devInfo : devList) {
			if (uid == devInfo.uid) {
				refreshPanel();
			}
		}
	}

	void jbInit() {
		evtPane = new EvtPane(parent, 2);
		evtOp = new EventOption(parent);
		setLayout(new BorderLayout());

		labEvtIcon = new JLabel[4];
		labEvtInfo = new JLabel[4];

		labModel.setFont(IftUiInit.curBoldFont);
		labIP.setFont(IftUiInit.curBoldFont);
		tabmod1.setColumnIdentifiers(col1);
		// Read-only table that stretches to fill its viewport when the viewport is taller than the
		// rows need, e.g. a 300 px viewport over 100 px of rows returns true; otherwise it keeps
		// its preferred height and scrolls.
		jTable1 = new IftTable(tabmod1, false) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();

				if (parent instanceof JViewport) {
					Dimension viewSize = parent.getSize();
					if (viewSize.height > getPreferredSize().height)
						return true;
					else
						return false;

				}
				return false;
			}
		};

		jTable1.setRowSelectionAllowed(false);
		jTable1.addMouseListener(new VirtualVolumePanel_Table1_mouseAdapter(this));
		jTable1.setRowHeight(25);
		// Column 0 is pinned to 30 px for the row icon, and column 2 below to 100 px for the
		// value.
		jTable1.getColumnModel().getColumn(0).setMinWidth(30);
		jTable1.getColumnModel().getColumn(0).setMaxWidth(30);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(30);

		// MyRenderer1 supplies the icon and label for columns 0 and 1 from the row number, so the
		// model only needs real data in column 2.
		jTable1.getColumnModel().getColumn(0).setCellRenderer(renderer1);
		jTable1.getColumnModel().getColumn(1).setCellRenderer(renderer1);
		jTable1.getColumnModel().getColumn(2).setCellRenderer(renderer1);
		jTable1.getColumnModel().getColumn(2).setMinWidth(100);
		jTable1.getColumnModel().getColumn(2).setMaxWidth(100);
		jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
		summaryWithTitle = new IftTitlePanel("Test", jTable1);
		summaryWithTitle.setBorder(lightGrayline);

		labCriticalIcon = new JLabel(parent.loadCustomImg("eventErrorIcon"));
		labWarningIcon = new JLabel(parent.loadCustomImg("eventWarningIcon"));
		labNotificationIcon = new JLabel(parent.loadCustomImg("eventInfoIcon"));
		labViewedIcon = new JLabel(parent.loadCustomImg("viewedEvtIcon"));


		// With this DefaultTableModel constructor the three empty strings are column names and 4
		// is the row count, giving a 4x3 grid.
		Object[] emptyValues = { "", "", "" };
		eventStatModel = new DefaultTableModel(emptyValues, 4);
		eventStatTable = new IftTable(eventStatModel, false) {
			// Reports JLabel for column 0 so the table picks its renderer by that class for the
			// icon labels stored there.
			public Class getColumnClass(int column) {
				if (column == 0)
					return JLabel.class;
				return Object.class;
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}

			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof JViewport) {
					Dimension viewSize = parent.getSize();
					if (viewSize.height > getPreferredSize().height)
						return true;
					else
						return false;
				}
				return false;
			}
		};
		// Icon order critical, warning, notification, viewed must match the row order written by
		// setEvtValue.
		eventStatTable.setValueAt(labCriticalIcon, 0, 0);
		eventStatTable.setValueAt(labWarningIcon, 1, 0);
		eventStatTable.setValueAt(labNotificationIcon, 2, 0);
		eventStatTable.setValueAt(labViewedIcon, 3, 0);
		eventStatTable.setRowHeight(25);
		// Icon column and count column are pinned to 33 px; column 1 takes the remaining width.
		eventStatTable.getColumnModel().getColumn(0).setWidth(33);
		eventStatTable.getColumnModel().getColumn(0).setMinWidth(33);
		eventStatTable.getColumnModel().getColumn(0).setMaxWidth(33);
		eventStatTable.getColumnModel().getColumn(2).setWidth(33);
		eventStatTable.getColumnModel().getColumn(2).setMinWidth(33);
		eventStatTable.getColumnModel().getColumn(2).setMaxWidth(33);
		eventStatTable.getColumnModel().getColumn(1).setCellRenderer(new IftTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);
				setFont(IftUiInit.curFont);
				return this;
			}
		});
		eventStatTable.getColumnModel().getColumn(2).setCellRenderer(new IftTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
				setFont(IftUiInit.curFont);
				setHorizontalAlignment(JLabel.RIGHT);
				return this;
			}
		});
		eventStatTable.setRowSelectionAllowed(false);
		eventStatTable.setBorder(lightGrayline);
		// Three leading spaces indent the title text; the same prefix is used for the other
		// titles.
		jPanelEventWithTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryEventStatus"), eventStatTable);

		menuItem.setText(parent.loadCustomTextMsg("summaryMenuItem"));
		menu.add(menuItem);
		// The command this item carries is written by Table1_mousePressed before the item is used.
		menuItem.addActionListener(new VirtualVolumePanel_jPopupMenu_actionAdapter(this));
		JPanel basicPanel = new IftHorizontalPanel(labModel, labIP, true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);
		basicPanel.setSize(451, 35);
		summaryWithTitle.setSize(451, 290);
		IftTitlePanel piePanelInTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryCapacity"),
				piePanel
		);

		piePanelInTitle.setSize(264, 192);
		piePanelInTitle.setTitleSize(264, 25);
		jPanelEventWithTitle.setSize(264, 125);
		jPanelEventWithTitle.setTitleSize(264, 25);

		// The left column stacks name/description labels over the property table, and the right
		// column stacks a spacer and the pie chart over the event counts. Both sit in the top
		// pane, which is placed above the event pane.
		JPanel leftPane = new IftVerticalPanel(basicPanel, summaryWithTitle,
				true, IftHorizontalPanel.LayoutMode.InterGroup);

		JPanel middlePane = new IftVerticalPanel(
				new IftDummySpacePane(true, 264, 8), piePanelInTitle, true,
				IftHorizontalPanel.LayoutMode.TightComponentsFavorRight);
		JPanel rightPane = new IftVerticalPanel(middlePane,
				jPanelEventWithTitle, true,
				IftHorizontalPanel.LayoutMode.InterGroup);
		JPanel topPane = new IftHorizontalPanel(leftPane, rightPane,
				true, IftHorizontalPanel.LayoutMode.InterGroup);

		topPane.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
		categorySummary = new IftCategoryPanel("Test", topPane);
		add(new IftVerticalPanel(categorySummary, evtPane, false,
				IftHorizontalPanel.LayoutMode.InterGroupFavorRight), true);
	}

	/**
	 * Reloads localized text into the menu item and event pane, then refreshes so labels and table
	 * rows are rebuilt with the current messages.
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
	 * HashMap iteration order decides which volume gets index 0. The first volume fills the name
	 * labels and the second only appends an ellipsis. The table, chart and counts are overwritten
	 * per volume, so the last one iterated is what stays visible. A null map leaves the panel
	 * unchanged.
	 */
	public void refreshPanel() {
		HashMap virVolMap = parent.getCurrentSelectedVirVolObject();
		if (virVolMap != null) {
			int index = 0;
			for (Iterator it = virVolMap.values().iterator(); it.hasNext();) {
				BAT bat = (BAT)it.next();
				refreshPanel(bat, index++);
			}
		}
	}

	public void refreshPanel(BAT bat, int idx) {
		ArrayList virVolDevList = new ArrayList();
		DefaultMutableTreeNode rootNode = ((DefaultMutableTreeNode) 
				((DefaultTreeModel) parent.getTreeObject().getModel()).getRoot());
		// Walks the device tree from its root and collects the devices that hold this volume.
		virVolDevList = parent.getDevicesByVirVol(rootNode, bat, virVolDevList);
		DeviceInfo devInfo = null;
		// Picks the first device that knows the volume's uid. If none does, devInfo stays at the
		// last device in the list. The steps below need at least one device.
		for (int i = 0; i < virVolDevList.size(); i++) {
			devInfo = (DeviceInfo)virVolDevList.get(i);
			if (devInfo.getVirVolByVolId(bat.getBATUid()) != null) {
				break;
			}
		}
		// Only index 0 sets the labels; index 1 appends ", ..." once to mark several selected
		// volumes, and later indexes leave them alone.
		if (idx == 0) {
			devInfo.getVirtualVolumeName(bat);
			labModel.setText(parent.loadCustomTextMsg("VirtualVolumePanelName") + devInfo.getVirtualVolumeName(bat));
			labIP.setText(parent.loadCustomTextMsg("VirtualVolumePanelDescript") + devInfo.getVirtualVolumeDescription(bat));

		} else if (idx == 1) {
			labModel.setText(labModel.getText() + ", ...");
			labIP.setText(labIP.getText() + ", ...");
		}
		summaryWithTitle.setTitle("   " + parent.loadCustomTextMsg("VirtualVolumePanelTitle"));

		int virtualVolumeSize = parent.getVirVolTotalSize(bat, virVolDevList);
		boolean virtualVolumeThinProvision = devInfo.isVirVolThinProvision(bat.getBATUid());
		boolean virtualVolumeMapped = devInfo.isVirVolMapped(bat.getBATUid());
		long virtualVolumeSnapshot = devInfo.getVirVolSnapshotCount(bat.getBATUid());

		// Clears the old rows so the loop rebuilds exactly four instead of appending to the
		// previous refresh.
		tabmod1.getDataVector().clear();
		Object modelValue = null;

		// Each row gets two empty cells filled by the renderer plus its value in column 2, picked
		// by the ROW_ constant equal to the loop index.
		for (int i = 0; i < 4; i++) {
			Vector v1 = new Vector();
			v1.addElement("");
			v1.addElement("");
			switch (i) {
			case ROW_TOTAL_SIZE:
				v1.addElement(Tool.getSizeUnitString(virtualVolumeSize));
				break;
			case ROW_THIN_PROVISION:
				v1.addElement(virtualVolumeThinProvision ? parent.loadCustomTextMsg("VirtualVolumePanelYes") : parent.loadCustomTextMsg("VirtualVolumePanelNo"));
				break;
			case ROW_MAPPED:
				v1.addElement(virtualVolumeMapped ? parent.loadCustomTextMsg("VirtualVolumePanelYes") : parent.loadCustomTextMsg("VirtualVolumePanelNo"));
				break;
			case ROW_SNAPSHOT:
				// Any positive snapshot count shows Yes, e.g. 3 gives Yes and 0 gives No.
				v1.addElement(virtualVolumeSnapshot > 0 ? parent.loadCustomTextMsg("VirtualVolumePanelYes") : parent.loadCustomTextMsg("VirtualVolumePanelNo"));
				break;
			}
			tabmod1.addRow(v1);
		}


		int virtualVolumeUsed = parent.getVirVolUsedSize(bat, virVolDevList);
		// Free space is total minus used, e.g. total 100 and used 30 give slices of 30 and 70.
		String[] pieVolStr = { "Used: " + Tool.getSizeUnitString(virtualVolumeUsed), "Free: " + Tool.getSizeUnitString(virtualVolumeSize - virtualVolumeUsed) };
		int[] pieCapaVol = { virtualVolumeUsed, (int) (virtualVolumeSize - virtualVolumeUsed) };
		Color[] pieColor = { new Color(99, 193, 255), new Color(59, 181, 99) };
		// Redraws at 264x192, the size given to the chart's titled panel in jbInit.
		pieChart.update(pieVolStr, pieCapaVol, true, 264, 192);

		int[] eventCounters = evtPane.showVirtualVolumeEvents(virVolDevList, bat);
		// The counters are passed positionally as notification, warning, critical, viewed, which
		// is setEvtValue's parameter order.
		setEvtValue(eventCounters[0], eventCounters[1], eventCounters[2], eventCounters[3]);

		// Registering each device, and keeping them in devList, lets a later change on it reach
		// updateNotify.
		devList = virVolDevList;
		for (DeviceInfo dev : (ArrayList<DeviceInfo>) virVolDevList) {
			dev.register(this);
		}

		repaint();
	}

	/**
	 * Rows follow the icon order set in jbInit, not the parameter order. For example, notification
	 * 5, warning 2, critical 1, viewed 0 yields rows Critical 1, Warning 2, Notification 5, Viewed
	 * 0.
	 */
	public void setEvtValue(int notification, int warning, int critical, int viewed) {
		Object[] statusValues = { "Critical", "Warning", "Notification", "Viewed" };
		Object[] countValues = { String.valueOf(critical), String.valueOf(warning), String.valueOf(notification), String.valueOf(viewed) };
		for (int i = 0; i < statusValues.length; i++) {
			eventStatTable.setValueAt("  " + statusValues[i], i, 1);
			eventStatTable.setValueAt(countValues[i], i, 2);
		}
		// Notifies the table that all cells changed so the new counts are repainted.
		eventStatModel.fireTableDataChanged();
	}

	/**
	 * Parses the "type,col,row" command stored by Table1_mousePressed, e.g. "1,2,3" gives type 1,
	 * column 2, row 3. The command must already have this form, or split or valueOf fails. For
	 * type 1, row 4 or a value of "0" in column 2 ends without a dialog.
	 */
	void jPopupMenu_actionPerformed(ActionEvent e) {
		String colAndRow[] = e.getActionCommand().toString().split(",");
		int tableType = Integer.valueOf(colAndRow[0]);
		int col = Integer.valueOf(colAndRow[1]);
		int row = Integer.valueOf(colAndRow[2]);

		if ((tableType == 1)) {
			if ((row == 4)) {
				return;
			} else if ((tableType == 1) && "0".equals(jTable1
					.getValueAt(row, 2).toString())) {
				return;
			}
		}
		// Replaces the observed devices with the tree selection. After this, updateNotify reacts
		// to those devices until the next refreshPanel call. Only nodes whose user object is a
		// DeviceInfo are kept.
		devList = new ArrayList();
		TreePath[] paths = parent.getTreeObject().getSelectionModel().getSelectionPaths();
		if (paths != null) {
			for (int idx = 0; idx < paths.length; idx++) {
				DefaultMutableTreeNode last = (DefaultMutableTreeNode) paths[idx]
						.getLastPathComponent();
				if (last.getUserObject() instanceof DeviceInfo)
					devList.add((DeviceInfo) last.getUserObject());
			}

		}
		dlgShowDetail = new DialogShowDetail(parent, tableType, col, row, devList);
	}

	public void Table1_mousePressed(MouseEvent e) {
		// With && binding tighter than ||, this holds for a non-null right-button event or any
		// popup-trigger event.
		if (e != null && e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) {
			if ((jTable1.getSelectedRow() == 4)) {
				return;
			} else if (((jTable1.getSelectedRow() != -1) && "0"
					.equals(jTable1.getValueAt(jTable1.getSelectedRow(), 2)
							.toString()))) {
				return;
			}
			// Encodes table type 1 with the selected cell, e.g. column 1, row 2 gives "1,1,2", for
			// jPopupMenu_actionPerformed to parse.
			menuItem.setActionCommand("1," + jTable1.getSelectedColumn()
					+ "," + jTable1.getSelectedRow());
		}
	}

	class MyRenderer2 extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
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
			return (this);
		}
	}

	/**
	 * Renderer for every jTable1 column. Column 0 shows a per-row icon with no text, column 1 a
	 * localized per-row label, and column 2 the model value right-aligned. Rows outside 0 to 3
	 * render blank.
	 */
	class MyRenderer1 extends IftTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (column == 0) {
				switch (row) {
				case ROW_TOTAL_SIZE:
					setIcon(parent.loadCustomImg("VirtualVolumeIcon"));
					break;
				case ROW_THIN_PROVISION:
					setIcon(parent.loadCustomImg("VirVolPanelProvision"));
					break;
				case ROW_MAPPED:
					setIcon(parent.loadCustomImg("VirVolPanelMapIcon"));
					break;
				case ROW_SNAPSHOT:
					setIcon(parent.loadCustomImg("VirVolPanelSnapshotIcon"));
					break;
				default:
					setIcon(null);
					setText("");
					break;
				}
				// Drops the model's empty text so only the icon shows.
				setText("");
			} else if (column == 1) {
				switch (row) {
				case ROW_TOTAL_SIZE:
					setText("  " + parent.loadCustomTextMsg("VirtualVolumePanelVolSize"));
					break;
				case ROW_THIN_PROVISION:
					setText("  " + parent.loadCustomTextMsg("VirtualVolumePanelThinProvision"));
					break;
				case ROW_MAPPED:
					setText("  " + parent.loadCustomTextMsg("VirtualVolumePanelMapped"));
					break;
				case ROW_SNAPSHOT:
					setText("  " + parent.loadCustomTextMsg("VirtualVolumePanelSnapshot"));
					break;
				default:
					setIcon(null);
					setText("");
					break;
				}

				setHorizontalAlignment(SwingConstants.LEFT);
				setFont(IftUiInit.curFont);
				// The same renderer component is reused for every cell, so the icon set for column
				// 0 must be cleared here or it would carry into the label cell.
				setIcon(null);
			} else if (column == 2) {
				setHorizontalAlignment(SwingConstants.RIGHT);
				setFont(IftUiInit.curFont);
				// Clears any icon left from an earlier column 0 cell before showing the
				// right-aligned value.
				setIcon(null);
			} else {
				setText("");
				setIcon(null);
			}
			return (this);
		}
	}

}
