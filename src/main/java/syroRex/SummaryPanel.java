/*
 * Builds a Swing summary view for the storage devices selected in the application's device tree.
 * The view has identity labels, two configuration count tables, a capacity pie chart, a license
 * list and an event-count table, all stacked above an event pane. refreshPanel() collects the
 * selected devices, then delegates to refreshPanel(DeviceInfo) when exactly one is selected or
 * sums counts across all of them when there are several. Both paths rewrite the same table models,
 * chart and labels, and the inner renderer classes turn row indices into icons and captions.
 * Right-clicking a non-zero count opens a one-item popup whose action command carries table,
 * column and row, and choosing that item opens a detail dialog for the current selection.
 */
package syroRex;

import IftUi.IftAreaPanel;
import IftUi.IftCategoryPanel;
import IftUi.IftDummySpacePane;
import IftUi.IftHorizontalPanel;
import IftUi.IftPieChart;
import IftUi.IftTable;
import IftUi.IftTableCellRenderer;
import IftUi.IftTableJLabelCellRenderer;
import IftUi.IftTitlePanel;
import IftUi.IftUiInit;
import IftUi.IftVerticalPanel;
import IftUi.LinesBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import syroRex.data.DeviceInfo;
import syroRex.dialog.DialogShowDetail;
import syroRex.utl.DashedLinePanel;

import org.apache.log4j.Logger;

/**
 * Summary Panel
 * 
 */
public class SummaryPanel extends IftAreaPanel implements regObserver{
	
	/**
	 * Used only to log, at debug level, exceptions thrown by the single-device refresh.
	 */
	static Logger log = Logger.getLogger("jnpc_c_log");
	
	public static final int TYPE_BUTTON = 2;
	public static final int TYPE_LABEL = 1;
	/**
	 * Row indices of the left configuration table. Both refresh methods write five rows into it,
	 * but only rows 0 to 3 get a count, so row 4 is left without a count cell.
	 */
	public static final int ROW_CONTROLLER = 0;
	public static final int ROW_JBOD = 1;
	public static final int ROW_TOTAL_DISK = 2;
	public static final int ROW_SPARE_DISK = 3;
	/**
	 * Row indices of the right configuration table. They reuse the values 0 and 1 of the
	 * left-table constants but index a different model. ROW_LUN is the fifth and last row.
	 */
	public static final int ROW_LD = 1;
	public static final int ROW_LV = 0;
	public static final int ROW_TOTAL_PART = 2;
	public static final int ROW_UNUSED_PART = 3;
	public static final int ROW_LUN = 4;
	/**
	 * A device's scale-out license count n is stored at index n-1 of scaleOutCount and SOCntIcon,
	 * so n must lie in 1..SCALEOUT_MAX or the array access throws.
	 */
	public static final int SCALEOUT_MIN = 1;
	public static final int SCALEOUT_MAX = 12;
	
	ServerManager m_manager;
	String m_ctrlId = "";
	String m_ctrlAgentIp = "";
	/**
	 * Frame that supplies the trees, the tab pane, localized text and images. It must be assigned
	 * before jbInit runs, because every loadCustom* call goes through it.
	 */
	Frame1 parent;
	/**
	 * The device last shown by refreshPanel(DeviceInfo).
	 */
	DeviceInfo selectedDevice;
	/**
	 * Rebuilt from the tree selection by refreshPanel() and by the popup action. It is null until
	 * one of them first runs, which is why setText checks for null.
	 */
	ArrayList<DeviceInfo> devList;
	
	
	JLabel[] labLDIcon;
	JLabel[] labLDInfo;
	JLabel[] labEvtIcon;
	JLabel[] labEvtInfo;
	JScrollPane scrollPane2;
	JPanel jPanelAll;
	JPanel jPanel21 = new JPanel();
	JPanel jPanel22 = new JPanel();
	BorderLayout borderLayout11 = new BorderLayout();
	BorderLayout borderLayout12 = new BorderLayout();
	BorderLayout borderLayout13 = new BorderLayout();
	BorderLayout borderLayout14 = new BorderLayout();
	BorderLayout borderLayout15 = new BorderLayout();

	String piePioStr[] = {"Others"};
	HashMap capacityMap = new HashMap();
	/**
	 * Created during field initialisation, before the constructor body runs. jbInit later wraps
	 * piePanel in the capacity title panel.
	 */
	PieChartSumCap pieChart = new PieChartSumCap("Not Used", piePioStr);
	JPanel piePanel = pieChart.createPanel("Total Capacity", 120, 120, 40 ,40 , 120, 120);
	
	
	

	/**
	 * Event list shown under the summary. Both refresh paths call showAll on it as their last step
	 * before repainting, and setText relocalizes it.
	 */
	EvtPane evtPane;
	EventOption evtOp;
	String SAMPLE =
			 "<html>" +
			   "<b>My Computer</b>" +
			     "<br><font color=red>Very</font> special folder" +
			     "</html>";
	
	String DEF_COLOR = "\"#000000#\"";
	String FAILED_COLOR = "\"#FF0000#\"";
	String DEF_WITDH = "220";
	String WITDH_1 = "145";
	String WITDH_2 = "300";
	String WITDH_3 = "100";
	Color titleColor = new Color(0xb0c4de);
	Color titleColor1 = new Color(0xe0ffff);
	Color titleColor2 = new Color(0xdddddd);
	String font = "\"Arial\"";
	
	/**
	 * The template is filled at field initialisation: #COLOR# and #WIDTH# are substituted, leaving
	 * #COMP1# to #COMP3# for whoever formats a label. replaceAll takes a regular expression, but
	 * '#' and plain letters match literally.
	 */
	String LABEL_HW_COMP_STATUS =
		("<html>" +
		    "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>" +
				"<tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td><td width=15%><b><font color=#COLOR#>#COMP2#</font></b></td><td width=45% align=left><b><font color=#COLOR#>#COMP3#</font></b></td></tr>" +
			"</table>" +
		"</html>").replaceAll("#COLOR#", DEF_COLOR).replaceAll("#WIDTH#", DEF_WITDH);
	
	/**
	 * Only #COLOR# is substituted here, so both #WIDTH# and the two #COMPn# cell placeholders
	 * remain.
	 */
	String LABEL_HW_COMP_STATUS_CUSTOM =
		("<html>" +
		    "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>" +
				"<tr><td width=55%><b><font color=#COLOR#>#COMP1#</font></b></td><td width=45%><b><font color=#COLOR#>#COMP2#</font></b></td></tr>" +
			"</table>" +
		"</html>").replaceAll("#COLOR#", DEF_COLOR);
	/**
	 * #FONT# is substituted with replace, which matches literally, while #COLOR# goes through
	 * replaceAll.
	 */
	String LABEL_HW_COMP_STATUS_CUSTOM_1 =
			("<html>" +
			    "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>" +
					"<tr><td width=70%><b><font color=#COLOR# face=#FONT#>#COMP1#</font></b></td><td width=30%><b><font color=#COLOR# face=#FONT#>#COMP2#</font></b></td></tr>" +
				"</table>" +
			"</html>").replaceAll("#COLOR#", DEF_COLOR).replace("#FONT#", font);
	/**
	 * Same layout as LABEL_HW_COMP_STATUS, except that the third cell takes FAILED_COLOR instead
	 * of DEF_COLOR.
	 */
	String LABEL_HW_COMP_STATUS_FAILED =
		("<html>" +
		    "<table width=#WIDTH# border=0 cellpadding=0 cellspacing=0>" +
				"<tr><td width=40%><b><font color=#COLOR#>#COMP1#</font></b></td><td width=15%><b><font color=#COLOR#>#COMP2#</font></b></td><td width=45%><b><font color=#FAILED_COLOR#>#COMP3#</font></b></td></tr>" +
			"</table>" +
		"</html>").replaceAll("#FAILED_COLOR#", FAILED_COLOR).replaceAll("#COLOR#", DEF_COLOR).replaceAll("#WIDTH#", DEF_WITDH);
	
