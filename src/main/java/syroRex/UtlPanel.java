/*
 * A Swing panel for viewing and editing the configuration variables and recipient lists of a
 * server's modules, read from and written back through a ServerManager. A toolbar holds one button
 * per module. jToggleButton_actionPerformed either swaps in the plugin panel or reaches
 * loadModContent through reloadModContent. loadModContent fills the configuration table from
 * MOD_VAR_DATA and the manager's properties, then fills the recipient table from numbered
 * properties. Every edit sends the new value through the connect handler; only a zero result
 * stores it in the manager's properties and updates the table row. CONF_KEY_LIST and RECV_KEY_LIST
 * hold each table row's property key at the row's index, so they must be cleared and refilled in
 * step with the rows.
 */
package syroRex;

import IftUi.IftAreaPanel;
import IftUi.IftButton;
import IftUi.IftCategoryPanel;
import IftUi.IftHorizontalPanel;
import IftUi.IftTable;
import IftUi.IftTableCellRenderer;
import IftUi.IftUiInit;
import IftUi.IftUtil;
import IftUi.IftVerticalPanel;

import com.borland.jbcl.layout.PaneLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import syroRex.dialog.DialogPassword;
import syroRex.dialog.DialogRecipient;
import syroRex.dialog.DialogSms;
import syroRex.dialog.DialogTelephone;
import syroRex.dialog.DlgDiscoveryRange;
import syroRex.dialog.DlgMessage;

import org.apache.log4j.Logger;

public class UtlPanel extends JPanel {

    static Logger log = Logger.getLogger("jnpc_c_log");

    /**
     * Maps a module name to a String[][] whose rows hold the property key in column 0 and the
     * description shown in the table in column 1; it is rebuilt from a new ModVar in the
     * constructor and in reload.
     */
    HashMap MOD_VAR_DATA;

    /**
     * Status codes compared with the Integer values kept in m_modStatusHash and passed to the
     * frame's service status button.
     */
    static int ONLINE = 1;
    static int OFFLINE = 0;

    int TAB_MODS = 0;
    int TAB_PLUGIN = 1;
    int TAB_PLUGIN_CREATE = 2;
    PluginPanel panelPlugin;
    Frame1 m_topFrame;
    ServerManager m_manager = null;
    DlgMessage m_dlgMsg = new DlgMessage("");

    /**
     * Property key of each jTableConf row, at the same index as the row; setValueAt,
     * isCellEditable and the mouse handler look keys up by row number, so a row must never be
     * added without its key.
     */
    ArrayList CONF_KEY_LIST = new ArrayList();
    /**
     * Property key of each jTableRecv row, at the same index; its size also gives the number for
     * the next new recipient key in createReceiver.
     */
    ArrayList RECV_KEY_LIST = new ArrayList();

    /**
     * Last known status of each module, keyed by module name and stored as Integer;
     * getCurrentModuleStatus, serviceStatusChanged and jLabelStatus_mouseClicked unbox the entry,
     * so the shown module needs an entry from loadModContent before they run.
     */
    HashMap m_modStatusHash = new HashMap();
    /**
     * Reset to -1 in every slot each time loadFillModName rebuilds the toolbar.
     */
    int m_modIndexes[] = new int[20];
    /**
     * True only while loadFillModName is rebuilding the toolbar.
     */
    boolean m_bModFilling = false;

    /**
     * Index into ModVar.MOD of the module whose tables are shown; loadModContent sets it only when
     * the module has an entry in MOD_VAR_DATA.
     */
    int m_currentModCode;
    /**
     * Row under the last press in the recipient table; rowAtPoint gives -1 when the press is below
     * the last row.
     */
    int m_selectedRecvRow;
    /**
     * Row under the last press in the configuration table, -1 when no row is there.
     */
    int m_selectedConfRow;

    /**
     * Reset to -1 by refreshPanel.
     */
    int m_curSelectedPlugin = -1;
    DialogPassword m_pwDialog;
    DlgDiscoveryRange discoveryDlg;
    /**
     * Kept so reloadModContent can remove this exact listener before adding a fresh one, which
     * leaves one config-table mouse adapter attached instead of one more per reload.
     */
    UtlPanel_jTableConf_mouseAdapter jTableConfAdapter;

    TitledBorder titledBorder1;
    TitledBorder titledBorder2;

    PaneLayout paneLayout1 = new PaneLayout();
    JLabel jLabelMod = new JLabel();
    IftTable jTableConf;
    JButton jButtonCreateRec = new JButton();
    IftTable jTableRecv;
    IftTableCellRenderer renderer = new IftTableCellRenderer();
    JPopupMenu jPopupRecv = new JPopupMenu();
    JMenuItem jMenuItemEditRecv = new JMenuItem();
    JMenuItem jMenuItemDelRecv = new JMenuItem();
    JMenuItem jMenuItemDelConf = new JMenuItem();
    IftVerticalPanel iftVPane = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JMenuItem jMenuItemAddRecv = new JMenuItem();
    Vector tbmodDiscoveryCol = new Vector();
    HashMap discoveryHost = new HashMap();

    /**
     * Toolbar button of the module being shown; its component name is the module key handed to
     * loadModContent by reloadModContent.
     */
    JButton selectedButton = null;

    /**
     * One ModButton per ModVar.MOD entry at the same index, created in jbInit; loadFillModName
     * puts only a subset of them on the toolbar.
     */
    ModButton[] but = new ModButton[ModVar.MOD.length]; // for mod button