	String LABEL_SPLIT =
		"<html>" +
			"<br></br>" +
		"<html>";
	
	/**Class Constructor Parameters:
	 * @param parent Parent Component
	 */
	public SummaryPanel(Frame1 parent) {
		super();
		this.parent = parent;
		// Runs after parent is set, because building the widgets loads text and images through it.
		jbInit();
	}
	
	/**
	 * Each entry of devList whose uid matches triggers a full refresh, so a device listed twice
	 * refreshes twice. refreshPanel assigns a new list to devList, so this iterator keeps walking
	 * the old list and never sees a concurrent change.
	 */
	public void updateNotify(int uid) {
        Iterator iter = devList.iterator();
        while(iter.hasNext()){
        	DeviceInfo dev = (DeviceInfo)iter.next();
        	if(uid == dev.uid){
        		refreshPanel();
        	}
        }
        
    }
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanelSummaryInfo;
	JPanel jPanelAdvFeatureAndEvt;
	JPanel jPanelRaidInfoAndCap;
	
	BorderLayout borderLayout2 = new BorderLayout();
	IftTitlePanel jPanelAdvFeatureWithTitle;
	IftTitlePanel jPanelConfigWithTitle;
	JPanel jPanelRaidInfo;
	/**
	 * Replaced in jbInit by a two-column block of model/IP and name/ID labels.
	 */
	JPanel jPanelRaidTitle = new JPanel();
	JPanel jPanelRaidIdentInfo = new JPanel();
	DashedLinePanel dashedLine = new DashedLinePanel();

	BorderLayout borderLayout3 = new BorderLayout();
	IftTitlePanel jPanelEventWithTitle;
	IftTitlePanel jPanelCapacityWithTitle;
	
	
	BorderLayout borderLayout4 = new BorderLayout();
	/**
	 * Three blank column names shared by both configuration tables (icon, caption, count). The
	 * visible captions come from the renderers, not from headers.
	 */
	String[] col1 = new String[]{"", "", ""};
	JTable jTableRaidInfoLeft;
	JTable jTableRaidInfoRight;
	/**
	 * A single popup with one item serves both tables. Each right-click overwrites the item's
	 * action command before the menu is shown.
	 */
	JPopupMenu menu = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem();
    MyRenderer1 renderer1 = new MyRenderer1();
    MyRenderer2 renderer2 = new MyRenderer2();
    
    DefaultTableModel tabmodRaidInfoLeft = new DefaultTableModel();
    DefaultTableModel tabmodRaidInfoRight = new DefaultTableModel();
    JPanel jPanelPiechart;
    JPanel jPanelEvent = new JPanel();
    JPanel jPanel1ConfigLabel;
    JPanel jPanelConfigTable;
    
    JPanel jPanelAdvFeatureLabel = new JPanel();
    JPanel jPanelLicenseList = new JPanel();
    JScrollPane jScrollPanelIcon;
    
    
    /**
     * Size of VVRepIcon. licenseIconKey and licenseStringKey also hold exactly 12 entries.
     */
    public final int licenseTypeNumber = 12;
	/**
	 * jbInit gives every entry the same GeneralLicenseIcon image. Entry i pairs with
	 * licenseStringKey[i] in the license rows.
	 */
	JLabel[] VVRepIcon = new JLabel[licenseTypeNumber];
	String[] licenseIconKey = new String[] {"virtualizationInSystemIcon", "virtualizationIcon", 
			"replicationIcon", "replicationIcon", "virtualizationIcon", "virtualizationIcon", 
			"ESVADataReplicationIcon", "replicationIcon", 
			"DSDataReplicationIcon", "DSRemoteReplication", 
			"snapshotIcon", "volumeCopyIcon"};
	
	/**
	 * The refresh methods read entries 4 to 11 by fixed index; for example, 10 is snapshot and 11
	 * is volume copy.
	 */
	String[] licenseStringKey = new String[] {"summaryLicenseStandard", "summaryLicenseVirtualization", 
			"summaryLicenseReplication", "summaryLicenseEnterprise", "summaryLicenseESVA", 
			"aboutMaxtrixESVAStarter", "summaryLicenseESVADataReplicationNew",
			"summaryLicenseRemoteReplication", "DataRepLicenseTypeNew", "summaryLicenseDSRR",
			"summaryAdvFeatureSnapshot", "summaryAdvFeatureVolCopy"};
	
	/**
	 * One icon label per scale-out count, indexed by count minus one.
	 */
	JLabel[] SOCntIcon = new JLabel[SCALEOUT_MAX];
	
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();

	JLabel labModel = new JLabel();
	JLabel labID = new JLabel();
	JLabel labName = new JLabel();
	JLabel labIP = new JLabel();
	JLabel labVolumeCopyIcon = new JLabel();
	/**
	 * Icon used for the EonPath license row.
	 */
	JLabel labMPIOIcon = new JLabel();
	JLabel labVolCopy = new JLabel();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	BorderLayout borderLayout10 = new BorderLayout();
	/**
	 * Placed in column 0 of eventStatTable rows 0 to 3, in the same order that setEvtValue writes
	 * the critical, warning, notification and viewed counts.
	 */
	JLabel labCriticalIcon;
	JLabel labWarningIcon;
	JLabel labNotificationIcon;
	JLabel labViewedIcon;
	
	Border blackline = BorderFactory.createLineBorder(Color.gray);
	/**
	 * Outline used around the configuration tables, the event table and the license scroll pane.
	 */
	Border lightGrayline = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
	/**
	 * Its title becomes "model, name" for one device, or a localized multi-select caption for
	 * several.
	 */
	IftCategoryPanel categorySummaryInfo;
	IftCategoryPanel taskPane2;
	
	/**
	 * A new dialog is created each time the popup item is chosen.
	 */
	DialogShowDetail dlgShowDetail;
	JTable eventStatTable;
	DefaultTableModel eventStatModel;
	JTable licenseTable;
	DefaultTableModel licenseModel;
	
	void jbInit() {

		
		// The default model starts with no columns. Setting three identifiers first makes the
		// table build three columns, so the getColumn(0..2) calls below succeed.
		tabmodRaidInfoLeft.setColumnIdentifiers(col1);
		jTableRaidInfoLeft = new IftTable(tabmodRaidInfoLeft, false) {

			// Counts are display-only; no cell can be edited.
			public boolean isCellEditable(int i, int j) { return false; }
			
			@Override
			public boolean getScrollableTracksViewportHeight() {
			    Component parent = getParent();
			    if (parent instanceof JViewport) {
			        return parent.getHeight() > getPreferredSize().height;
			    }
			    return false;
			}
		};
		jTableRaidInfoLeft.addMouseListener(new SummaryPanel_Table1_mouseAdapter(this));
		
		tabmodRaidInfoRight.setColumnIdentifiers(col1);
		jTableRaidInfoRight = new IftTable(tabmodRaidInfoRight, false) {

			public boolean isCellEditable(int i, int j) { return false; }
			
			@Override
			public boolean getScrollableTracksViewportHeight() {
			    Component parent = getParent();
			    if (parent instanceof JViewport) {
			        return parent.getHeight() > getPreferredSize().height;
			    }
			    return false;
			}
		};
		jTableRaidInfoRight.addMouseListener(new SummaryPanel_Table2_mouseAdapter(this));
		
		// Columns 0 (icon) and 2 (count) are pinned at 33 px, so column 1 takes the rest of the
		// width. Single selection makes the popup act on exactly one row.
		jTableRaidInfoLeft.setRowHeight(25);
		
		jTableRaidInfoLeft.getColumnModel().getColumn(0).setMinWidth(33);
		jTableRaidInfoLeft.getColumnModel().getColumn(0).setMaxWidth(33);
		jTableRaidInfoLeft.getColumnModel().getColumn(0).setPreferredWidth(33);
		jTableRaidInfoLeft.getColumnModel().getColumn(0).setCellRenderer(renderer1);
		jTableRaidInfoLeft.getColumnModel().getColumn(1).setCellRenderer(renderer1);
		jTableRaidInfoLeft.getColumnModel().getColumn(2).setCellRenderer(renderer1);
		jTableRaidInfoLeft.getColumnModel().getColumn(2).setMinWidth(33);
		jTableRaidInfoLeft.getColumnModel().getColumn(2).setMaxWidth(33);
		jTableRaidInfoLeft.getColumnModel().getColumn(2).setPreferredWidth(33);
		jTableRaidInfoLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		

		// Same column setup for the right table, but painted by MyRenderer2.
		jTableRaidInfoRight.setRowHeight(25);
		jTableRaidInfoRight.getColumnModel().getColumn(0).setMinWidth(33);
		jTableRaidInfoRight.getColumnModel().getColumn(0).setMaxWidth(33);
		jTableRaidInfoRight.getColumnModel().getColumn(0).setPreferredWidth(33);
		jTableRaidInfoRight.getColumnModel().getColumn(0).setCellRenderer(renderer2);
		jTableRaidInfoRight.getColumnModel().getColumn(1).setCellRenderer(renderer2);
		jTableRaidInfoRight.getColumnModel().getColumn(2).setCellRenderer(renderer2);
		jTableRaidInfoRight.getColumnModel().getColumn(2).setMinWidth(33);
		jTableRaidInfoRight.getColumnModel().getColumn(2).setMaxWidth(33);
		jTableRaidInfoRight.getColumnModel().getColumn(2).setPreferredWidth(33);
		jTableRaidInfoRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		evtPane = new EvtPane(parent,0);
		evtOp = new EventOption(parent);
		labEvtIcon = new JLabel[4];
		labModel.setFont(IftUiInit.curBoldFont);
		labName.setFont(IftUiInit.curBoldFont);
		labIP.setFont(IftUiInit.curBoldFont);
		labID.setFont(IftUiInit.curBoldFont);
		// The left column stacks model over IP, and the right column stacks name over ID.
		jPanelRaidIdentInfo = new IftHorizontalPanel(new IftVerticalPanel(labModel, labIP, true, IftHorizontalPanel.LayoutMode.TightComponents), new IftVerticalPanel(labName, labID, true, IftHorizontalPanel.LayoutMode.TightComponents), true, IftHorizontalPanel.LayoutMode.InterComponent);
		jPanelRaidIdentInfo.setSize(450, 35);
		// Places the two configuration tables side by side.
		jPanelConfigTable = new IftHorizontalPanel(jTableRaidInfoLeft, jTableRaidInfoRight, true, IftHorizontalPanel.LayoutMode.SuperTightComponents);
		jPanelConfigTable.setBorder(lightGrayline);
		
		jPanelCapacityWithTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryCapacity"), piePanel);
		// A spacer pane is stacked above the capacity panel.
		jPanelPiechart = new IftVerticalPanel(new IftDummySpacePane(true, 265, 8), jPanelCapacityWithTitle, true, IftHorizontalPanel.LayoutMode.TightComponentsFavorRight);
		
		jPanelConfigWithTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryConfigurations"), jPanelConfigTable);
		
		// The capacity size of 265 x 192 matches the width and height that PieChartSumCap.update
		// passes when redrawing the chart.
		jPanelConfigWithTitle.setTitleSize(450, 25);
		jPanelConfigWithTitle.setSize(450, 152);
		jPanelCapacityWithTitle.setTitleSize(265, 25);
		jPanelCapacityWithTitle.setSize(265, 192);
		// The identity block and configuration tables form one column, which sits beside the pie
		// chart.
		jPanelRaidInfo = new IftVerticalPanel(jPanelRaidIdentInfo, jPanelConfigWithTitle, true, IftHorizontalPanel.LayoutMode.InterGroup);
		jPanelRaidInfoAndCap = new IftHorizontalPanel(jPanelRaidInfo, jPanelPiechart, true, IftHorizontalPanel.LayoutMode.InterGroup);
		
		// The item text is localized here and again in setText.
		menuItem.setText(parent.loadCustomTextMsg("summaryMenuItem"));
        menu.add(menuItem);
        menuItem.addActionListener(new SummaryPanel_jPopupMenu_actionAdapter(this));
        
		labCriticalIcon = new JLabel(parent.loadCustomImg("eventErrorIcon"));
		labWarningIcon = new JLabel(parent.loadCustomImg("eventWarningIcon"));
		labNotificationIcon = new JLabel(parent.loadCustomImg("eventInfoIcon"));
		labViewedIcon = new JLabel(parent.loadCustomImg("viewedEvtIcon"));
		
        
        Object [] columnNames = new Object [] {"","",""};
        // Three columns and four rows are created up front, because setValueAt here and in
        // setEvtValue writes rows 0 to 3 directly and never adds rows.
        eventStatModel = new DefaultTableModel(columnNames, 4);
        eventStatTable = new IftTable(eventStatModel, false) {
			// Column 0 holds JLabel objects, not text, and is painted by a JLabel renderer.
			public Class getColumnClass(int column){
				if(column == 0)
					return JLabel.class;
				else
					return Object.class;
			}
			
			public boolean isCellEditable(int i, int j) { return false; }

			@Override
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
			}
        };

        // Rows run critical, warning, notification, viewed. setEvtValue writes its captions and
        // counts in this same order.
        eventStatTable.setValueAt(labCriticalIcon, 0, 0);
        eventStatTable.setValueAt(labWarningIcon, 1, 0);
        eventStatTable.setValueAt(labNotificationIcon, 2, 0);
        eventStatTable.setValueAt(labViewedIcon, 3, 0);
        
        eventStatTable.setRowHeight(25);
        // setWidth together with the equal min and max pins the icon column at 33 px.
        eventStatTable.getColumnModel().getColumn(0).setWidth(33);
        eventStatTable.getColumnModel().getColumn(0).setMinWidth(33);
        eventStatTable.getColumnModel().getColumn(0).setMaxWidth(33);
        
        eventStatTable.getColumnModel().getColumn(0).setCellRenderer(new IftTableJLabelCellRenderer(IftUiInit.buttonAreaBackgroundColor));