    /**
     * taskPane1 wraps the configuration table and the phone-home test button; taskPane2 wraps the
     * recipient table.
     */
    public IftCategoryPanel taskPane1;
    public IftCategoryPanel taskPane2;

    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    Border border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(
            124, 124, 124), new Color(178, 178, 178));
    Border border2 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(165, 163,
            151));
    Border border3 = BorderFactory.createCompoundBorder(border2, titledBorder1);
    JToolBar jToolBar1 = new JToolBar();
    private IftButton JButPhoneHome;

    /**
     * Wraps the plugin panel; it replaces the two table panes inside iftVPane2 while the PLUGIN
     * button is selected.
     */
    private IftCategoryPanel taskPane3 = null;
    private IftVerticalPanel iftVPane2 = null;
    private IftAreaPanel iftArea = null;

    /**
     * True while iftVPane2 shows taskPane3, so the plugin view is built once and torn down once
     * when switching away.
     */
    private boolean isPluginPan = false;

    public UtlPanel(Frame1 frame) {
        // Builds the plugin panel and the module variable map before jbInit, because jbInit places
        // panelPlugin into taskPane3; m_manager is still null here, so loadFillModName leaves out
        // FAX and SMS until refreshPanel runs it again with a manager.
        m_topFrame = frame;

        // create plugin panel
        panelPlugin = new PluginPanel(m_topFrame);

        ModVar modVaTemp = new ModVar(m_topFrame);
        MOD_VAR_DATA = modVaTemp.getModVarHashMap();

        try {
            jbInit();
        } catch (Exception e) {
            // A failure in jbInit is only printed; construction goes on with whatever components
            // were built.
            e.printStackTrace();
        }

        loadFillModName();

        // Index 0 is the LOG button, because loadFillModName adds it first; it serves as the
        // initial selection for both pane titles.
        selectedButton = (JButton) jToolBar1.getComponentAtIndex(0);
        taskPane1.setTitle(selectedButton.getToolTipText() + " "
                + m_topFrame.loadCustomTextMsg("groupTitleSetting"));
        taskPane2.setTitle(selectedButton.getToolTipText() + " "
                + m_topFrame.loadCustomTextMsg("groupTitleReceiverSetting"));

    }

    public void setHelp(String modName) {

        // Help ids are attached to buttons by fixed index into but, so these indices must follow
        // the order of ModVar.MOD, as in dlgGetRecipientData where index 0 is AGENT and 2 is SNMP.
        m_topFrame.setHelpId(but[0], "helpRootAgentConfig");
        m_topFrame.setHelpId(but[2], "helpNotifyMethodSnmp");
        m_topFrame.setHelpId(but[3], "helpNotifyMethodEmail");
        m_topFrame.setHelpId(but[4], "helpNotifyMethodBr");
        m_topFrame.setHelpId(but[5], "helpNotifyMethodFax");
        m_topFrame.setHelpId(but[6], "helpNotifyMethodPager");
        m_topFrame.setHelpId(but[7], "helpNotifyMethodIcq");
        m_topFrame.setHelpId(but[8], "helpNotifyMethodMsn");
        m_topFrame.setHelpId(but[9], "helpNotifyMethodSms");
        m_topFrame.setHelpId(but[12], "helpNotifyMethodPlugin");

        // Module names without a branch here, such as LOG or PHONEHOME, leave helpId empty, and
        // iftVPane then keeps the help id it already had.
        String helpId = "";
        if (modName.equals("AGENT"))
            helpId = "helpRootAgentConfig";
        else if (modName.equals("SNMP"))
            helpId = "helpNotifyMethodSnmp";
        else if (modName.equals("EMAIL"))
            helpId = "helpNotifyMethodEmail";
        else if (modName.equals("BROADCAST"))
            helpId = "helpNotifyMethodBr";
        else if (modName.equals("FAX"))
            helpId = "helpNotifyMethodFax";
        else if (modName.equals("PAGER"))
            helpId = "helpNotifyMethodPager";
        else if (modName.equals("ICQ"))
            helpId = "helpNotifyMethodIcq";
        else if (modName.equals("MSN"))
            helpId = "helpNotifyMethodMsn";
        else if (modName.equals("SMS"))
            helpId = "helpNotifyMethodSms";
        else if (modName.equals("AUTODISCOVERY"))
            helpId = "helpNotifyMethodAutoDiscovery";
        else if (modName.equals("PLUGIN"))
            helpId = "helpNotifyMethodPlugin";

        if (helpId.length() > 0) {
            m_topFrame.setHelpId(iftVPane, helpId);
        }

    }

    public void setCurrentManager(ServerManager manager) {
        m_manager = manager;
    }

    public void refreshPanel(ServerManager manager) {
        // Stores the manager, rebuilds the toolbar now that the manager's OS is known, and shows
        // the module the manager reports as selected; clearing m_curSelectedPlugin lets the panel
        // go back from the plugin view to the module tables.
        setCurrentManager(manager);

        // make it so the plugin panel can switch back to mods panel
        m_curSelectedPlugin = -1;

        loadFillModName();
        // The manager's selected-module index picks the module name, which loadModContent searches
        // for in ModVar.MOD.
        loadModContent(ModVar.MOD[m_manager.getCurrentSelectMod()]);
    }

    void loadFillModName() {
        // Rebuilds the toolbar from scratch: tooltips are reloaded from localized text, each
        // button is sized 50 by 50, and a fixed subset is added in a fixed order.
        m_bModFilling = true;

        Arrays.fill(m_modIndexes, -1);

        jToolBar1.removeAll();
        for (int i = 0; i < but.length; i++) {
            but[i].setToolTipText(m_topFrame.loadCustomTextMsg(ModVar.MOD_DESC_KEY[i]));
            IftUtil.setComponentSize(but[i], 50, 50);
        }

        addToolBarButton("LOG");
        addToolBarButton("SNMP");
        addToolBarButton("EMAIL");

        // PHONEHOME appears only when the application-wide flag is on.
        if (Application1.PHONE_HOME_ENABLE)
            addToolBarButton("PHONEHOME");

        addToolBarButton("BROADCAST");

        // FAX and SMS are offered only when a manager is set and its os does not start with MAC in
        // any case; for example, an os of "MacOS X" becomes "MACOS X" and hides both buttons.
        if ((m_manager != null) && !m_manager.os.toUpperCase().startsWith("MAC")) {
            addToolBarButton("FAX");
        }

        addToolBarButton("MSN");

        if ((m_manager != null) && !m_manager.os.toUpperCase().startsWith("MAC"))
            addToolBarButton("SMS");

        addToolBarButton("PLUGIN");

        m_bModFilling = false;
    }

    JButton getModButton(int i) {
        // Returns the button at index i of but, which follows ModVar.MOD order even for modules
        // not on the toolbar.
        return but[i];
    }

    void jbInit() throws Exception {

        // Each ModButton gets its icon, the shared action adapter, an action command taken from
        // MOD_DESCRIPTION, and the module key as component name; that name is what
        // reloadModContent later passes to loadModContent.
        jToolBar1.setBackground(IftUiInit.buttonAreaBackgroundColor);
        jToolBar1.setFloatable(false);
        for (int i = 0; i < ModVar.MOD.length; i++) {
            but[i] = new ModButton(m_topFrame.loadCustomImg(ModVar.MOD_ICON[i]), ModVar.MOD[i]);
            but[i].addActionListener(new UtlPanel_jToggleButtonDel_actionAdapter(this));
            but[i].setActionCommand(ModVar.MOD_DESCRIPTION[i]);
            but[i].setName(ModVar.MOD[i]);

            but[i].setVerticalTextPosition(SwingConstants.BOTTOM);
            but[i].setHorizontalTextPosition(SwingConstants.CENTER);

        }

        // Both tables stretch to fill the viewport only while the viewport is taller than the
        // table's preferred height; with more rows the table keeps its own height and scrolls.
        jTableRecv = new IftTable(new RecipientTableModel(), false) {
            public boolean getScrollableTracksViewportHeight() {
                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return parent.getHeight() > getPreferredSize().height;
                } else {
                    return false;
                }
            }

        };
        jTableConf = new IftTable(new ConfigTableModel(), false) {
            public boolean getScrollableTracksViewportHeight() {
                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return parent.getHeight() > getPreferredSize().height;
                } else {
                    return false;
                }
            }

        };

        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        // The layout is set twice; the later BorderLayout replaces PaneLayout, and the area panel
        // is added under BorderLayout.CENTER.
        this.setLayout(paneLayout1);
        jLabelMod.setText(m_topFrame.loadCustomTextMsg("moduleName"));
        IftUtil.setComponentHeight(jToolBar1, 68);
        this.setLayout(borderLayout1);
        jButtonCreateRec.setToolTipText("");
        jButtonCreateRec.setHorizontalAlignment(SwingConstants.RIGHT);
        jButtonCreateRec.setHorizontalTextPosition(SwingConstants.TRAILING);
        jButtonCreateRec.setText(m_topFrame.loadCustomTextMsg("buttonCreateRecv"));
        jButtonCreateRec.addActionListener(new UtlPanel_jButtonCreateRec_actionAdapter(this));
        jTableRecv.addKeyListener(new UtlPanel_jTableRecv_keyAdapter(this));
        jTableRecv.addMouseListener(new UtlPanel_jTableRecv_mouseAdapter(this));
        jTableRecv.setDefaultRenderer(Object.class, renderer);
        jMenuItemEditRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupEdit"));
        jMenuItemEditRecv.addActionListener(new UtlPanel_jMenuItemEditRecv_actionAdapter(this));
        jMenuItemDelRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupDel"));
        jMenuItemDelRecv.addActionListener(new UtlPanel_jMenuItemDelRecv_actionAdapter(this));
        jTableConf.addMouseListener((jTableConfAdapter = new UtlPanel_jTableConf_mouseAdapter(this)));
        jTableConf.setDefaultRenderer(Object.class, renderer);
        jMenuItemDelConf.setText("Delete");
        jMenuItemDelConf.addActionListener(new UtlPanel_jMenuItemDelConf_actionAdapter(this));

        JButPhoneHome = new IftButton(m_topFrame.loadCustomTextMsg("buttonPhoneHomeTest"));
        JButPhoneHome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPhoneHome_actionPerformed(evt);
            }
        });
        IftUtil.setComponentWidth(JButPhoneHome, 140);

        jMenuItemAddRecv.setActionCommand("Add");
        jMenuItemAddRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupAdd"));
        jMenuItemAddRecv.addActionListener(new UtlPanel_jMenuItemAddRecv_actionAdapter(this));
        flowLayout3.setAlignment(FlowLayout.LEFT);
        this.setBorder(border3);
        // The phone-home button is placed in taskPane1's button panel; loadModContent shows that
        // panel only for PHONEHOME.
        taskPane1 = new IftCategoryPanel("", jTableConf, new JButton[] { JButPhoneHome });
        taskPane2 = new IftCategoryPanel("", jTableRecv);

        taskPane3 = new IftCategoryPanel(m_topFrame.loadCustomTextMsg("pluginDesc"), panelPlugin);
        isPluginPan = false;
        taskPane1.setSize(220, false);

        jPopupRecv.add(jMenuItemAddRecv);
        jPopupRecv.add(jMenuItemEditRecv);
        jPopupRecv.add(jMenuItemDelRecv);
        // iftVPane2 starts with the configuration pane only; loadModContent and
        // jToggleButton_actionPerformed later swap in one pane, both table panes, or the plugin
        // pane.
        iftVPane2 = new IftVerticalPanel(new JComponent[] { taskPane1 }, false,
                IftHorizontalPanel.LayoutMode.InterGroup);
        // iftVPane stacks the module toolbar above iftVPane2.
        iftVPane = new IftVerticalPanel(new JComponent[] { jToolBar1, iftVPane2 }, false,
                IftHorizontalPanel.LayoutMode.InterGroupFavorRight);

        iftArea = new IftAreaPanel();
        iftArea.add(iftVPane, true);

        add(iftArea, BorderLayout.CENTER);

    }

    /**
     * reload modules content.
     * 
     */
    public void reload() {
        // Rebuilds everything that depends on localized text or module data: the variable map,
        // toolbar tooltips, menu and button labels, column headers, the shown module's rows and
        // the plugin panel.
        ModVar modVaTemp = new ModVar(m_topFrame);
        MOD_VAR_DATA = modVaTemp.getModVarHashMap();

        loadFillModName();

        jLabelMod.setText(m_topFrame.loadCustomTextMsg("moduleName"));
        jButtonCreateRec.setText(m_topFrame.loadCustomTextMsg("buttonCreateRecv"));
        jMenuItemAddRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupAdd"));
        jMenuItemEditRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupEdit"));
        jMenuItemDelRecv.setText(m_topFrame.loadCustomTextMsg("recvPopupDel"));

        ((ConfigTableModel) jTableConf.getModel()).reload();

        // Passing null keeps the current header keys and only localizes them again.
        setRecpTableCellRenderer(null);

        reloadModContent();
        // setColumnIdentifiers fires a structure change, which by default makes JTable rebuild its
        // columns and drop the custom renderer, so the severity column renderer is set again.
        if (jTableRecv.getColumnModel().getColumnCount() > 2) {
            jTableRecv.getColumnModel().getColumn(2).setCellRenderer(new RecvTableCellRender(this));
        }

        for (int i = 0; i < ModVar.MOD_DESCRIPTION.length; i++) {
            but[i].setActionCommand(ModVar.MOD_DESCRIPTION[i]);
        }
        // reload plugin
        panelPlugin.reload();
    }

    void fillRecipientTable() {

        // LOG and AUTODISCOVERY have no recipients, so the create button is hidden and the table
        // emptied; reloadModContent is where the button becomes visible again.
        if (ModVar.MOD[m_currentModCode].compareTo("LOG") == 0
                || ModVar.MOD[m_currentModCode].compareTo("AUTODISCOVERY") == 0) {
            jButtonCreateRec.setVisible(false);
            clearTable(jTableRecv);
        } else if (ModVar.MOD[m_currentModCode].compareTo("AGENT") == 0) {
            // AGENT recipients live under AGENT_ADDR<n> keys, all other modules under
            // <MODULE>_RECIPIENT<n>; the row label prefix is the localized MOD_RECV_KEY text.
            fillRecipient(ModVar.MOD[m_currentModCode], "ADDR", m_topFrame
                    .loadCustomTextMsg(ModVar.MOD_RECV_KEY[m_currentModCode]));
        } else {
            fillRecipient(ModVar.MOD[m_currentModCode], "RECIPIENT", m_topFrame
                    .loadCustomTextMsg(ModVar.MOD_RECV_KEY[m_currentModCode]));
        }
        jTableRecv.repaint();
    }

    public void setPhomeHomeTestButton(boolean enable) {
        JButPhoneHome.setEnabled(enable);
    }

    public void serviceStatusChanged(int servIndex, int status, String msg) {
        String str;
        // Events for a module other than the shown one are ignored.
        if (servIndex == getCurrentModuleCode())
        {
            // OFFLINE to ONLINE stores the new status, updates the status button and reloads the
            // rows; any other outcome with a non-empty msg shows the localized start-failure text
            // with #Service# replaced by the module's description, and a null or empty msg changes
            // nothing.
            int oldStatus = ((Integer) m_modStatusHash.get(ModVar.MOD[servIndex])).intValue();
            if (oldStatus == OFFLINE) {
                if (status == ONLINE) {
                    m_modStatusHash.put(ModVar.MOD[servIndex], new Integer(status));
                    m_topFrame.setServiceStatusButton(ONLINE, status);

                    reloadModContent();
                } else if (msg == null || msg.length() == 0) {
                    // do nothing
                } else {
                    str = m_topFrame.getMsgString("msgUtlPanelStartServiceFailed");
                    int dispTime = m_topFrame.getMsgStringTime("msgUtlPanelStartServiceFailed");
                    if (str != null) {
                        str = str.replaceAll("#Service#", m_topFrame
                                .loadCustomTextMsg(ModVar.MOD_DESC_KEY[servIndex]));
                        m_dlgMsg.setMessageAndShow(str, dispTime);
                    }
                }
            } else if (oldStatus == ONLINE) {
                // ONLINE to OFFLINE stores and shows the new status without reloading rows;
                // another status with a non-empty msg reports that stopping failed.
                if (status == OFFLINE) {
                    m_modStatusHash.put(ModVar.MOD[servIndex], new Integer(status));
                    m_topFrame.setServiceStatusButton(ONLINE, status);

                } else if (msg == null || msg.length() == 0) {
                    // do nothing
                } else {
                    str = m_topFrame.getMsgString("msgUtlPanelStopServiceFailed");
                    int dispTime = m_topFrame.getMsgStringTime("msgUtlPanelStopServiceFailed");
                    if (str != null) {
                        str = str.replaceAll("#Service#", m_topFrame
                                .loadCustomTextMsg(ModVar.MOD_DESC_KEY[servIndex]));
                        m_dlgMsg.setMessageAndShow(str, dispTime);
                    }
                }
            }
        }
    }

    public int getCurrentModuleCode() {
        return m_currentModCode;
    }

    public int getCurrentModuleStatus() {
        // Needs an m_modStatusHash entry for the shown module, or the unboxing throws
        // NullPointerException.
        return ((Integer) m_modStatusHash.get(ModVar.MOD[getCurrentModuleCode()])).intValue();
    }

    String strSeverityTransfer_1(String str) {
        // Turns a 1-based numeric severity into its localized name, for example "2" into the text
        // for MOD_EVT_SEVERITY[1]; a non-numeric string throws NumberFormatException and a number
        // outside 1 to MOD_EVT_SEVERITY.length throws ArrayIndexOutOfBoundsException.
        int code = Integer.parseInt(str);
        return m_topFrame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[code - 1]);
    }

    // see strTransfer_2 matching translation of value
    String strTransfer_1(String str) {
        // Maps stored values to display values, ignoring case: "Enable" becomes "Enabled" and
        // "Disable" becomes "Disabled"; anything else is returned unchanged.
        String tranStr = "";
        if (str.equalsIgnoreCase("Enable")) {
            tranStr = "Enabled";
        } else if (str.equalsIgnoreCase("Disable")) {
            tranStr = "Disabled";
        } else {
            tranStr = str;
        }

        return tranStr;
    }

    // see strTransfer_1 matching translation of value
    String strTransfer_2(String str) {
        // Maps display values back to stored ones: "Enabled" and "Disabled" lose their trailing d,
        // and the localized notification, warning and critical names become "1", "2" and "3"; for
        // example, the localized critical text becomes "3", while "3" passes through unchanged.
        String tranStr = "";
        if (str.equalsIgnoreCase("Enabled")) {
            tranStr = "Enable";
        } else if (str.equalsIgnoreCase("Disabled")) {
            tranStr = "Disable";
        } else if (str.equalsIgnoreCase(m_topFrame.loadCustomTextMsg("EVENT_NOTIFICATION"))) {
            tranStr = "1";
        } else if (str.equalsIgnoreCase(m_topFrame.loadCustomTextMsg("EVENT_WARNING"))) {
            tranStr = "2";
        } else if (str.equalsIgnoreCase(m_topFrame.loadCustomTextMsg("EVENT_CRITICAL"))) {
            tranStr = "3";
        } else {
            tranStr = str;
        }

        return tranStr;
    }

    /**
     * Read-only recipient model; column 0 is the row label, 1 the recipient value and 2 the
     * severity. Labels are localized from the key array on each call, and rows change only through
     * addRow, clearing, or direct edits of the data vector as in editRecv.
     */
    class RecipientTableModel extends DefaultTableModel {
        /**
         * Message keys rather than display text; reload swaps in a module-specific set, and a
         * two-key set such as AGENT's drops the severity column.
         */
        String columnNames[] = { "headRecvDescript", "headRecvValue", "headRecvSeverity", };

        final static int HEADER_INDEX = 0;
        final static int RECV_INDEX = 1;
        final static int SEVERITY_INDEX = 2;

        public int getColumnCount() {
            return columnNames.length;
        }

        public void clearTable() {
            for (int i = 0; i < getRowCount(); i++) {
                removeRow(0);
            }
        }

        public String getColumnName(int col) {
            return m_topFrame.loadCustomTextMsg(columnNames[col]);
        }

        /**
         * A null argument keeps the current keys; either way the header text is localized again
         * and pushed into the model.
         */
        public void reload(String[] cols) {
            if (cols != null)
                columnNames = cols;

            Vector col = new Vector();
            for (int i = 0; i < getColumnCount(); i++) {
                col.add(m_topFrame.loadCustomTextMsg(columnNames[i]));
            }

            setColumnIdentifiers(col);
        }

        public Class getColumnClass(int i) {
            return getValueAt(0, i).getClass();
        }

        /**
         * Recipients are edited only through dialogs, so cells never open an editor and setValueAt
         * ignores writes.
         */
        public boolean isCellEditable(int rowIndex, int mColIndex) {
            return false;
        }

        public void setValueAt(Object value, int row, int column) {

        }
    }

    /**
     * Installs the given header keys, or keeps the current ones on null, and reattaches the
     * severity renderer only when a third column exists.
     */
    void setRecpTableCellRenderer(String[] headerNames) {
        ((RecipientTableModel) jTableRecv.getModel()).reload(headerNames);
        if (jTableRecv.getColumnModel() != null && jTableRecv.getColumnCount() > 2) {
            jTableRecv.getColumnModel().getColumn(2).setCellRenderer(new RecvTableCellRender(this));
        }

    }

    /**
     * Finds modName in ModVar.MOD and, on a match, sets help, arranges the panes, picks headers,
     * refills the configuration and recipient tables, and records the module on the manager; a
     * name not in ModVar.MOD changes nothing.
     */
    void loadModContent(String modName) { // modName in properties
        for (int i = 0; i < ModVar.MOD.length; i++) {
            if (modName.equals(ModVar.MOD[i])) {
                setHelp(ModVar.MOD[i]);
                if (ModVar.MOD[i].equals("LOG") || ModVar.MOD[i].equals("AUTODISCOVERY")
                        || ModVar.MOD[i].equals("PHONEHOME")) {
                    // LOG, AUTODISCOVERY and PHONEHOME show only the configuration pane; every
                    // other module also gets the recipient pane.
                    iftVPane2.removeAll();
                    iftVPane2.addComponents(new JComponent[] { taskPane1 }, false,
                            IftHorizontalPanel.LayoutMode.InterGroup);
                } else {
                    iftVPane2.removeAll();
                    iftVPane2.addComponents(new JComponent[] { taskPane1, taskPane2 }, false,
                            IftHorizontalPanel.LayoutMode.InterGroupFavorRight);
                }
                iftVPane.revalidate();
                iftVPane.repaint();

                taskPane1.setButtonPanVisible(ModVar.MOD[i].equals("PHONEHOME"));

                String headerNames[] = null;
                // Header keys depend on the module index: index 0 gets two columns, indices 2, 3,
                // 4, 5, 8 and 9 get module-specific keys, and the rest get the generic three.
                if (i == 0) {
                    headerNames = new String[] { "headRecvDescript", "headRecvValue", };
                    setRecpTableCellRenderer(headerNames);
                } else if (i == 2) {
                    headerNames = new String[] { "SNMPheadRecvDescript",
                            "SNMPheadRecvValue", "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                } else if (i == 3) {
                    headerNames = new String[] { "EMAILheadRecvDescript",
                            "EMAILheadRecvValue", "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                } else if (i == 4) {
                    headerNames = new String[] { "BROADCASTheadRecvDescript",
                            "BROADCASTLheadRecvValue", "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                } else if (i == 5) {
                    headerNames = new String[] { "FAXheadRecvDescript",
                            "FAXLheadRecvValue", "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                } else if (i == 8) {
                    headerNames = new String[] { "MSNheadRecvDescript",
                            "MSNLheadRecvValue", "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                } else if (i == 9) {
                    headerNames = new String[] { "SMSheadRecvDescript",
                            "SMSLheadRecvValue", "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                } else {
                    headerNames = new String[] { "headRecvDescript", "headRecvValue",
                            "headRecvSeverity" };
                    setRecpTableCellRenderer(headerNames);
                }

                clearTable(jTableConf);
                CONF_KEY_LIST.clear();
                // AGENT, LOG and AUTODISCOVERY skip this status-button call; the others call
                // setServiceStatusButton with ONLINE before the real status is fetched below.
                if (!ModVar.MOD[i].equals("AGENT") && !ModVar.MOD[i].equals("LOG")
                        && !ModVar.MOD[i].equals("AUTODISCOVERY"))
                    m_topFrame.setServiceStatusButton(ONLINE, -1);

                // Only modules with variable data update m_currentModCode and the recipient table;
                // for others the previous code stays while the manager is still told index i
                // below.
                if (MOD_VAR_DATA.containsKey(modName)) {
                    String datas[][] = (String[][]) MOD_VAR_DATA.get(modName);

                    m_currentModCode = i;
                    for (int j = 0; j < datas.length; j++) {
                        Vector vec1 = new Vector();
                        String key = datas[j][0];
                        String desc = datas[j][1];
                        String value = "";
                        
                        // Keys ending in SEVERITY hold a number such as "3"; strTransfer_2 leaves
                        // it as "3" and strSeverityTransfer_1 turns it into the localized name at
                        // MOD_EVT_SEVERITY[2], so the stored value must be a number in that range.
                        if (datas[j][0].toUpperCase().endsWith("SEVERITY")) {
                            value = strSeverityTransfer_1(strTransfer_2(m_manager
                                    .getProperty(datas[j][0], "")));
                        } else if (key.compareTo("AGENT_ADMIN_PASSWORD") == 0) {
                            // With the password manager on, the admin password row is left out of
                            // the table and out of CONF_KEY_LIST; with it off, the row is added
                            // with an empty value.
                            if (Application1.PASSWORD_MGR_ENABLE)
                                continue;
                        } else {
                            value = strTransfer_1(m_manager.getProperty(datas[j][0], ""));
                        }
                        

                        // On Windows servers keys listed in WINDOWS_MASK are skipped before their
                        // key is recorded, so CONF_KEY_LIST stays aligned with the rows actually
                        // added.
                        if (m_manager.os.startsWith("Windows")) {
                            boolean isContinue = false;
                            for (int k = 0; k < ModVar.WINDOWS_MASK.length; k++) {
                                if (key.equals(ModVar.WINDOWS_MASK[k])) {
                                    isContinue = true;
                                    break;
                                }
                            }

                            if (isContinue) {
                                continue;
                            }
                        }

                        // Secret values are shown as one asterisk per character, so "abcd" becomes
                        // "****"; only the length is visible in the table.
                        if (key.endsWith("PASSWORD") || key.equals("SMS_PINCODE")) {
                            byte[] b = new byte[value.length()];
                            Arrays.fill(b, (byte) '*');
                            value = new String(b);
                        }

                        // Key and row are added in the same iteration, keeping
                        // CONF_KEY_LIST.get(row) in step with the table.
                        CONF_KEY_LIST.add(key);
                        vec1.add(desc);
                        vec1.add(value);
                        ((ConfigTableModel) jTableConf.getModel()).addRow(vec1);
                        jTableConf.repaint();
                    }

                    fillRecipientTable();

                }

                // The selection is stored on the manager even when MOD_VAR_DATA has no entry; a
                // fetched status of 2 leaves both m_modStatusHash and the status button as they
                // were.
                m_manager.setCurrentSelectMod(i);
                log.error("Set ServerManager current mod to " + modName + " " + i);
                int status = m_manager.getConnectHandler().getModStatus(i);
                if (status != 2) {
                    m_modStatusHash.put(ModVar.MOD[i], new Integer(status));
                    m_topFrame.setServiceStatusButton(-1, status);
                }

                break;
            }
        }
    }

    void reloadModContent() {
        // Resets the status button, replaces the configuration mouse listener, and shows the
        // create button again because fillRecipientTable may have hidden it; without a manager it
        // stops there.
        m_topFrame.setServiceStatusButton(OFFLINE, -1);

        jTableConf.removeMouseListener(jTableConfAdapter);
        jTableConf
                .addMouseListener((jTableConfAdapter = new UtlPanel_jTableConf_mouseAdapter(this)));
        jButtonCreateRec.setVisible(true);

        if (m_manager == null)
            return;

        // Reloads the module named by the selected button and refreshes both pane titles from its
        // tooltip.
        if (selectedButton != null) {
            loadModContent(selectedButton.getName());
            taskPane1.setTitle(selectedButton.getToolTipText() + " "
                    + m_topFrame.loadCustomTextMsg("groupTitleSetting"));
            taskPane2.setTitle(selectedButton.getToolTipText() + " "
                    + m_topFrame.loadCustomTextMsg("groupTitleReceiverSetting"));
        }
    }

    // type = SET_CREATE_TYPE to create
    // type = EDIT_TYPE to edit
    Object dlgGetRecipientData(int index, String defaultValue, String defaultSeverity,
            int dlgType) {
        // Chooses the dialog class and the input check from the module index, prefills it, shows
        // it and returns it for the caller to read; any index without a branch returns null and no
        // dialog opens.
        JDialog dlg = null;
        String editOrCreate = "";

        // The title starts with the localized edit or add word, and a dlgType that is neither
        // leaves that prefix empty.
        if (dlgType == DialogRecipient.EDIT_TYPE) {
            editOrCreate = m_topFrame.loadCustomTextMsg("dlgActionEdit");
        } else if (dlgType == DialogRecipient.SET_CREATE_TYPE) {
            editOrCreate = m_topFrame.loadCustomTextMsg("dlgActionAdd");
        }

        // The agent dialog checks for an IP address, starts with an empty severity and hides the
        // severity field.
        if (index == 0) // AGENT
        {
            dlg = new DialogRecipient(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleAgent"),
                    m_topFrame.loadCustomTextMsg("dlgLabelAgent"), defaultValue,
                    "", DialogRecipient.VERIFY_IP, dlgType);
            ((DialogRecipient) dlg).visibleSeverity(false);

        } else if (index == 2) // SNMP
        {
            dlg = new DialogRecipient(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleSnmp"),
                    m_topFrame.loadCustomTextMsg("dlgLabelSnmp"), defaultValue,
                    defaultSeverity, DialogRecipient.VERIFY_IP, dlgType);
        } else if (index == 3 || index == 10) // EMAIL
        {
            dlg = new DialogRecipient(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleEmail"),
                    m_topFrame.loadCustomTextMsg("dlgLabelEmail"), defaultValue,
                    defaultSeverity, DialogRecipient.VERIFY_EMAIL, dlgType);
        } else if (index == 4) // BROADCAST
        {
            dlg = new DialogRecipient(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleBroadcast"),
                    m_topFrame.loadCustomTextMsg("dlgLabelBroadcast"), defaultValue,
                    defaultSeverity, DialogRecipient.VERIFT_NONE, dlgType);
        } else if (index == 5) // FAX
        {
            dlg = new DialogTelephone(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleFax"),
                    DialogTelephone.FAX_DIALOG, dlgType, defaultValue, defaultSeverity);
        } else if (index == 6) // PAGER
        {
            dlg = new DialogTelephone(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitlePager"),
                    DialogTelephone.PAGER_DIALOG, dlgType, defaultValue, defaultSeverity);
        } else if (index == 7) // ICQ
        {
            dlg = new DialogRecipient(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleIcq"),
                    m_topFrame.loadCustomTextMsg("dlgLabelIcq"), defaultValue,
                    defaultSeverity, DialogRecipient.VERIFY_NUMBERIC, dlgType);
        } else if (index == 8) // MSN
        {
            dlg = new DialogRecipient(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleMsn"),
                    m_topFrame.loadCustomTextMsg("dlgLabelMsn"), defaultValue,
                    defaultSeverity, DialogRecipient.VERIFY_EMAIL, dlgType);
        } else if (index == 9) // SMS
        {
            dlg = new DialogSms(m_topFrame, editOrCreate
                    + m_topFrame.loadCustomTextMsg("dlgTitleSms"), defaultValue,
                    defaultSeverity, true);

        }

        // Callers read the recipient, severity and key value from the returned dialog as soon as
        // setVisible returns.
        if (dlg != null) {
            dlg.pack();
            dlg.setVisible(true);
        } else {

            return null;
        }

        return dlg;
    }

    void clearTable(JTable table) {
        // Empties the data vector directly and fires a data change; a model that is not a
        // DefaultTableModel is left untouched.
        TableModel model = table.getModel();
        if (model instanceof DefaultTableModel) {
            ((DefaultTableModel) model).getDataVector().clear();
            ((AbstractTableModel) model).fireTableDataChanged();
        }
    }

    void fillRecipient(String modName, String prefix, String prefix2) {
        String recipientName;

        // Reads modName_prefix1, modName_prefix2 and so on from the manager until the first
        // missing key, so a gap ends the list; for example SNMP_RECIPIENT1 and SNMP_RECIPIENT2
        // present with SNMP_RECIPIENT3 absent gives two rows.
        clearTable(jTableRecv);
        RECV_KEY_LIST.clear();
        int i = 1;
        while (true) {
            recipientName = modName + "_" + prefix + i;

            String value = m_manager.getProperty(recipientName);
            if (value == null) {
                break;
            }

            // for agent addr, flag == -1
            int flag = value.lastIndexOf(",");
            Vector vec = new Vector();
            RECV_KEY_LIST.add(recipientName);
            vec.add(prefix2 + " " + i);
            // Agent addresses may have no comma; they are shown whole with an empty severity.
            if (flag == -1 && modName.compareTo("AGENT") == 0) {
                vec.add(value);
                vec.add("");
            } else {
                String v1 = value.substring(0, flag);
                String v2 = value.substring(flag + 1);
                vec.add(v1);
                vec.add(v2);
            }

            ((RecipientTableModel) jTableRecv.getModel()).addRow(vec);
            i++;
        }
    }

    public void manualAddAgent() {
        String recipient, keyValue, severity;
        Object obj = dlgGetRecipientData(0, null, null, DialogRecipient.SET_CREATE_TYPE);
        if (obj == null)
            return;
        recipient = ((DialogRecipient) obj).getRecipient();
        severity = ((DialogRecipient) obj).getSeverity();
        keyValue = ((DialogRecipient) obj).getKeyValue();
        // The dialog's key value is replaced by the standard IP form of the typed recipient text.
        keyValue = Application1.covert2StanrdIp(recipient);

        // Walks AGENT_ADDR1, AGENT_ADDR2 and so on to the first unused key and creates the agent
        // there; an empty address stops without a request, and the loop ends at that first free
        // key whether or not the request succeeds.
        int i = 1;
        while (true) {
            String value;
            String key = "AGENT_ADDR" + i;
            value = m_manager.getProperty(key);

            if (value == null) {
                if (keyValue.length() == 0)
                    break;
                int ret = m_manager.getConnectHandler().setCreateModVarValue(0, key,
                        keyValue);
                // Only a zero result stores the property, adds the agent under the unknownCtlr
                // tree node and, when the agent list is shown, appends a row.
                if (ret == 0) {
                    m_manager.setProperty(key, keyValue);
                    m_manager.addNewTreeCtlrNode(m_manager.getTreeNode(null, "unknownCtlr"),
                            keyValue);// add default node

                    if (m_currentModCode == 0) {
                        Vector vec = new Vector();

                        RECV_KEY_LIST.add(key);
                        vec.add(m_topFrame.loadCustomTextMsg(ModVar.MOD_RECV_KEY[m_currentModCode])
                                + " " + i);
                        vec.add(keyValue);
                        vec.add(severity);

                        ((RecipientTableModel) jTableRecv.getModel()).addRow(vec);
                        jTableRecv.repaint();
                    }
                }
                break;
            }
            i++;

        }
    }

    public void createReceiver() {
        int ret;

        // Opens the create dialog for the shown module; a module without a dialog returns null and
        // nothing happens.
        Object obj = dlgGetRecipientData(m_currentModCode, null, null,
                DialogRecipient.SET_CREATE_TYPE);
        if (obj == null)
            return;

        String recipient = "";
        String keyValue = "";
        String key = "";
        String severity = "";
        if (obj instanceof DialogRecipient) {
            DialogRecipient dlg = (DialogRecipient) obj;
            recipient = dlg.getRecipient();
            severity = dlg.getSeverity();
            keyValue = dlg.getKeyValue();
        } else if (obj instanceof DialogTelephone) {
            DialogTelephone dialog = (DialogTelephone) obj;
            recipient = dialog.getRecipient();
            severity = dialog.getSeverity();
            keyValue = dialog.getKeyValue();
        } else if (obj instanceof DialogSms) {
            DialogSms dialog = (DialogSms) obj;
            recipient = dialog.getRecipient();
            severity = dialog.getSeverity();
            keyValue = dialog.getKeyValue();
        } else {
            return;
        }

        // An empty recipient cancels the creation without any request.
        if (recipient.length() == 0)
            return;

        // The new key number is the row count plus one, which is the next free number because
        // fillRecipient loads keys 1 to n without gaps; with two rows the new key is
        // <MODULE>_RECIPIENT3 or AGENT_ADDR3.
        int index = RECV_KEY_LIST.size();
        // For agents the row shows the dialog's key value rather than the typed text.
        if (m_currentModCode == 0) {
            key = "AGENT_ADDR" + (index + 1);
            recipient = keyValue;
        } else {
            key = ModVar.MOD[m_currentModCode] + "_RECIPIENT" + (index + 1);
        }
        // Only a zero result from the connect handler stores the property, adds a tree node for
        // agent keys and appends the row with its key.
        ret = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode, key,
                keyValue);
        if (ret == 0) {
            m_manager.setProperty(key, keyValue);
           
            if(key.startsWith("AGENT_ADDR"))
                m_manager.addNewTreeCtlrNode(m_manager.getTreeNode(null, "unknownCtlr"),
                        keyValue);// add default node

            Vector vec = new Vector();

            RECV_KEY_LIST.add(key);
            vec.add(m_topFrame.loadCustomTextMsg(ModVar.MOD_RECV_KEY[m_currentModCode]) + " "
                    + (index + 1));
            vec.add(recipient);
            vec.add(severity);

            ((RecipientTableModel) jTableRecv.getModel()).addRow(vec);
            jTableRecv.repaint();
        }

    }

    void jButtonCreateRec_actionPerformed(ActionEvent e) {
        createReceiver();
    }

    void editRecv(int row) {
        String oldValue;
        String oldSeverity = "";
        String key = "";
        Vector vecOld;
        Vector srcVec;

        // Agent addresses cannot be edited while the manager is auto-scanning.
        if ((m_currentModCode == 0) && (m_manager.isAutoScanning())) {
            JOptionPane
                    .showMessageDialog(m_topFrame, m_topFrame
                            .loadCustomTextMsg("txtCannotAddAgentWhenAutoDiscv"));
            return;
        }

        // A bad row index, such as -1 when no row was under the pointer, ends the edit silently.
        try {
            key = (String) RECV_KEY_LIST.get(row);
            vecOld = ((RecipientTableModel) jTableRecv.getModel()).getDataVector();
            srcVec = (Vector) vecOld.get(row);
            oldValue = (String) srcVec.get(1);
            if (getCurrentModuleCode() != 0)
                oldSeverity = (String) srcVec.get(2);
        } catch (Exception e) {
            return;
        }

        // Agents have no severity, so their edit dialog starts with an empty one.
        Object obj = dlgGetRecipientData(m_currentModCode, oldValue,
                getCurrentModuleCode() == 0 ? "" : oldSeverity, DialogRecipient.EDIT_TYPE);
        if (obj == null)
            return;

        String recipient = "";
        String keyValue = "";

        String severity = "";
        if (obj instanceof DialogRecipient) {
            DialogRecipient dlg = (DialogRecipient) obj;
            recipient = dlg.getRecipient();
            severity = dlg.getSeverity();
            keyValue = dlg.getKeyValue();
        } else if (obj instanceof DialogTelephone) {
            DialogTelephone dialog = (DialogTelephone) obj;
            recipient = dialog.getRecipient();
            severity = dialog.getSeverity();
            keyValue = dialog.getKeyValue();
        } else if (obj instanceof DialogSms) {
            DialogSms dialog = (DialogSms) obj;
            recipient = dialog.getRecipient();
            severity = dialog.getSeverity();
            keyValue = dialog.getKeyValue();
        } else {
            return;
        }

        // If neither the recipient nor the severity changed, no request is sent.
        if (recipient.compareTo(oldValue) == 0
                && severity.compareTo(oldSeverity) == 0)
            return;

        if (recipient.length() == 0)
            return;

        int ret = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode, key,
                keyValue);
        if (ret == 0) {
            // for jTableRecv
            m_manager.setProperty(key, keyValue);

            // The row vector is updated in place, and agent rows keep their severity cell.
            srcVec.set(1, recipient);
            if (!key.startsWith("AGENT_ADDR")) {
                srcVec.set(2, severity);
            }
            vecOld.set(row, srcVec);

            // When an agent's address changes, the old address's tree nodes and group membership
            // are removed and a node for the new address is added under unknownCtlr.
            if (key.startsWith("AGENT_ADDR") && oldValue.compareTo(keyValue) != 0) // replace the old agent's devices
            {
                m_manager.removeMatchTreeCtlrNode(oldValue);
                m_manager.removeAgentFromGroup(oldValue);
                m_manager.addNewTreeNode(m_manager.getTreeNode(null, "unknownCtlr"), keyValue);
            }

            m_manager.setProperty(key, keyValue);
            // The table is rebuilt from the stored properties, which replaces the in-place row
            // edit made above.
            fillRecipientTable();
        }

    }

    void deleteRecvRow(int row) {
        String value;
        String key;

        // Deleting agents is refused while auto-scanning; the message key shared with adding is
        // reused here.
        if (m_currentModCode == 0 && m_manager.isAutoScanning()) {
            JOptionPane
                    .showMessageDialog(m_topFrame, m_topFrame
                            .loadCustomTextMsg("txtCannotAddAgentWhenAutoDiscv"));
            return;
        }

        // The old value is read before the delete so the agent's tree nodes and group entry can
        // still be matched afterwards; row must be a valid index into RECV_KEY_LIST.
        key = (String) RECV_KEY_LIST.get(row);
        value = m_manager.getProperty(key);
        int ret = m_manager.delModVarValue(m_currentModCode, key);
        // Results 1, -1 and TIMEOUT are reported as failures; any other result is treated as
        // success, and the table is reloaded from the properties.
        if (ret == 1) {
            m_topFrame.getMsgStringAndShow("msgDeleteValueFailed");
        } else if (ret == -1) {
            m_topFrame.getMsgStringAndShow("msgSendCommandErr");
        } else if (ret == returnCodes.TIMEOUT) {
            m_topFrame.getMsgStringAndShow("msgSendCommandTimeout");
        } else {
            if (key.startsWith("AGENT_ADDR")) {
                m_manager.removeMatchTreeCtlrNode(value);
                m_manager.removeAgentFromGroup(value);
            }

            fillRecipientTable();
        }
    }

    void jTableRecv_keyPressed(KeyEvent e) {
        // delete key -> delete a record
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // The Delete key removes the selected recipient at once, without asking first.
            m_selectedRecvRow = jTableRecv.getSelectedRow();
            if (m_selectedRecvRow >= 0)
                deleteRecvRow(m_selectedRecvRow);
        }
    }

    void jTableRecv_mousePressed(MouseEvent e) {
        if (m_manager == null)
            return;

        // Selects the row under the pointer before acting, so the popup and double-click work on
        // the row that was clicked.
        m_selectedRecvRow = jTableRecv.rowAtPoint(new Point(e.getX(), e.getY()));

        ((DefaultListSelectionModel) jTableRecv.getSelectionModel()).setSelectionInterval(
                m_selectedRecvRow, m_selectedRecvRow);

        jMenuItemAddRecv.setEnabled(true);
        jMenuItemEditRecv.setEnabled(true);
        jMenuItemDelRecv.setEnabled(true);

        // Right button or platform popup trigger opens the add, edit and delete menu; with no row
        // under the pointer only add stays enabled.
        if (e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) {
            if (m_currentModCode == 0 && m_manager.isAutoScanning()) {
                JOptionPane.showMessageDialog(m_topFrame, m_topFrame
                        .loadCustomTextMsg("txtCannotAddAgentWhenAutoDiscv"));
                return;
            }

            if (m_selectedRecvRow == -1) {
                jMenuItemEditRecv.setEnabled(false);
                jMenuItemDelRecv.setEnabled(false);
            }

            jPopupRecv.show(jTableRecv, e.getX(), e.getY());
            taskPane1.repaint();
        } else {
            // A left double-click edits the row under the pointer.
            if (e.getClickCount() == 2) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    editRecv(m_selectedRecvRow);
                }
            }
        }
    }

    void jMenuItemDelRecv_actionPerformed(ActionEvent e) {
        deleteRecvRow(m_selectedRecvRow);
    }

    void jMenuItemEditRecv_actionPerformed(ActionEvent e) {
        editRecv(m_selectedRecvRow);
    }

    void jTableConf_mousePressed(MouseEvent e) {
        m_selectedConfRow = jTableConf.rowAtPoint(new Point(e.getX(), e.getY()));

        // Double left-click is how password, pin code and discovery range rows are changed:
        // isCellEditable refuses them, so setValueAt is called here directly, and it ignores the
        // passed "" and runs its own dialogs.
        if (e.getButton() != MouseEvent.BUTTON3 && !e.isPopupTrigger()) {
            if (e.getClickCount() == 2) {
                if (e.getButton() == MouseEvent.BUTTON1) { // Left Button
                    if (m_selectedConfRow < 0) {
                        return;
                    }
                    Vector vec = (Vector) ((ConfigTableModel) jTableConf.getModel())
                            .getDataVector().get(m_selectedConfRow);
                    if (vec == null) {
                        return;
                    }
                    String key = (String) CONF_KEY_LIST.get(m_selectedConfRow);
                    String value = (String) vec.get(1);

                    // for Password, pincode
                    if (key.endsWith("PASSWORD") || key.equals("SMS_PINCODE")
                            || key.equals("AUTODISCOVERY_RANGE")) {
                        jTableConf.getModel().setValueAt("", m_selectedConfRow, 1);
                    }
                }
            }
        }

    }

    void jMenuItemDelConf_actionPerformed(ActionEvent e) {
        // Calls setValueAt for the last pressed configuration row; for dialog-driven keys this
        // opens the same dialogs, and for other keys the value becomes empty.
        jTableConf.getModel().setValueAt("", m_selectedConfRow, 1);
    }

    void jLabelStatus_mouseClicked(MouseEvent e) {
        int status;

        // A left double-click asks the server to start an offline module or stop an online one;
        // the stored status is not changed here but by serviceStatusChanged or loadModContent.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            status = -1;
            int oldStatus = ((Integer) m_modStatusHash.get(ModVar.MOD[m_currentModCode]))
                    .intValue();

            if (oldStatus == OFFLINE) {
                m_manager.getConnectHandler().setModStatus(m_currentModCode, true);
            } else if (oldStatus == ONLINE) {
                status = m_manager.getConnectHandler().setModStatus(m_currentModCode, false);
                log.debug("SetModStatus returned status: " + status);
            } else
                log.debug("Undefined status: " + oldStatus);
        }

    }

    void jMenuItemAddRecv_actionPerformed(ActionEvent e) {
        createReceiver();
    }

    void jButtonPhoneHome_actionPerformed(ActionEvent e) {
        // Sends the phone-home command with argument 0 through the manager's connect handler.
        m_manager.getConnectHandler().phoneHomeCmd(0);
        return;
    }
    //-----------------------------------------------------------------------------

    class ConfigTableModel extends DefaultTableModel {
        /**
         * Keys ending in these suffixes are edited with combo boxes that write the new display
         * value into the row before setValueAt runs; setValueAt uses that value as the new one.
         */
        String SKIP_CHECK_KEY[] = { "_ENABLED", "_SEVERITY" };

        /**
         * Two columns: the variable's description and its displayed current value.
         */
        TableCellEditor m_editor;

        final String[] columnNames = { "headVariable", "headCurrentValue", };

        final static int HEADER_INDEX = 0;
        final static int CONTENT_INDEX = 1;

        public int getColumnCount() {
            return columnNames.length;
        }

        public void reload() {
            Vector col = new Vector();
            for (int i = 0; i < getColumnCount(); i++) {
                col.add(m_topFrame.loadCustomTextMsg(columnNames[i]));
            }

            setColumnIdentifiers(col);
        }

        public String getColumnName(int col) {
            return m_topFrame.loadCustomTextMsg(columnNames[col]);
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int rowIndex, int mColIndex) {
            // The description column is never editable, and neither are keys changed through
            // dialogs.
            if (mColIndex < CONTENT_INDEX)
                return false;

            // Called for the cell about to be edited, so the editor for the whole value column is
            // swapped to match this row's key: a new combo editor for _ENABLED and _SEVERITY keys,
            // or null for the default text editor otherwise.
            String key = (String) CONF_KEY_LIST.get(rowIndex);
            if (key.endsWith("PASSWORD") || key.equals("SMS_PINCODE") ||
                    key.equals("AUTODISCOVERY_RANGE")) {
                return false;
            } else if (key.endsWith("_ENABLED") || key.endsWith("_SEVERITY")) {
                jTableConf.getColumnModel().getColumn(CONTENT_INDEX).setCellEditor(
                        new ConfigTableCellEditor(key));
                return true;
            } else {
                jTableConf.getColumnModel().getColumn(CONTENT_INDEX).setCellEditor(null);
                return true;
            }
        }

        public void setValueAt(Object value, int row, int column) {
            // Only the value column can change; the new value is sent to the server first and the
            // row and property change only when the result is 0.
            if (column != CONTENT_INDEX)
                return;

            String key;
            String oldValue;

            // For combo-edited keys this is null, because ConfigTableCellEditor.getCellEditorValue
            // returns null, so the code below takes the new value from the row instead.
            String ret = (String) value; // newValue

            Vector vec = (Vector) getDataVector().get(row);
            if (vec == null) {
                return;
            }

            key = (String) CONF_KEY_LIST.get(row);
            oldValue = (String) vec.get(CONTENT_INDEX);
            // for Password, pincode
            if (key.endsWith("PASSWORD")) {
                // Password keys ignore the passed value and ask for the new password twice, with a
                // length limit of MAX_ICQ_PASSWORD for ICQ and MAX_PASSWORD otherwise; a cancel at
                // any prompt or a mismatch leaves everything unchanged.
                String str1;
                String str2;
                String oldPassword;

                oldPassword = m_manager.getProperty(key);
                if (ModVar.MOD[m_currentModCode].equals("ICQ"))
                    m_pwDialog = new DialogPassword(m_topFrame, "Password", "Password", true,
                            ModVar.MAX_ICQ_PASSWORD);
                else
                    m_pwDialog = new DialogPassword(m_topFrame, "Password", "Password", true,
                            ModVar.MAX_PASSWORD);

                // The admin password also requires the old password, compared with the stored
                // property, before a new one is asked for.
                if (key.equals("AGENT_ADMIN_PASSWORD")) {
                    str1 = m_pwDialog.ShowPasswordDlg(m_topFrame
                            .loadCustomTextMsg("txtConfirmOldPw"), "Old Password");
                    if (m_pwDialog.isCanceled()) {
                        return;
                    }

                    if (oldPassword.compareTo(str1) != 0) {
                        JOptionPane.showMessageDialog(m_topFrame, m_topFrame
                                .loadCustomTextMsg("dlgCofirmPasswordMismatch"));
                        return;
                    }
                }

                str1 = m_pwDialog.ShowPasswordDlg(m_topFrame
                        .loadCustomTextMsg("txtEnterNewPassword"), "New Password");
                if (m_pwDialog.isCanceled()) {
                    return;
                }

                str2 = m_pwDialog.ShowPasswordDlg(m_topFrame
                        .loadCustomTextMsg("txtConfirmNewPassword"), "Confirm Password");
                if (m_pwDialog.isCanceled()) {
                    return;
                }

                if (str2.compareTo(str1) != 0) {
                    JOptionPane.showMessageDialog(m_topFrame, m_topFrame
                            .loadCustomTextMsg("dlgCofirmPasswordMismatch"));
                    return;
                }
                ret = str1;
            } else if (key.equals("SMS_PINCODE")) {
                // The pin code change first asks for confirmation, then takes the new code twice
                // with a MAX_SMS_PINCODE limit.
                int selectVal = JOptionPane
                        .showConfirmDialog(m_topFrame, m_topFrame
                                .loadCustomTextMsg("txtChangePinCode"), "Change pin code",
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (selectVal == JOptionPane.NO_OPTION) {
                    return;
                }
                String str1;
                String str2;

                m_pwDialog = new DialogPassword(m_topFrame, "Password", "Password", true,
                        ModVar.MAX_SMS_PINCODE);
                str1 = m_pwDialog.ShowPasswordDlg(m_topFrame
                        .loadCustomTextMsg("txtEnterNewPinCode"), "New Pin Code");
                if (m_pwDialog.isCanceled()) {
                    return;
                }

                str2 = m_pwDialog.ShowPasswordDlg(m_topFrame
                        .loadCustomTextMsg("txtConfirmNewPinCode"), "Confirm Password");
                if (m_pwDialog.isCanceled()) {
                    return;
                }

                if (str2.compareTo(str1) != 0) {
                    JOptionPane.showMessageDialog(m_topFrame, m_topFrame
                            .loadCustomTextMsg("dlgCofirmPinCodeMismatch"));
                    return;
                }

                // An empty pin code is refused while the SMS module is online.
                if (str1.length() == 0 && getCurrentModuleStatus() == ONLINE) {
                    JOptionPane.showMessageDialog(m_topFrame, m_topFrame
                            .loadCustomTextMsg("txtPinCodeCannotZeroWhenSmsWork"),
                            "Pin Code Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                ret = str1;
            }
            else if(key.equals("AUTODISCOVERY_RANGE")){
                // The range dialog starts with the current range; on cancel the old value is kept,
                // so the equality check below returns without a request.
                String range = oldValue;
                discoveryDlg = new DlgDiscoveryRange(m_topFrame,oldValue,false);
                discoveryDlg.showDialog();
                ret = discoveryDlg.getIpRangeString();
                if(discoveryDlg.cancel)
                    ret = oldValue;
            }

            else {
                // For combo-edited keys the combo editor has already written the new display value
                // into the row, so it becomes ret, and oldValue is cleared so the change is sent
                // unless that value is empty.
                for (int i = 0; i < SKIP_CHECK_KEY.length; i++) {
                    if (key.endsWith(SKIP_CHECK_KEY[i])) {
                        ret = oldValue;
                        oldValue = "";
                        break;
                    }
                }
            }

            // An unchanged value sends nothing; for secrets oldValue is the masked text, so it is
            // compared against the new plain value.
            if (oldValue.compareTo(ret) == 0) {
                return;
            }

            int state;
            // Enabled and severity values go out in stored form, for example "Enabled" becomes
            // "Enable" and the localized warning name becomes "2"; all other values go as typed.
            if (key.endsWith("_SEVERITY") || key.endsWith("_ENABLED"))
                state = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode,
                        key, strTransfer_2(ret));
            else
                state = m_manager.getConnectHandler().setCreateModVarValue(m_currentModCode,
                        key, ret);

            if (state == 0) {
                if (column == CONTENT_INDEX)
                {
                    // The table keeps only the masked form of secrets while the manager's
                    // properties get the real value.
                    if (key.endsWith("PASSWORD") || key.equals("SMS_PINCODE")) {
                        byte[] b = new byte[ret.length()];
                        Arrays.fill(b, (byte) '*');
                        vec.set(CONTENT_INDEX, new String(b));
                    } else {
                        vec.set(CONTENT_INDEX, ret);
                    }

                    m_manager.setProperty(key, ret);
                    fireTableCellUpdated(row, column);
                }

                // A changed AGENT_ADDR value also gets a tree node under unknownCtlr.
                if (key.startsWith("AGENT_ADDR"))
                    m_manager.addNewTreeNode(m_manager.getTreeNode(null, "unknownCtlr"), ret);// add default node
            }

        }

    }

    /**
     * Cell editor for _ENABLED and _SEVERITY values; the JComboBox given to the superclass is only
     * a placeholder, and the combo actually shown is built for the key's suffix.
     */
    class ConfigTableCellEditor extends DefaultCellEditor {

        int m_row;
        int m_column;
        String key = "";

        JComboBox comboBox = null;
        JComboBox sevComboBox = null;

        ConfigTableCellEditor(String key) {
            super(new JComboBox());
            // for process one click / two click at the same time, should do
            // that
            this.key = key;
            // Editing starts only on a double-click.
            setClickCountToStart(2);

            // Enabled keys get a fixed Enabled/Disabled combo, severity keys get one item per
            // localized MOD_EVT_SEVERITY name, and each gets a listener that commits on selection
            // and cancels on focus loss.
            if (key.endsWith("_ENABLED")) {
                comboBox = new JComboBox();
                comboBox.addItem("Enabled");
                comboBox.addItem("Disabled");

                ComboListener listener = new ComboListener();
                comboBox.addItemListener(listener);
                comboBox.addFocusListener(listener);
            } else if (key.endsWith("_SEVERITY")) {
                sevComboBox = new JComboBox();
                for (int i = 0; i < ModVar.MOD_EVT_SEVERITY.length; i++)
                    sevComboBox.addItem(m_topFrame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i]));

                SeverityComboListener listener = new SeverityComboListener();
                sevComboBox.addItemListener(listener);
                sevComboBox.addFocusListener(listener);
            }
        }

        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }

        /**
         * Returns null, so the table passes null to ConfigTableModel.setValueAt; the real new
         * value travels through the row vector written by the combo listeners.
         */
        public Object getCellEditorValue() {
            return null;
        }

        /**
         * Returns the combo matching the row's key with the current value preselected; a key with
         * neither suffix gets null.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            Vector vec = (Vector) ((ConfigTableModel) jTableConf.getModel()).getDataVector()
                    .get(row);
            if (vec == null) {
                return null;
            }

            String key = (String) CONF_KEY_LIST.get(row);

            // m_row is set before setSelectedItem, because a selection change fires
            // itemStateChanged, whose listener writes into row m_row.
            if (key.endsWith("_ENABLED")) {
                m_row = row;
                m_column = column;

                if (((String) value).compareTo("Enabled") == 0) {
                    comboBox.setSelectedItem("Enabled");
                } else {
                    comboBox.setSelectedItem("Disabled");
                }

                return comboBox;
            } else if (key.endsWith("_SEVERITY")) {
                m_row = row;
                m_column = column;

                // A value that matches none of the first three severity names leaves the combo's
                // previous selection in place.
                String tmpV = (String) value;
                if (tmpV.compareTo(m_topFrame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[0])) == 0)
                    sevComboBox.setSelectedItem(m_topFrame
                            .loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[0]));
                else if (tmpV.compareTo(m_topFrame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[1])) == 0)
                    sevComboBox.setSelectedItem(m_topFrame
                            .loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[1]));
                else if (tmpV.compareTo(m_topFrame.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[2])) == 0)
                    sevComboBox.setSelectedItem(m_topFrame
                            .loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[2]));

                return sevComboBox;
            } else {
                return null;
            }
        }

        /**
         * Writes the chosen severity name straight into column 1 of row m_row without firing a
         * table event, then stops editing so the table calls setValueAt, which reads that value
         * from the row; losing focus cancels the edit instead.
         */
        class SeverityComboListener implements ItemListener, FocusListener {
            public void itemStateChanged(ItemEvent e) {
                JComboBox cb = (JComboBox) e.getSource();
                String value = (String) cb.getSelectedItem();
                Vector vec = (Vector) ((ConfigTableModel) jTableConf.getModel()).getDataVector()
                        .get(m_row);
                if (vec == null) {
                    return;
                }

                vec.set(1, value);
                ((ConfigTableModel) jTableConf.getModel()).getDataVector().set(m_row, vec);
                stopCellEditing();
            }

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                cancelCellEditing();
            }
        }

        /**
         * Same flow as SeverityComboListener for Enabled/Disabled values.
         */
        class ComboListener implements ItemListener, FocusListener {
            public void itemStateChanged(ItemEvent e) {
                JComboBox cb = (JComboBox) e.getSource();
                String value = (String) cb.getSelectedItem();
                Vector vec = (Vector) ((ConfigTableModel) jTableConf.getModel()).getDataVector()
                        .get(m_row);
                if (vec == null) {
                    return;
                }

                vec.set(1, value);
                ((ConfigTableModel) jTableConf.getModel()).getDataVector().set(m_row, vec);
                stopCellEditing();
            }

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                cancelCellEditing();
            }
        }
    }

    class TableListenerGroup {
        void reset() {
        }
    }

    void jToggleButton_actionPerformed(ActionEvent e) {
        // Makes the clicked button the current module, retitles both panes from its tooltip and
        // resets the status button.
        selectedButton = (JButton) e.getSource();
        taskPane1.setTitle(selectedButton.getToolTipText() + " "
                + m_topFrame.loadCustomTextMsg("groupTitleSetting"));
        taskPane2.setTitle(selectedButton.getToolTipText() + " "
                + m_topFrame.loadCustomTextMsg("groupTitleReceiverSetting"));
        m_topFrame.setServiceStatusButton(OFFLINE, -1);

        // plugin button shows the plugin panel instead of the mod tables
        if (((ModButton) e.getSource()).modStr.equals("PLUGIN")) {
            // PLUGIN shows the plugin pane, building it once, points the plugin panel at the
            // current manager and refreshes its receivers.
            if (!isPluginPan) {
                iftVPane2.removeAll();
                iftVPane2.addComponents(new JComponent[] { taskPane3 }, false,
                        IftHorizontalPanel.LayoutMode.InterGroup);
                isPluginPan = true;
                iftVPane.revalidate();
                iftVPane.repaint();
            }

            panelPlugin.setCurrentSvrMng(m_manager);
            panelPlugin.reloadPluginReceiverPanel(); // refresh receivers
            m_topFrame.setHelpId(this, "helpPluginPanel");
        } else {
            // Leaving the plugin view clears iftVPane2; reloadModContent then lets loadModContent
            // put the table panes back.
            if (isPluginPan) {
                isPluginPan = false;
                iftVPane2.removeAll();
            }
            reloadModContent();
        }

        this.revalidate();
        this.repaint();
        // Ends any cell edit left open in either table; getCellEditor returns null when no edit is
        // active, and the resulting exception is caught and ignored.
        try {
            jTableConf.getCellEditor().cancelCellEditing();
            jTableRecv.getCellEditor().cancelCellEditing();
        } catch (Exception ex) {
        }
    }

    public void addToolBarButton(JButton comp) {
        // Appends any button to the module toolbar and lays it out again.
        jToolBar1.add(comp);
        jToolBar1.revalidate();
        jToolBar1.repaint();
    }

    public void addToolBarPanel(JPanel panel) {
        // Gives the panel the toolbar's background color before appending it.
        panel.setBackground(IftUiInit.buttonAreaBackgroundColor);
        jToolBar1.add(panel);
        jToolBar1.revalidate();
        jToolBar1.repaint();
    }

    public void addToolBarButton(String modStr) {
        // Adds the first module button whose modStr equals modStr; an unknown name adds nothing.
        for (int i = 0; i < but.length; i++) {
            if (but[i].modStr.compareTo(modStr) == 0) {
                jToolBar1.add(but[i]);
                jToolBar1.revalidate();
                jToolBar1.repaint();
                break;
            }
        }
    }

}