        eventStatTable.getColumnModel().getColumn(1).setCellRenderer(new IftTableCellRenderer() {
			// The caption cell gets insets of 3 at the top and 2 on the right, and a bottom inset
			// of 3 only on row 3, the last of the four rows.
			public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j) {
				super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
				
				int l = 0;
				
				if(i == 3)
					l = 3;
				
				setBorder(new LinesBorder(IftUiInit.buttonAreaBackgroundColor, new Insets(3, 0, l, 2))); 
				
				setFont(IftUiInit.curFont);
				return this;
			}

        	
        });
        
        
        eventStatTable.getColumnModel().getColumn(2).setWidth(33);
        eventStatTable.getColumnModel().getColumn(2).setMinWidth(33);
        eventStatTable.getColumnModel().getColumn(2).setMaxWidth(33);
        // Count column: same border rule as the caption column, with the text centered.
        eventStatTable.getColumnModel().getColumn(2).setCellRenderer(new IftTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j) {
				super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
				
				int l = 0;
				
				if(i == 3)
					l = 3;
				
				setBorder(new LinesBorder(IftUiInit.buttonAreaBackgroundColor, new Insets(3, 0, l, 2))); 
				
				setFont(IftUiInit.curFont);
				setHorizontalAlignment(SwingConstants.CENTER);
				
				return this;
			}

        	
        });
        

        
        eventStatTable.setBackground(IftUiInit.buttonAreaBackgroundColor);
        // Rows cannot be selected, so clicking the event table never highlights a row.
        eventStatTable.setRowSelectionAllowed(false);

        
        eventStatTable.setBorder(lightGrayline);
        
		Object [] licenseColumns = new Object [] {"qq","rr"};
        // Starts with no rows and two columns. The column names are never seen, because the header
        // is collapsed below.
        licenseModel = new DefaultTableModel(null , licenseColumns);
        licenseTable = new IftTable(licenseModel, false) {
			public Class getColumnClass(int column){
				if(column == 0)
					return JLabel.class;
				else
					return Object.class;
			}
			
			public boolean isCellEditable(int i, int j) { return false; }
			
			@Override
			public boolean getScrollableTracksViewportHeight() {
			    Component parent = getParent();
			    if (parent instanceof JViewport) {
			        return parent.getHeight() > getPreferredSize().height;
			    }
			    return false;
			}
        };
        
        licenseTable.setRowHeight(25);
        licenseTable.getColumnModel().getColumn(0).setWidth(33);
        licenseTable.getColumnModel().getColumn(0).setMinWidth(33);
        licenseTable.getColumnModel().getColumn(0).setMaxWidth(33);
        licenseTable.getColumnModel().getColumn(0).setCellRenderer(new IftTableJLabelCellRenderer(IftUiInit.buttonAreaBackgroundColor));
        // The text column uses the same border and font rule as the event table's caption column.
        licenseTable.getColumnModel().getColumn(1).setCellRenderer(new IftTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j) {
				super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
				
				int l = 0;
				
				if(i == 3)
					l = 3;
				
				setBorder(new LinesBorder(IftUiInit.buttonAreaBackgroundColor, new Insets(3, 0, l, 2))); 
				
				setFont(IftUiInit.curFont);
				return this;
			}

        	
        });
        // Hide the table header
        licenseTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        // Zero minimum, preferred and maximum sizes collapse the header to no height.
        licenseTable.getTableHeader().setMinimumSize(new Dimension(0, 0));
        licenseTable.getTableHeader().setPreferredSize(new Dimension(0, 0));
        licenseTable.getTableHeader().setMaximumSize(new Dimension(0, 0));
        licenseTable.setRowSelectionAllowed(false);
        // The scroll pane lets the list grow past the 125 px panel height set below.
        jScrollPanelIcon = new JScrollPane(licenseTable);
        jScrollPanelIcon.setBorder(BorderFactory.createEmptyBorder());
        jScrollPanelIcon.setBorder(lightGrayline);

        jPanelAdvFeatureWithTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryLicenseListTitle"), jScrollPanelIcon);
        jPanelEventWithTitle = new IftTitlePanel("   " + parent.loadCustomTextMsg("summaryEventStatus"), eventStatTable);
        
        // The license panel matches the 450 px width of the configuration panel, and the event
        // panel matches the 265 px width of the capacity panel.
        jPanelAdvFeatureWithTitle.setSize(450, 125);
        jPanelAdvFeatureWithTitle.setTitleSize(450, 25);
        jPanelEventWithTitle.setSize(265, 127);
        jPanelEventWithTitle.setTitleSize(265, 25);
        
        // The lower row puts the licenses beside the event counts, mirroring the upper row's
        // tables beside the chart.
        jPanelAdvFeatureAndEvt = new IftHorizontalPanel(jPanelAdvFeatureWithTitle, jPanelEventWithTitle, true, IftHorizontalPanel.LayoutMode.InterGroup);
        
        jPanelSummaryInfo = new IftVerticalPanel(jPanelRaidInfoAndCap, jPanelAdvFeatureAndEvt, true, IftHorizontalPanel.LayoutMode.InterGroup);
        jPanelSummaryInfo.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
        // Every refresh overwrites this initial title.
        categorySummaryInfo = new IftCategoryPanel("Test1", jPanelSummaryInfo);
        
        // The summary sits above the event pane.
        jPanelAll = new IftVerticalPanel(categorySummaryInfo, evtPane, false, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);

        categorySummaryInfo.setSize(765, 450);
	
        this.add(jPanelAll, true);

        // These labels are ready before the constructor returns, so any later refresh finds a
        // non-null icon at every index it reads.
        for(int i=0; i<licenseTypeNumber ; i++){
        	VVRepIcon[i] = new JLabel();
        	VVRepIcon[i].setIcon(parent.loadCustomImg("GeneralLicenseIcon"));
        }
        
        for(int i=0; i<SCALEOUT_MAX ; i++){
        	SOCntIcon[i] = new JLabel();
        	SOCntIcon[i].setIcon(parent.loadCustomImg("GeneralLicenseIcon"));
	    }
	    labVolumeCopyIcon.setIcon(parent.loadCustomImg("GeneralLicenseIcon"));
	    labMPIOIcon.setIcon(parent.loadCustomImg("GeneralLicenseIcon"));
	    labVolCopy.setText(parent.loadCustomTextMsg("summaryAdvFeatureVolCopy"));
	    labVolCopy.setFont(IftUiInit.curFont);
	}
	
	/**
	 * Reapplies localized titles and the menu text. The category title is replaced only when more
	 * than one device is selected; a single device keeps its "model, name" title.
	 */
	public void setText(){
        menuItem.setText(parent.loadCustomTextMsg("summaryMenuItem"));
		jPanelConfigWithTitle.setTitle("   " + parent.loadCustomTextMsg("summaryConfigurations"));
		if (devList != null){
			if(devList.size() > 1)
				categorySummaryInfo.setTitle(parent.loadCustomTextMsg("summaryPanelMultiSelect"));
		}
		jPanelCapacityWithTitle.setTitle("   " + parent.loadCustomTextMsg("summaryCapacity"));
		jPanelAdvFeatureWithTitle.setTitle("   " + parent.loadCustomTextMsg("summaryLicenseListTitle"));
		jPanelEventWithTitle.setTitle("   " + parent.loadCustomTextMsg("summaryEventStatus"));
		
		// evtPane is null-checked before its text is relocalized.
		if(evtPane != null)
			evtPane.setText();
		repaint();
		
	}
	
	
	/**
	 * refresh Panel
	 */
	public void refreshPanel(){
		int controllerCnt = 0;
		int jbodCnt = 0;
		int totalDiskCnt = 0;
		int spareDiskCnt = 0;
		int lvCnt = 0;
		int ldCnt = 0;
		int partitionCnt = 0;
		int unusedPartitionCnt = 0;
		int lunCnt = 0;
		int tcStorage = 0;
		int configured = 0;
		int infoCnt  = 0;
		int warnCnt  = 0;
		int criticalCnt = 0;
		int viewedCnt = 0;
		
		int eonPathCnt = 0;
		int caseOne = 0;
		int caseTwo = 0;
		int caseThree = 0;
		int caseFour = 0;
		int esvaLicenseCount = 0;
		int esvaStarterCount = 0;
		int esvaRemoteReplCount = 0;
		int dsDataRepCount = 0;
		int dsRemoteReplCount = 0;
		int esvaDataRepCount = 0;
		int snapshotCount = 0;
		int volCopyCount = 0;
		// scaleOutCount[n-1] counts ESVA devices whose scale-out license count is n.
		int scaleOutCount[] = new int[SCALEOUT_MAX];
		

		// A new list each call, which updateNotify later matches against.
		devList = new ArrayList<DeviceInfo>();
		TreePath tpath[] = null;
		

		// Uses the virtual tree when a tab pane exists and a tab other than the first is selected.
		// Otherwise, including when no tab is selected, it uses the main tree.
		if(parent.tabPane != null && parent.tabPane.tabbedPane.getSelectedIndex() != -1 && parent.tabPane.tabbedPane.getSelectedIndex() != 0){
			tpath = parent.getVirTreeObject().getSelectionModel().getSelectionPaths();
		}else {
		    tpath = parent.getTreeObject().getSelectionModel().getSelectionPaths();
		}
		// getSelectionPaths gives null when nothing is selected, which leaves devList empty.
		if(tpath != null){
			for(int i=0 ; i<tpath.length ; i++){
				// A selected device node contributes its own DeviceInfo. Any other node
				// contributes only its direct children that hold a DeviceInfo; deeper descendants
				// are ignored. Selecting both a group and one of its devices adds that device
				// twice.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
				if(node.getUserObject() instanceof DeviceInfo)
					devList.add((DeviceInfo)node.getUserObject());
				else{
					Enumeration children = node.children();
					Iterator iter = Collections.list(children).iterator();
					while(iter.hasNext()){
						// The child's user object is wrapped in a fresh node only to test its
						// type, which gives the same result as checking the child itself.
						DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(((DefaultMutableTreeNode)iter.next()).getUserObject());
						if(node1.getUserObject() instanceof DeviceInfo)
							devList.add((DeviceInfo)node1.getUserObject());
					}
					
				}
			}
		}
		
		if(devList.size() > 0){
			if(devList.size() == 1){

				// Exceptions from the single-device path are only logged, so the panel can be left
				// partly updated.
				try {
					refreshPanel((DeviceInfo)devList.get(0));
				} catch (Exception e) {
                	log.debug("", e);
                }

			}
			else{
				
				Iterator iter = devList.iterator();
				while(iter.hasNext()){
					DeviceInfo dev = (DeviceInfo)iter.next();
					
					//Controller
					//Count only one controller if redundancy failed
					if(dev.redundantEnabled()){
						if(dev.redundantFailed())
							controllerCnt ++;
						else
							controllerCnt = controllerCnt + 2;
					}
					else{
						controllerCnt ++;
					}
					
					//JBOD
					jbodCnt = jbodCnt + dev.getEnclosureCnt()-1;
					//Disk
					totalDiskCnt = totalDiskCnt + (dev.getComponentStatus(202)[0] - dev.getComponentStatus(202)[1] - dev.getComponentStatus(202)[4]);
					//Spare Disk
					spareDiskCnt = spareDiskCnt + dev.getComponentStatus(202)[3] + dev.getComponentStatus(202)[2];
					//LV
					lvCnt = lvCnt + dev.getLvCount();
					//LD
					ldCnt = ldCnt + dev.getComponentStatus(203)[0];
					//Partition
					partitionCnt = partitionCnt + dev.getPartitionCount();
					// LDs come from entry 0 of status 203, and LUN mappings from entries 0 and 1
					// of status 211.
					unusedPartitionCnt = unusedPartitionCnt + dev.getPartitionUnusedCount();
					//LUN Mapping
					lunCnt = lunCnt + dev.getComponentStatus(211)[0] + dev.getComponentStatus(211)[1];
					// The capacity sums feed the pie chart, which shifts them by 10 for display.
					tcStorage = tcStorage + dev.getTotalCapacity();
					configured = configured + dev.getUsedSize();
					infoCnt  	 = infoCnt  + dev.evt_info_count;
					warnCnt  	 = warnCnt  + dev.evt_warn_count;
					criticalCnt  = criticalCnt  + dev.evt_critical_count;
					viewedCnt = viewedCnt + dev.evt_old_count;
					
					//License list
					if(dev.getComponentStatus(218)[1] == 1)
						eonPathCnt = eonPathCnt + 1;
					
					boolean isESVAModel = dev.isESVAModel();
					boolean isDSModel = dev.isDSModel();
					boolean licenseStarterState = (dev.getComponentStatus(218)[4] == 1)? true : false;
					boolean licenseESVAState = (dev.getComponentStatus(218)[5] == 1)? true : false;
					boolean licenseRemoteReplicationState = (dev.getComponentStatus(218)[3] == 1)? true : false;
					boolean licenseSnapshotState = (dev.getComponentStatus(218)[0] == 1)? true : false;
					boolean licenseVolCopyState = (dev.getComponentStatus(218)[2] == 1)? true : false;
					int case_num = 0;
					
					// ESVA devices count scale-out (when the ESVA flag is on), data replication
					// (which needs both the snapshot and volume-copy flags) and remote
					// replication. DS devices count the latter two. Any other model counts
					// snapshot and volume copy separately.
					if(isESVAModel) {
						if(licenseESVAState)
							scaleOutCount[dev.getLicenseScaleOutCount()-1]++;
						if(licenseSnapshotState && licenseVolCopyState)
							esvaDataRepCount++;
						if(licenseRemoteReplicationState)
							esvaRemoteReplCount++;
					}
					else if(isDSModel) {
						if(licenseSnapshotState && licenseVolCopyState)
							dsDataRepCount++;
						if(licenseRemoteReplicationState)
							dsRemoteReplCount++;
					}
					else {
						if(licenseSnapshotState)
							snapshotCount++;
						if(licenseVolCopyState)
							volCopyCount++;
					}
					
					switch(case_num) {
					case 1:
						caseOne++;
						break;
					case 2:
						caseTwo++;
						break;
					case 3:
						caseThree++;
						break;
					case 4:
						caseFour++;
						break;
					}
				}
				
				// Multi-select mode shows the device count in the model label and sets the other
				// three labels to a single space.
				labModel.setText("Selected devices:"+devList.size());
				labID.setText(" ");
				labName.setText(" ");
				labIP.setText(" ");
				categorySummaryInfo.setTitle(parent.loadCustomTextMsg("summaryPanelMultiSelect"));
				
				//Repaint Summary Table1
				tabmodRaidInfoLeft.getDataVector().clear();
				Vector vecRow = null;
				// Five rows are written but only rows 0 to 3 have a case. addRow pads row 4 to the
				// column count, so its count cell is null, and the popup code refuses row 4 of
				// this table.
				for(int i=0 ; i<5 ; i++){
					vecRow = new Vector();
					vecRow.addElement("");
					vecRow.addElement("");
					switch(i){
						case ROW_CONTROLLER:
							vecRow.addElement(String.valueOf(controllerCnt));
							break;
						case ROW_JBOD:
							vecRow.addElement(String.valueOf(jbodCnt));
							break;
						case ROW_TOTAL_DISK:
							vecRow.addElement(String.valueOf(totalDiskCnt));
							break;
						case ROW_SPARE_DISK:
							vecRow.addElement(String.valueOf(spareDiskCnt));
							break;
					}
					tabmodRaidInfoLeft.addRow(vecRow);
				}
				tabmodRaidInfoLeft.fireTableDataChanged();
				
				//Repaint Summary Table2
				tabmodRaidInfoRight.getDataVector().clear();
				// All five right-table rows get a count, from LV at row 0 to LUN at row 4.
				for(int i=0 ; i<5 ; i++){
					vecRow = new Vector();
					vecRow.addElement("");
					vecRow.addElement("");
					switch(i){
						case ROW_LV:
							vecRow.addElement(String.valueOf(lvCnt));
							break;
						case ROW_LD:
							vecRow.addElement(String.valueOf(ldCnt));
							break;
						case ROW_TOTAL_PART:
							vecRow.addElement(String.valueOf(partitionCnt));
							break;
						case ROW_UNUSED_PART:
							vecRow.addElement(String.valueOf(unusedPartitionCnt));
							break;
						case ROW_LUN:
							vecRow.addElement(String.valueOf(lunCnt));
							break;
					}
					tabmodRaidInfoRight.addRow(vecRow);
				}
				tabmodRaidInfoRight.fireTableDataChanged();
				
				//Repaint Pie Chart
				pieChart.update(configured, tcStorage);

				//Event
				setEvtValue(infoCnt,warnCnt,criticalCnt,viewedCnt);
				
				// The list is rebuilt from empty, with a row only for each non-zero count and its
				// total in parentheses. Rows appear in this order: snapshot, volume copy, ESVA,
				// starter, scale-out 1 to 12, ESVA data replication, ESVA remote, DS data
				// replication, DS remote, EonPath.
				licenseModel.setRowCount(0);

				if(snapshotCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[10], parent.loadCustomTextMsg(licenseStringKey[10]) + "(" +snapshotCount+")"});
				if(volCopyCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[11], parent.loadCustomTextMsg(licenseStringKey[11]) + "(" +volCopyCount+")"});
				
				if(esvaLicenseCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[4], parent.loadCustomTextMsg(licenseStringKey[4]) + "(" +esvaLicenseCount+")"});
				if(esvaStarterCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[5], parent.loadCustomTextMsg(licenseStringKey[5]) + "(" +esvaStarterCount+")"});
				// Scale-out rows run in ascending count order, with #NO# replaced by the count.
				// For example, two devices at count 3 give one row with 3 filled in and the suffix
				// " (2)".
				for(int i=0; i<SCALEOUT_MAX; i++) {
					if(scaleOutCount[i] > 0)
						licenseModel.addRow(new Object[] {SOCntIcon[i], parent.loadCustomTextMsg("summaryLicenseScaleOut").replaceAll("#NO#", String.valueOf(i+1)) + " (" +scaleOutCount[i]+")"});
				}
				
				if(esvaDataRepCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[6], parent.loadCustomTextMsg(licenseStringKey[6]) + "(" +esvaDataRepCount+")"});
				
				if(esvaRemoteReplCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[7], parent.loadCustomTextMsg(licenseStringKey[7]) + "(" +esvaRemoteReplCount+")"});

				if(dsDataRepCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[8], parent.loadCustomTextMsg(licenseStringKey[8]) + "(" +dsDataRepCount+")"});
				
				if(dsRemoteReplCount > 0)
					licenseModel.addRow(new Object[] {VVRepIcon[9], parent.loadCustomTextMsg(licenseStringKey[9]) + "(" +dsRemoteReplCount+")"});
				
				// EonPath is counted for every model, using the shared labMPIOIcon.
				if(eonPathCnt > 0)
					licenseModel.addRow(new Object[] {labMPIOIcon, parent.loadCustomTextMsg("summaryAdvFeatureEonPath") + "(" +eonPathCnt+")"});
				
				licenseModel.fireTableDataChanged();
				
				// The event pane and repaint run last, after every model has been refilled.
				evtPane.showAll();
				repaint();	
			}
		}
	}
	
	/**
	 * refresh Panel
	 * @param dev
	 */
	public void refreshPanel(DeviceInfo dev) throws Exception{
		boolean isESVAModel, isDSModel, licenseStarterState, licenseESVAState, licenseRemoteReplicationState, licenseSnapshotState, licenseVolCopyState;
		selectedDevice = dev;		
		labModel.setText("Model: "+selectedDevice.modelName);
		labID.setText("Controller ID: "+selectedDevice.uid);
		labName.setText("Name: "+selectedDevice.ctlrName);
		labIP.setText("IP: "+selectedDevice.getIpString());
		// The category title becomes "model, name" for the single device.
		categorySummaryInfo.setTitle(selectedDevice.modelName + ", " + selectedDevice.ctlrName);
		
		//Calculation of config Table1
		//Controller
		//Count only one controller if redundancy failed
		
		int controllerCnt = 0;
		int jbodCnt = 0;
		int totalDiskCnt = 0;
		int spareDiskCnt = 0;
		int lvCnt = 0;
		int ldCnt = 0;
		int partitionCnt = 0;
		int unusedPartitionCnt = 0;
		int lunCnt = 0;
		int tcStorage=0;
		int configured=0;
		
		// Same controller rule as the multi-device path: a healthy redundant pair counts 2,
		// otherwise 1.
		if(selectedDevice.redundantEnabled()){
			if(selectedDevice.redundantFailed())
				controllerCnt ++;
			else
				controllerCnt = controllerCnt + 2;
		}
		else{
			controllerCnt ++;
		}
		
		//JBOD

		jbodCnt = jbodCnt + selectedDevice.getEnclosureCnt()-1;
		
		//Disk
		totalDiskCnt = totalDiskCnt + (selectedDevice.getComponentStatus(202)[0] - selectedDevice.getComponentStatus(202)[1] - selectedDevice.getComponentStatus(202)[4]);
		//Spare Disk
		spareDiskCnt = spareDiskCnt + (selectedDevice.getComponentStatus(202)[3] + selectedDevice.getComponentStatus(202)[2]);

		//LV
		lvCnt = lvCnt + selectedDevice.getLvCount();
		
		//LD
		ldCnt = ldCnt + selectedDevice.getComponentStatus(203)[0];
		//Partition
		partitionCnt = partitionCnt + selectedDevice.getPartitionCount();
		unusedPartitionCnt = unusedPartitionCnt + selectedDevice.getPartitionUnusedCount();
		
		//LUN Mapping
		int lunMapping =selectedDevice.getComponentStatus(211)[0] + selectedDevice.getComponentStatus(211)[1];
		lunCnt = lunCnt + lunMapping;

		//calculation pie chart
		tcStorage = selectedDevice.getTotalCapacity();
		configured = selectedDevice.getUsedSize();

		isESVAModel = selectedDevice.isESVAModel();
		// Read only to pick the scale-out row. A count of n selects SOCntIcon[n-1], so it must lie
		// in 1..SCALEOUT_MAX when that row is added.
		int licenseScOutCount = selectedDevice.getLicenseScaleOutCount();
		
		//License list
		isDSModel = selectedDevice.isDSModel();
		licenseStarterState = (selectedDevice.getComponentStatus(218)[4] == 1)? true : false;
		licenseESVAState = (selectedDevice.getComponentStatus(218)[5] == 1)? true : false;
		licenseRemoteReplicationState = (selectedDevice.getComponentStatus(218)[3] == 1)? true : false;
		licenseSnapshotState = (selectedDevice.getComponentStatus(218)[0] == 1)? true : false;
		licenseVolCopyState = (selectedDevice.getComponentStatus(218)[2] == 1)? true : false;
		boolean eonPathState = (selectedDevice.getComponentStatus(218)[1] == 1)? true : false;
		
		
		//Repaint Summary Table1
		tabmodRaidInfoLeft.getDataVector().clear();
		Vector vecRow = null;
		for(int i=0 ; i<5 ; i++){
			vecRow = new Vector();
			vecRow.addElement("");
			vecRow.addElement("");
			switch(i){
				case ROW_CONTROLLER:
					vecRow.addElement(String.valueOf(controllerCnt));
					break;
				case ROW_JBOD:
					vecRow.addElement(String.valueOf(jbodCnt));
					break;
				case ROW_TOTAL_DISK:
					vecRow.addElement(String.valueOf(totalDiskCnt));
					break;
				case ROW_SPARE_DISK:
					vecRow.addElement(String.valueOf(spareDiskCnt));
					break;
			}
			tabmodRaidInfoLeft.addRow(vecRow);
		}

		//Repaint Summary Table2
		tabmodRaidInfoRight.getDataVector().clear();
		for(int i=0 ; i<5 ; i++){
			vecRow = new Vector();
			vecRow.addElement("");
			vecRow.addElement("");
			switch(i){
				case ROW_LV:
					vecRow.addElement(String.valueOf(lvCnt));
					break;
				case ROW_LD:
					vecRow.addElement(String.valueOf(ldCnt));
					break;
				case ROW_TOTAL_PART:
					vecRow.addElement(String.valueOf(partitionCnt));
					break;
				case ROW_UNUSED_PART:
					vecRow.addElement(String.valueOf(unusedPartitionCnt));
					break;
				case ROW_LUN:
					vecRow.addElement(String.valueOf(lunCnt));
					break;
			}
			tabmodRaidInfoRight.addRow(vecRow);
		}
		
		//Repaint Pie Chart
		pieChart.update(configured, tcStorage);
				
		
		// Event counts come straight from the device's fields.
		int lCritical=selectedDevice.evt_critical_count;
		int lWarning=selectedDevice.evt_warn_count;
		int lInfo=selectedDevice.evt_info_count;
		int lViewed=selectedDevice.evt_old_count;
		
		setEvtValue(lInfo,lWarning,lCritical,lViewed);
		
		// Conditions per model: an ESVA model with the ESVA flag gets a scale-out row. A model
		// that is neither ESVA nor DS gets separate snapshot and volume-copy rows. ESVA and DS
		// models each get data replication only when both the snapshot and volume-copy flags are
		// on, plus remote replication. EonPath applies to any model.
		licenseModel.setRowCount(0);
		//Advanced features / licenses
		
		if(isESVAModel && licenseESVAState)
			licenseModel.addRow(new Object[] {SOCntIcon[licenseScOutCount-1], parent.loadCustomTextMsg("summaryLicenseScaleOut").replaceAll("#NO#", String.valueOf(licenseScOutCount))});
		if(!isESVAModel && !isDSModel && licenseSnapshotState)
			licenseModel.addRow(new Object[] {VVRepIcon[10], parent.loadCustomTextMsg(licenseStringKey[10])});
		if(!isESVAModel && !isDSModel && licenseVolCopyState)
			licenseModel.addRow(new Object[] {VVRepIcon[11], parent.loadCustomTextMsg(licenseStringKey[11])});
		if(isESVAModel && licenseSnapshotState && licenseVolCopyState)
			licenseModel.addRow(new Object[] {VVRepIcon[6], parent.loadCustomTextMsg(licenseStringKey[6])});
		if(isESVAModel && licenseRemoteReplicationState)
			licenseModel.addRow(new Object[] {VVRepIcon[7], parent.loadCustomTextMsg(licenseStringKey[7])});
		if(isDSModel && licenseSnapshotState && licenseVolCopyState)
			licenseModel.addRow(new Object[] {VVRepIcon[8], parent.loadCustomTextMsg(licenseStringKey[8])});
		if(isDSModel && licenseRemoteReplicationState)
			licenseModel.addRow(new Object[] {VVRepIcon[9], parent.loadCustomTextMsg(licenseStringKey[9])});
	
		if(eonPathState)
			licenseModel.addRow(new Object[] {labMPIOIcon, parent.loadCustomTextMsg("summaryAdvFeatureEonPath")});
		
		licenseModel.fireTableDataChanged();
		
		evtPane.showAll();
		repaint();	
	}
	
	/**
	 * The parameters arrive as info, warning, critical, viewed, but the rows are written as
	 * critical, warning, notification, viewed. For example, setEvtValue(5,2,1,7) shows 1, 2, 5 and
	 * 7 from top to bottom.
	 */
	public void setEvtValue(int lInfo, int lWarning, int lCritical, int lViewed){
		Object [] columnNames = new Object [] {"Critical","Warning","Notification","Viewed"};
		Object [] val = new Object [] {String.valueOf(lCritical),String.valueOf(lWarning), String.valueOf(lInfo), String.valueOf(lViewed)};
		for(int i=0 ; i < columnNames.length; i++){
			// The captions are fixed English text with two leading spaces, written into column 1
			// beside the icons already in column 0.
			eventStatTable.setValueAt("  " + columnNames[i], i, 1);
			eventStatTable.setValueAt(val[i], i, 2);
		}
		eventStatModel.fireTableDataChanged();
	}
	
	/**
	 * Parses the "table,column,row" command written by the mouse handlers. Integer.valueOf throws
	 * if any part is not a number.
	 */
	void jPopupMenu_actionPerformed(ActionEvent e) {
		
		// Action command format: "table,column,row"
		String[] ord = e.getActionCommand().toString().split(",");
		int select = Integer.valueOf(ord[0]);
		int selectedColumn = Integer.valueOf(ord[1]);
		int selectedRow = Integer.valueOf(ord[2]);


		
		// The left table returns early for row 4, which has no count, and clears the right table's
		// selection.
		if (select == 1){
			if(selectedRow == 4)
				return;
			jTableRaidInfoRight.clearSelection();
			// Rows whose count cell reads 0 open no dialog.
			if(Integer.valueOf(jTableRaidInfoLeft.getValueAt(selectedRow, 2).toString()) == 0)
				return;
		}
		if (select == 2){
			jTableRaidInfoLeft.clearSelection();
			if(Integer.valueOf(jTableRaidInfoRight.getValueAt(selectedRow, 2).toString()) == 0)
				return;
		}
		// Rebuilds devList from the tree selection using the same rules as refreshPanel. This also
		// changes which uids updateNotify matches, so the two copies of the rules must stay in
		// step.
		devList = new ArrayList<DeviceInfo>();
		TreePath tpath[] = null;
		
		if(parent.tabPane != null && parent.tabPane.tabbedPane.getSelectedIndex() != -1 && parent.tabPane.tabbedPane.getSelectedIndex() != 0){
			tpath = parent.getVirTreeObject().getSelectionModel().getSelectionPaths();
		}else {
			tpath = parent.getTreeObject().getSelectionModel().getSelectionPaths();
		}
		if(tpath != null){
			for(int i=0 ; i<tpath.length ; i++){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
				if(node.getUserObject() instanceof DeviceInfo)
					devList.add((DeviceInfo)node.getUserObject());
				else{
					Enumeration children = node.children();
					Iterator iter = Collections.list(children).iterator();
					while(iter.hasNext()){
						DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(((DefaultMutableTreeNode)iter.next()).getUserObject());
						if(node1.getUserObject() instanceof DeviceInfo)
							devList.add((DeviceInfo)node1.getUserObject());
					}
					
				}
			}
		}

		// The dialog receives the table number, column, row and the freshly gathered devices.
		dlgShowDetail = new DialogShowDetail(parent, select, selectedColumn, selectedRow, devList);
	
	}
	

	
	/**
	 * Any press on the left table clears the right table's selection, so at most one table shows a
	 * selected row. A popup opens only for a selected row with a non-zero count.
	 */
	public void Table1_mousePressed(MouseEvent event) {
		
		jTableRaidInfoRight.clearSelection();
		if((event != null) && (event.getButton() == MouseEvent.BUTTON3) || event.isPopupTrigger()){
			// Row 4 of the left table has no count to parse, so it is rejected before the parse
			// below.
			if(jTableRaidInfoLeft.getSelectedRow() == 4)
				return;
			if(jTableRaidInfoLeft.getSelectedRow() == -1)
				return;
			if(Integer.valueOf(jTableRaidInfoLeft.getValueAt(jTableRaidInfoLeft.getSelectedRow(), 2).toString()) == 0)
				return;
			// The action command is "table,column,row", with table 1 being the left table.
			// jPopupMenu_actionPerformed splits it on commas in that order, so both ends must
			// change together. No menu is shown when nothing is selected.
			menuItem.setActionCommand("1," + jTableRaidInfoLeft.getSelectedColumn() + "," + jTableRaidInfoLeft.getSelectedRow());
			menu.show(jTableRaidInfoLeft, event.getX(), event.getY());
		}
	}
	
	/**
	 * Mirrors Table1_mousePressed with table number 2. There is no row-4 check here, because this
	 * table's row 4 holds the LUN count.
	 */
	public void Table2_mousePressed(MouseEvent event) {
		
		jTableRaidInfoLeft.clearSelection();
		if((event != null) && (event.getButton() == MouseEvent.BUTTON3) || event.isPopupTrigger()){
			if(jTableRaidInfoRight.getSelectedRow() == -1)
				return;
			if(Integer.valueOf(jTableRaidInfoRight.getValueAt(jTableRaidInfoRight.getSelectedRow(), 2).toString()) == 0)
				return;
			// The command starts with 2, so jPopupMenu_actionPerformed clears the left selection
			// and reads this table's count cell.
			menuItem.setActionCommand("2," + jTableRaidInfoRight.getSelectedColumn() + "," + jTableRaidInfoRight.getSelectedRow());
			menu.show(jTableRaidInfoRight, event.getX(), event.getY());
		}
	}
	
	/**
	 * Pie chart showing configured against available capacity. The chart, plot and dataset fields
	 * it uses belong to IftPieChart.
	 */
	class PieChartSumCap extends IftPieChart {

		public PieChartSumCap(String s, String[] astring) {
			super(s, astring);
		}
		
		 /**
		  * For example, configured 5120 and total 20480 give "Configured: 5 GB", "Available: 15
		  * GB", slices of 25.0 and 75.0, and a title of 20 GB. The shift truncates, so 1536 shows
		  * as 1 GB. A total of 0 makes both slices NaN.
		  */
		 public synchronized void update(int configured, int totalCapacity) {

			// Sizes are in MB; shifting by 10 gives GB
			update(new String[] { "Configured: " + (configured >> 10) + " GB", "Available: " + ((totalCapacity - configured) >> 10) + " GB" }, new double[] { ((100.0D * configured) / totalCapacity), ((100.0D * (totalCapacity - configured)) / totalCapacity) }, true, 265, 192);

			// The title and dataset are set after update, so the redrawn chart shows the new
			// totals.
			chart.setTitle("Total Capacity: " + (totalCapacity >> 10) + " GB");
			plot.setDataset(dataset);
		}
		
	}
	
	/**
	 * A single instance paints every cell of the left table. Every branch resets the text, icon
	 * and alignment it depends on, so values from the previously painted cell don't leak through.
	 */
	class MyRenderer1 extends IftTableCellRenderer {
		MyRenderer1(){
			super();
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column){
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        	int bottomInset = 0;
        	int leftInset = 0;
        	
            Color c = IftUiInit.buttonAreaBackgroundColor;
            
        	// Column 0 shows the row's icon with no text and a left inset of 2. Rows outside 0 to
        	// 3 get no icon.
        	if(column == 0){
        		switch(row){
					case ROW_CONTROLLER:
            			setIcon(parent.loadCustomImg("controllerIcon"));
            			break;
					case ROW_JBOD:
            			setIcon(parent.loadCustomImg("jbodIcon"));
            			break;
					case ROW_TOTAL_DISK:
            			setIcon(parent.loadCustomImg("diskIcon"));
            			break;
					case ROW_SPARE_DISK:
	        			setIcon(parent.loadCustomImg("spareIcon"));
	        			break;
					default:
						setIcon(null);
						setText("");
						break;
        		}
            	
            	setText("");
            	
            	leftInset = 2;
            	
        	}
        	else if(column == 1){
        		// Captions are fixed English text with two leading spaces. The icon is cleared
        		// after the switch because the same component painted column 0 a moment earlier.
        		switch(row){
					case ROW_CONTROLLER:
            			setText("  Controller");
            			break;
					case ROW_JBOD:
            			setText("  JBOD");
            			break;
					case ROW_TOTAL_DISK:
            			setText("  Total Disk");
            			break;
					case ROW_SPARE_DISK:
            			setText("  Spare Disk");
	        			break;
					default:
						setIcon(null);
						setText("");
						break;
        		}
        		setHorizontalAlignment(SwingConstants.LEFT);
        		setFont(IftUiInit.curFont);
        		setIcon(null);
        	}
        	else if(column == 2){
    			// The count column is centered with no icon.
    			setHorizontalAlignment(SwingConstants.CENTER);
    			setFont(IftUiInit.curFont);
    			setIcon(null);
        	}
        	else{
	        	setText("");
	        	setIcon(null);
        	}
        	
        	
        		// Row 4, the fifth and last row the refresh methods write, gets a bottom inset of
        		// 3.
        		if(row == ROW_LUN)
        			bottomInset = 3;
        		
        	// Every cell gets a top inset of 3 and a right inset of 2. Only column 0 gets a left
        	// inset.
        	setBorder(new LinesBorder(c, new Insets(3, leftInset, bottomInset, 2))); 

        	return this;
        }
	} 
	
	/**
	 * Paints the right table: logical volume, logical drive, total and unused partitions, and LUN
	 * mapping. Unlike MyRenderer1, it leaves the left inset at 0 in every column.
	 */
	class MyRenderer2 extends IftTableCellRenderer  {
		MyRenderer2(){
			super();
		}
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column){
        	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        	
        	int bottomInset = 0;
        	int leftInset = 0;
        	
            Color c = IftUiInit.buttonAreaBackgroundColor;

        	// Each of the five rows maps to an icon loaded through parent each time the cell is
        	// painted, and the text is cleared.
        	if(column == 0){
        		switch(row){
					case ROW_LV:
            			setIcon(parent.loadCustomImg("lvIcon"));
            			break;
        			case ROW_LD:
            			setIcon(parent.loadCustomImg("ldIcon"));
            			break;
        			case ROW_TOTAL_PART:
            			setIcon(parent.loadCustomImg("totalPartIcon"));
            			break;
        			case ROW_UNUSED_PART:
            			setIcon(parent.loadCustomImg("usedPartIcon"));
            			break;
        			case ROW_LUN:
            			setIcon(parent.loadCustomImg("lunIcon"));
            			break;
					default:
						setIcon(null);
						setText("");
						break;
        		}
        		
        		setText("");
        	}
        	else if(column == 1){
        		// Fixed English captions. The icon is then cleared, because this component is
        		// shared with column 0.
        		switch(row){
					case ROW_LV:
            			setText("  Logical Volume");
            			break;
        			case ROW_LD:
            			setText("  Logical Drive");
	        			break;
        			case ROW_TOTAL_PART:
            			setText("  Total Partition");
	        			break;
        			case ROW_UNUSED_PART:
            			setText("  Unused Partition");
	        			break;
        			case ROW_LUN:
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
        	}
        	else if(column == 2){
        		setHorizontalAlignment(SwingConstants.CENTER);
        		setFont(IftUiInit.curFont);
        		setIcon(null);
	        	
        	}
        	else{
	        	setText("");
	        	setIcon(null);
        	}
        	
        	// Row 4, the LUN row, is the last, so it gets a bottom inset of 3.
        	if(row == 4)
        		bottomInset = 3;
        	
	        setBorder(new LinesBorder(c, new Insets(3, leftInset, bottomInset, 2))); 
	        return this;
        }
	}
}
