/*
 * Runs the portal's main Swing window. The constructor loads the text, image, help, config and
 * settings tables, builds every control through jbInit, then applies the current language through
 * switchLanguage, which reruns setText and resetHelp. Connecting goes through ConnectNpcServer,
 * then launchServerManager (create a ServerManager, log in, register for events), then
 * setUiStatus, which enables controls; DisconnectNpcServer undoes this and clears rootAgentIp.
 * Mouse handlers on the physical and virtual trees pick the right-hand panel and enable actions by
 * the class of the clicked node's user object. Most tools start as separate JVM processes through
 * LaunchThread, several after fetching per-device encrypted data with getEncrypt.
 */
package syroRex;

import IftUi.IftButton;
import IftUi.IftTabbedPanel;
import Unicode.UnicodeProperties;
import com.borland.jbcl.layout.PaneLayout;
import helpUtil.IftHelp;
import java.awt.BorderLayout;
import java.awt.Color;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import syroRex.dialog.DialogCentralMgrLaunch;
import syroRex.dialog.DialogConnect;
import syroRex.dialog.DialogProgress;
import syroRex.dialog.DlgMessage;
import syroRex.dialog.DlgRemoteLog;
import syroRex.dialog.LoadingDialog;
import syroRex.utl.ProgressMessage;
import org.apache.log4j.Logger;
import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import syroRex.utl.ExampleFileFilter;
import tool.Tool;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.util.Iterator;
import IftUi.IftUiInit;
import IftUi.IftUtil;
import java.awt.Dimension;
import javax.swing.AbstractAction;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeSelectionModel;
import syroRex.data.DeviceInfo;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import syroRex.dialog.DialogDefaultPwFound;
import syroRex.dialog.DlgPasswordSetting;
import java.awt.event.MouseEvent;
import java.util.Collection;
import javax.swing.tree.TreePath;
import syroRex.data.AgentInfo;
import syroRex.data.DefaultGroup;
import syroRex.data.GroupInfo;
import syroRex.dialog.DialogLaunch;
import syroRex.dialog.DlgPasswordMgr;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import javax.swing.event.TreeExpansionEvent;
import syroRex.utl.Encrypter;
import autoraidclass.data.LogicalDrive;
import autoraidclass.dataService.SASMediaExtent;
import java.awt.event.MouseAdapter;
import java.io.InputStreamReader;
import javax.swing.ButtonGroup;
import syroRex.data.SAS;
import autoraidclass.data.Disk;
import java.util.Enumeration;
import javax.swing.tree.TreeNode;
import syroRex.data.BAT;
import autoraidclass.Device;
import java.awt.Cursor;
import javax.swing.event.ChangeEvent;
import syroRex.dialog.DialogGroup;
import syroRex.dialog.DialogServiceID;
import syroRex.utl.RaidToolLib;
import autoraidclass.Agent;
import java.text.CollationKey;
import java.text.Collator;
import syroRex.dialog.DlgHealthCheck;
import syroRex.dialog.DlgIscsiMgr;

/**
 * Main portal window, made up of a toolbar, a menu bar and a split pane. The device tree sits on
 * the left and a view panel on the right. jbInit builds it; which optional tools appear depends on
 * the m_* flags, the Application1 switches and isSupportVirtualVolume().
 *
 * This is the main portal window. It keeps one ServerManager per agent IP in m_svrManagers and
 * switches its actions by the tree node selected.
 *
 * Main window for the virtual view. Most lookups here walk the navigation tree from its root and
 * match devices, logical drives, pools (SAS) and virtual volumes (BAT) by numeric id, so results
 * depend on tree order.
 */
public class Frame1 extends JFrame implements Runnable, SetTextCall {
 	/**
 	 * Static logger shared by the frame and its inner threads, including the rescan and launch
 	 * threads, so it is reachable without a frame reference.
 	 */
 	public static Logger log = Logger.getLogger("jnpc_c_log");
    final String recordFile = ".portalRecord";
    final String settingFile = "settings.ini";
    /**
     * Name of the language list file; saveLanguageMenuInfo opens it from the working directory
     * and, if that fails, writes the copy bundled beside this class to disk first.
     */
    String langFile = "lang.ini";
    /**
     * Same object as this; it lets inner and anonymous classes, where this means themselves, reach
     * the frame through a plain field.
     * Gives anonymous listeners the frame as dialog parent, since "this" there is the inner class.
     */
    Frame1 thisObj = this;
    /**
     * Read once in jbInit to pick discontiguous or single selection for jTree1; changing it after
     * construction has no effect on the tree.
     */
    boolean m_bMultiSelect = true;
    /**
     * Toolbar, Tools menu and popup entries for the central manager are added only while this is
     * true, and setBtnVirtualView toggles them only then.
     */
    boolean m_ConfigurationMgr = true;
    boolean m_DBFlushAgent = true;
    boolean m_DiskWatch = true;
    /**
     * Returned by isSupportVirtualVolume; when true, jbInit swaps the left pane for a two-tab pane
     * and creates the pool, volume and summary panels that setText and the virtual-tree handlers
     * later use.
     */
    private boolean m_supportVirtualVolume = true;
    /**
     * Chooses the selection mode of treeVirVol in jbInit; vTree_mousePressed shows no popup when
     * more than one path is selected, whatever this is.
     */
    private boolean m_vMultiSelect = false;
    private boolean m_portalLicense = true;
    private boolean m_serviceID = true;
    /**
     * isSupportDataProtectWizard writes false here on every call before returning it, so any value
     * set elsewhere is replaced.
     */
    private boolean m_dataProtectWizard = false;
    /**
     * refreshNotify starts rescanInbandScsiBus only when this is true.
     */
    private boolean m_inbandrescanScsiBus = false;
    /**
     * When true, launchVirtualizationManager passes the literal true in each device's SSL field
     * instead of the device's own useSSL value.
     */
    public boolean m_forceSSL= true;
    /**
     * When false, central manager actions are disabled for devices whose isESVAModel() is true;
     * supportDSCM does the same for isDSModel().
     */
    public boolean supportESVACM= true;
    public boolean supportDSCM= true;

    /**
     * Orders the physical tree; its sortRule picks which DeviceInfo field is compared, and groups
     * and the default group are placed before it is consulted.
     */
    public  CtlrTreeCollator collator = new CtlrTreeCollator();

    /**
     * Root agent IP address
     */
    String rootAgentIp = null;

    /**
     * Static, so every frame shares one table; loadCustomIni clears and refills it on a language
     * change, and DataServWizard receives this same object.
     */
    public static UnicodeProperties customTxt = new UnicodeProperties();
    UnicodeProperties customHelp = new UnicodeProperties();
    UnicodeProperties customImg = new UnicodeProperties();
    /**
     * Filled from the bundled English text in the constructor; it is the last fallback in
     * loadCustomTextMsg and the only source of the colour values.
     */
    UnicodeProperties enTxt = new UnicodeProperties();
    UnicodeProperties defaultTxt = new UnicodeProperties();
    UnicodeProperties defaultHelp = new UnicodeProperties();
    UnicodeProperties defaultImg = new UnicodeProperties();
    /**
     * Holds languagePackN entries and the defaultLang key; defaultLang names one of those entries,
     * whose second comma field is the text file to load.
     */
    UnicodeProperties langSetting = new UnicodeProperties();
    /**
     * Loaded from config.ini in UTF-16; the constructor exits the process when that file cannot be
     * opened.
     */
    public UnicodeProperties confSetting = new UnicodeProperties();

    /**
     * Plain properties from settings.ini; launchServerManager reads defaultPwIgnore here, and
     * saveSettings rewrites the whole file on each change.
     */
    public Properties appSettings = new Properties();
    /**
     * The connected ServerManager; set by launchServerManager after a good login and set to null
     * by removeServerManager. Handlers such as delete, discovery and launch read it directly,
     * which is why their controls are enabled only while connected.
     */
    public ServerManager svrMgr = null;
    public boolean skipPhoneHomeAlert = false;

    /**
     * Built in the constructor with this frame as owner, before jbInit runs.
     */
    public DialogProgress dlgProg;

    /**
     * Central Manager Launch Dialog
     */
    DialogCentralMgrLaunch dlgCentralMgr = null;

    /**
     * Current language & country code
     */
    String m_currentLanguage = "";
    /**
     * Compared with the new values in switchLanguage to decide whether the text tables are
     * reloaded, and passed to help loading and to launched tools.
     */
    String m_currentCountry = "";

    /**
     * Configuration and notification panel; it also receives the service status button and spacer
     * in setServiceStatusButton.
     */
    UtlPanel m_panel = null;
    public EventPanel m_evtPanel = null;
    SummaryPanel m_summaryPanel = null;
    DlgMessage m_dlgMsg = null;
    DialogConnect m_dlgComm = null;
    public Object mutext;
    /**
     * A plain HashMap with no locking of its own, so any use from more than one thread needs
     * outside synchronization.
     * Keyed by agent IP, holding ServerManager values; a management server that drops its link is
     * removed, so lookups must allow a missing entry.
     */
    public HashMap m_svrManagers = new HashMap();
    /**
     * Maps a language code (first comma field of a languagePackN entry) to its menu item, whose
     * action command holds the text file path.
     */
    HashMap m_langMap = new HashMap();

    /**
     * Loaded by initialize at startup and preselected in the save dialog.
     */
    String m_bookMarkFile = "default.npc";
    /**
     * Properties file mapping controller types to a support word; see getModelSupport.
     */
    String m_modellist = "modellist.sets";


    String m_separator = System.getProperty("file.separator");
    /**
     * Rewritten from customImg's imgRoot on every loadCustomImg call; the last value read is what
     * remains here.
     */
    String m_strImgRoot;

    /**
     * setStatusBarText interrupts the current instance and starts a fresh one for each non-empty
     * text, since a Thread cannot be restarted.
     */
    StatusBarThrd statusThrd = new StatusBarThrd();

    /**
     * Set true as the constructor's last step, so other code can tell that the frame finished
     * building.
     */
    public boolean completed = false;
    IftHelp m_helpObj = new IftHelp();


    /**
     * Appends animated dots to the status bar text while percentageShow is set.
     * Animates the status bar by appending a dot every 500 ms to the text captured when the thread
     * starts. After 11 dots it starts over. An interrupt, including one during sleep, ends the
     * thread.
     */
    class StatusBarThrd extends Thread {
        /**
         * Only when true are dots appended; with false the thread still runs and sleeps but leaves
         * the text alone.
         */
        boolean percentageShow = false;
        String text;
        String append = "";

        public void run() {
            // The base text is captured once, so later writes to the status bar by other code are
            // overwritten on the next tick by this base plus dots.
            text = statusBar.getText();
            while (!Thread.currentThread().isInterrupted()) {
                if (percentageShow) {
                    // Worked case with base "Scanning": after three ticks the bar reads
                    // "Scanning...".
                    append = append + ".";
                    statusBar.setText(text + append);
                    // The reset happens after the bar already shows 11 dots, so the display cycles
                    // through 1 to 11 dots, then starts again at one.
                    if (append.length() > 10)
                        append = "";
                }
                try {
                    // An interrupt during sleep raises InterruptedException and ends the loop
                    // here; one arriving while awake is seen by the isInterrupted test at the top.
                    this.sleep(500);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
    }

    public JScrollPane jScrollPane = new JScrollPane();
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    /**
     * Holds connect, disconnect and refresh items after a leading separator.
     */
    JPopupMenu jPopupMenu12 = new JPopupMenu();

    /**
     * Navigation menu
     */
    JPopupMenu jPopupNavMenu = new JPopupMenu();

    /**
     * Multiple node selected
     * Popup for a selection of several nodes.
     */
    JPopupMenu jPopupMultiMenu = new JPopupMenu();
    JMenuItem jMenuDelAgent = new JMenuItem();
    JMenuItem jMenuSANWatch = new JMenuItem();
    JMenuItem jMenuEonpath = new JMenuItem();
    JMenuItem jMenuDBFlushAgent = new JMenuItem();
    JMenuItem jMenuDelClr = new JMenuItem();
    JMenuItem jMenuDelInbandClr = new JMenuItem();
    JMenuItem jMenuConfMgr = new JMenuItem();
    JMenuItem jMenuCentralMgr = new JMenuItem();
    JMenuItem jMenuDiskWatch = new JMenuItem();

    JMenuItem jMenuDataProtectWizard = new JMenuItem();
    JMenuItem jMenuLicenseInfo = new JMenuItem();
    JMenuItem jMenuServiceID = new JMenuItem();
    JMenuItem jMenuRaidWatch = new JMenuItem();
    JMenuItem jMenuEventMonitor = new JMenuItem();
    JMenuItem jMenuAddGroup = new JMenuItem();
    // "Eject group" option
    JMenuItem jMenuEjectGroup = new JMenuItem();

    /**
     * Virtual Volume Tree Related
     */

    JPopupMenu vPopupNavMenu = new JPopupMenu();
    JMenuItem vMenuSANWatch = new JMenuItem();
    JMenuItem vMenuEonPath = new JMenuItem();
    JMenuItem vMenuLicenseInfo = new JMenuItem();


    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenuItem jMenuFileConnect = new JMenuItem();
    JMenuItem jMenuFileDisconnect = new JMenuItem();
    JMenuItem jMenuFileAutoDiscovery = new JMenuItem();
    JMenuItem jMenuFileAdd = new JMenuItem();
    JMenuItem jMenuFileRefresh = new JMenuItem();

    JMenu jMenuTools = new JMenu();
    JMenuItem jMenuFileSANWatch = new JMenuItem();
    JMenuItem jMenuFileEonPath = new JMenuItem();
    JMenuItem jMenuFileDBFlushAgent = new JMenuItem();
    JMenuItem jMenuFileCentralMgr = new JMenuItem();
    JMenuItem jMenuFileDiskWatch = new JMenuItem();
    /**
     * Created on first use by getJMenuItemVirtualManager; always go through that getter, because
     * this field is null until then.
     */
    private JMenuItem jMenuItemVirtualManager = null;

    JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
    JMenuItem jMenuFileConfigNotify = new JMenuItem();
    JMenuItem jMenuFileHelp = new JMenuItem();
    JMenuItem jMenuFileHelpTopic = new JMenuItem();
    JMenuItem jMenuHelpLicenseInfo = new JMenuItem();
    JMenuItem jMenuHelpServiceID = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JToolBar jToolBar = new JToolBar();
    JToolBar jToolBarRight = new JToolBar();
    JPanel panToolBar = new JPanel();
    JButton jButtonLoad = new JButton();
    JButton jButtonSave = new JButton();
    JButton jButtonHelp = new JButton();
    JButton jButtonConnect = new JButton();
    JButton jButtonDisconnect = new JButton();
    JButton jButtonConfigNotify = new JButton();
    JButton jButtonAutoDiscovery = new JButton();
    JButton jButtonManualAdd = new JButton();
    JButton jButtonSANWatch = new JButton();
    JButton jButtonEonpath = new JButton();
    JButton jButtonDBFlushAgent = new JButton();
    JButton jButtonCentralMgr = new JButton();
    JButton jButtonDiskWatch = new JButton();
    JButton butVirtualManager = new JButton();
    JButton butDataProtectWizard = new JButton();
    /**
     * Shown in the configuration panel's toolbar by setServiceStatusButton, not in the frame's own
     * toolbar; DisconnectNpcServer hides it.
     */
    IftButton jButtonStatus = new IftButton();


    /**
     * Fixed 16 by 50 spacer placed beside jButtonStatus when the status button is shown.
     */
    JPanel dummyPane = new JPanel();
    /**
     * Icons for the toolbar, loaded in jbInit from image keys; each is null when its key is in
     * neither image table.
     */
    ImageIcon image1;
    ImageIcon image2;
    ImageIcon image3;
    ImageIcon image4;
    ImageIcon image5;
    ImageIcon image6;
    ImageIcon image7;
    ImageIcon image8;
    ImageIcon image9;
    ImageIcon image10;
    ImageIcon image11;
    ImageIcon image12;
    ImageIcon image13;
    ImageIcon image14;
    ImageIcon image15;
    ImageIcon image16;
    ImageIcon image17;

    ImageIcon imageDis1;
    ImageIcon imageDis2;
    ImageIcon imageDis3;
    ImageIcon imageDis4;
    ImageIcon imageDis5;
    ImageIcon imageDis6;
    ImageIcon imageDis7;
    ImageIcon imageDis8;
    ImageIcon imageDis9;
    ImageIcon imageDis10;
    ImageIcon imageDis11;
    ImageIcon imageDis12;
    ImageIcon imageDis13;
    ImageIcon imageDis14;
    ImageIcon imageDis15;
    ImageIcon imageDis16;
    ImageIcon imageDis17;

    JLabel statusBar = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();

    JPanel jPanel1 = new JPanel();
    /**
     * Right-hand view; handlers call removeAll and then add the panel for the selected node.
     */
    JPanel jPanelView = new JPanel();

    /**
     * The physical tree; its model jtreeModel is rooted at top, whose RootObject user object is
     * how jTree1_mousePressed recognises a click on the root.
     */
    private JTree jTree1;
    DefaultMutableTreeNode top;
    DefaultTreeModel jtreeModel;

    BorderLayout borderLayout2 = new BorderLayout();
    MulticastSocket so;
    InetAddress iadr;
    Thread stopdiscovery = null;
    int timereserve = 15;
    /**
     * Guards closeWindow so managers are cleaned up only once.
     */
    boolean m_cleanuped = false;
    /**
     * Listener objects kept in fields so the same instances stay registered on jTree1.
     */
    Frame1_jTree1_mouseAdapter treemouse = null;
    Frame1_jTree1_keyAdapter treeKey = null;
    Frame1_jTree1_treeExpansionAdapter treeExpansion = null;
    AutoDiscoveryTreeCellRenderer treeCellRenderer = null;
    JMenuItem jMenuDisconnect = new JMenuItem();
    JMenuItem jMenuConnect = new JMenuItem();
    JMenuItem jMenuRefresh = new JMenuItem();
    PaneLayout paneLayout1 = new PaneLayout();
    /**
     * Set up in the constructor to show only .npc files, starting in the working directory.
     */
    JFileChooser jFileChooser = new JFileChooser();
    JPopupMenu jPopupMenuRoot = new JPopupMenu();
    JButton jButtonHelpTopic = new JButton();
    JMenu jMenuLanguage = new JMenu();

    JMenuItem jMenuGenDummyEvt = new JMenuItem();


    /**
     * Support codes; getModelSupport only ever returns MODEL_NOT_SUPPORT or MODEL_SUPPORT.
     */
    public static int MODEL_NOT_SUPPORT = 0;
    public static int MODEL_SUPPORT = 1;
    public static int MODEL_NEEDS_CONFIRM = 2;
    public static int MODEL_LIST_NOT_EXISTS = 3;
    /**
     * Replaced with a new, possibly empty, table by loadModelList, so after initialize it is
     * non-null even when the file is missing.
     */
    Properties modelList;


    // Look and Feel colors.
    private static Color defaultColor = new Color(255, 255, 255);
    /**
     * These static colours start as white and are replaced in the constructor with values read
     * from enTxt.
     */
    public static Color mainBackground = defaultColor;

    public static Color secondBackground = defaultColor;

    public static Color mainForeground = defaultColor;

    public static Color buttonColor = defaultColor;

    /*
     * Table Header Background
     */
    public static Color tableHeaderBackground = defaultColor;


    /*
     * Table Header Foreground
     */
    public static Color tableHeaderForeground = defaultColor;

    /*
     * Table Row Background
     */
    public static Color tableRowBackground = defaultColor;

    /*
     * Table Row Foreground
     */
    public static Color tableRowForeground = defaultColor;

    /**
     * Shown for a right-click on the physical tree's root and on the frame; the create-group item
     * is added to it only while INI settings are supported.
     */
    private JPopupMenu jPopupMenuSort = new JPopupMenu();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortCtlrName = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortModel = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortIp = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortCtlrName = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortModel = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortIp = new JCheckBoxMenuItem();
    private JMenuItem jpopCreateGroup;
    private JMenu jMenuSortRules = new JMenu();
    private JMenu jMenuView = new JMenu();

    public static Color listSelectedForeground = defaultColor;

    public static Color selectedBackground = defaultColor;

    public static Color selectedForeground = defaultColor;

    /*
     * Dialog Title
     */
    public static Color titleBackground = defaultColor;


    /*
     * Dialog Title foreground
     */
    public static Color titleForeground = defaultColor;

    /**
     * Progress Message Color
     */
    public static Color progressMessageColor = defaultColor;

    /**
     * IP history read by initRecord, unique and in file order; its first entry is the most recent
     * connection.
     */
    ArrayList records = new ArrayList();

    JLabel background;

    final public static int LANG_EN = 1;
    final public static int LANG_JP = 2;
    final public static int LANG_DE = 3;
    final public static int LANG_SP = 4;
    final public static int LANG_CN = 5;
    final public static int LANG_TW = 6;

    /***
     * Tab Pane
     */
    public IftTabbedPanel tabPane = new IftTabbedPanel(IftTabbedPanel.TOP_PANE, IftTabbedPanel.NOT_IN_CATEGORY);

    /**
     * Container for the virtual tree, placed at tab index 1 when virtual volumes are supported.
     */
    private JPanel paneV = new JPanel();
    private JScrollPane sPaneV = new JScrollPane();
    private JTree treeVirVol = null;
    Frame1_vTree_mouseAdapter vtreemouse = null;
    /**This is the root node for the virtual volume tree */
    DefaultMutableTreeNode treeVirVolMutableNode = null;
    DefaultTreeModel treeVirVolMod = null;
    VirtualVolumeTreeCellRenderer treeVirVolRenderer = null;
    VirtualVolumeTreeCollator treeVirVolCollator = new VirtualVolumeTreeCollator();
    /**
     * These three panels exist only when isSupportVirtualVolume() was true during jbInit;
     * elsewhere they stay null.
     */
    PoolPanel panPool = null;
    VirtualVolumePanel panVirVol = null;
    VirtualViewSumPanel panVirSum = null;
    /**
     * Reused: after the virtualization icon is set, jbInit stores the data protection wizard icon
     * here too.
     */
    ImageIcon imgVirManager;
    ImageIcon imgVirManagerDis;
    /**
     * Group popup, delete item and the two buttons are built lazily by their getters; use the
     * getters, since the fields start null.
     */
    private JPopupMenu jPopupMenuGroup = null;
    private JMenuItem jMenuItemDelGroup = null;
    private JButton jButtonPwCtrl = null;
    private JButton jButtonIscsi = null;

    /**
     * Created at the end of the constructor and registered with the connect handler after each
     * successful login.
     */
    DlgRemoteLog dlgRl;

    /**
     * Modal busy dialog shared by refreshNotify and the wizard launch; both show it from the event
     * thread while a worker hides it.
     */
    public LoadingDialog loadingDlg = null;
    private JButton jButtonHealthCheck;
    private ProgressMessage progressMessage;

    /**
     * Both conditions must hold; the second reads supportDataProtectWizard from config.ini and is
     * evaluated only when the first is true.
     */
    public boolean isEnableDataProtectWizard() {
        // Because isSupportDataProtectWizard returns false on every call, the && stops before
        // confSetting is read, so this returns false and jbInit never adds the wizard entries.
        return (this.isSupportDataProtectWizard() && confSetting.getProperty(
                "supportDataProtectWizard").equalsIgnoreCase("true"));
    }

    public boolean isSupportDataProtectWizard() {
        // The flag is overwritten each call, so the method returns false whatever the field held.
        m_dataProtectWizard = false; 
        return m_dataProtectWizard;
    }

    public boolean isSupportVirtualVolume() {
        return m_supportVirtualVolume;
    }

    /**
     * Accepts a string that resolves as an address and rejects a few forms: a bare integer such as
     * "42", a null or empty value, any text containing '%', and IPv6 addresses when IPv6 is
     * disabled.
     */
    public boolean verifyIp(String ip) {
        try {
            // A string Integer.valueOf accepts is treated as invalid, so "42" returns false before
            // any lookup; a parse failure falls through to the address check.
            Integer.valueOf(ip);
            return false;
        } catch (Exception ex) {
        }

        InetAddress address = null;
        try {
            // getByName may resolve a host name, so a plain name can pass when it resolves; a
            // failure to resolve returns false.
            address = InetAddress
                    .getByName(ip);
            if (ip == null || ip.length() == 0) {
                return false;
            }
            // Text with '%' is rejected, so a scoped form such as one ending in "%eth0" fails even
            // with IPv6 on.
            if (ip.indexOf('%') != -1) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }

        boolean IPv6_ENABLE = true;
        // The IPv6 switch comes from the live connect handler when connected, otherwise from the
        // application-wide default.
        if (this.svrMgr != null && this.svrMgr.getConnectHandler() != null) {
            IPv6_ENABLE = this.svrMgr.getConnectHandler().IPv6_ENABLE;
        } else {
            IPv6_ENABLE = Application1.MODE_IPv6_ENABLE;
        }
        if (IPv6_ENABLE == false) {
            // An IPv4 address is 4 bytes and an IPv6 one 16, so with IPv6 off any address longer
            // than 4 bytes fails, for example "::1".
            if (address.getAddress().length > 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the Language menu from lang.ini and fills m_langMap; must run before loadCustomIni
     * for text, since that reads defaultLang from the table loaded here.
     */
    void saveLanguageMenuInfo() {
        // load the lang.ini file from local path firstly, if failure, load the
        // file from jar.
        FileInputStream fin = null;

        try {
            fin = new FileInputStream(langFile);
        } catch (Exception e) {
            // The bundled copy is written to disk so the next start and switchLanguage find a real
            // file; if this also fails, the process exits.
            InputStream tmpIn = Frame1.class
                    .getResourceAsStream(langFile);
            try {
                // The buffer is sized by available(), which read2Buffer also uses as its byte
                // budget.
                byte[] fileBuf = new byte[tmpIn.available()];
                read2Buffer(tmpIn, fileBuf);
                tmpIn.close();
                FileOutputStream fos = new FileOutputStream(langFile);
                fos.write(fileBuf);
                fos.flush();
                fos.close();
                fin = new FileInputStream(langFile);
            } catch (Exception ex) {
                ex.printStackTrace();
                log.debug("Load the deafult lang.ini failed, exit program", ex);
                System.exit(-1);
            }
        }
        try {
            // lang.ini is read as UTF-16; a file saved in another encoding will not parse as
            // expected.
            langSetting.load(fin, "UTF-16");
            fin.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Numbering starts at 1 and stops at the first missing key, so a gap such as 1, 2, 4
        // leaves entry 4 unread.
        int i = 1;
        while (true) {
            String key = "languagePack" + i;
            String langStr = langSetting.getProperty(key);
            if (langStr == null) {
                break;
            }
            // Each entry is "code,textFile,label"; an entry with fewer than three fields is
            // skipped but the counter still advances.
            final String[] values = langStr.split("[,]");
            if (values.length < 3) {
                i++;
                continue;
            }
            JMenuItem item = new JMenuItem();
            item.setActionCommand(values[1]);
            item.setText(values[2]);
            // Choosing the item passes the entry's key (for example languagePack2) as defaultLang,
            // so switchLanguage saves that key and a later start loads the same file.
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    switchLanguage(key, values[0], "", values[1]);
                }
            });
            m_langMap.put(values[0], item);
            jMenuLanguage.add(item);
            i++;
        }
    }

    /**
     * Parses the display time from a "time,message" text entry; for "3000,Saved" it returns 3000.
     */
    public int getMsgStringTime(String key) {
        String msg = this.loadCustomTextMsg(key);
        // loadCustomTextMsg returns "" rather than null for a missing key, so a missing key ends
        // in the empty-string branch and returns -1 without a dialog.
        if (msg == null) {
            return -1;
        }
        if (msg.length() == 0) {
            // not set message to this textbox
            return -1;
        } else {
            int indx = msg.indexOf(",");
            // With no comma the entry cannot be split; the user sees a format dialog and the
            // caller gets -1.
            if (indx == -1) {
                m_dlgMsg.setMessageAndShow("Your " + msg
                        + " string format is illegal, please check it!",
                        3000);
                return -1;
            } else {
                int k = -1;
                try {
                    // Only the part before the first comma is parsed; "3s,Saved" fails here and
                    // shows the integer dialog.
                    k = Integer.parseInt(msg.substring(0, indx));
                    return k;
                } catch (NumberFormatException ex) {
                    m_dlgMsg.setMessageAndShow("Your "
                            + msg
                            + " string show time filed is not a integer, please check it!",
                            3000);
                }
                return -1;
            }
        }
    }

    public JTree getTreeObject() {
        return this.jTree1;
    }

    public JTree getVirTreeObject() {
        return this.treeVirVol;
    }

    /**
     * Returns the text after the first comma of a "time,message" entry, so "3000,Disk ok, done"
     * gives "Disk ok, done"; null when empty or when no comma is present.
     */
    public String getMsgString(String key) {
        String msg = this.loadCustomTextMsg(key);
        if (msg == null) {
            return null;
        }
        if (msg.length() == 0) {
            // not set message to this textbox
            return null;
        } else {
            int indx = msg.indexOf(",");
            if (indx == -1) {
                m_dlgMsg.setMessageAndShow("Your " + msg
                        + " string format is illegal, please check it!",
                        3000);
                return null;
            } else {
                return msg.substring(indx + 1);
            }
        }
    }

    /**
     * Shows the entry's message in m_dlgMsg for the parsed number of milliseconds; any format
     * problem shows its own dialog and nothing else.
     */
    public void getMsgStringAndShow(String key) {
        String msg = this.loadCustomTextMsg(key);
        if (msg == null) {
            return;
        }
        if (msg.length() == 0) {
            // not set message to this textbox
            return;
        } else {
            int indx = msg.indexOf(",");
            if (indx == -1) {
                m_dlgMsg.setMessageAndShow("Your " + msg
                        + " string format is illegal, please check it!",
                        3000);
                return;
            } else {
                int k = -1;
                try {
                    k = Integer.parseInt(msg.substring(0, indx));
                } catch (NumberFormatException ex) {
                    m_dlgMsg.setMessageAndShow("Your "
                            + msg
                            + " string show time filed is not a integer, please check it!",
                            3000);
                    return;
                }
                // For "5000,Saved" the dialog shows "Saved" for 5000.
                m_dlgMsg.setMessageAndShow(msg.substring(indx + 1), k);
            }
        }
    }

    /**
     * True when every byte of the string in the platform charset is an ASCII digit; "123" is true,
     * "12a" false, and "" true because the loop never runs.
     */
    public static boolean isNumberic(String str) {
        // Any non-ASCII character encodes to bytes outside 48 to 57 and makes the result false.
        byte[] tmpBuf = str.getBytes();
        for (int i = 0; i < tmpBuf.length; i++) {
            if (tmpBuf[i] < 48 || tmpBuf[i] > 57) {
                return false;
            }
        }
        return true;
    }

    /**
     * Setup order matters: English text first (colours and fallback text), then the language list,
     * the text, image and help tables, config.ini, settings, panels, the tree root, jbInit, and
     * finally the language switch.
     */
    public Frame1() {
        try {
            // Read from the bundled resource, not from disk, so this English table is the same
            // whatever files the user edits.
            enTxt.load(Frame1.class.getResourceAsStream("custom.en.ini"),
                    "UTF-16");
        } catch (Exception ex) {
            log.debug("", ex);
        }

        saveLanguageMenuInfo();
        // The "default text ini" name is a marker that loadCustomIni replaces with the file named
        // by defaultLang in lang.ini.
        loadCustomIni(customTxt, defaultTxt, "default text ini", "text",
                "UTF-16");
        loadCustomIni(customImg, defaultImg, "image.ini", "image", "UTF-16");
        loadCustomIni(customHelp, defaultHelp, "help.ini", "help", null);
        String configFile = "config.ini";
        FileInputStream fin = null;
        try {
            // config.ini has no bundled fallback; if it cannot be opened the process exits.
            fin = new FileInputStream(configFile);
        } catch (Exception e) {
            e.printStackTrace();
            Tool.printDebugMsg("Load the deafult config.ini failed, exit program", e);
            System.exit(-1);
        }
        try {
            confSetting.load(fin, "UTF-16");
            fin.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Loads settings.ini, creating an empty file when it is missing.
        loadSettings();

        dlgProg = new DialogProgress(this);
        addWindowListener(new Frame1WindowListener());
        background = new JLabel(loadCustomImg("desktopbackground"));
        background.setBounds(0, 0, getSize().width, getSize().height);

        // Every colour component key must be present in enTxt and hold an integer;
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value and the
        // constructor fails.
        mainBackground = new Color(Integer.parseInt(enTxt
                .getProperty("mainBackgroundColor_R")), Integer.parseInt(enTxt
                .getProperty("mainBackgroundColor_G")), Integer.parseInt(enTxt
                .getProperty("mainBackgroundColor_B")));

        secondBackground = new Color(Integer.parseInt(enTxt
                .getProperty("secondBackgroundColor_R")), Integer.parseInt(enTxt
                .getProperty("secondBackgroundColor_G")), Integer.parseInt(enTxt
                .getProperty("secondBackgroundColor_B")));

        mainForeground = new Color(Integer.parseInt(enTxt
                .getProperty("mainForegroundColor_R")), Integer.parseInt(enTxt
                .getProperty("mainForegroundColor_G")), Integer.parseInt(enTxt
                .getProperty("mainForegroundColor_B")));

        buttonColor = new Color(Integer.parseInt(enTxt.getProperty("buttonColor_R")),
                Integer.parseInt(enTxt.getProperty("buttonColor_G")),
                Integer.parseInt(enTxt.getProperty("buttonColor_B")));

        selectedBackground = new Color(Integer.parseInt(enTxt
                .getProperty("SelectedBackgroundColor_R")), Integer
                .parseInt(enTxt.getProperty("SelectedBackgroundColor_G")), Integer
                .parseInt(enTxt.getProperty("SelectedBackgroundColor_B")));

        selectedForeground = new Color(Integer.parseInt(enTxt
                .getProperty("SelectedForegroundColor_R")), Integer
                .parseInt(enTxt.getProperty("SelectedForegroundColor_G")), Integer
                .parseInt(enTxt.getProperty("SelectedForegroundColor_B")));

        listSelectedForeground = new Color(Integer.parseInt(enTxt
                .getProperty("listSelectedForegroundColor_R")), Integer
                .parseInt(enTxt.getProperty("listSelectedForegroundColor_G")),
                Integer.parseInt(enTxt.getProperty("listSelectedForegroundColor_B")));

        tableHeaderBackground = new Color(Integer.parseInt(enTxt
                .getProperty("tableHeaderBackgroundColor_R")), Integer
                .parseInt(enTxt.getProperty("tableHeaderBackgroundColor_G")),
                Integer.parseInt(enTxt.getProperty("tableHeaderBackgroundColor_B")));

        tableHeaderForeground = new Color(Integer.parseInt(enTxt
                .getProperty("tableHeaderForegroundColor_R")), Integer
                .parseInt(enTxt.getProperty("tableHeaderForegroundColor_G")),
                Integer.parseInt(enTxt.getProperty("tableHeaderForegroundColor_B")));

        tableRowBackground = new Color(Integer.parseInt(enTxt
                .getProperty("tableRowBackgroundColor_R")), Integer
                .parseInt(enTxt.getProperty("tableRowBackgroundColor_G")), Integer
                .parseInt(enTxt.getProperty("tableRowBackgroundColor_B")));

        tableRowForeground = new Color(Integer.parseInt(enTxt
                .getProperty("tableRowForegroundColor_R")), Integer
                .parseInt(enTxt.getProperty("tableRowForegroundColor_G")), Integer
                .parseInt(enTxt.getProperty("tableRowForegroundColor_B")));

        // These panels are created before jbInit because jbInit registers m_panel with the tooltip
        // manager and hands it to the status button's mouse adapter.
        m_summaryPanel = new SummaryPanel(this);
        m_panel = new UtlPanel(this);
        m_evtPanel = new EventPanel(this);

        // Needed by the getMsgString helpers, which show format errors through it.
        m_dlgMsg = new DlgMessage("");
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Create the nodes.
        top = new DefaultMutableTreeNode(new RootObject());
        jtreeModel = new DefaultTreeModel(top);
        try {
            // A failure inside jbInit is only printed; construction goes on with whatever controls
            // were set up.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setIconImage(this.loadCustomImg("minimizedIcon").getImage());
        
        jPanelView.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
            }

            // Every removeAll on the view panel fires this; when the removed child is the
            // configuration panel, its toolbar's first component is cast to JButton and clicked.
            public void componentRemoved(ContainerEvent e) {
                if (e.getChild() instanceof UtlPanel) {
                    ((JButton) (((UtlPanel) (e.getChild())).jToolBar1
                            .getComponentAtIndex(0))).doClick();
                }
            }
        });

        // set file chooser...
        ExampleFileFilter filter = new ExampleFileFilter();
        // Only bookmark files with the npc extension are listed, and the all-files choice is
        // turned off.
        filter.addExtension("npc");
        filter.setDescription("JNPC bookmark file");

        jFileChooser.setCurrentDirectory(new File("."));
        jFileChooser.setAcceptAllFileFilterUsed(false);
        jFileChooser.setFileFilter(filter);

        jSplitPane1.setDividerSize(3);
        jSplitPane1.setOneTouchExpandable(false);
        // control buttons and menu
        jButtonConnect.setEnabled(false);
        jButtonCentralMgr.setEnabled(false);
        jButtonDisconnect.setEnabled(false);
        jButtonConfigNotify.setEnabled(false);
        jButtonAutoDiscovery.setEnabled(false);
        jButtonManualAdd.setEnabled(false);
        jButtonSANWatch.setEnabled(false);
        jButtonEonpath.setEnabled(false);
        jButtonDBFlushAgent.setEnabled(false);
        jButtonCentralMgr.setEnabled(false);
        getJButtonPwCtrl().setEnabled(false);
        getJButtonIscsi().setEnabled(false);
        jButtonDiskWatch.setEnabled(false);
        butVirtualManager.setEnabled(false);
        jMenuFileConnect.setEnabled(false);
        jMenuFileDisconnect.setEnabled(false);
        jMenuFileAutoDiscovery.setEnabled(false);
        jMenuFileAdd.setEnabled(false);
        jMenuGenDummyEvt.setEnabled(false);
        jMenuFileRefresh.setEnabled(false);
        jMenuFileSANWatch.setEnabled(false);
        jMenuFileDataProtectWizard.setEnabled(false);
        jMenuDataProtectWizard.setEnabled(false);
        butDataProtectWizard.setEnabled(false);
        jMenuFileEonPath.setEnabled(false);
        jMenuFileDBFlushAgent.setEnabled(false);
        jMenuFileDiskWatch.setEnabled(false);
        jMenuFileCentralMgr.setEnabled(false);
        jMenuDiskWatch.setEnabled(false);
        getJMenuItemVirtualManager().setEnabled(false);
        jMenuFileConfigNotify.setEnabled(false);

        // Creates the loading dialog and reads the bookmark and model list files; it must run
        // before refreshNotify or the wizard launch use loadingDlg or modelList.
        initialize();

        vMenuSANWatch.setEnabled(false);
        vMenuEonPath.setEnabled(false);
        vMenuLicenseInfo.setEnabled(false);
        jMenuHelpLicenseInfo.setEnabled(false);
        if (m_serviceID)
            jMenuHelpServiceID.setEnabled(false);
        // The codes come from the loaded text file itself; getLangFilename turns the language code
        // into the path held by its menu item.
        m_currentLanguage = loadCustomTextMsg("languageCode");
        m_currentCountry = loadCustomTextMsg("countryCode");
        String langFileName = getLangFilename(m_currentLanguage);
        // Passing null as the first argument keeps lang.ini unchanged; since the codes match the
        // current ones, no reload happens and only setText and resetHelp run.
        switchLanguage(null, m_currentLanguage, m_currentCountry, langFileName);
        dlgRl = new DlgRemoteLog(this);
        completed = true;
    }

    /**
     * Called once from the constructor after the controls exist.
     */
    void initialize() {
        loadingDlg = new LoadingDialog(this, "");
        loadBoookMark(m_bookMarkFile);
        loadModelList(this.m_modellist);
    }

    /**
     * Closing the window runs exitApp, which disconnects and then calls System.exit before the
     * frame's default close operation matters.
     */
    class Frame1WindowListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            exitApp();
        }
    }

	/*
	 * 使用者自訂的物件
	 */
	class RootObject {

	}

    /**
     * Reapplies every label, tooltip and menu text from the current text tables; switchLanguage
     * calls it after any reload.
     */
    @Override
    public void setText() {
        log.debug("Reset all text...");
        setTitle(loadCustomTextMsg("title"));
        //file menu
        jMenuFile.setText(loadCustomTextMsg("file"));
        jMenuFileExit.setText(loadCustomTextMsg("exit"));
        jMenuGenDummyEvt.setText(loadCustomTextMsg("genDummyEvent"));

        // file menu
        jMenuFileConnect.setText(loadCustomTextMsg("toolbarConnect"));
        jMenuFileDisconnect.setText(loadCustomTextMsg("toolbarDisconenct"));
        jMenuFileAutoDiscovery.setText(loadCustomTextMsg("toolbarAutoDiscovery"));
        jMenuFileAdd.setText(loadCustomTextMsg("toolbarManualAdd"));
        jMenuFileRefresh.setText(loadCustomTextMsg("popRefresh"));

        // tools menu
        jMenuFileSANWatch.setText(loadCustomTextMsg("toolbarsanwatchlaunch"));
        jMenuFileDataProtectWizard.setText("Data Protection Wizard");
        jMenuFileEonPath.setText(loadCustomTextMsg("toolbareonpathlaunch"));
        jMenuFileDBFlushAgent.setText(loadCustomTextMsg("toolbardbflushagentlaunch"));
        jMenuFileCentralMgr.setText(loadCustomTextMsg("toolbarconfCenterlaunch"));
        getJMenuItemVirtualManager().setText(loadCustomTextMsg("toolbarVirtualStorageMgr"));
        jMenuFileDiskWatch.setText(loadCustomTextMsg("toolbarDiskPerformanceMonitor"));
        jMenuFileConfigNotify.setText(loadCustomTextMsg("toolbarconfigNotify"));

        jMenuFileHelp.setText(loadCustomTextMsg("helpCursor"));

        jMenuFileHelpTopic.setText(loadCustomTextMsg("helpTopic"));

        if (m_portalLicense)
            jMenuHelpLicenseInfo.setText(loadCustomTextMsg("licenseInfo"));
        if (m_serviceID) {
            jMenuServiceID.setText(loadCustomTextMsg("popServiceID"));
            jMenuHelpServiceID.setText(loadCustomTextMsg("popServiceID"));
        }
        jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));

        //Language menu
        jMenuLanguage.setText(loadCustomTextMsg("languageMenu"));
        // In the current text file, entries named languagePackN hold "code,label"; the loop stops
        // at the first one loadCustomTextMsg returns as "" and relabels only the items it finds in
        // m_langMap.
        for (int i = 1; ; i++) {
            String s = loadCustomTextMsg("languagePack" + i);
            if (s.length() == 0) break;
            String[] language = s.split("[,]");
            // Entries that do not split into exactly two fields are skipped, so this relabelling
            // uses a shorter format than the three-field entries in lang.ini.
            if (language.length == 2) {
                JMenuItem mi = (JMenuItem) m_langMap.get(language[0]);
                if (mi != null) mi.setText(language[1]);
            }
        }

        //help menu
        jMenuHelp.setText(loadCustomTextMsg("help"));
        jMenuHelpAbout.setText(loadCustomTextMsg("about"));

        //tool bar
        jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));
        jButtonSave.setToolTipText(loadCustomTextMsg("saveBookMark"));
        jButtonConnect.setToolTipText(loadCustomTextMsg("toolbarConnect"));
        jButtonDisconnect.setToolTipText(loadCustomTextMsg("toolbarDisconenct"));
        jButtonHelp.setToolTipText(loadCustomTextMsg("helpCursor"));
        jButtonHelpTopic.setToolTipText(loadCustomTextMsg("helpTopic"));
        jButtonConfigNotify.setToolTipText(loadCustomTextMsg("toolbarconfigNotify"));
        jButtonAutoDiscovery.setToolTipText(loadCustomTextMsg("toolbarAutoDiscovery"));
        jButtonManualAdd.setToolTipText(loadCustomTextMsg("toolbarManualAdd"));
        jButtonSANWatch.setToolTipText(loadCustomTextMsg("toolbarsanwatchlaunch"));
        jButtonEonpath.setToolTipText(loadCustomTextMsg("toolbareonpathlaunch"));
        jButtonDBFlushAgent.setToolTipText(loadCustomTextMsg("toolbardbflushagentlaunch"));
        jButtonCentralMgr.setToolTipText(loadCustomTextMsg("toolbarconfCenterlaunch"));
        jButtonDiskWatch.setToolTipText(loadCustomTextMsg("toolbarDiskPerformanceMonitor"));
        butVirtualManager.setToolTipText(loadCustomTextMsg("toolbarVirtualStorageMgr"));
        butDataProtectWizard.setToolTipText("Data Protection Wizard");

        getJButtonPwCtrl().setToolTipText(loadCustomTextMsg("toolbarPasswordManager"));
        getJButtonIscsi().setToolTipText(loadCustomTextMsg("toolbarIscsiManager"));
        getJButtonHealthCheck().setToolTipText(loadCustomTextMsg("toolbarHealthCheck"));

        // pop menu
        jMenuConnect.setText(loadCustomTextMsg("popConnect"));
        jMenuDisconnect.setText(loadCustomTextMsg("popDisconnect"));
        jMenuRefresh.setText(loadCustomTextMsg("popRefresh"));
        jMenuDelAgent.setText(loadCustomTextMsg("popDelAgent"));
        jMenuDelClr.setText(loadCustomTextMsg("popDelCtlr"));
        jMenuDelInbandClr.setText(loadCustomTextMsg("popDelInbandCtlr"));
        jMenuSANWatch.setText(loadCustomTextMsg("popSANWatch"));
        jMenuDataProtectWizard.setText("Data Protection Wizard");

        jMenuLicenseInfo.setText(loadCustomTextMsg("popLicenseInfo"));
        jMenuDiskWatch.setText(loadCustomTextMsg("popDiskWatch"));
        jMenuEonpath.setText(loadCustomTextMsg("popEonPath"));
        jMenuDBFlushAgent.setText(loadCustomTextMsg("popDBFlushAgent"));
        jMenuConfMgr.setText(loadCustomTextMsg("popCentralMgr"));
        jMenuAddGroup.setText(loadCustomTextMsg("popAddGroup"));
        jMenuEjectGroup.setText(loadCustomTextMsg("popEjectGroup"));

        getJMenuItemDelGroup().setText(loadCustomTextMsg("popGroupDelete"));
        getPopJMenuItemCreateGroup().setText(loadCustomTextMsg("menuCreateGroup"));
        jMenuCentralMgr.setText(loadCustomTextMsg("popCentralMgr"));
        vMenuSANWatch.setText(loadCustomTextMsg("popSANWatch"));
        vMenuEonPath.setText(loadCustomTextMsg("popEonPath"));
        // Each panel reloads its own texts.
        m_panel.reload();

        //event panel
        m_evtPanel.reload();
        //summary
        m_summaryPanel.setText();

        // view menu
        jMenuView.setText(loadCustomTextMsg("view"));
        jMenuView.setMnemonic(KeyEvent.VK_V);
        jMenuSortRules.setText(loadCustomTextMsg("SortRuleMenu"));
        jMenuSortRules.setMnemonic(KeyEvent.VK_S);
        // sub items
        jCheckBoxMenuItemSortIp.setText(loadCustomTextMsg("SortByIp"));
        jCheckBoxMenuItemSortIp.setMnemonic(KeyEvent.VK_I);
        jCheckBoxMenuItemSortModel.setText(loadCustomTextMsg("SortByModel"));
        jCheckBoxMenuItemSortModel.setMnemonic(KeyEvent.VK_M);
        jCheckBoxMenuItemSortCtlrName.setText(loadCustomTextMsg("SortByName"));
        jCheckBoxMenuItemSortCtlrName.setMnemonic(KeyEvent.VK_N);
        // pop sub items
        jpopCheckBoxMenuItemSortIp.setText(loadCustomTextMsg("popSortByIp"));
        jpopCheckBoxMenuItemSortModel.setText(loadCustomTextMsg("popSortByModel"));
        jpopCheckBoxMenuItemSortCtlrName.setText(loadCustomTextMsg("popSortByName"));

        //功能選單
        jMenuTools.setText(loadCustomTextMsg("tools"));

        //抽象存儲管理器
        if (isSupportVirtualVolume()) {
            tabPane.tabbedPane.setTitleAt(0, loadCustomTextMsg("PhsicalView"));
            tabPane.tabbedPane.setTitleAt(1, loadCustomTextMsg("VirtualView"));
            treeVirVolMutableNode.setUserObject(loadCustomTextMsg("VirtualVolumeView"));
            panPool.setText();
            panVirVol.setText();
            panVirSum.setText();
        }
        repaint();

        log.debug("Reset all text Finish...");
    }

    /**
     * Points the help system at the helpset for the current language and reconnects help listeners
     * to the help buttons and menu items.
     */
    void resetHelp() {
        //help
        String s = loadCustomTextMsg("helpsetHeader");
        // A negative result means no helpset was found; only a log line follows, and the listener
        // setup below is skipped when isLoadSucceeded() is false.
        if (m_helpObj.setWorkingHS(s, "help", m_currentLanguage, m_currentCountry) < 0) {
            log.error("Help file not found!");
        }

        if (m_helpObj.isLoadSucceeded()) {
            String title = loadCustomTextMsg("helpsetTitle");
            m_helpObj.getHelpSet().setTitle(title);
            // Old listeners are removed before new ones are attached, so repeated language
            // switches do not stack several help actions on one button; each turn removes one
            // listener from the menu item and one from the button.
            while (jButtonHelpTopic.getActionListeners().length > 0) {
                jMenuFileHelpTopic.removeActionListener(jMenuFileHelpTopic.getActionListeners()[0]);
                jButtonHelpTopic.removeActionListener(jButtonHelpTopic.getActionListeners()[0]);
            }
            m_helpObj.getHelpBroker().enableHelpKey(getRootPane(), loadCustomHelp("helpConfigurationClinetContent"), null);
            m_helpObj.getHelpBroker().enableHelpOnButton(jButtonHelpTopic, loadCustomHelp("helpConfigurationClinetContent"), null);
            m_helpObj.getHelpBroker().enableHelpOnButton(jMenuFileHelpTopic, loadCustomHelp("helpConfigurationClinetContent"), null);

            try {
                while (jButtonHelp.getActionListeners().length > 0) {
                    jMenuFileHelp.removeActionListener(jMenuFileHelp.getActionListeners()[0]);
                    jButtonHelp.removeActionListener(jButtonHelp.getActionListeners()[0]);
                }
                // On SunOS the context-help listeners are attached only when java.version does not
                // start with the prefix checked; on other systems they are always attached.
                if (System.getProperty("os.name").toUpperCase().equals("SUNOS")) {
                    if (!System.getProperty("java.version").startsWith("1.4.0")) {
                        jMenuFileHelp.addActionListener(
                                m_helpObj.DisplayHelpAfterTracking(IftHelp.SECONDARY_WINDOW, null)
                        );
                        jButtonHelp.addActionListener(
                                m_helpObj.DisplayHelpAfterTracking(IftHelp.SECONDARY_WINDOW, null)
                        );
                    }

                } else {
                    jMenuFileHelp.addActionListener(
                            m_helpObj.DisplayHelpAfterTracking(IftHelp.SECONDARY_WINDOW, null));
                    jButtonHelp.addActionListener(
                            m_helpObj.DisplayHelpAfterTracking(IftHelp.SECONDARY_WINDOW, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.debug("", e);
            }
        }

        // setHelpId does nothing unless the helpset loaded, so these calls are harmless after a
        // failed load.
        setHelpId(jToolBar, "helpGuiToolbar");
        setHelpId(jMenuBar1, "helpGuiToolbar");
        setHelpId(m_panel, "helpRootAgentConfig");
        setHelpId(jButtonAutoDiscovery, "helpButtonAutoDiscovery");

    }

    /**
     * Synchronized because the language menu listeners and the constructor both call it. It
     * enables every language item, disables the chosen one, reloads text when the code changed,
     * relabels the UI and, for a menu choice, saves defaultLang.
     */
    synchronized void switchLanguage(String defaultLang, String language, String countryCode, String textIniPath) {
        Iterator it = m_langMap.keySet().iterator();
        for (; it.hasNext(); ) {
            String key = (String) it.next();
            JMenuItem mi = (JMenuItem) m_langMap.get(key);
            mi.setEnabled(true);
        }
        JMenuItem mi;
        // The map key is "language_country" when a country is given, else the language alone,
        // matching the codes stored from lang.ini.
        if (countryCode.length() != 0)
            mi = (JMenuItem) m_langMap.get(language + "_" + countryCode);
        else
            mi = (JMenuItem) m_langMap.get(language);
        if (mi != null) mi.setEnabled(false);

        // Reloading is skipped when neither code changed, so choosing the current language again
        // only relabels.
        if (!m_currentLanguage.equals(language) || !m_currentCountry.equals(countryCode))
            loadCustomIni(customTxt, defaultTxt, textIniPath, "text", "UTF-16");
        m_currentLanguage = language;
        m_currentCountry = countryCode;
        setText();
        resetHelp();

        // Only a menu choice passes a non-null key; it is stored as defaultLang and the whole
        // table is written back to lang.ini in UTF-16.
        if (defaultLang != null) {
            langSetting.setProperty("defaultLang", defaultLang);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream("lang.ini");
                langSetting.store(fos, " Language configuration\r\n" +
                        "# NOTE: In the path of full language filename, please use '/' instead of '\\'.", "UTF-16");
            } catch (Exception ex) {
                log.debug("Open lang.ini to save failed", ex);
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e1) {
            }
        }
    }

    // Reads what the stream reports as available into buf, pausing between reads
    public static void read2Buffer(InputStream inStream, byte[] buf) {
        // Fills buf from its start with up to available() bytes, pausing 100 ms between reads; an
        // IOException ends the process.
        try {
            int ac = 0;
            int index = 0;
            ac = inStream.available();
            // The budget ac is taken once and reduced by each read; with 4096 available and a
            // first read of 2048, index becomes 2048 and ac 2048 for the next pass.
            while (ac != 0) {
                int rc = inStream.read(buf, index, ac);
                // A read of 0 or end of stream ends early, leaving the rest of buf as zeros.
                if (rc == 0)
                    break;
                if (rc == -1) {
                    return;
                }
                index += rc;
                ac -= rc;
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                    log.debug("", ex);
                }
            }
        } catch (IOException e) {
            log.error("Reading InputStream error!");
            System.exit(-1);
        }
    }

    /**
     * Returns the text file path held by the code's menu item, or null for a code that lang.ini
     * did not list.
     */
    String getLangFilename(String actionMsg) {
        JMenuItem mi = (JMenuItem) m_langMap.get(actionMsg);
        if (mi == null) return null;
        return mi.getActionCommand();
    }

    //將指定語系的檔案讀取到記憶體
    synchronized void loadCustomIni(UnicodeProperties custom, UnicodeProperties dafault, String filename, String type, String encoding) {
        // Loads custom from the named disk file and dafault from the bundled resource; on any
        // failure the bundled default is written to disk and loaded instead. Synchronized, since
        // language switches and the constructor share these tables.
        String defaultFileName = filename;
        try {
            String realClassName = filename;
            custom.clear();
            // For text, the bundled default is always the English file, whatever language was
            // asked for.
            if (type.equals("text"))
                realClassName = "custom.en.ini";
            // The marker name means "use lang.ini": defaultLang gives the key of an entry, and
            // that entry's second comma field is the text file name.
            if (type.equals("text") && filename.equals("default text ini")) {
                try {
                    String langKey = langSetting.getProperty("defaultLang");
                    if (langKey != null) {
                        String s = langSetting.getProperty(langKey);
                        if (s != null) {
                            filename = s.split("[,]")[1];
                        } else {
                            filename = "custom.en.ini";
                            // A missing entry or missing defaultLang throws to the outer catch,
                            // which restores and loads the bundled English file.
                            throw new Exception("Default language setting wrong");
                        }

                    } else {
                        filename = "custom.en.ini";
                        throw new Exception("Default language setting wrong");
                    }

                } catch (Exception e) {
                    filename = "custom.en.ini";
                    throw e;
                }
            }

            // The custom table comes from the working directory, so an edited file there overrides
            // the bundled text.
            FileInputStream fis = new FileInputStream(filename);
            custom.load(fis, encoding);
            fis.close();

            // For images and help the bundled default shares the caller's file name; for text it
            // is the English file chosen above.
            InputStream inStream = Frame1.class.getResourceAsStream(realClassName);
            dafault.clear();
            dafault.load(inStream, encoding);
            inStream.close();

        } catch (Exception e) {
            log.debug("", e);
            try {
                if (type.equals("text"))
                    defaultFileName = "custom.en.ini";

                // Restore the bundled default file to disk and load it
                InputStream inStream = Frame1.class.getResourceAsStream(defaultFileName);
                byte[] buf = new byte[inStream.available()];
                read2Buffer(inStream, buf);
                inStream.close();
                FileOutputStream fos = new FileOutputStream(defaultFileName);
                fos.write(buf);
                fos.flush();
                fos.close();
                FileInputStream fis = new FileInputStream(defaultFileName);
                dafault.clear();
                dafault.load(fis, encoding);
                custom.clear();
                // This reassigns the parameter only; the caller's custom table stays cleared, so
                // lookups fall through to the default table just loaded.
                custom = dafault;
                fis.close();
                if (type.equals("text"))
                    m_currentLanguage = loadCustomTextMsg("languageCode");
            } catch (Exception ex1) {
                log.error("Default " + defaultFileName + " not found! Exit application");
                // If even the bundled file cannot be restored, the application stops.
                System.exit(-1);
            }
        }
    }

    /**
     * Returns false when the file is missing or unreadable; otherwise hands the loaded properties
     * to layoutBookMark and returns true.
     */
    boolean loadBoookMark(String filename) {
        Properties bookmark = new Properties();
        try {
            FileInputStream fis = new FileInputStream(filename);
            bookmark.load(fis);
        } catch (FileNotFoundException ex) {
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        layoutBookMark(bookmark);
        return true;
    }

    /**
     * Maps a controller type to a support code: a value of "yes" or "check", trimmed and ignoring
     * case, gives MODEL_SUPPORT (1); anything else, including a missing type, gives 0.
     */
    public int getModelSupport(String ctlrType) {
        int expendSupport = 0;
        // A missing type yields "not-defined", which falls to 0; modelList must already be set by
        // initialize.
        String ret = modelList.getProperty(ctlrType, "not-defined");
        if (ret.trim().equalsIgnoreCase("yes") || ret.trim().equalsIgnoreCase("check")) {
            expendSupport = MODEL_SUPPORT;
        }
        return expendSupport;

    }

    boolean loadModelList(String fileName) {
        // A fresh empty table is installed before reading, so a missing file leaves an empty table
        // rather than null.
        modelList = new Properties();
        try {
            FileInputStream fis = new FileInputStream(new File(fileName));
            modelList.load(fis);
            log.debug("modellist-set file found.");

        } catch (FileNotFoundException ex) {
            log.debug("modellist-set file not found");
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    boolean saveBookMark(String filename) {
        return true;
    }

    /**
     * Only attaches a help ID when the helpset loaded; the ID text comes from the help tables by
     * key.
     */
    public void setHelpId(Component comp, String helpId) {
        if( m_helpObj.isLoadSucceeded() ) {
            IftHelp.setHelpIDString(comp,loadCustomHelp(helpId));
        }
    }

    void layoutBookMark(Properties bm) {
    }


    /**
     * Builds icons, menus, toolbar, popups and both trees, and wires every listener; the m_ flags,
     * the Application1 switches and isSupportVirtualVolume() decide which entries are added.
     */
    private void jbInit() throws Exception {
        //获得工具栏用到的各个按钮对应的图片
        image1 = loadCustomImg("toolbarOpenBookmark");
        image2 = loadCustomImg("toolbarSaveBookmark");
        image3 = loadCustomImg("toolbarHelp");
        image4 = loadCustomImg("toolbarConnect");
        image5 = loadCustomImg("toolbarDisconnect");
        image6 = loadCustomImg("toolbarHelpTopic");
        image7 = loadCustomImg("toolbarAdminTool");
        image8 = loadCustomImg("toolbarSANWatch");
        image9 = loadCustomImg("toolbarEonpath");
        image10 = loadCustomImg("toolbarAutoDiscovery");
        image11 = loadCustomImg("toolbarManualAdd");
        image12 = loadCustomImg("toolbarCentralMgr");
        image13 = loadCustomImg("toolbarDiskPerformance");
        image14 = loadCustomImg("toolbarDBFlushAgent");
        image15 = loadCustomImg("toolbarpasswordMgr");
        image16 = loadCustomImg("toolbarIscsiMgr");
        image17 = loadCustomImg("toolbarHealthCheck");

        imageDis3 = loadCustomImg("toolbarDisHelp");
        imageDis4 = loadCustomImg("toolbarDisConnect");
        imageDis5 = loadCustomImg("toolbarDisDisconnect");
        imageDis6 = loadCustomImg("toolbarDisHelpTopic");
        imageDis7 = loadCustomImg("toolbarDisAdminTool");
        imageDis8 = loadCustomImg("toolbarDisSANWatch");
        imageDis9 = loadCustomImg("toolbarDisEonpath");
        imageDis10 = loadCustomImg("toolbarDisAutoDiscovery");
        imageDis11 = loadCustomImg("toolbarDisManualAdd");
        imageDis12 = loadCustomImg("toolbarDisCentralMgr");
        imageDis13 = loadCustomImg("toolbarDisDiskPerformance");
        imageDis14 = loadCustomImg("toolbarDisDBFlushAgent");
        imageDis15 = loadCustomImg("toolbarDispasswordMgr");
        imageDis17 = loadCustomImg("toolbarDisHealthCheck");



        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // A window listener added in the constructor runs exitApp on closing, which calls
        // System.exit itself.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setSize(new Dimension(400, 300));
        this.setTitle(loadCustomTextMsg("title"));
        this.addComponentListener(new Frame1_this_componentAdapter(this));
        statusBar.setText(" ");
        //菜单
        jMenuFile.setText(loadCustomTextMsg("file"));
        jMenuFile.setMnemonic('F');
        jMenuFileExit.setText(loadCustomTextMsg("exit"));
        jMenuFileExit.setMnemonic('E');
        jMenuFileConnect.setText(loadCustomTextMsg("toolbarConnect"));
        jMenuFileConnect.setMnemonic('C');
        jMenuGenDummyEvt.setText(loadCustomTextMsg("genDummyEvent"));
        jMenuGenDummyEvt.setMnemonic('T');
        jMenuFileDisconnect.setText(loadCustomTextMsg("toolbarDisconenct"));
        jMenuFileDisconnect.setMnemonic('D');
        jMenuFileAutoDiscovery.setText(loadCustomTextMsg("toolbarAutoDiscovery"));
        jMenuFileAutoDiscovery.setMnemonic('D');
        jMenuFileAdd.setText(loadCustomTextMsg("toolbarManualAdd"));
        jMenuFileAdd.setMnemonic('A');


        jMenuFileRefresh.setText(loadCustomTextMsg("popRefresh"));
        jMenuFileRefresh.setMnemonic('R');



        jMenuTools.setText(loadCustomTextMsg("tools"));
        jMenuTools.setMnemonic('T');
        jMenuFileSANWatch.setText(loadCustomTextMsg("toolbarsanwatchlaunch"));
        jMenuFileSANWatch.setMnemonic('S');

        jMenuFileDataProtectWizard.setText("Data Protection Wizard");
        jMenuFileDataProtectWizard.setMnemonic('P');

        jMenuFileEonPath.setText(loadCustomTextMsg("toolbareonpathlaunch"));
        jMenuFileEonPath.setMnemonic('E');
        jMenuFileDBFlushAgent.setText(loadCustomTextMsg("toolbardbflushagentlaunch"));
        jMenuFileDBFlushAgent.setMnemonic('F');
        jMenuFileCentralMgr.setText(loadCustomTextMsg("toolbarconfCenterlaunch"));
        jMenuFileCentralMgr.setMnemonic('C');
        getJMenuItemVirtualManager().setText(loadCustomTextMsg("toolbarVirtualStorageMgr"));
        getJMenuItemVirtualManager().setMnemonic('V');

        jMenuFileDiskWatch.setText(loadCustomTextMsg("toolbarDiskPerformanceMonitor"));
        jMenuFileDiskWatch.setMnemonic('D');
        jMenuFileConfigNotify.setText(loadCustomTextMsg("toolbarconfigNotify"));
        jMenuFileConfigNotify.setMnemonic('N');

        jMenuFileHelp.setText(loadCustomTextMsg("helpCursor"));
        jMenuFileHelp.setMnemonic('C');
        jMenuFileHelpTopic.setText(loadCustomTextMsg("helpTopic"));
        jMenuFileHelpTopic.setMnemonic('H');


        if(m_portalLicense){
            jMenuHelpLicenseInfo.setText(loadCustomTextMsg("licenseInfo"));
            jMenuHelpLicenseInfo.setMnemonic('L');
            jMenuHelpLicenseInfo.addActionListener(new Frame1_jMenuLicenseInfo_actionAdapter(this));
            jMenuHelpLicenseInfo.setEnabled(false);
        }



        jMenuFileExit.addActionListener(new Frame1_jMenuFileExit_ActionAdapter(this));
        jMenuLanguage.setText(loadCustomTextMsg("languageMenu"));
        jMenuHelp.setText(loadCustomTextMsg("help"));
        jMenuHelp.setMnemonic('H');
        jMenuHelpAbout.setText(loadCustomTextMsg("about"));
        jMenuHelpAbout.setMnemonic('A');
        jMenuHelpAbout.addActionListener(new Frame1_jMenuHelpAbout_ActionAdapter(this));



        jButtonLoad.setIcon(image1);       //获得的ImageIcon就直接放置到按钮对象中
        jButtonLoad.setMnemonic('O');
        jButtonLoad.addActionListener(new Frame1_jButtonLoad_actionAdapter(this));
        jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));
        jButtonSave.setIcon(image2);
        jButtonSave.setMnemonic('S');
        jButtonSave.addActionListener(new Frame1_jButtonSave_actionAdapter(this));
        jButtonSave.setToolTipText(loadCustomTextMsg("saveBookMark"));
        jButtonHelp.setIcon(image3);
        jButtonHelp.setDisabledIcon(imageDis3);
        jButtonHelp.setToolTipText(loadCustomTextMsg("helpCursor"));
        jSplitPane1.setDoubleBuffered(false);
        jSplitPane1.setLastDividerLocation( -1);
        jSplitPane1.setResizeWeight(0.0);
        jPanel1.setLayout(borderLayout2);
        jPanelView.setLayout(this.paneLayout1);
        // The override makes the tree fill the viewport's height while its rows are shorter than
        // the viewport, so clicks below the last row still land on the tree; once rows overflow,
        // it scrolls.
        jTree1 = new JTree(){
            public boolean getScrollableTracksViewportHeight() {

                Component p = getParent();
                if ( p instanceof JViewport)
                    return ( (JViewport) p).getHeight() > getPreferredSize().height;
                return false;
            }
        };
        jTree1.setCellRenderer(treeCellRenderer = new AutoDiscoveryTreeCellRenderer(this));
        jTree1.setModel(jtreeModel);
        // Fixed 45-pixel rows make room for the renderer's icons.
        jTree1.setRowHeight(45);
        if (m_bMultiSelect)
            jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        else
        jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTree1.setBorder(null);
        // The adapter keeps a reference so the same instance stays registered; it receives this
        // frame and the tree.
        jTree1.addMouseListener(treemouse=new Frame1_jTree1_mouseAdapter(this, this.jTree1));
        ToolTipManager.sharedInstance().registerComponent(jTree1);
        ToolTipManager.sharedInstance().registerComponent(m_panel);
        jMenuDisconnect.setActionCommand("Disconnect");
        jMenuDisconnect.setText(loadCustomTextMsg("popDisconnect"));
        jMenuDisconnect.addActionListener(new Frame1_jMenuDisconnect_actionAdapter(this));

        jMenuConnect.setText(loadCustomTextMsg("popConnect"));
        jMenuConnect.addActionListener(new Frame1_jMenuConnect_actionAdapter(this));


        //generate dummy event
        jMenuGenDummyEvt.setText(loadCustomTextMsg("genDummyEvent"));
        jMenuGenDummyEvt.addActionListener(new Frame1_jMenuGenDummyEvt_actionAdapter(this));

        jMenuRefresh.setActionCommand("Refresh");
        jMenuRefresh.setText(loadCustomTextMsg("popRefresh"));
        jMenuRefresh.addActionListener(new Frame1_jMenuRefresh_actionAdapter(this));
        jPanelView.setBackground(IftUiInit.generalBackgroundColor);
        // Menu items and toolbar buttons get adapters of the same type, so both paths reach the
        // same frame handler.
        jMenuFileConnect.addActionListener(new Frame1_jButtonConnect_actionAdapter(this));
        jButtonConnect.setIcon(image4);
        jButtonConnect.setDisabledIcon(imageDis4);
        jButtonConnect.setToolTipText(loadCustomTextMsg("toolbarConnect"));
        jButtonConnect.addActionListener(new Frame1_jButtonConnect_actionAdapter(this));
        jMenuFileDisconnect.addActionListener(new Frame1_jButtonDisconnect_actionAdapter(this));
        jButtonDisconnect.setIcon(image5);
        jButtonDisconnect.setDisabledIcon(imageDis5);
        jButtonDisconnect.setToolTipText(loadCustomTextMsg("toolbarDisconenct"));
        jButtonDisconnect.addActionListener(new Frame1_jButtonDisconnect_actionAdapter(this));
        jMenuFileConfigNotify.addActionListener(new Frame1_jButtonConfigNotify_actionAdapter(this));
        jButtonConfigNotify.setIcon(image7);
        jButtonConfigNotify.setDisabledIcon(imageDis7);
        jButtonConfigNotify.setToolTipText(loadCustomTextMsg("toolbarconfigNotify"));

        jButtonConfigNotify.addActionListener(new Frame1_jButtonConfigNotify_actionAdapter(this));
        jMenuFileAutoDiscovery.addActionListener(new Frame1_jButtonAutoDiscovery_actionAdapter(this));
        jButtonAutoDiscovery.setIcon(image10);
        jButtonAutoDiscovery.setDisabledIcon(imageDis10);
        jButtonAutoDiscovery.setToolTipText(loadCustomTextMsg("toolbarAutoDiscovery"));
        jButtonAutoDiscovery.addActionListener(new Frame1_jButtonAutoDiscovery_actionAdapter(this));
        jMenuFileAdd.addActionListener(new Frame1_jButtonManualAdd_actionAdapter(this));

        // File > Refresh re-registers events through refreshNotify under the modal loading dialog.
        jMenuFileRefresh.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshNotify();
                }
            });

        jButtonManualAdd.setIcon(image11);
        jButtonManualAdd.setDisabledIcon(imageDis11);
        jButtonManualAdd.setToolTipText(loadCustomTextMsg("toolbarManualAdd"));
        jButtonManualAdd.addActionListener(new Frame1_jButtonManualAdd_actionAdapter(this));
        jMenuFileSANWatch.addActionListener(new Frame1_jButtonSANWatch_actionAdapter(this));
        jButtonSANWatch.setIcon(image8);
        jButtonSANWatch.setDisabledIcon(imageDis8);
        jButtonSANWatch.setToolTipText(loadCustomTextMsg("toolbarsanwatchlaunch"));
        jButtonSANWatch.addActionListener(new Frame1_jButtonSANWatch_actionAdapter(this));
        jMenuFileEonPath.addActionListener(new Frame1_jButtonEonpath_actionAdapter(this));
        jMenuFileDBFlushAgent.addActionListener(new Frame1_jButtonDBFlushAgent_actionAdapter(this));
        jMenuFileCentralMgr.addActionListener(new Frame1_jButtonCentralMgr_actionAdapter(this));

        jMenuFileDataProtectWizard.addActionListener(new Frame1_butDataProtectWizard_actionAdapter(this));


        getJButtonHealthCheck().setToolTipText(loadCustomTextMsg("toolbarHealthCheck"));
        getJButtonHealthCheck().setIcon(image17);
        getJButtonHealthCheck().setDisabledIcon(imageDis17);
        jButtonEonpath.setIcon(image9);
        jButtonEonpath.setDisabledIcon(imageDis9);
        jButtonEonpath.setToolTipText(loadCustomTextMsg("toolbareonpathlaunch"));
        jButtonEonpath.addActionListener(new Frame1_jButtonEonpath_actionAdapter(this));
        jButtonDBFlushAgent.setIcon(image14);
        jButtonDBFlushAgent.setDisabledIcon(imageDis14);
        jButtonDBFlushAgent.setToolTipText(loadCustomTextMsg("toolbardbflushagentlaunch"));
        jButtonDBFlushAgent.addActionListener(new Frame1_jButtonDBFlushAgent_actionAdapter(this));
        jButtonCentralMgr.setIcon(image12);
        jButtonCentralMgr.setDisabledIcon(imageDis12);
        jButtonCentralMgr.setToolTipText(loadCustomTextMsg("toolbarconfCenterlaunch"));
        jButtonCentralMgr.addActionListener(new Frame1_jButtonCentralMgr_actionAdapter(this));
        jButtonDiskWatch.setIcon(image13);
        jButtonDiskWatch.setDisabledIcon(imageDis13);
        jButtonDiskWatch.setToolTipText(loadCustomTextMsg("toolbarDiskPerformanceMonitor"));
        jButtonDiskWatch.addActionListener(new Frame1_jMenuDiskWatch_actionAdapter(this));
        jMenuFileDiskWatch.addActionListener(new Frame1_jMenuDiskWatch_actionAdapter(this));

        jButtonHelpTopic.setToolTipText(loadCustomTextMsg("helpTopic"));
        jButtonHelpTopic.setText("");
        jButtonHelpTopic.setIcon(image6);
        jButtonHelpTopic.setDisabledIcon(imageDis6);
        getJButtonPwCtrl().setToolTipText(loadCustomTextMsg("toolbarPasswordManager"));
        getJButtonPwCtrl().setIcon(image15);
        getJButtonPwCtrl().setDisabledIcon(imageDis15);
        getJButtonIscsi().setToolTipText(loadCustomTextMsg("toolbarIscsiManager"));
        getJButtonIscsi().setIcon(image16);

        jToolBar.add(jButtonConnect);
        jToolBar.add(jButtonDisconnect);
        jToolBar.add(jButtonAutoDiscovery);
        jToolBar.add(jButtonManualAdd);

        // spacer between toolbar button groups
        JPanel panelSeperate;
        // A fixed 25 by 5 panel separates groups of toolbar buttons; the same pattern is repeated
        // below.
        panelSeperate = new JPanel();
        panelSeperate.setMinimumSize(new Dimension(25, 5));
        panelSeperate.setMaximumSize(new Dimension(25, 5));
        panelSeperate.setPreferredSize(new Dimension(25, 5));
        jToolBar.add(panelSeperate);

        jToolBar.add(jButtonSANWatch);
        jToolBar.add(getJButtonHealthCheck());
        jToolBar.add(jButtonEonpath);
        if (m_ConfigurationMgr) {
            jToolBar.add(jButtonCentralMgr);
        }
        if (m_DiskWatch) {
            jToolBar.add(jButtonDiskWatch);
        }
        if (Application1.PASSWORD_MGR_ENABLE) {
            jToolBar.add(getJButtonPwCtrl());
        }
        // The iSCSI button is added only when its switch is on and the OS name starts with WIN.
        if (Application1.ISCSI_INITIATOR_ENABLE
            &&System.getProperty("os.name").toUpperCase().startsWith("WIN"))
                {
            jToolBar.add(this.getJButtonIscsi());
        }
        jToolBar.add(jButtonConfigNotify);
        panelSeperate = new JPanel();
        panelSeperate.setMinimumSize(new Dimension(25, 5));
        panelSeperate.setMaximumSize(new Dimension(25, 5));
        panelSeperate.setPreferredSize(new Dimension(25, 5));
        jToolBar.add(panelSeperate);

        //如果是支持虚拟存储，则将其按钮加载到工具栏上.
        if (isSupportVirtualVolume()) {
            imgVirManager = loadCustomImg("toolbarVirtualizationManager");
            imgVirManagerDis = loadCustomImg("toolbarDisVirtualizationManager");
            butVirtualManager.setToolTipText(loadCustomTextMsg("toolbarVirtualStorageMgr"));
            butVirtualManager.setText("");
            butVirtualManager.setIcon(imgVirManager);
            butVirtualManager.setDisabledIcon(imgVirManagerDis);
            butVirtualManager.addActionListener(new Frame1_butVirtualManager_actionAdapter(this));
            jToolBar.add(butVirtualManager);
        }

        //数据保护向导
          imgVirManager = loadCustomImg("toolbarDataProtectWizard");
          butDataProtectWizard.setToolTipText("Launch Data Protection Wizard");
          butDataProtectWizard.setText("");
          butDataProtectWizard.setIcon(imgVirManager);
          butDataProtectWizard.addActionListener(new Frame1_butDataProtectWizard_actionAdapter(this));
          if (isEnableDataProtectWizard())
              jToolBar.add(butDataProtectWizard);




        if (m_DBFlushAgent) {
            jToolBar.add(jButtonDBFlushAgent);
        }
        panelSeperate = new JPanel();
        panelSeperate.setMinimumSize(new Dimension(25, 5));
        panelSeperate.setMaximumSize(new Dimension(25, 5));
        panelSeperate.setPreferredSize(new Dimension(25, 5));
        jToolBar.add(panelSeperate);
        jToolBar.add(jButtonHelp);
        jToolBar.add(jButtonHelpTopic);
        jToolBar.setFloatable(false);


        // Clicks on the status button go to the configuration panel's handler.
        jButtonStatus.addMouseListener(new UtlPanel_jLabelStatus_mouseAdapter(m_panel));

        IftUtil.setComponentSize(jButtonStatus, 50, 50);
        // A toolBarFlag of 0 hides the status button and spacer; statusFlag -1 leaves the icon
        // unset.
        setServiceStatusButton(0, -1);

        jToolBarRight.setFloatable(false);


        jMenuFile.add(jMenuFileConnect);
        jMenuFile.add(jMenuFileDisconnect);
        jMenuFile.add(jMenuFileAutoDiscovery);
        jMenuFile.add(jMenuFileAdd);
        // The dummy-event item appears in the File menu only when its switch is on.
        if ( Application1.GENERATE_DUMMY_EVENT_ENABLE )
            jMenuFile.add(jMenuGenDummyEvt);
        jMenuFile.add(jMenuFileRefresh);
        jMenuFile.addSeparator();

        jMenuFile.add(jMenuFileExit);
        jMenuTools.add(jMenuFileSANWatch);
        //如果是支持虚拟存储，则增加其菜单的实现.
        if (isSupportVirtualVolume()) {
        	jMenuTools.add(getJMenuItemVirtualManager());
        }

        jMenuTools.add(jMenuFileEonPath);
        if (m_DBFlushAgent) {
            jMenuTools.add(jMenuFileDBFlushAgent);
        }
        if (m_ConfigurationMgr) {
            jMenuTools.add(jMenuFileCentralMgr);
        }
        if (m_DiskWatch) {
            jMenuTools.add(jMenuFileDiskWatch);
        }
        if (isEnableDataProtectWizard())
            jMenuTools.add(jMenuFileDataProtectWizard);
        jMenuTools.add(jMenuFileConfigNotify);



        jMenuHelp.add(jMenuFileHelp);
        jMenuHelp.add(jMenuFileHelpTopic);
        if(m_portalLicense) jMenuHelp.add(jMenuHelpLicenseInfo);
        if(m_serviceID) jMenuHelp.add(jMenuHelpServiceID);


        jMenuHelp.addSeparator();
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
	    jMenuBar1.add(getJMenuView());
        jMenuBar1.add(jMenuTools);
        jMenuBar1.add(jMenuLanguage);
        jMenuBar1.add(jMenuHelp);

        jMenuRaidWatch.setText(loadCustomTextMsg("frame1_menuRaidWatch"));
        jMenuEventMonitor.setText(loadCustomTextMsg("frame1_menuEventMonitor"));

        jPopupMenu1.add(jMenuRaidWatch);
        jPopupMenu1.add(jMenuEventMonitor);

        jMenuDelClr.addActionListener(new Frame1_jMenuDelClr_actionAdapter(this));
        jMenuDelAgent.addActionListener(new Frame1_jMenuDelAgent_actionAdapter(this));
        jMenuEonpath.addActionListener(new Frame1_jMenuEonpath_actionAdapter(this));
        jMenuDBFlushAgent.addActionListener(new Frame1_jMenuDBFlushAgent_actionAdapter(this));
        jMenuDiskWatch.addActionListener(new Frame1_jMenuDiskWatch_actionAdapter(this));
        jMenuSANWatch.addActionListener(new Frame1_jMenuSANWatch_actionAdapter(this));
        jMenuConfMgr.addActionListener(new Frame1_jMenuCentralMgr_actionAdapter(this));

        jMenuDataProtectWizard.addActionListener(new Frame1_butDataProtectWizard_actionAdapter(this));

        if(m_portalLicense){
            jMenuLicenseInfo.addActionListener(new Frame1_jMenuLicenseInfo_actionAdapter(this));
        }
        if(m_serviceID){
            jMenuServiceID.addActionListener(new Frame1_jMenuServiceID_actionAdapter(this));
            jMenuHelpServiceID.addActionListener(new Frame1_jMenuServiceID_actionAdapter(this));
        }
        jMenuDelInbandClr.addActionListener(new java.awt.event.ActionListener() {

                // Removes the selected controller node through svrMgr; nothing happens unless a
                // DeviceInfo node is selected.
                public void actionPerformed(ActionEvent actionevent) {
                    DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) jTree1.
                        getLastSelectedPathComponent();
                    if (defaultmutabletreenode != null &&
                        (defaultmutabletreenode.getUserObject() instanceof DeviceInfo)) {
                        svrMgr.removeTreeCtlrNode(defaultmutabletreenode.getUserObject());
                    }

                }
            });

        jMenuDelAgent.setText(loadCustomTextMsg("popDelAgent"));
        jMenuDelClr.setText(loadCustomTextMsg("popDelCtlr"));
        jMenuDelInbandClr.setText(loadCustomTextMsg("popDelInbandCtlr"));
        jMenuSANWatch.setText(loadCustomTextMsg("popSANWatch"));

        jMenuDataProtectWizard.setText("Data Protection Wizard");
        jMenuLicenseInfo.setText(loadCustomTextMsg("popLicenseInfo"));
        if(m_serviceID){
            jMenuServiceID.setText(loadCustomTextMsg("popServiceID"));
            jMenuHelpServiceID.setText(loadCustomTextMsg("popServiceID"));
        }
        jMenuEonpath.setText(loadCustomTextMsg("popEonPath"));
        jMenuDBFlushAgent.setText(loadCustomTextMsg("popDBFlushAgent"));
        jMenuDiskWatch.setText(loadCustomTextMsg("popDiskWatch"));

        jMenuConfMgr.setText(loadCustomTextMsg("popCentralMgr"));
        jMenuAddGroup.setText(loadCustomTextMsg("popAddGroup"));
        jMenuEjectGroup.setText(loadCustomTextMsg("popEjectGroup"));

        jMenuCentralMgr.addActionListener(new Frame1_jMenuCentralMgr_actionAdapter(this));
        jMenuCentralMgr.setText(loadCustomTextMsg("popCentralMgr"));






        jPopupNavMenu.add(jMenuDelAgent);

        jPopupNavMenu.add(jMenuDelClr);

        // The in-band removal item is added to the popup only when its switch is on.
        if (Application1.REMOVE_INBAND_DEVICE_ENABLE) {
            jPopupNavMenu.add(jMenuDelInbandClr);
        }
        jPopupNavMenu.addSeparator();
        jPopupNavMenu.add(jMenuSANWatch);
        if(m_portalLicense) jPopupNavMenu.add(jMenuLicenseInfo);
        if(m_serviceID) jPopupNavMenu.add(jMenuServiceID);
        if ( isEnableDataProtectWizard() )
            jPopupNavMenu.add(jMenuDataProtectWizard);
        jPopupNavMenu.add(jMenuEonpath);
        if (m_DBFlushAgent) {
            jPopupNavMenu.add(jMenuDBFlushAgent);
        }
        if (m_ConfigurationMgr) {
            jPopupNavMenu.add(jMenuConfMgr);
            jPopupMultiMenu.add(jMenuCentralMgr);
        }
        if (m_DiskWatch) {
            jPopupNavMenu.add(jMenuDiskWatch);
        }

        jPopupNavMenu.add(jMenuAddGroup);

        // setAction copies the action's properties, including its null name, onto the item, so the
        // label set earlier is cleared; setText, run from switchLanguage at the end of the
        // constructor, restores it.
        jMenuAddGroup.setAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                addGroupActionPerformed(e);
            }
        });
        // Both group items stay hidden until setUiStatus sees INI settings supported on the
        // connected server.
        jMenuAddGroup.setVisible(false);

        jPopupNavMenu.add(jMenuEjectGroup);
        jMenuEjectGroup.setAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ejectGroupActionPerformed(e);
            }
        });
        jMenuEjectGroup.setVisible(false);
        this.setJMenuBar(jMenuBar1);

        panToolBar.setLayout(new BorderLayout());
        panToolBar.add(jToolBar, BorderLayout.CENTER);
        panToolBar.add(jToolBarRight, BorderLayout.EAST);
        contentPane.add(panToolBar, BorderLayout.NORTH);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        // The split pane's left side holds the physical tree's panel until the virtual-volume
        // branch below replaces it.
        contentPane.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jPanel1, JSplitPane.LEFT);
        jPanel1.add(jScrollPane, BorderLayout.CENTER);
        jScrollPane.getViewport().add(jTree1);
        jSplitPane1.add(jPanelView, JSplitPane.RIGHT);

        jPopupMenu12.addSeparator();
        jPopupMenu12.add(jMenuConnect);
        jPopupMenu12.add(jMenuDisconnect);
        jPopupMenu12.add(jMenuRefresh);
        jSplitPane1.setDividerLocation(254);

        // With virtual volume support the left side becomes a two-tab pane: tab 0 holds the
        // physical tree's panel, moved out of the split pane, and tab 1 holds the virtual tree.
        if (isSupportVirtualVolume()) {
            jSplitPane1.remove(jPanel1);
            jSplitPane1.add(tabPane, JSplitPane.LEFT);

            vMenuSANWatch.addActionListener(new Frame1_jMenuSANWatch_actionAdapter(this));
            vMenuEonPath.addActionListener(new Frame1_jMenuEonpath_actionAdapter(this));
            if(m_portalLicense) vMenuLicenseInfo.addActionListener(new Frame1_jMenuLicenseInfo_actionAdapter(this));

            vMenuSANWatch.setText(loadCustomTextMsg("popSANWatch"));
            vMenuEonPath.setText(loadCustomTextMsg("popEonPath"));
            vMenuLicenseInfo.setText(loadCustomTextMsg("popLicenseInfo"));


            vPopupNavMenu.add(vMenuSANWatch);
            vPopupNavMenu.add(vMenuEonPath);
            if(m_portalLicense) vPopupNavMenu.add(vMenuLicenseInfo);


        // physical and virtual views share a tabbed pane
        tabPane.tabbedPane.add(jPanel1,0);
        tabPane.tabbedPane.setTitleAt(0,loadCustomTextMsg("PhsicalView"));
        // Same viewport-height override as jTree1, so empty space below the virtual tree still
        // belongs to it.
        treeVirVol = new JTree(){
            public boolean getScrollableTracksViewportHeight() {

                Component p = getParent();
                if ( p instanceof JViewport)
                    return ( (JViewport) p).getHeight() > getPreferredSize().height;
                return false;
            }
        };
        treeVirVol.addMouseListener(vtreemouse=new Frame1_vTree_mouseAdapter(this,this.treeVirVol));
        //创建默认树
        treeVirVolMutableNode = new DefaultMutableTreeNode(loadCustomTextMsg("VirtualVolumeView"));
        treeVirVolMod = new DefaultTreeModel(treeVirVolMutableNode);
        treeVirVol.setCellRenderer(treeVirVolRenderer = new VirtualVolumeTreeCellRenderer(this));
        treeVirVol.setModel(treeVirVolMod);
        treeVirVol.setRowHeight(45);
        if (m_vMultiSelect)
            treeVirVol.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        else
            treeVirVol.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeVirVol.setBorder(null);
        ToolTipManager.sharedInstance().registerComponent(treeVirVol);


        paneV.setLayout(new BorderLayout());
        paneV.add(sPaneV, BorderLayout.CENTER);
        sPaneV.getViewport().add(treeVirVol);
        tabPane.tabbedPane.add(paneV,1);
        tabPane.tabbedPane.setTitleAt(1,loadCustomTextMsg("VirtualView"));


            tabPane.initAllPanelBackground();


            // Tab changes go to tabPane_stateChaged, which turns tools on or off for the visible
            // tree.
            tabPane.tabbedPane.addChangeListener(new Frame1_tabPane_ChangeListener(this));

            // These panels need the frame and exist only in this branch; the virtual-tree handlers
            // use them.
            panPool = new PoolPanel(this);
            panVirVol = new VirtualVolumePanel(this);
            panVirSum = new VirtualViewSumPanel(this);
        }

        //Right-Click Menu for multi-selection.
        setComponentPopupMenu(this, jPopupMenuSort);
     }

	public boolean isButtonStatusVisible() {
		return jButtonStatus.isVisible();
	}
    
    /**
     * statusFlag 0 shows the off icon and 1 the on icon, updating the panel's test button; other
     * values leave the icon alone. toolBarFlag 0 hides the button and spacer, 1 sizes and adds
     * both to the panel's toolbar, other values do nothing.
     */
    public void setServiceStatusButton(int toolBarFlag, int statusFlag)
    {
       	
        if(statusFlag == 0){
        	jButtonStatus.setIcon(loadCustomImg("modStatusOff"));
            jButtonStatus.setToolTipText(loadCustomTextMsg("serviceButtonOffTip"));
            m_panel.setPhomeHomeTestButton(false);
            
        }
        else if(statusFlag == 1){
        	jButtonStatus.setIcon(loadCustomImg("modStatusOn"));
            jButtonStatus.setToolTipText(loadCustomTextMsg("serviceButtonOnTip"));
            m_panel.setPhomeHomeTestButton(true);
        }
        
        
        if(toolBarFlag == 0)
        {
        	dummyPane.setVisible(false);
        	jButtonStatus.setVisible(false);
        }
        else if(toolBarFlag == 1)
        {
            dummyPane.setMinimumSize(
                        new java.awt.Dimension(16, 50));
            dummyPane.setMaximumSize(
                        new java.awt.Dimension(16, 50));
            dummyPane.setPreferredSize(
                        new java.awt.Dimension(16, 50));
            // Each call with toolBarFlag 1 adds the spacer and button to the panel's toolbar
            // again.
            m_panel.addToolBarPanel(dummyPane);
            m_panel.addToolBarButton(jButtonStatus);
        	dummyPane.setVisible(true);
        	jButtonStatus.setVisible(true);
        	
        }

    }

  /**
   * Disconnects without asking, then ends the JVM with status 0.
   */
  private  void exitApp(){	  
	    DisconnectNpcServer(false);
	    
	    System.exit(0);
  }  
  
  public  void jMenuFileExit_actionPerformed(ActionEvent e) {
	  exitApp();
  }
   
  //    Help | About action performed
  //=========================================================================
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    // Modal about box with this frame as owner and the translated title.
    Frame1_AboutBox dlg = new Frame1_AboutBox(this, loadCustomTextMsg("about"),true);
  }

  void this_componentResized(ComponentEvent e) {
  }

  public void clearViewPanel()
  {
	  this.jPanelView.removeAll();
	  this.repaint();
  }  
  

  /**
   * Sleeps in one-second steps until interrupted; it does no other work.
   */
  public void run()
  {
      
      for(;;)
      {            
          try{
             Thread.sleep(1000);
          }
          catch(Exception e)
          {             
              break;
          }   
      }
      
  }

//======================================================================================
  
  boolean launchServerManager(DialogConnect dlgConnect){
      // Creates and logs in a ServerManager for the dialog's IP, registers for events and, on
      // success, makes it the current manager. Returns false on any failure or cancel, and the
      // caller then resets the UI.
      String serverIP=dlgConnect.getIP();
      // The login name is fixed, so the guest fallback below is not reached with this value.
      String adminId="root";
      String password=dlgConnect.getPw();
      
      int retcode;
      ServerManager svrMgrNew=new ServerManager(serverIP,serverIP, this, m_evtPanel);
      
      // Initialisation comes before the password and cancel checks, so a cancelled dialog still
      // creates and initialises a manager first.
      if(!svrMgrNew.initialize())
      {
        return false;
      }
      
      if(password == null)
    	  return false;
      
      if(adminId.length()==0)
    	  adminId="guest";
      
      if(dlgConnect.getCancel())
    	  return false;

      //login NPC
      retcode=svrMgrNew.loginNpc(adminId,password);
      // Any non-zero login code ends the connection; an unsupported server version also shows a
      // dialog with the required version.
      if(retcode !=0){
    	  if(retcode==syroRex.returnCodes.LOGIN_ADMIN_EXISTED)
    	  {
    		log.debug("loginNpc() admin was exist");	  
    	  }
    	  else if(retcode==syroRex.returnCodes.TIMEOUT)
    	  {
    		  log.debug("loginNpc() timeout");	  
    	  }
    	  else if(retcode==syroRex.returnCodes.LOGIN_VESION_NOT_SUPPORT){
    		  JOptionPane.showMessageDialog(this,loadCustomTextMsg("svrMsg_11").replace("#Version#",Application1.SUPPORTED_SERVER_VERSION),"",
    				  	   JOptionPane.INFORMATION_MESSAGE);
    		  
    	  }
    	  
          DisconnectNpcServer(false);    	  
    	  return false;
      }
      
      
      // The remote log dialog listens on this connection from here on.
      svrMgrNew.getConnectHandler().addRlnListener(dlgRl);

      rootAgentIp=dlgConnect.getIP();
      svrMgr=svrMgrNew;
      // The history file is rewritten with this IP first, so the next connect dialog offers it by
      // default.
      writeIPRecored(dlgConnect);
      dlgConnect.dispose();
      
      // When the server supports INI settings but getIniFile returns non-zero, the flag is turned
      // off, which keeps the group menus hidden in setUiStatus.
      if (svrMgrNew.getConnectHandler().INI_SETTING_SUPPORT)
    	  if (svrMgrNew.getIniFile() != 0)
    		  svrMgrNew.getConnectHandler().INI_SETTING_SUPPORT = false;

      //monitor event
      if((retcode=svrMgrNew.eventRegistry())!=0){
          DisconnectNpcServer(false);
          rootAgentIp=null;
          return false;
      }

      m_panel.setCurrentManager(svrMgr);
      jButtonAutoDiscovery.setEnabled(true);
      
      //prompt admin confimration notice if default password root exist
      if(password.equals("root"))
      {
    	  String ignore=appSettings.getProperty("defaultPwIgnore");
    	  if((ignore==null) || (!ignore.equals("1")))
    	  {
    		  //prompt confirm dailog for this notice
    		  DialogDefaultPwFound dlg=new DialogDefaultPwFound(this);
    		  dlg.setVisible(true);
    		  
    		  if(!dlg.isCanceled)
    		  {
    			  //launch password setting
    			  DlgPasswordSetting dlgPW=new DlgPasswordSetting(this,false);
    			  dlgPW.setVisible(true);
    			  if(!dlgPW.isCanceled && dlgPW.hasChanged)
    			  {
    				  //save to disk
    				  if(svrMgr.getConnectHandler().setCreateModVarValue(0,"AGENT_ADMIN_PASSWORD",dlgPW.getNewPassword())==returnCodes.OK)
    					  svrMgr.setProperty("AGENT_ADMIN_PASSWORD",dlgPW.getNewPassword());
    			  }
    			  
    		  }
    	  }
      }
      
      return true;
      
  }
    
  //===========================================================================
  void writeIPRecored(DialogConnect dlg){
	  // Writes the connected IP as the first line, followed by the earlier history minus that IP;
	  // with history [B, A] and a connect to A, the file becomes A, B.
	  PrintWriter pw=null;
	  try{
		  pw=new PrintWriter(new FileOutputStream(".portalRecord"));
		  pw.println(dlg.getIP());
		  String tmpRecord="";
		  Iterator itr=records.iterator();
		  while(itr.hasNext()){
			  tmpRecord=(String)itr.next();
			  if(!tmpRecord.equals(dlg.getIP()))
				  pw.println(tmpRecord);
		  }
		  
	  }catch (Exception e){
		  Tool.printDebugMsg(e);
		  e.printStackTrace();
	  }finally
	  {
	      if (pw != null){ pw.close(); }
	  }
  }

  /**
   * read language translate for viewing
   *
   * @return String
   */
  //==========================================================================
  public  String loadCustomTextMsg(String key){
	  // Looks a key up in the custom text, then the default text, then English; a key found
	  // nowhere gives "", so this never returns null.
	  String imgFile=null;  	  
	    imgFile=customTxt.getProperty(key,defaultTxt.getProperty(key));  
	  if(imgFile==null)
		  imgFile=enTxt.getProperty(key,"");
	  
	  return imgFile;
  } 
  
  
  /**
   * read help content for viewing
   *
   * @return String
   */
  public  String loadCustomHelp(String key){
	  // Looks up custom help, then default help; unlike the text lookup this can return null.
	  String strHelp=null;
	  strHelp=customHelp.getProperty(key,defaultHelp.getProperty(key));
	  
	  return strHelp;
  } 
  /**
   * read custom image  
   *
   * @return ImageIcon
   */
  public  ImageIcon loadCustomImg(String key)
  {
	  // Resolves an image file name by key (custom table first, then default) and loads it;
	  // returns null when neither table has the key.
	  String imgFile=null;  	  
	  
	  imgFile=customImg.getProperty(key,defaultImg.getProperty(key));
	  m_strImgRoot=customImg.getProperty("imgRoot");
	  
	  if(imgFile==null)
		  return null; 
	  
	  // An empty imgRoot means images come from the img folder beside this class; if ImageIcon
	  // throws for that resource, the default table's file name is tried instead.
	  if (m_strImgRoot != null && m_strImgRoot.length()==0){  
		  try
		  {
			  return new ImageIcon(Frame1.class.getResource("img/"+imgFile));
		  }
		  catch (Exception e)
		  {
		      return new ImageIcon(Frame1.class.getResource("img/"+defaultImg.getProperty(key)));
		  }
		  
	  }
	  else
	  {
		    // Otherwise imgRoot is used as a path prefix; a file present there wins, and when it
		    // is absent the img folder is tried, as above.
		    String tmpFile;
		    tmpFile=m_strImgRoot+imgFile;
		    File f=new File(tmpFile);
		    
		    if (f.exists())
		    	return new ImageIcon(tmpFile);
		    else 
		    {
		    	try
		    	{
		    		return new ImageIcon(Frame1.class.getResource("img/"+imgFile));
		    	}
		    	catch(Exception e)
		    	{
		    		return new ImageIcon(Frame1.class.getResource("img/"+defaultImg.getProperty(key)));
		    	}
		    }
	  }
	  
  }
  
  public int compareVersion(String n,String n1)
  {
	  String[] S1 = n1.split("[.]");
	  String[] S = n.split("[.]");
	  for(int i = 0; i < S.length; i++)
	  {
		  if(Integer.parseInt(S[i]) > Integer.parseInt(S1[i]))
			  return 1;
		  else if(Integer.parseInt(S[i]) < Integer.parseInt(S1[i]))
			  return -1;
		  
	  }
	  return 0;
  }
  /**
   * Fills records from the history file and returns the address to offer in the connect dialog.
   */
  private String initRecord(){
	  // Without a history file the dialog is offered this machine's own address, falling back to
	  // the loopback literal when the lookup fails.
	  String lastRecord="127.0.0.1";
	  try{
	      InetAddress inetAddress= InetAddress.getLocalHost();
	      lastRecord=inetAddress.getHostAddress();
	  }
	  catch (Exception e){
	      
		  e.printStackTrace();
	  }
	  
	  
	  records.clear();
	  File file=new File(".portalRecord");
	  if(!file.exists()){
		  return lastRecord;
	  }

	  BufferedReader in = null;
	  try{
		  in=new BufferedReader(new FileReader(".portalRecord"));
		  Object obj=null;
		  Hashtable ht=new Hashtable();
		  // Blank lines are skipped and repeats dropped, so records keeps each IP once in its
		  // first-seen order.
		  while((obj=in.readLine())!=null){
			  if(obj.toString().length()==0)
				  continue;
			  
			  if(!ht.containsValue(obj.toString()))
			  {
				  records.add(obj.toString());
				  ht.put(obj.toString(), obj.toString());
			  }
		  }
		  in.close();
	  }catch (Exception e){
	      Tool.printDebugMsg(e);
		  e.printStackTrace();
	  }
	  finally
	  {
		  try {
		      if (in != null)
		          in.close();
		  }
		  catch (IOException e1) {
			  log.debug("",e1);
		  }
	  }	 
	  
	  try{
		  // An empty but existing file leaves records empty; get(0) then throws and the offered
		  // address becomes "".
		  lastRecord=(String)records.get(0);
	  }catch (Exception e){
		  lastRecord="";
	  }
	  
	  return lastRecord;
	  
	  
  }
  //=========================================================================
  public void setUiStatus(boolean isConnect)
  {
	  // Sets enabled state for the connected or disconnected case; the connected branch reads
	  // svrMgr, so it must be called only after a successful login.
	  if(isConnect)
	  {
		  // While the server is auto scanning, the actions that change the agent list stay
		  // disabled.
		  if (svrMgr.isAutoScanning())
		  {
			  jButtonConfigNotify.setEnabled(true);			  
			  jButtonAutoDiscovery.setEnabled(false);
			  jButtonManualAdd.setEnabled(false);
			  getJButtonPwCtrl().setEnabled(false);
			  getJButtonIscsi().setEnabled(false);
			  
			  jMenuFileConfigNotify.setEnabled(true);
			  jMenuFileAutoDiscovery.setEnabled(false);
			  jMenuFileAdd.setEnabled(false);
			  jMenuFileRefresh.setEnabled(false);
		  }
		  else
		  {		  
			  jButtonConfigNotify.setEnabled(true);			  
			  jButtonAutoDiscovery.setEnabled(true);
			  jButtonManualAdd.setEnabled(true);
			  getJButtonPwCtrl().setEnabled(true);
			  getJButtonIscsi().setEnabled(true);
			  
			  jMenuFileConfigNotify.setEnabled(true);
			  jMenuFileAutoDiscovery.setEnabled(true);
			  jMenuFileAdd.setEnabled(true);
			  jMenuFileRefresh.setEnabled(true);
		  }
		  
		  jMenuConnect.setEnabled(false);
          jMenuDisconnect.setEnabled(true);
          jMenuGenDummyEvt.setEnabled(true);
          jMenuRefresh.setEnabled(true);
          
          
          jButtonConnect.setEnabled(false);
          jButtonCentralMgr.setEnabled(true);
          butVirtualManager.setEnabled(true);
          jButtonDisconnect.setEnabled(true);
          
          jMenuFileCentralMgr.setEnabled(true);
          getJMenuItemVirtualManager().setEnabled(true);
          // The wizard entries are switched off here and turned on later by node selection.
          jMenuFileDataProtectWizard.setEnabled(false);
          jMenuDataProtectWizard.setEnabled(false);
          butDataProtectWizard.setEnabled(false);
          
          
          //UI for file menu
          jMenuFileConnect.setEnabled(false);
          jMenuFileDisconnect.setEnabled(true);
          // The create-group item and group menu entries appear only when the server supports INI
          // settings.
          if (svrMgr.getConnectHandler().INI_SETTING_SUPPORT) 
          {        
        	  jPopupMenuSort.add(getPopJMenuItemCreateGroup());
        	  jMenuAddGroup.setVisible(true);
        	  jMenuEjectGroup.setVisible(true);
          }
          getJButtonHealthCheck().setVisible( Application1.HEALTH_CHECK_SUPPORT );
          
	  }
	  else
	  {
          // Clearing rootAgentIp marks the frame as disconnected for ConnectNpcServer and
          // DisconnectNpcServer.
          rootAgentIp=null;
          
          jMenuConnect.setEnabled(true);
          jMenuDisconnect.setEnabled(false);
          jMenuGenDummyEvt.setEnabled(false);
          jMenuRefresh.setEnabled(false);
          
          jButtonConnect.setEnabled(true);
          jButtonCentralMgr.setEnabled(false);
          butVirtualManager.setEnabled(false);
          jButtonDisconnect.setEnabled(false);
          jButtonConfigNotify.setEnabled(false);
          jButtonAutoDiscovery.setEnabled(false);
          jButtonManualAdd.setEnabled(false);
          getJButtonPwCtrl().setEnabled(false);
          getJButtonIscsi().setEnabled(false);
          
          jMenuFileCentralMgr.setEnabled(false);
          jMenuFileDiskWatch.setEnabled(false);
          getJMenuItemVirtualManager().setEnabled(false);
          
          //UI for file menu
          jMenuFileConnect.setEnabled(true);
          jMenuFileDisconnect.setEnabled(false);
          jMenuFileAutoDiscovery.setEnabled(false);
          jMenuFileAdd.setEnabled(false);
          jMenuFileRefresh.setEnabled(false);
          jMenuFileConfigNotify.setEnabled(false);
          // Removing an item that is not in the popup leaves the popup unchanged.
          jPopupMenuSort.remove(getPopJMenuItemCreateGroup());
          jMenuAddGroup.setVisible(false);
          jMenuEjectGroup.setVisible(false);
          
          getJButtonHealthCheck().setVisible( Application1.HEALTH_CHECK_SUPPORT );
          getJButtonHealthCheck().setEnabled( false );
	  }
  }
 //============================================================================
  void ConnectNpcServer(){
      
    
      // Acts only while disconnected; a connect request while connected does nothing.
      if(rootAgentIp==null){
          
          // The dialog is modal, so getIP is read after the user closes it; the history supplies
          // the default address.
          m_dlgComm = new DialogConnect(this,loadCustomTextMsg("dlgConnectTitle"),true,initRecord(),"");
          m_dlgComm.setVisible(true);
          
          
          String serverIP=m_dlgComm.getIP();
          
          
          // An address that fails verifyIp resets the UI to disconnected without trying a login.
          if(verifyIp(serverIP)){
        	  if(launchServerManager(m_dlgComm))
        		  setUiStatus(true);
        	  else
        		  setUiStatus(false);
          }
          else
        	  setUiStatus(false);
         
      }
      
  }

  //============================================================================
   synchronized void removeServerManager(String serverIP)
  {
    // Synchronized with other map users in this class. Cleanup runs before the map entry is
    // removed, and svrMgr is cleared whenever an entry was found.
    ServerManager serverMgr=(ServerManager) m_svrManagers.get(serverIP);
    if(serverMgr!=null){
        serverMgr.Cleanup(ServerManager.STATUS_PARENT_CLOSE_REQUEST);
        m_svrManagers.remove(serverIP);
        svrMgr=null;
    }
  }
  //============================================================================
  public  void DisconnectNpcServer(boolean isConfirm)
  {
      // Does nothing when not connected. With isConfirm true, a refusal keeps the connection; when
      // the root IP has no entry in m_svrManagers, no question is asked and only the UI is reset.
      if(rootAgentIp==null)
          return;
      
      if(isConfirm){
    	  if(m_svrManagers.containsKey(rootAgentIp)){ 
    		if(javax.swing.JOptionPane.showConfirmDialog(this,(loadCustomTextMsg("txtRootAgentDiscoonectConfirm")),
    			(loadCustomTextMsg("toolbarDisconenct")),javax.swing.JOptionPane.YES_NO_CANCEL_OPTION)
    			!=javax.swing.JOptionPane.YES_OPTION)
    			return;
    		  removeServerManager(rootAgentIp);
              jPanelView.removeAll();
              jPanelView.repaint();
    	  }
      }
      else{
    	  	removeServerManager(rootAgentIp);
    	  	jPanelView.removeAll();
    	  	jPanelView.repaint();
    	  	
      }
      
      //UI control
      //=====================================================================
      jMenuConnect.setEnabled(true);
      jMenuDisconnect.setEnabled(false);
      jMenuGenDummyEvt.setEnabled(false);
      jMenuRefresh.setEnabled(false);
      
      jButtonConnect.setEnabled(true);
      jButtonCentralMgr.setEnabled(false);
      butVirtualManager.setEnabled(false);
      butDataProtectWizard.setEnabled(false);
      jMenuFileDataProtectWizard.setEnabled(false);
      jMenuDataProtectWizard.setEnabled(false);
      jButtonDisconnect.setEnabled(false);
      jButtonAutoDiscovery.setEnabled(false);
      jButtonManualAdd.setEnabled(false);
      jButtonConfigNotify.setEnabled(false);
      jButtonStatus.setVisible(false);
      jMenuFileCentralMgr.setEnabled(false);
      getJMenuItemVirtualManager().setEnabled(false);
      getJButtonPwCtrl().setEnabled(false);
      getJButtonIscsi().setEnabled(false);
      
      //UI for file menu
      jMenuFileConnect.setEnabled(true);
      jMenuFileDisconnect.setEnabled(false);
      jMenuFileConfigNotify.setEnabled(false);
      jMenuFileAutoDiscovery.setEnabled(false);
      jMenuFileAdd.setEnabled(false);
      jMenuFileRefresh.setEnabled(false);
      
      // The virtual tree is collapsed and emptied; any exception from these steps is ignored.
      if (isSupportVirtualVolume())
      {
    	  if ( treeVirVol.getRowCount() > 0)
    	  {
    		  try {
          		  treeVirVol.collapseRow(0);
          	  }catch (Exception e){
          	  }
    	  }
    	  try {
        	  treeVirVolMutableNode.removeAllChildren();
    	  }catch (Exception e){
    	  }
  		  butVirtualManager.setEnabled(false);
      }
      
      //hide the progress dialog if it is showing
      if(getProgressMessage()!=null){
          if( getProgressMessage().isVisible()){
        	  getProgressMessage().setVisible( false );
          }      
      }
      if(this.dlgCentralMgr !=null){
          if( this.dlgCentralMgr.isShowing()){
          	this.dlgCentralMgr.dispose();
          }
          
      }

      // Cleared last, after all UI steps, so the frame reads as disconnected from here.
      rootAgentIp=null; 

  }

  /**
   * Right-click first disables every context item, then re-enables by node type and shows the
   * matching popup; a left click only updates the view panel. Group and root clicks show their own
   * popups and return early.
   */
  void jTree1_mousePressed(final MouseEvent event, final JTree tree) {

    TreePath treePath = tree.getPathForLocation(event.getX(), event.getY());

    if (treePath == null) {
      return;
    }

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
        treePath.getLastPathComponent();

    String operatorType = "";

    jMenuHelpLicenseInfo.setEnabled(false);
    jMenuHelpServiceID.setEnabled(false);

    // Either test triggers the popup path, since platforms differ in which press reports
    // isPopupTrigger.
    if(event.getButton() == MouseEvent.BUTTON3 || event.isPopupTrigger()) {
      jMenuDelClr.setEnabled(false);
      jMenuDelAgent.setEnabled(false);
      jMenuDelInbandClr.setEnabled(false);
      jMenuSANWatch.setEnabled(false);
      jMenuLicenseInfo.setEnabled(false);
      jMenuServiceID.setEnabled(false);
      butDataProtectWizard.setEnabled(false);
      jMenuFileDataProtectWizard.setEnabled(false);
      jMenuDataProtectWizard.setEnabled(false);
      jMenuConfMgr.setEnabled(false);
      jMenuEonpath.setEnabled(false);
      jMenuDBFlushAgent.setEnabled(false);
      jMenuDiskWatch.setEnabled(false);

      jMenuAddGroup.setEnabled(false);
      jMenuEjectGroup.setEnabled(false);

      TreePath[] selectionPath = tree.getSelectionPaths();
      if (selectionPath != null) {
        //多选时显示多选菜单
        if (selectionPath.length > 1){
          jPopupMultiMenu.show(tree, event.getX(), event.getY());
          jMenuCentralMgr.setEnabled(true);
        }
        else {
          // A right-click on a node replaces the selection with that one path before items are
          // chosen.
          tree.setSelectionPath(treePath);
          if (selectedNode.getUserObject() instanceof DeviceInfo) {
            DeviceInfo devInfo = (DeviceInfo) selectedNode.getUserObject();

            // The model ID is the last dot-separated field of getBinaryAppendFileID().
            String[] stResult = devInfo.getBinaryAppendFileID().trim().split(
                "\\.");
            String szModelID = stResult[stResult.length - 1];

            // deviceID -1 marks a device with no live data: only delete and group membership are
            // offered, and delete is withheld while the server auto scans.
            if (devInfo.deviceID == -1) {
              jMenuDelClr.setEnabled(svrMgr.isAutoScanning() ? false : true); //在进行自动扫描的时候，不允许进行设备删除的操作
              //get the parent node
              try {
                // For a device the group is its grandparent node (device, then agent, then group);
                // a missing ancestor throws and is ignored.
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                    selectedNode.getParent().getParent();
                if (parentNode.getUserObject() instanceof GroupInfo) {
                  jMenuEjectGroup.setEnabled(true);
                }
                else if (parentNode.getUserObject() instanceof DefaultGroup) {
                  jMenuAddGroup.setEnabled(true);
                }
              }
              catch (Exception ex) {
              }
            }
            else if (devInfo.inband) {
              jMenuDelInbandClr.setEnabled(svrMgr.isAutoScanning() ? false : true); //在进行自动扫描的时候，不允许进行设备删除的操作
              jMenuSANWatch.setEnabled(true);
              jMenuLicenseInfo.setEnabled(true);
              jMenuHelpLicenseInfo.setEnabled(true);
              jMenuServiceID.setEnabled(true);
              jMenuHelpServiceID.setEnabled(true);

              boolean isESVAModel = devInfo.isESVAModel();
              boolean isDSModel = devInfo.isDSModel();
              // The central manager item is disabled only for a model family whose support flag is
              // off; other models get it.
              if ( (isDSModel && !this.supportDSCM) || (isESVAModel && !this.supportESVACM)) {
                jMenuConfMgr.setEnabled(false);
              }
              else {
                jMenuConfMgr.setEnabled(true);
              }

              butDataProtectWizard.setEnabled(true);
              jMenuFileDataProtectWizard.setEnabled(true);
              jMenuDataProtectWizard.setEnabled(true);
            }
            else {

              jMenuDelClr.setEnabled(svrMgr.isAutoScanning() ? false : true); //在进行自动扫描的时候，不允许进行设备删除的操作

              jMenuSANWatch.setEnabled(true);
              jMenuLicenseInfo.setEnabled(true);
              jMenuHelpLicenseInfo.setEnabled(true);
              jMenuServiceID.setEnabled(true);
              jMenuHelpServiceID.setEnabled(true);

              boolean isESVAModel = devInfo.isESVAModel();
              boolean isDSModel = devInfo.isDSModel();
              if ( (isDSModel && !this.supportDSCM) || (isESVAModel && !this.supportESVACM)) {
                jMenuConfMgr.setEnabled(false);
              }
              else {
                jMenuConfMgr.setEnabled(true);
              }

              // Disk monitoring is offered for out-of-band devices except when the model ID is
              // "111".
              jMenuDiskWatch.setEnabled(szModelID.equals("111") ? false : true);

              butDataProtectWizard.setEnabled(true);
              jMenuFileDataProtectWizard.setEnabled(true);
              jMenuDataProtectWizard.setEnabled(true);

              try {
                //get the parent node
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                    selectedNode.getParent().getParent();
                if (parentNode.getUserObject() instanceof GroupInfo) {
                  jMenuEjectGroup.setEnabled(true);
                }
                else if (parentNode.getUserObject() instanceof DefaultGroup) {
                  jMenuAddGroup.setEnabled(true);
                }
              }
              catch (Exception ex) {
              }

            }
          }
          else if (selectedNode.getUserObject() instanceof AgentInfo) {
            jMenuDelAgent.setEnabled(svrMgr.isAutoScanning() ? false : true); //在进行自动扫描的时候，不允许进行Agent删除的操作
            jMenuEonpath.setEnabled(true);
            jMenuDBFlushAgent.setEnabled(true);
            jMenuDiskWatch.setEnabled(false);
            jMenuConfMgr.setEnabled(true);
            try {
              //get the parent node
              DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                  selectedNode.getParent();
              if (parentNode.getUserObject() instanceof GroupInfo) {
                jMenuEjectGroup.setEnabled(true);
              }
              else if (parentNode.getUserObject() instanceof DefaultGroup) {
                jMenuAddGroup.setEnabled(true);
              }
            }
            catch (Exception ex) {
            }

            butDataProtectWizard.setEnabled(false);
            jMenuFileDataProtectWizard.setEnabled(false);
            jMenuDataProtectWizard.setEnabled(false);
          }
          else if (selectedNode.getUserObject() instanceof GroupInfo) { //如果点中的是Group节点
            getJPopupMenuGroup().show(tree, event.getX(), event.getY());
            return;
          }
          else if (selectedNode.getUserObject().
                   equals(top.getUserObject())) { //如果点中的是根节点，则显示排序菜单
            jPopupMenuSort.show(tree, event.getX(), event.getY());
            return;
          }
          else {
            return;
          }
          jPopupNavMenu.show(tree, event.getX(), event.getY());
        }
      }

      // After any popup, the clicked node's panel is displayed too.
      displayPathNodeViewPanel(treePath);
    }
    else if (event.getButton() == MouseEvent.BUTTON1) {
      displayPathNodeViewPanel(treePath);
    }

    if (treePath == null) {
      return;
    }

    if (event.getClickCount() == 2 && event.getButton() == MouseEvent.BUTTON1) {
      if (selectedNode.getUserObject() instanceof DeviceInfo) {

      }
      else if (selectedNode.getUserObject() instanceof AgentInfo) {

      }
    }

  }

  /**
   * Fills the right-hand view and sets toolbar and Tools menu states for the node at treePath; the
   * multi-selection check at the end can override the per-node choice.
   */
  void displayPathNodeViewPanel(TreePath treePath) {
    if (treePath == null) {
      return;
    }

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
        treePath.getLastPathComponent();

    String operatorType = "";

    getJButtonHealthCheck().setEnabled(false);
    if (selectedNode.getUserObject() instanceof DeviceInfo) {
      DeviceInfo devInfo = (DeviceInfo) selectedNode.getUserObject();

      String[] stResult = devInfo.getBinaryAppendFileID().trim().split(
          "\\.");
      String szModelID = stResult[stResult.length - 1];

      jPanelView.removeAll();
      // This local lookup by rootAgentIp hides the svrMgr field; with no entry, every tool is
      // disabled.
      ServerManager svrMgr = (ServerManager) m_svrManagers.get(rootAgentIp);
      if (svrMgr != null) {
        svrMgr.jtreeModel.nodeChanged(selectedNode);
      }

      if (svrMgr != null && svrMgr.m_conn != null) {
        // Online devices get the summary panel; a device with deviceID -1 gets an empty view.
        if (devInfo.deviceID != -1) {
          m_summaryPanel.refreshPanel();
          setServiceStatusButton(0, -1);
          jPanelView.add(m_summaryPanel);
          jPanelView.revalidate();
          jPanelView.repaint();

          jButtonSANWatch.setEnabled(true);
          jButtonEonpath.setEnabled(false);
          jButtonDBFlushAgent.setEnabled(false);
          // Disk monitoring is off for in-band devices and for model ID "111".
          jButtonDiskWatch.setEnabled(
              (devInfo.inband || szModelID.equals("111")) ? false : true);
          jMenuFileSANWatch.setEnabled(true);
          jMenuFileDataProtectWizard.setEnabled(true);
          jMenuDataProtectWizard.setEnabled(true);
          butDataProtectWizard.setEnabled(true);
          jMenuFileEonPath.setEnabled(false);
          jMenuFileDBFlushAgent.setEnabled(false);
          jMenuDBFlushAgent.setEnabled(false);
          jMenuFileDiskWatch.setEnabled(
              (devInfo.inband || szModelID.equals("111")) ? false : true);

          jMenuHelpLicenseInfo.setEnabled(true);
          jMenuHelpServiceID.setEnabled(true);

          boolean isESVAModel = devInfo.isESVAModel();
          boolean isDSModel = devInfo.isDSModel();

          // Devices of neither model family always get the central manager; for the two families
          // it is turned off only when the matching support flag is false, otherwise the previous
          // state stays.
          if (!isESVAModel && !isDSModel) {
            jButtonCentralMgr.setEnabled(true);
            jMenuFileCentralMgr.setEnabled(true);
          }
          else {
            if ( (isDSModel && !this.supportDSCM) || (isESVAModel && !this.supportESVACM)) {
              jButtonCentralMgr.setEnabled(false);
              jMenuFileCentralMgr.setEnabled(false);
            }
            // Only devices whose isESVAModel() is true enable the health check button, which was
            // disabled at the top of this method.
            if (isESVAModel) {
              getJButtonHealthCheck().setEnabled(true);
            }
          }

        }
        else {
          jPanelView.removeAll();
          setServiceStatusButton(0, -1);
          jPanelView.revalidate();
          jPanelView.repaint();
          jButtonSANWatch.setEnabled(false);
          jButtonEonpath.setEnabled(false);
          jButtonDBFlushAgent.setEnabled(false);
          jButtonDiskWatch.setEnabled(false);
          jMenuFileSANWatch.setEnabled(false);
          butDataProtectWizard.setEnabled(false);
          jMenuFileDataProtectWizard.setEnabled(false);
          jMenuDataProtectWizard.setEnabled(false);
          jMenuFileEonPath.setEnabled(false);
          jMenuFileDBFlushAgent.setEnabled(false);
          jMenuFileDiskWatch.setEnabled(false);
        }

      }
      else {
        jPanelView.removeAll();
        setServiceStatusButton(0, -1);
        jPanelView.revalidate();
        jPanelView.repaint();
        jButtonSANWatch.setEnabled(false);
        jButtonEonpath.setEnabled(false);
        jButtonDBFlushAgent.setEnabled(false);
        jButtonDiskWatch.setEnabled(false);
        jMenuFileSANWatch.setEnabled(false);
        butDataProtectWizard.setEnabled(false);
        jMenuFileDataProtectWizard.setEnabled(false);
        jMenuDataProtectWizard.setEnabled(false);
        jMenuFileEonPath.setEnabled(false);
        jMenuFileDBFlushAgent.setEnabled(false);
        jMenuFileDiskWatch.setEnabled(false);
      }
    }
    else if (selectedNode.getUserObject() instanceof AgentInfo) {
      jPanelView.removeAll();
      setServiceStatusButton(0, -1);
      jPanelView.revalidate();
      jPanelView.repaint();
      jButtonSANWatch.setEnabled(false);
      jButtonEonpath.setEnabled(true);
      jButtonDBFlushAgent.setEnabled(true);
      jButtonDiskWatch.setEnabled(false);
      jMenuFileSANWatch.setEnabled(false);
      jMenuFileDataProtectWizard.setEnabled(false);
      jMenuDataProtectWizard.setEnabled(false);
      butDataProtectWizard.setEnabled(false);
      jMenuFileEonPath.setEnabled(true);
      jMenuFileDBFlushAgent.setEnabled(true);
      jMenuFileDiskWatch.setEnabled(false);
      jButtonCentralMgr.setEnabled(true);
      jMenuFileCentralMgr.setEnabled(true);
    }
    else {
      jButtonSANWatch.setEnabled(false);
      jButtonEonpath.setEnabled(false);
      jButtonDBFlushAgent.setEnabled(false);
      jButtonDiskWatch.setEnabled(false);
      jMenuFileSANWatch.setEnabled(false);
      jMenuFileDataProtectWizard.setEnabled(false);
      jMenuDataProtectWizard.setEnabled(false);
      butDataProtectWizard.setEnabled(false);
      jMenuFileEonPath.setEnabled(false);
      jMenuFileDBFlushAgent.setEnabled(false);
      jMenuFileDiskWatch.setEnabled(false);

      jButtonCentralMgr.setEnabled(true);
      jMenuFileCentralMgr.setEnabled(true);
      jPanelView.removeAll();
      setServiceStatusButton(0, -1);
      jPanelView.repaint();
    }

    // 如果有多个结点选取
    TreePath[] selectionPaths = jTree1.getSelectionPaths();
    // Several selected nodes turn off every per-device launcher, whatever the clicked node
    // enabled.
    if (selectionPaths != null && selectionPaths.length > 1) {
      jButtonSANWatch.setEnabled(false);
      jButtonEonpath.setEnabled(false);
      jButtonDBFlushAgent.setEnabled(false);
      jButtonDiskWatch.setEnabled(false);
      jMenuFileSANWatch.setEnabled(false);
      jMenuFileDataProtectWizard.setEnabled(false);
      jMenuDataProtectWizard.setEnabled(false);
      butDataProtectWizard.setEnabled(false);
      jMenuFileEonPath.setEnabled(false);
      jMenuFileDBFlushAgent.setEnabled(false);
      jMenuDBFlushAgent.setEnabled(false);
      jMenuFileDiskWatch.setEnabled(false);
    }

  }

  /**
   * Updates the configuration panel, then shows a dialog when there is a message; moduleId indexes
   * ModVar.MOD_DESCRIPTION for the title.
   */
  public void moduleStatusChanged(int moduleId, int status, String message) {

    m_panel.serviceStatusChanged(moduleId, status, message);

    if (message != null && message.length() != 0) {
      String title = ModVar.MOD_DESCRIPTION[moduleId] + " Service Status";
      // On SunOS trailing spaces are added to the message.
      if (System.getProperty("os.name").toUpperCase().startsWith("SUNOS")) {
        message += "                              ";
      }
      JOptionPane.showMessageDialog(this, message, title,
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }

  void jMenuDisconnect_actionPerformed(ActionEvent e) {
    DisconnectNpcServer(true);
  }

  void jMenuConnect_actionPerformed(ActionEvent e) {
    ConnectNpcServer();
  }

  void jMenuRefresh_actionPerformed(ActionEvent e) {

  }

  /**
   * Calls Cleanup on every manager once and empties the map; m_cleanuped makes a second call
   * return at once.
   */
  void closeWindow() {
    if (m_cleanuped) {
      return;
    }
    for (ServerManager mgr : (Collection<ServerManager>) m_svrManagers.values()) {
      mgr.Cleanup(ServerManager.STATUS_PARENT_CLOSE_REQUEST);
    }
    m_svrManagers.clear();
    m_cleanuped = true;
  }

  void reloadUtlPanelModContent() {
    m_panel.reloadModContent();
  }

  /**
   * A chosen name without the npc extension gets it appended before loading.
   */
  void jButtonLoad_actionPerformed(ActionEvent e) {
    //根据所选文件加载书签
    if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      String bookMark = jFileChooser.getSelectedFile().getPath();
      if (!bookMark.endsWith(".npc")) {
        bookMark = bookMark + ".npc";
      }
      loadBoookMark(bookMark);
    }
    if (m_svrManagers.size() != 0) {
    }

  }

  /**
   * Starts at the default bookmark name and adds the extension when missing.
   */
  void jButtonSave_actionPerformed(ActionEvent e) {
    jFileChooser.setSelectedFile(new File(m_bookMarkFile));
    if (jFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      String bookMark = jFileChooser.getSelectedFile().getPath();
      if (!bookMark.endsWith(".npc")) {
        bookMark = bookMark + ".npc";
      }

      saveBookMark(bookMark);
    }

  }

  void launchPasswordManager() {
    DlgPasswordMgr dlg = new DlgPasswordMgr(this);
    dlg.setVisible(true);
  }

  void jButtonConnect_actionPerformed(ActionEvent e) {
    ConnectNpcServer();
  }

  void jButtonDisconnect_actionPerformed(ActionEvent e) {
    DisconnectNpcServer(true);
  }

  /**
   * Shows the configuration panel for the current manager unless it is offline, then clears the
   * tree selection so no node panel competes.
   */
  void jButtonConfigNotify_actionPerformed(ActionEvent e) {
    ServerManager svrMgr = (ServerManager) m_svrManagers.get(rootAgentIp);
    jPanelView.removeAll();
    if (svrMgr != null && svrMgr.m_conn != null) {
      m_panel.refreshPanel(svrMgr);
      if (svrMgr.getStatus() != ServerManager.STATUS_OFFLINE) {
        jPanelView.add(m_panel);
      }
      jPanelView.revalidate();
      jPanelView.repaint();
      jTree1.setSelectionRow( -1);
    }

  }

  void jButtonManualAdd_actionPerformed(ActionEvent e) {
    if (svrMgr != null && svrMgr.m_conn != null) {
      m_panel.refreshPanel(svrMgr);
      m_panel.manualAddAgent();
    }
  }

  void jButtonAutoDiscovery_actionPerformed(ActionEvent e) {
    if (svrMgr.autoDiscovery()) { //开启自动扫描功能
      if (compareVersion(svrMgr.getConnectHandler().getNpcServerVersion(), "1.0.6.0") >= 0) {
        svrMgr.eventRegistry();
      }
    }
  }

  /**
   * Opens DialogLaunch for the selected device. On the virtual tab an out-of-band device is
   * replaced by its in-band counterpart when one with the same deviceID exists.
   */
  void jButtonSANWatch_actionPerformed(ActionEvent e) {
    String szModelID = null;
    String szVersionID = null;
    // GUI version passed to the launch dialog: 2 for DS models, 3 for ESVA models
    int nGUIVersion = 0;

    if (isSupportVirtualVolume() && tabPane.tabbedPane.getSelectedIndex() == 1) {
      DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)
          treeVirVol.getLastSelectedPathComponent();
      if (selectNode != null &&
          selectNode.getUserObject() instanceof DeviceInfo) {
        DeviceInfo info = (DeviceInfo) selectNode.getUserObject();
        DeviceInfo base = null;
        if (!info.inband && (base = getInBandDeviceInfo(info)) != null) {
          info = base;
        }

        boolean isVDev = false;
        // The GUI version is 2 for isDSModel(), 3 for isESVAModel() and 0 otherwise.
        if (info.isDSModel()) {
          nGUIVersion = 2;
        }
        else if (info.isESVAModel()) {
          nGUIVersion = 3;
        }
        try {
          new DialogLaunch(this, info, nGUIVersion);
        }
        catch (Exception ex) {
          log.debug("", ex);
        }
      }
    }
    else {

      DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)
          jTree1.getLastSelectedPathComponent();
      if (selectNode != null &&
          selectNode.getUserObject() instanceof DeviceInfo) {
        DeviceInfo info = (DeviceInfo) selectNode.getUserObject();

        if (info.isDSModel()) {
          nGUIVersion = 2;
        }
        else if (info.isESVAModel()) {
          nGUIVersion = 3;
        }

        try {
          new DialogLaunch(this, info, nGUIVersion);
        }
        catch (Exception ex) {
          log.debug("", ex);
        }
      }
    }

  }

  void jButtonDiskWatch_actionPerformed(ActionEvent e) {
    DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)
        jTree1.getLastSelectedPathComponent();
    if (selectNode != null && selectNode.getUserObject() instanceof DeviceInfo) {
      try {
        launchDiskWatch(selectNode.getUserObject());
      }
      catch (Exception ex) {
        log.debug("", ex);
      }
    }
  }
	
	/**
	 * Requires the DBflushAgent folder under the working directory, gathers the selected agent's
	 * devices, fetches encrypted data for them and starts the agent tool with "uid:data" entries.
	 */
	void jButtonDBFlushAgent_actionPerformed(ActionEvent e) {
		
		String command = "";
		if (System.getProperty("os.name").toUpperCase()
				.startsWith("WIN"))
			command = ".\\" + "DBflushAgent\\";
		else
			command = "./" + "DBflushAgent/";
		
		if (!command.equals(""))
			if (!(new File(command)).exists()){
				javax.swing.JOptionPane.showMessageDialog(
						this, loadCustomTextMsg("LaunchDBFlush_Not_ExistMsg") + " .", 
						"", JOptionPane.WARNING_MESSAGE);
				return;
			}
		
		//Steps to get encrypted script
		String device_ip = "";
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();
		List<DeviceInfo> devList = new ArrayList<DeviceInfo>();
		if (selectNode != null) {
			// Only an agent node yields devices; its children must all hold DeviceInfo, or the
			// cast fails.
			if (selectNode.getUserObject() instanceof AgentInfo) {
				device_ip = ((AgentInfo)selectNode.getUserObject()).getIP();
				for(int i=0; i<selectNode.getChildCount(); i++){
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)selectNode.getChildAt(i);
					devList.add((DeviceInfo)tmpNode.getUserObject());
				}
			}
		}
		Iterator<DeviceInfo> iter = devList.iterator();
		ArrayList ipUidstringList = new ArrayList();
		while(iter.hasNext()){
			DeviceInfo tmpdv = iter.next();
			// Only devices with a valid IP and live data are sent; getEncrypt fills encrypterList
			// in request order.
			if (verifyIp(tmpdv.ip) && tmpdv.deviceID != -1) {
				ipUidstringList.add(tmpdv.ip+"\r"+tmpdv.uid);
			}
		}
		ArrayList encrypterList = new ArrayList();
		int ret = svrMgr.getConnectHandler().getEncrypt(ipUidstringList, encrypterList);
		if (ret == returnCodes.TIMEOUT) {
			javax.swing.JOptionPane.showMessageDialog(this, loadCustomTextMsg("msgGetEncryptTimeout"),"", JOptionPane.WARNING_MESSAGE);
			return;
		} else if(ret == -1){
			javax.swing.JOptionPane.showMessageDialog(this, loadCustomTextMsg("msgGetEncryptError"),"", JOptionPane.WARNING_MESSAGE);
			return;
		}
		List encrypterSyncList = Collections.synchronizedList(encrypterList);
		Vector uid_encryptStringVec = new Vector();
		int encIdx = 0;
		for(int i=0; i<devList.size(); i++){
			byte[] bdata = null;
			DeviceInfo dv = devList.get(i);
			// encIdx advances only for devices that were requested, keeping results aligned. With
			// devices [A online, B offline, C online], requests are [A, C], B gets "uidB:", and A
			// and C take results 0 and 1.
			if(!(verifyIp(dv.ip) && dv.deviceID != -1) || (bdata = ((Encrypter)encrypterSyncList.get(encIdx++)).getData()) == null)
				uid_encryptStringVec.addElement(""+dv.uid+":"+"");
			else
				uid_encryptStringVec.addElement(""+dv.uid+":"+new String(bdata));
		}
		
		launchDBFlushAgent(device_ip, uid_encryptStringVec);
		
	}
	
	/**
	 * On the virtual tab the selected device's in-band counterpart supplies the IP; on the
	 * physical tab the IP is the text after the last space of the agent node's label.
	 */
	void jButtonEonpath_actionPerformed(ActionEvent e) {

		DefaultMutableTreeNode selectedNode = null;
		
		if (isSupportVirtualVolume() && tabPane.tabbedPane.getSelectedIndex() == 1){
			DefaultMutableTreeNode treeNode = null;
			selectedNode = (DefaultMutableTreeNode)treeVirVol.getLastSelectedPathComponent();
			if (selectedNode != null) {
				if (selectedNode.getUserObject() instanceof DeviceInfo) {
					DeviceInfo devInfo = (DeviceInfo) selectedNode.getUserObject();
					treeNode = null;
					
					try{
						DeviceInfo inbandDev = getInBandDeviceInfo(devInfo);
						if (inbandDev != null)
							launchRAIDWatch((inbandDev.getInbandIPString()), 1, -1, "", false);
					}catch(Exception e1){
						log.debug("",e1);
					}
				}
			}
		}else{
			selectedNode = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
			
			if (selectedNode != null)
			if (selectedNode.getUserObject() instanceof AgentInfo) {
				String strNode = selectedNode.getUserObject().toString();
				String ip = strNode.substring(strNode.lastIndexOf(" ") + 1,
						strNode.length());
				
				try {
					launchRAIDWatch(ip, 1, -1, "", false);
					} catch (Exception e1) {
						log.debug("",e1);
					}
				}
		}
	}
	
	/**
	 * Lists the active controllers under the physical root and opens the launch dialog, warning
	 * when there are none.
	 */
	void jButtonCentralMgr_actionPerformed(ActionEvent e) {
		
		//Get active controller list
		List ctlrList = svrMgr.getAllActivedCtlrObj(top);
		ctlrList = Collections.synchronizedList(ctlrList);
		
		if (ctlrList.size() <= 0) {
			javax.swing.JOptionPane.showMessageDialog(
					this, loadCustomTextMsg("devMsg_2") + " !",
					"", javax.swing.JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		try {
			dlgCentralMgr = new DialogCentralMgrLaunch(this, ctlrList);
			
			// The dialog can mark itself disposed while being built; it is shown only when it did
			// not.
			if (!dlgCentralMgr.isDisposed)
				dlgCentralMgr.setVisible(true);
			
		} catch (Exception e1) {
			log.debug("",e1);
		}
	}
	
	void jTree1_componentShown(ComponentEvent e) {
		jTree1.revalidate();
	}
	
	void jTree1_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		}
		return;
	}
	
	void jTree1_treeExpanded(TreeExpansionEvent event) {
	}
	
	void jMenuGenDummyEvt_actionPerformed(ActionEvent evt) {
		ServerManager mgr = (ServerManager) m_svrManagers.get(rootAgentIp);
		if (mgr == null) {
			return;
		}
		
		int ret = mgr.getConnectHandler().generateDummyEvent();
		if (ret != 0) {
			mgr.getConnectHandler().getErrorStringAndShow(ret);
		} else {
			mgr.getConnectHandler().getOkStringAndShow("okGenerateDummyEvt");
		}
		
	}
	
	/**
	 * Runs for a DeviceInfo node, the only case in which this item is enabled. A null catalog key
	 * leaves ret at 0, so the node is removed from the tree without a server call.
	 */
	void jMenuDelClr_actionPerformed(ActionEvent evt) {
		
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) jTree1
		.getLastSelectedPathComponent();
		DeviceInfo devInfo = (DeviceInfo) treeNode.getUserObject();
		
		int ret = 0;
		
		String catalogKey = svrMgr.getCtlrKeyByProperty(devInfo.ip);
		
		if (catalogKey != null)
			ret = svrMgr.delModVarValue(0, catalogKey);

		// Return code 1 means the delete failed, -1 a send error, TIMEOUT no reply; anything else
		// counts as success.
		if (ret == 1)
			getMsgStringAndShow("msgDeleteValueFailed");
		else if (ret == -1)
			getMsgStringAndShow("msgSendCommandErr");
		else if (ret == returnCodes.TIMEOUT)
			getMsgStringAndShow("msgSendCommandTimeout");
		else {
			// On success the matching tree nodes, the recipient table and group membership are all
			// updated for that IP.
			svrMgr.removeMatchTreeCtlrNode(devInfo.ip);
			m_panel.fillRecipientTable();
			// remove agent with controllers
			svrMgr.removeAgentFromGroup(devInfo.ip);
		}
	}
	
	void jMenuDelAgent_actionPerformed(ActionEvent evt) {
		int ret = 0;
		
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) jTree1
		.getLastSelectedPathComponent();
		// The agent's IP is the text after the last space in its label.
		String strNode = treeNode.getUserObject().toString();
		String ip = strNode.substring(strNode.lastIndexOf(" ") + 1,
				strNode.length());
		
		String catalogKey = svrMgr.getCtlrKeyByProperty(ip);
		
		ret = svrMgr.delModVarValue(0, catalogKey);
		
		if (ret == 1)
			getMsgStringAndShow("msgDeleteValueFailed");
		else if (ret == -1)
			getMsgStringAndShow("msgSendCommandErr");
		else if (ret == returnCodes.TIMEOUT)
			getMsgStringAndShow("msgSendCommandTimeout");
		else {
			log.debug("Delete " + ip);
			svrMgr.removeMatchTreeCtlrNode(ip);
			m_panel.fillRecipientTable();
			// remove agent with controllers
			svrMgr.removeAgentFromGroup(ip);
		}
	}
	
	/**
	 * Sets the tree's preferred height to the larger of frame height minus a row height minus 20
	 * and 20 per row; a 600-pixel frame with 45-pixel rows and 40 rows gives max(535, 800) = 800.
	 */
	void jScrollPane_componentResized(ComponentEvent e) {
		Dimension d = getSize();
		int availableHeight = d.height - (jTree1.getRowHeight())-20;
		int rowsHeight = jTree1.getRowCount() * 20;
		d.height = (availableHeight > rowsHeight)? availableHeight : rowsHeight;
		jTree1.setPreferredSize(d);
	}
	
	/**
	 * Starts the disk monitor in a child JVM with the device's IP, uid and deviceID as arguments.
	 */
	public void launchDiskWatch(Object devObj){
		
		String pathSep = File.pathSeparator;
		String cmdline = "";
		String[] dwJars = {"DiskWatch.jar", "log4j.jar", "jfreechart-1.0.8.jar","jcommon-1.0.12.jar",
				"MDateSelector.jar", "propFiles.jar","jh.jar"};
		String jarString = "";
		
		DeviceInfo devInfo = (DeviceInfo)(devObj);
		
		// Jar names are joined with the platform path separator, with none after the last.
		for(int i=0; i<dwJars.length; i++){
			if (i == dwJars.length-1)
				jarString += dwJars[i];
			else
				jarString += dwJars[i] + pathSep;
		}
		
		// Each argument goes through shellArg because the non-Windows command is run by /bin/sh
		// -c.
		String cmdFinal = "-Xmx512m -XX:+ForceTimeHighResolution -classpath "+
				jarString + " driveinfo.MainApp "
				+ shellArg(String.valueOf(devInfo.ip)) + " "
				+ shellArg(String.valueOf(devInfo.uid)) + " "
				+ shellArg(String.valueOf(devInfo.deviceID));
		
		log.debug("launchDiskWatch exec:"+cmdFinal);
		
		String javaPath = "";
		
		try {
			if (System.getProperty("os.name").toUpperCase()
					.startsWith("WIN")) {
				// Windows uses the JRE folder under the working directory; Linux falls back to a
				// fixed path when java.home does not exist; other systems use java.home.
				cmdline = "\"" + ".\\j2re1.5\\bin\\javaw"  + "\"" + " " + cmdFinal;
			}
			
			else if (System.getProperty("os.name").toUpperCase()
					.startsWith("LINUX")) {
				javaPath = System.getProperty("java.home");
				if (!javaPath.equals("") && !(new java.io.File(javaPath)).exists())
					javaPath = "/usr/local/jre1.6.0_18";
				cmdline = "" + "\""
						+ javaPath+ "/bin/java" + "\"" + ""
						+ " " + cmdFinal;
			}
			else if (System.getProperty("os.name").toUpperCase()
					.startsWith("SUNOS")) {
				cmdline = "" + "\""
						+ System.getProperty("java.home")+File.separator+ "bin"+File.separator+"java" + "\"" + ""
						+ " " + cmdFinal;
			}
			else if (System.getProperty("os.name").toUpperCase()
					.startsWith("MAC OS")) {
				String jhomePath = "\"" + System.getProperty("java.home")+
						"/bin/java" +
						"\"";
				
				cmdline = jhomePath +
						" " + "-Dapple.laf.useScreenMenuBar=\"true\"" +
						" " + cmdFinal;
			}else {
				cmdline = "" + "\""
						+ System.getProperty("java.home")+ "/bin/java" + "\"" + ""
						+ " " + cmdFinal;
			}
			
			log.debug("cmds " + cmdline);
			
			
			//Launch disk watch
			if (System.getProperty("os.name").toUpperCase()
					.startsWith("WIN")) {
				LaunchThread launchThd = new LaunchThread(cmdline, null);
				launchThd.start();
			}else{
				String[] cmd = new String[3];
				cmd[0] = "/bin/sh";
				cmd[1] = "-c";
				cmd[2] = cmdline;
				
				LaunchThread launchThd = new LaunchThread(cmd, null);
				launchThd.start();
			}
			
		}catch (Exception e) {
			log.debug("",e);
		}
	}
	
	// Checks whether the given device (or its agent) is selected in the tree.
	public boolean isDeviceSelected(DeviceInfo devicInfo){
		// True when a selected node is this device (same uid and IP) or an agent with the device's
		// IP, so selecting an agent counts for every device it reports.
		TreePath[] selectPaths = null;
		DefaultMutableTreeNode node = null;
		selectPaths = getTreeObject().getSelectionModel().getSelectionPaths();
		boolean isSelected = false;

		if(selectPaths != null){
			for (int i=0; i < selectPaths.length; i++) {
				DefaultMutableTreeNode sNode =
					(DefaultMutableTreeNode) selectPaths[i].getLastPathComponent();
				Object userObj = sNode.getUserObject();
					if (userObj instanceof DeviceInfo){
						if (((DeviceInfo)sNode.getUserObject()).uid == devicInfo.uid &&
							((DeviceInfo)sNode.getUserObject()).ip.equals(devicInfo.ip))
							return true;
					}else if(userObj instanceof AgentInfo){
						if (((AgentInfo)sNode.getUserObject()).getIP().equals(devicInfo.ip))
							return true;
					}
			}
		}else{
				return false;
		}
	
		return false;
	}
	
	/**
	 * Starts the configuration center from its folder with one argument: language, product type
	 * and the device list, comma-separated and shell-quoted.
	 */
	public void launchConfCenter(ArrayList uidlist, String productType){
		
			String cmdline = "";
			String devicesString = "";
			
			for(int i=0;i<uidlist.size();i++){
				if(i == (uidlist.size()-1))
					devicesString += uidlist.get(i);
				else
					devicesString += uidlist.get(i) + ",";
			}
			
			String command = "";
			if (System.getProperty("os.name").toUpperCase()
					.startsWith("WIN"))
				command = ".\\" + "ConfigCenter\\";
			else
				command = "./" + "ConfigCenter/";
			
			String fileName = "";
			// "esva", ignoring case, picks the esva jar and any other type the esds jar; when the
			// chosen file is absent from the folder, the common jar is used.
			if(productType.equalsIgnoreCase("esva"))
				fileName = "Configuration_esva.jar";
			else
				fileName = "Configuration_esds.jar";
			File f = new File(command + fileName);
			if(!f.isFile())
				fileName = "Configuration.jar";// For typical jar
			
			String cmdFinal = "-XX:+ForceTimeHighResolution -jar "+fileName+
			" "+ shellArg(m_currentLanguage + "," + productType + "," +devicesString);
			
			log.debug("launchConfCenter exec:"+cmdFinal);
			
			String javaPath = "";
			
			try {
				
				if (System.getProperty("os.name").toUpperCase()
						.startsWith("WIN")) {
				
					cmdline = "\"" + ".\\j2re1.5\\bin\\javaw"  + "\"" + " " + cmdFinal;
				}
				else if (System.getProperty("os.name").toUpperCase()
						.startsWith("LINUX")) {
					
					
					javaPath = System.getProperty("java.home");
					if (!javaPath.equals("") && !(new java.io.File(javaPath)).exists())
						javaPath = "/usr/local/jre1.6.0_18";
					cmdline = "" + "\""
							+ javaPath+ "/bin/java" + "\"" + ""
							+ " " + cmdFinal;
				}
				else if (System.getProperty("os.name").toUpperCase()
						.startsWith("SUNOS")) {
					cmdline = "" + "\""
							+ System.getProperty("java.home")+File.separator+ "bin"+File.separator+"java" + "\"" + ""
							+ " " + cmdFinal;
				}
				else if (System.getProperty("os.name").toUpperCase()
						.startsWith("MAC OS")) {
					String jhomePath = "\"" + System.getProperty("java.home")+
					"/bin/java" +
					"\"";
					cmdline = jhomePath +
					 " "	+ "-XstartOnFirstThread"		
					+ " " + "-Dapple.laf.useScreenMenuBar=\"true\"" + 
					" " + cmdFinal;
					
				}else {
					
					cmdline = "" + "\""
					+ System.getProperty("java.home")+ "/bin/java" + "\"" + ""
					+ " " + cmdFinal;
				}
				
				log.debug("launchConfCenter cmds " + cmdline);
				
				System.out.println("DEBUG Launch CM String:"+cmdline);
				
				//Launch con center
				if (System.getProperty("os.name").toUpperCase()
						.startsWith("WIN")) {
					// The working directory is the ConfigCenter folder, which is why the jar is
					// named without a path.
					LaunchThread launchThd = new LaunchThread(cmdline, new File(".\\ConfigCenter\\"));
					launchThd.start();
				}else{
					String[] cmd = new String[3];
					cmd[0] = "/bin/sh";
					cmd[1] = "-c";
					cmd[2] = cmdline;
					
					LaunchThread launchThd = new LaunchThread(cmd, new File("./ConfigCenter/"));
					launchThd.start();
				}
				
				
		}catch (Exception e) {
				log.debug("",e);
		}
	}
	
	/**
	 * Builds one argument "ip,language,uid:data,uid:data," with a trailing comma and runs the
	 * agent tool from its folder.
	 */
	public void launchDBFlushAgent(String device_ip, Vector uid_encryptList){
		
		String cmdline = "";
		String devicesString = "";
		
		String command = "";
		
		String cmdFinal = "-XX:+ForceTimeHighResolution -jar DBFlushMain.jar ";
		String cmdArg = device_ip + ","+ m_currentLanguage + ",";
		
		String cmdFinalsec="";
		for(int i=0;i<uid_encryptList.size();i++){
			cmdFinalsec += uid_encryptList.get(i) + ",";
		}
		cmdArg += cmdFinalsec;
		cmdFinal += shellArg(cmdArg);
		
		log.debug("launchDBFlushAgent exec:"+cmdFinal);
		
		String javaPath = "";
		
		try {
			
			if (System.getProperty("os.name").toUpperCase()
					.startsWith("WIN")) {
			
				cmdline = "\"" + ".\\j2re1.5\\bin\\javaw"  + "\"" + " " + cmdFinal;
			}
			else if (System.getProperty("os.name").toUpperCase()
					.startsWith("LINUX")) {
				
				
				javaPath = System.getProperty("java.home");
				if (!javaPath.equals("") && !(new java.io.File(javaPath)).exists())
					javaPath = "/usr/local/jre1.6.0_18";
				cmdline = "" + "\""
						+ javaPath+ "/bin/java" + "\"" + ""
						+ " " + cmdFinal;
			}
			else if (System.getProperty("os.name").toUpperCase()
					.startsWith("SUNOS")) {
				cmdline = "" + "\""
						+ System.getProperty("java.home")+File.separator+ "bin"+File.separator+"java" + "\"" + ""
						+ " " + cmdFinal;
			}
			else if (System.getProperty("os.name").toUpperCase()
					.startsWith("MAC OS")) {
				String jhomePath = "\"" + System.getProperty("java.home")+
				"/bin/java" +
				"\"";
				cmdline = jhomePath + 
				" " + "-Dapple.laf.useScreenMenuBar=\"true\"" +
				" " + cmdFinal;
				
			}else {
				
				cmdline = "" + "\""
				+ System.getProperty("java.home")+ "/bin/java" + "\"" + ""
				+ " " + cmdFinal;
			}
			
			log.debug("launchDBFlushAgent cmds " + cmdline);
			
			//Launch DB flush agent
			if (System.getProperty("os.name").toUpperCase()
					.startsWith("WIN")) {
				LaunchThread launchThd = new LaunchThread(cmdline, new File(".\\DBflushAgent\\"));
				launchThd.start();
			}else{
				String[] cmd = new String[3];
				cmd[0] = "/bin/sh";
				cmd[1] = "-c";
				cmd[2] = cmdline;
				
				LaunchThread launchThd = new LaunchThread(cmd, new File("./DBflushAgent/"));
				launchThd.start();
			}
			
		}catch (Exception e) {
			log.debug("",e);
		}
	}
	
	/**
	 * Windows gets the argument unchanged. Elsewhere it is wrapped in single quotes and each
	 * embedded quote becomes '\'' so /bin/sh passes it as one word; it's becomes 'it'\''s'.
	 */
	private static String shellArg(String arg) {
		if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
			return arg;
		return "'" + arg.replace("'", "'\\''") + "'";
	}

    /**
     * type 0, 2 and 3 take a DeviceInfo and type 1 an IP string. The jar comes from
     * version.sets.ini by the model's last ID field; the child JVM is started with an argument
     * array, so no shell quoting is needed.
     */
    public void launchRAIDWatch(Object device, int type, int flag, String token, boolean confirmFlag)  throws IOException{
    	BufferedReader mFile = null;
        String defaultVersion = null;
        String version = null;
        DeviceInfo dev = null;
        String eonpath = null;
        List<String> cmds = null;
        String serverType = "";
        if(type == 0 || type ==2 || type ==3){
            dev = (DeviceInfo)device;
            String [] nodes = dev.getBinaryAppendFileID().trim().split("\\.");          
            serverType = nodes[nodes.length - 1];
        }
        else if(type == 1){
            eonpath = (String) device;
        }
        try{
            try {
                // The version file on disk wins; without it the copy beside this class is read.
                mFile = new BufferedReader(new InputStreamReader(new FileInputStream("version.sets.ini")));
            } catch (Exception e) {
                mFile = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("version.sets.ini")));
            }
            String line = null;
            while((line =mFile.readLine()) != null){
                // Lines starting with // or #, blank lines and lines with fewer than two
                // whitespace-separated fields are skipped; a "default" line sets the fallback and
                // a model match stops the scan.
                if(line.startsWith("//") || line.startsWith("#") || line.length()==0)
                    continue;
                String [] str = line.split("\\s");
                if(str.length < 2)continue;
                if(str[0].equalsIgnoreCase("default")){
                    defaultVersion = str[1];
                }else if(str[0].equals(serverType)){
                    version = str[1];
                    break;
                }
            }
            if(version == null && defaultVersion == null){
                throw new IOException("Can't find suitable version for model:"+dev.modelName+" fw:"+dev.getFwVer());
            }
            // For device types with no exact match, the user must agree to use the default jar; No
            // ends the launch.
            if(version == null && (type == 0 || type == 2 || type==3)){
                if(JOptionPane.showConfirmDialog(this, dev.modelName+": "+loadCustomTextMsg("FWNotInSupportList_Msg"), loadCustomTextMsg("EVENT_WARNING"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                    version = defaultVersion;
                }
                else 
                    return;
            }
            log.debug("launch SANWatch jar:"+version);
            String separator = File.pathSeparator;  //Represents the path separator system dependent.
            // type 1 always uses the eonpath jar in place of the looked-up version.
            String []jars = {
                    type == 1?"eonpath.jar":version,
                    "propFiles.jar",
                    "jh.jar",
                    "log4j.jar",
                    "jfreechart-1.0.8.jar", //jfreechart
                    "jcommon-1.0.12.jar", //jfreechart
                    "l2fprod-common-all.jar"//l2fprod
            };
            String jarseps = "";
            for(int i = 0;i < jars.length; i++)
                jarseps += (i == jars.length - 1)?jars[i] : jars[i]+separator;
                
            if (type == 0) {
                cmds = jvmArgs(jarseps,
                      ""+dev.uid, ""+dev.ip, ""+dev.deviceID, ""+dev.port,
                      ""+confirmFlag,
                      ""+flag,
                      ""+true,
                      ""+token);
            } else if (type == 1) {
                cmds = jvmArgs(jarseps, ""+eonpath, ""+true);
            } else if(type == 3) {
                // With type 3, model 141 gets separate arguments; other models get one
                // slash-joined argument ending with the model ID, and a non-numeric model ID makes
                // parseInt throw.
                if(Integer.parseInt(serverType) == 141)
                    cmds = jvmArgs(jarseps,
                          ""+dev.uid, ""+dev.ip, ""+dev.deviceID, ""+dev.port,
                          ""+confirmFlag,
                          ""+flag,
                          ""+true,
                          ""+token);
                else
                    cmds = jvmArgs(jarseps,
                          dev.uid+"/"+dev.ip+"/"+dev.deviceID+"/"+dev.port+"/"+
                          confirmFlag+"/"+
                          flag+"/"+
                          true+"/"+
                          token+"/"+
                          serverType);
            } else if(type == 2){
                // type 2 builds one argument: this device's fields, then the other DS controllers'
                // fields with their encrypted data, each entry ending in a comma.
                String mainArg =
                      dev.ip+"/"+token+"/"+
                      dev.uid+"/"+
                      dev.deviceID+"/"+
                      dev.port+"/"+
                      confirmFlag+"/"+
                      dev.modelName.replaceAll(" ", "_")+"/"+
                      flag+"/"+
                      serverType+",";
                StringBuffer tmp = new StringBuffer();
                List li = Collections.synchronizedList(svrMgr.getActivedCtlrObjByUid(top));
                ArrayList dns = new ArrayList();
                for(DeviceInfo cinfo : (List<DeviceInfo>) li){
                    if(verifyIp(cinfo.ip) && cinfo.deviceID != -1){
                        dns.add(cinfo.ip+"\r"+cinfo.uid);
                    }
                }
                ArrayList mencrypt = new ArrayList();
                int result = -1;
                if((result = svrMgr.getConnectHandler().getEncrypt(dns, mencrypt)) == returnCodes.TIMEOUT){
                        JOptionPane.showMessageDialog(this, loadCustomTextMsg("msgGetEncryptTimeout"), "", JOptionPane.WARNING_MESSAGE);
                        return ;
                }
                else if(result == -1){
                    JOptionPane.showMessageDialog(this, loadCustomTextMsg("msgGetEncryptError"), "", JOptionPane.WARNING_MESSAGE);
                    return ;
                }
                List encryptList = Collections.synchronizedList((List)mencrypt);
                for(int i = 0; i < li.size();i++){
                    DeviceInfo info = (DeviceInfo)li.get(i);
                    // The current device is skipped by uid, and only controllers whose isDSModel()
                    // is true are appended.
                    if(info.uid != dev.uid && info.isDSModel()){           
                        tmp.append(info.ip+"/");
                        byte[] encrypts = null;
                        if((encrypts =((Encrypter)encryptList.get(i)).getData()) != null)
                            tmp.append(new String(encrypts));
                        tmp.append("/"+info.uid+"/"+
                                info.deviceID+"/"+
                                info.port+"/"+
                                confirmFlag+"/"+
                                info.modelName.replaceAll(" ", "_")+"/"+
                                flag+",");
                    }
                }
                cmds = jvmArgs(jarseps, mainArg + tmp.toString());
            }   
            log.debug("launchRAIDWatch exec:"+cmds);
            String jvm_cmds = "";
            try {
                log.debug("os "+System.getProperty("os.name"));
                List<String> command = new ArrayList<String>();
                if(System.getProperty("os.name").toUpperCase().startsWith("WIN")){
                    command.add(".\\j2re1.5\\bin\\javaw");
                }else if(System.getProperty("os.name").toUpperCase().startsWith("LINUX")){
                    String javaHome = System.getProperty("java.home");
                    if(!javaHome.equals("")){
                        String homedir = javaHome;
                        if(new File(homedir).exists() == false)
                            javaHome = "/usr/local/jre1.6.0_18";
                    }
                    String javaBin = javaHome + "/bin/java";
                    command.add(javaBin);
                }else if(System.getProperty("os.name").toUpperCase().startsWith("SUNOS")){
                    String javaHome = System.getProperty("java.home");
                    String javaBin = javaHome +
                          File.separator + "bin" +
                          File.separator + "java";
                    command.add(javaBin);
                }else if(System.getProperty("os.name").toUpperCase().startsWith("MAC OS")){
                    String javaHome = System.getProperty("java.home");
                    String javaBin = javaHome + "/bin/java";
                    command.add(javaBin);
                    command.add("-Dapple.laf.useScreenMenuBar=true");
                }else {
                    String javaHome = System.getProperty("java.home");
                    String javaBin = javaHome + "/bin/java";
                    command.add(javaBin);
                }
                if(cmds != null)
                    command.addAll(cmds);
                for(int i = 0; i < command.size(); i++)
                    jvm_cmds += (i == 0)? command.get(i) : " "+command.get(i);
                System.out.println("DEBUG!! "+jvm_cmds);
                log.debug("cmds "+jvm_cmds);
                // Each list element becomes one argument of the child process, so spaces inside
                // values stay inside their argument.
                LaunchThread launchThrd = new LaunchThread(command.toArray(new String[command.size()]),null);
                launchThrd.start();
            }catch (Exception e) {
                log.debug("",e);
            }
        }finally{
            try{mFile.close();}catch(Exception e){}
       }
    }
    
    /**
     * Returns heap and timer flags, the classpath and the main class, followed by each given
     * argument as its own element.
     */
    private List<String> jvmArgs(String classpath, String... args) {
        List<String> cmd = new ArrayList<String>();
        cmd.add("-Xmx512m");
        cmd.add("-XX:+ForceTimeHighResolution");
        cmd.add("-classpath");
        cmd.add(classpath);
        cmd.add("newraidmgr.MainApp");
        for (String arg : args)
            cmd.add(arg);
        return cmd;
    }

    /**
     * Synchronized so concurrent callers do not swap threads under each other. null is ignored; ""
     * shows a single space and stops the animation; other text restarts it with the new base.
     */
    public synchronized void setStatusBarText(String text, boolean loadingShow) {
        if (text == null) {
            return;
        }
        statusBar.setText(text);
        if (statusThrd == null) {
            return;
        }
        if (text.length()==0) {
			// A single space keeps the label from collapsing to zero height.
			statusBar.setText(" ");
            if (statusThrd != null) {
                statusThrd.interrupt();
            }
        } else {
            if (!statusThrd.isInterrupted()) {
                statusThrd.interrupt();
            }
            // The new thread reads the label at start, so its base text is the text just set.
            statusThrd = new StatusBarThrd();
            statusThrd.percentageShow = loadingShow;
            statusThrd.start();
        }
    }
    
    public synchronized void sortTreeView(int rule){
    	svrMgr.sortTreeView(rule);
    }

	/**
	 * Called once from jbInit; each call adds the sort submenu again.
	 */
	private JMenu getJMenuView() {
		jMenuView.setText(loadCustomTextMsg("view"));//I18n
		jMenuView.add(getJMenuSortRules());
		return jMenuView;
	}
    
    /**
     * The three items go into one ButtonGroup so only one is checked; IP starts checked. Each
     * getter adds a listener per call, so each is called only once here.
     */
    private JMenu getJMenuSortRules() {
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(getJCheckBoxMenuItemSortIp());
    	bg.add(getJCheckBoxMenuItemSortModel());
    	bg.add(getJCheckBoxMenuItemSortCtlrName());
        jCheckBoxMenuItemSortIp.setSelected(true);
        jMenuSortRules.setText(loadCustomTextMsg("SortRuleMenu"));//I18n
        jMenuSortRules.add(getJCheckBoxMenuItemSortIp());
        jMenuSortRules.add(getJCheckBoxMenuItemSortModel());
        jMenuSortRules.add(getJCheckBoxMenuItemSortCtlrName());
        return jMenuSortRules;
    }
    
    private JCheckBoxMenuItem getJCheckBoxMenuItemSortIp() {
		jCheckBoxMenuItemSortIp.setText(loadCustomTextMsg("SortByIp"));//I18n
		jCheckBoxMenuItemSortIp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				jCheckBoxMenuItemSortIpActionPerformed(e);
			}
		});
		return jCheckBoxMenuItemSortIp;
	}

	private JCheckBoxMenuItem getJCheckBoxMenuItemSortModel() {
		jCheckBoxMenuItemSortModel.setText(loadCustomTextMsg("SortByModel"));//I18n
		jCheckBoxMenuItemSortModel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				jCheckBoxMenuItemSortModelActionPerformed(e);
			}
		});
		return jCheckBoxMenuItemSortModel;
	}

	private JCheckBoxMenuItem getJCheckBoxMenuItemSortCtlrName() {
		jCheckBoxMenuItemSortCtlrName.setText(loadCustomTextMsg("SortByName"));//I18n
		jCheckBoxMenuItemSortCtlrName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				jCheckBoxMenuItemSortCtlrNameActionPerformed(e);
			}
		});
		return jCheckBoxMenuItemSortCtlrName;
	}
	
	/**
	 * The popup items share the menu bar's handlers, which check both copies so the two menus
	 * agree.
	 */
	private JCheckBoxMenuItem getPopJCheckBoxMenuItemSortIp() {
		jpopCheckBoxMenuItemSortIp.setText(loadCustomTextMsg("popSortByIp"));//I18n
		jpopCheckBoxMenuItemSortIp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				jCheckBoxMenuItemSortIpActionPerformed(e);
			}
		});
		return jpopCheckBoxMenuItemSortIp;
	}

	private JCheckBoxMenuItem getPopJCheckBoxMenuItemSortModel() {
		jpopCheckBoxMenuItemSortModel.setText(loadCustomTextMsg("popSortByModel"));//I18n
		jpopCheckBoxMenuItemSortModel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				jCheckBoxMenuItemSortModelActionPerformed(e);
			}
		});
		return jpopCheckBoxMenuItemSortModel;
	}

	private JCheckBoxMenuItem getPopJCheckBoxMenuItemSortCtlrName() {
		jpopCheckBoxMenuItemSortCtlrName.setText(loadCustomTextMsg("popSortByName"));//I18n
		jpopCheckBoxMenuItemSortCtlrName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				jCheckBoxMenuItemSortCtlrNameActionPerformed(e);
			}
		});
		return jpopCheckBoxMenuItemSortCtlrName;
	}
	
	/**
	 * Created once; setUiStatus adds or removes this same instance as the connection changes.
	 */
	private JMenuItem getPopJMenuItemCreateGroup() {
		if(jpopCreateGroup == null){
			jpopCreateGroup = new JMenuItem();
			jpopCreateGroup.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					jpopCreateGroupActionPerformed(e);
				}
			});
	        jpopCreateGroup.setText(loadCustomTextMsg("menuCreateGroup"));//I18n
		}
		return jpopCreateGroup;
	}

    /**
     * Checks both IP items and resorts through svrMgr; with no connection only the check marks
     * change.
     */
    private void jCheckBoxMenuItemSortIpActionPerformed(java.awt.event.ActionEvent e) {
        this.jCheckBoxMenuItemSortIp.setSelected(true);
        this.jpopCheckBoxMenuItemSortIp.setSelected(true);
        if (svrMgr != null)
            svrMgr.sortTreeView(CtlrTreeCollator.SORT_IP);
    }

    private void jCheckBoxMenuItemSortModelActionPerformed(java.awt.event.ActionEvent e) {
        this.jCheckBoxMenuItemSortModel.setSelected(true);
        this.jpopCheckBoxMenuItemSortModel.setSelected(true);
        if (svrMgr != null)
            svrMgr.sortTreeView(CtlrTreeCollator.SORT_MODEL);
    }

    private void jCheckBoxMenuItemSortCtlrNameActionPerformed(java.awt.event.ActionEvent e) {
        this.jCheckBoxMenuItemSortCtlrName.setSelected(true);
        this.jpopCheckBoxMenuItemSortCtlrName.setSelected(true);
        if (svrMgr != null)
            svrMgr.sortTreeView(CtlrTreeCollator.SORT_CTLR_NAME);
    }
    
    /**
     * Asks for a group name; cancel returns null and ends. Names containing '#' or '=' are
     * rejected, as is a name already in the group list section of the server's INI data.
     */
    private void jpopCreateGroupActionPerformed(java.awt.event.ActionEvent e) {
        String groupname = (String)JOptionPane.showInputDialog(this,loadCustomTextMsg("txtInputGroupName"),loadCustomTextMsg("groupInputDiagTitle"),1);
        if(groupname==null)return; //cancel
        if(groupname.indexOf('#')!=-1||groupname.indexOf('=')!=-1){
            JOptionPane.showMessageDialog(null,loadCustomTextMsg("msgGroupNameIllegal"),"",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(svrMgr.iniHandler.getStringProperty(svrMgr.GROUP_LIST_SECTION,groupname)!=null){
            JOptionPane.showMessageDialog(null,loadCustomTextMsg("msgGroupNameExist"),"",JOptionPane.ERROR_MESSAGE);
            return;
        }
        svrMgr.createIniGroup(groupname);
    }
    
    /**
     * The popup opens on press and on release because platforms raise isPopupTrigger on different
     * ones.
     */
    private void setComponentPopupMenu(final Component parent, final JPopupMenu menu) {
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(this.jpopCheckBoxMenuItemSortIp);
    	bg.add(this.jpopCheckBoxMenuItemSortModel);
    	bg.add(this.jpopCheckBoxMenuItemSortCtlrName);
        this.jpopCheckBoxMenuItemSortIp.setSelected(true);
        menu.add(this.getPopJCheckBoxMenuItemSortIp());
        menu.add(this.getPopJCheckBoxMenuItemSortModel());
        menu.add(this.getPopJCheckBoxMenuItemSortCtlrName());
		parent.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					menu.show(parent, e.getX(), e.getY());
			}
	
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					menu.show(parent, e.getX(), e.getY());
			}
		});
	}
    public PoolPanel getPoolPanel() {
		return panPool;
	}
    
    public VirtualVolumePanel getVirtualVolumePanel() {
		return this.panVirVol;
	}    

	public VirtualViewSumPanel getVirtualViewSumPanel() {
		return this.panVirSum;
	}

	/**
	 * Returns the pools on every selected path, ancestors included, keyed by pool ID string;
	 * selecting a volume under a pool returns that pool, and the first object seen for an ID is
	 * kept.
	 */
	public HashMap<String,SAS> getCurrentSelectedPoolObject(){
		HashMap<String,SAS> sasMap = new HashMap<String,SAS>();
		TreePath[] pathes = treeVirVol.getSelectionPaths();
		for(int i=0;pathes!=null&&i<pathes.length;i++){
			Object[] n = pathes[i].getPath();
			for (int j = 0; n != null
					&& j < n.length; j++) {
				if (((DefaultMutableTreeNode) n[j])
						.getUserObject() instanceof SAS) {
					SAS sas = (SAS) ((DefaultMutableTreeNode) n[j]).getUserObject();
					if(!sasMap.containsKey(sas.getSASIdString())){
						sasMap.put(sas.getSASIdString(), sas);
					}
				}
			}
		}
		return sasMap;
	}
	
	/**
	 * Depth-first collection of DeviceInfo nodes under node, skipping disconnected devices and
	 * ones already in devs by equals; it does not descend into a node labelled "unknownCtlr".
	 */
	public ArrayList<DeviceInfo> getAllDeviceInfos(DefaultMutableTreeNode node,ArrayList<DeviceInfo> devs){
		if (node.getUserObject() instanceof DeviceInfo) {
			DeviceInfo info = (DeviceInfo) node.getUserObject();
			if(!devs.contains(info) && info.status != DeviceInfo.STATUS_DISCONNECT)
				devs.add(info);
			
		}
		if (!node.isLeaf()
				&& !node.getUserObject().toString().equals(
						"unknownCtlr")) {
			for (int j = 0; j < node.getChildCount(); j++) {
				devs = getAllDeviceInfos((DefaultMutableTreeNode) node
						.getChildAt(j),devs);
			}
		} 
		return devs;
	}
	
	/**
	 * Returns the devices that hold a logical drive whose ID matches a media extent of the pool on
	 * any controller; devices already in devs, by object or by uid, are not added again.
	 */
	public ArrayList<DeviceInfo> getDevicesByPool(DefaultMutableTreeNode node,SAS sas,ArrayList<DeviceInfo> devs){
		ArrayList<DeviceInfo> ctlrs = getAllDeviceInfos(node,new ArrayList<DeviceInfo>());
		ArrayList<SASMediaExtent> mediaExtents = new ArrayList<SASMediaExtent>();
		for(int i=0;i<ctlrs.size();i++){
			DeviceInfo ctlr = ctlrs.get(i);
			// Media extents of the pool are gathered from every controller first, then their IDs
			// are matched against each controller's logical drives.
			mediaExtents.addAll(ctlr.getMEsBySASId(sas.getSASUid()));
		}
		for(int i=0;i<mediaExtents.size();i++){
			int ldlvId = mediaExtents.get(i).getLdLvId();
			for(int j=0;j<ctlrs.size();j++){
				DeviceInfo ctlr = ctlrs.get(j);
				if(devs.contains(ctlr))
					continue;
				ArrayList<LogicalDrive> ldlvList =
					new ArrayList<LogicalDrive>(ctlr.getLDs());
				for(int k=0;k<ldlvList.size();k++){
					if(ldlvList.get(k).getLogicalDriveID() == ldlvId){
						boolean exists = false;
						for(DeviceInfo dev:devs){
							if(dev.uid == ctlr.uid)
								exists = true;
						}
						if(!exists)
							devs.add(ctlr);
					}
				}
			}
		}
		return devs;
	}

  //根据设备ID，在所有的设备中查找出对应的inband信息
  public DeviceInfo getInBandDeviceInfo( DeviceInfo info) {
    
    // Returns the first active controller with the same deviceID that is in-band; null for null
    // input or when no manager is held for the root IP.
    if( info == null ) { 
      return null;
    }
    
    DeviceInfo rdi = null;
    
    List inBandDevices = null;
    
    int deviceID = info.deviceID;
    
    ServerManager manager = null;
    
    manager = (ServerManager)m_svrManagers.get( rootAgentIp );
    
    if (manager == null)  //尝试管理服务器已经断链而将其去掉的情况
		   return rdi;
    
    inBandDevices = manager.getAllActivedCtlrObj( top );
    
    for( int i = 0; i < inBandDevices.size(); i++) {
      
      DeviceInfo _info = (DeviceInfo) inBandDevices.get(i);
      
      if ( _info.deviceID == deviceID && _info.inband) {
        
        rdi = _info;
        
        break;
      }
    }
    
    return rdi;
  }
  
  /**
   * For each DeviceInfo node under tn, finds pool extents and adds each candidate in slaves that
   * holds a logical drive with that extent's ID, skipping duplicates by equals or device UID. Adds
   * into devices and returns it.
   */
  public ArrayList<DeviceInfo> getSlaveDevicesByPool(DefaultMutableTreeNode tn, SAS pool, ArrayList<DeviceInfo> slaves, ArrayList<DeviceInfo> devices) {
	  
	  if ( tn.getUserObject() instanceof DeviceInfo) {
		  
		  DeviceInfo info = (DeviceInfo) tn.getUserObject();
		  
		  List mes = info.getMEs();
		  
		  for( int k = 0; k< mes.size(); k++) {
			  
			  SASMediaExtent me = (SASMediaExtent) mes.get(k);
			  
			  if (me.getSASUid() == pool.getSASUid()) {
				 
				  int id = me.getLdLvId();
				  
					for ( int y=0; y < slaves.size(); y++) {
						
						DeviceInfo __info = (DeviceInfo) slaves.get(y);
						
						LogicalDrive ld = __info.getLdById(id);

						if ( ld != null ) {
							
							if ( !devices.contains(__info)) {
								
								ArrayList _devices = new ArrayList(devices);
								
								boolean isDeviceExists = false;
								
								for( int l = 0; l < _devices.size(); l++) {
									
									DeviceInfo _info = (DeviceInfo) _devices.get(l);
									
									if (__info.getDeviceUID() == _info.getDeviceUID()) {
									
										isDeviceExists = true;
										
										break;
									}
								}
								
								if (!isDeviceExists) {
									
									devices.add(__info);									
								}
							}
						}
					}										
			  }
		  }
	  } 
	  
	  if ( !tn.isLeaf() ) {
		  
		for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
	     	getSlaveDevicesByPool ( (DefaultMutableTreeNode) tn.getChildAt(i), pool, slaves, devices );
	    }
	  }
	  
	  return devices;	  
  }
  
  /**
   * Returns one logical drive per ID used by the pool's media extents; when several devices hold
   * the same ID, the first in tree order wins.
   */
  public ArrayList<LogicalDrive> getLdsByPool( SAS pool ) {

	ArrayList<LogicalDrive> lds = new ArrayList<LogicalDrive>();
	  
    ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    
    DeviceInfo info;
    
    devices = getAllDeviceInfos( (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot(), devices); 
    
    ArrayList mes = new ArrayList();
    
    for ( int i = 0 ; i < devices.size(); i++) {
        	
    	mes.addAll(( (DeviceInfo) devices.get(i)).getMEsBySASId(pool.getSASUid()));
    	
    }
 
    for ( int j = 0; j < mes.size(); j++) {
    	
    	int ldLvId = ((SASMediaExtent) mes.get(j)).getLdLvId();
    	
    	for( int l = 0; l < devices.size(); l++) {
        	
    		info = (DeviceInfo) devices.get(l);
    		
    		ArrayList _lds = new ArrayList(info.getLDs());
    		    		
			for (int n = 0; n < _lds.size(); n++) {
			
				LogicalDrive ld = (LogicalDrive) _lds.get(n);
																				
				if (ld.getLogicalDriveID() == ldLvId ) {
						
					if (!lds.contains(ld) ){
						
						/** no logical drive with this id collected yet **/
						boolean exists = false;
						
	                    for( LogicalDrive ldc : lds) {
	                                                            	
	                    	if (ldc.getLogicalDriveID() == ldLvId ) {
	                    		
	                    		exists = true;
	                    		
	                    		break;
	                    	}
	                    }
	                    
	                    if (!exists) {
							
							lds.add(ld);
	                    }
					}
				}			
			}
		}	
    }
    
    return lds;
  }
  
  /**
   * Returns the first device in tree order holding a drive with the same ID, or null; drive IDs
   * alone decide the match.
   */
  public DeviceInfo getDeviceInfoByLD( LogicalDrive ld) {
	  
	  DeviceInfo rdi = null;
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getAllDeviceInfos( tn, new ArrayList<DeviceInfo>());
	  
	  for( DeviceInfo info : devices ) {
		  
		  for ( LogicalDrive _ld : (ArrayList<LogicalDrive>) info.getLDs() ) {
			  
			  if ( _ld.getLogicalDriveID() == ld.getLogicalDriveID()) {
				  
				  rdi = info;
				  
				  return rdi;
			  }
		  }
	  }
	  
	  return rdi;
  }
  
  /**
   * For each of the pool's logical drives, adds the disks its owning device reports for that drive
   * ID.
   */
  public ArrayList<Disk> getDisksByPool( SAS pool ) {
	  
	  ArrayList<Disk> disks = new ArrayList<Disk>();
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getAllDeviceInfos( tn, new ArrayList<DeviceInfo>());
	  
	  ArrayList<LogicalDrive> lds = getLdsByPool(pool);
	  
	  for ( int i = 0; i < lds.size(); i++) {
		  
		  LogicalDrive ld = (LogicalDrive) lds.get(i);
		  
		  DeviceInfo info = getDeviceInfoByLD(ld);
		  
		  if ( info != null ) {
			  
			  disks.addAll(info.getDisksByLdId(ld.getLogicalDriveID()));
		  }
	  }

	  return disks;
  }
  
  /**
   * Collects the volumes on the pool's devices whose pool uid matches, each once by equals.
   */
  public ArrayList<BAT> getVirVolsByPool(SAS pool) {
	  
	  ArrayList<BAT> _virVols = new ArrayList<BAT>();
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo> (getDevicesByPool( tn, pool, new ArrayList<DeviceInfo>()));
	  
	  for( DeviceInfo info: devices ) {
		  
		  List<BAT> virVols = info.getVirVols();    		    		
		  
		  for( BAT bat: virVols ) {
			  
			  if (bat.getSASUid() == pool.getSASUid()) {
				  
                  if (!_virVols.contains(bat)) {
					  
                	  _virVols.add(bat);
                  }
			  }
		  }
	  }
	  
	  return _virVols;
  }
  
  /**
   * Returns the total size in MB from the first device that knows the pool, or 0 when none does;
   * the long result is narrowed to int.
   */
  public int getPoolTotalSize( SAS pool, ArrayList devices ) {
	  
	  int TotalSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getPoolByPoolId(pool.getSASUid()) != null ) {
			  
			  TotalSize = (int) info.getPoolTotalSizeMB(pool.getSASUid());
			  
			  break;
		  }
	  }
	  
	  return TotalSize;
  }
  
  /**
   * Same first-device rule as the total size, for the available size in MB.
   */
  public int getPoolAvailableSize( SAS pool, ArrayList devices ) {
	  
	  int AvailSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getPoolByPoolId(pool.getSASUid()) != null ) {
			  
			  AvailSize = (int) info.getPoolAvailableSizeMB(pool.getSASUid());
			  
			  break;
		  }
	  }
	  
	  return AvailSize;
  }
  
  /**
   * Name from the first device that knows the volume, or "" when none does.
   */
  public String getVirVolName( BAT vir, ArrayList devices ) {
	  
	  String name = "";
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  name = info.getVirtualVolumeName(vir);
			  
			  break;
		  }
	  }
	  
	  return name;
  }
  
  public String getVirVolDesc( BAT vir, ArrayList devices ) {
	  
      String desc = "";
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  desc = info.getVirtualVolumeDescription(vir);
			  
			  break;
		  }
	  }
	  
	  return desc;
  }

  /**
   * The volume size helpers below use the same first-device rule and return 0 when no device knows
   * the volume.
   */
  public int getVirVolTotalSize( BAT vir, ArrayList devices ) {
	  
	  int totalSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  totalSize = (int) info.getVirVolTotalSizeMB(vir.getBATUid());
			  
			  break;
		  }
	  }
	  
	  return totalSize;
  }
  
  public int getVirVolUsedSize( BAT vir, ArrayList devices ) {
	  
	  int usedSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  usedSize = (int) info.getVirVolUsedSizeMB(vir.getBATUid());
			  
			  break;
		  }
	  }
	  
	  return usedSize;
  }
  
  public int getVirVolAllocateSize( BAT vir, ArrayList devices ) {
	  
	  int allocateSize = 0;
	  
	  for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
		  
		  DeviceInfo info = (DeviceInfo) devIter.next();
		  
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null ) {
			  
			  allocateSize = (int) info.getVirVolAllocateSizeMB(vir.getBATUid());
			  
			  break;
		  }
	  }
	  
	  return allocateSize;
  }
  
  /**
   * Sums event counts over the pool's devices: index 0 info, 1 warning, 2 critical, 3 old.
   */
  public int[] getEvtCntByPool( SAS pool ) {
	  
      int[] evtCoun = new int[4];
      
      DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
      
      ArrayList devices = getDevicesByPool( tn, pool, new ArrayList<DeviceInfo>() );
      
      for ( Iterator devIter = devices.iterator(); devIter.hasNext(); ) {
    	  
    	  DeviceInfo info = (DeviceInfo) devIter.next();
    	  
    	  evtCoun[0] += info.evt_info_count; 
    	  
    	  evtCoun[1] += info.evt_warn_count; 
    	  
    	  evtCoun[2] += info.evt_critical_count; 
    	  
    	  evtCoun[3] += info.evt_old_count; 
      }
	  
	  return evtCoun;
  }
  
  /**
   * Adds every DeviceInfo in the subtree whose volume list holds an equal BAT, once by object and
   * by device UID, and returns devices.
   */
  public ArrayList<DeviceInfo> getDevicesByVirVol( DefaultMutableTreeNode tn, BAT virVol, ArrayList<DeviceInfo> devices ) {
	  
	  if ( tn.getUserObject() instanceof DeviceInfo ) {
		  
		  DeviceInfo info = (DeviceInfo) tn.getUserObject();
		  
		  if ( !devices.contains(info) ) {
			  
			  List<BAT> virVols = info.getVirVols();    		    		
			  
			  for( BAT bat : virVols ) {
				  
				  if (virVol.equals(bat)) {
					  
					  if ( !devices.contains(info) ) {
						  
						  ArrayList _devices = new ArrayList(devices);
						  
						  boolean isDeviceExists = false;
						  
						  for( int l = 0; l < _devices.size(); l++) {
							  
							  DeviceInfo _info = (DeviceInfo) _devices.get(l);
							  
							  if (info.getDeviceUID() == _info.getDeviceUID()) {
							  
								  isDeviceExists = true;
								  
								  break;
							  }
						  }
						  
						  if (!isDeviceExists) {
							
							  devices.add(info);								  
						  }
						  
					  }
				  }
			  }
		  }
	  }
	  
	  if ( !tn.isLeaf() ) {
		  
	      for ( int i = 0; i < tn.getChildCount(); i++) {  
		      
           	getDevicesByVirVol ( (DefaultMutableTreeNode) tn.getChildAt(i), virVol, devices );
		  }
      }
	  
	  return devices;
  }
  
  /**
   * Gathers the pools of connected devices in the subtree, each once by equals.
   */
  public ArrayList<SAS> getPoolsTotalHandled(DefaultMutableTreeNode tn, ArrayList<SAS> handledPools ) {
	  
	  if ( tn.getUserObject() instanceof DeviceInfo ) {
      
		  DeviceInfo deviceInfo = (DeviceInfo) tn.getUserObject();

	      if(deviceInfo.status != DeviceInfo.STATUS_DISCONNECT) {
	    	  
	    	  List<SAS> pools = deviceInfo.getPools();
	    	  
	    	  for( SAS pool: pools ) {
	    		  
	    		  if ( !handledPools.contains(pool) ) {
	    			  
	    			  if (!handledPools.contains( pool )) {
							
					     handledPools.add(pool);					     
	    			     }
	    			  }
	    	  }
	      }
	  }
	  
	  if ( !tn.isLeaf() ) {
  
        for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
       	 getPoolsTotalHandled ( (DefaultMutableTreeNode) tn.getChildAt(i), handledPools );
        }
	  }
	  
	  return handledPools;
  }
  
  /**
   * Collects SAS user objects anywhere under tn, each once.
   */
  public ArrayList<SAS> getPoolsByRootNode(DefaultMutableTreeNode tn, ArrayList<SAS> handledPools ) {
	  
	  if ( tn.getUserObject() instanceof SAS ) {
      
		  SAS deviceInfo = (SAS) tn.getUserObject();
		  
	      if(!handledPools.contains(deviceInfo) && !handledPools.contains(deviceInfo) ) {
	    	  
	    	  handledPools.add(deviceInfo);
	      }
	  }
	  
	  if ( !tn.isLeaf() ) {
  
          for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
               getPoolsByRootNode ( (DefaultMutableTreeNode) tn.getChildAt(i), handledPools );
          }
	  }
	  
	  return handledPools;
  }
  
  public ArrayList<BAT> getVirtualVolumesByPoolNode(DefaultMutableTreeNode tn, ArrayList<BAT> handledVirVols ) {
	  
	  if ( tn.getUserObject() instanceof BAT ) {
      
		  BAT bat = (BAT) tn.getUserObject();
		  
	      if(!handledVirVols.contains(bat) && !handledVirVols.contains(bat) ) {
	    	  
	    	  handledVirVols.add(bat);
	      }
	  }
	  
	  if ( !tn.isLeaf() ) {
  
         for ( int i = 0; i < tn.getChildCount(); i++) {  
	      
             getVirtualVolumesByPoolNode ( (DefaultMutableTreeNode) tn.getChildAt(i), handledVirVols );
         }
	  }
	  
	  return handledVirVols;
  }
  
  /**
   * Returns the volumes on the selected paths, ancestors included, keyed by volume ID string; the
   * first object seen for an ID is kept.
   */
  public HashMap<String, BAT> getCurrentSelectedVirVolObject() {
	  
      HashMap<String, BAT> ret = new HashMap<String, BAT>();
	  
	  TreePath[] paths = treeVirVol.getSelectionPaths();
	 
	  for (int i = 0; paths != null && i < paths.length; i++) {
		  
			TreePath path = paths[i];
			
			
			Object[] nodes = path.getPath();

			for (int k = 0; nodes != null && k < nodes.length; k++) {
					
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[k];
				
				
				Object userObject = node.getUserObject();

	            if (userObject instanceof BAT) {
						  
					BAT virVol = (BAT) node.getUserObject();
	               					   
					//check has already exist in the HashMap before
					if( !ret.containsKey(virVol.getBATIdString())) {
						
						ret.put(virVol.getBATIdString(), virVol);  
						}					   					   					
				}
			}		
		}		
	  
	  return ret;
  }
  
  //判断虚拟卷是否已经完全map了
  public boolean isVirtualVolumeMapped( BAT vir ) {
	  
	  // The first device holding the volume decides; false when none does.
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getDevicesByVirVol( tn, vir, new ArrayList<DeviceInfo>() );
	  
	  for( DeviceInfo info: devices) {
		
		  if ( info.getVirVolByVolId(vir.getBATUid()) != null) {
			  
			  return info.isVirVolMapped(vir.getBATUid());
		  }  
	  }
	  
	  return false;
  }
  
  //依据虚拟卷计算得出告警情况
  public int[] getEvtCntByVirtualVolume( BAT vir  ) {
    
	  // Same four counters as getEvtCntByPool, summed over the devices that hold the volume.
	  int[] ret = new int[4];
	  
	  DefaultMutableTreeNode tn = (DefaultMutableTreeNode) ((DefaultTreeModel) getTreeObject().getModel()).getRoot();
	    
	  ArrayList<DeviceInfo> devices = getDevicesByVirVol( tn, vir, new ArrayList<DeviceInfo>() );
	  	  
	  Iterator itDev;
	  	  
	  itDev = devices.iterator();
	
	  while( itDev.hasNext() ){
		  
		  DeviceInfo info = (DeviceInfo) itDev.next();
		  
          ret[0] += info.evt_info_count;
		  
		  ret[1] += info.evt_warn_count;
		  
		  ret[2] += info.evt_critical_count;
		  
		  ret[3] += info.evt_old_count;		  
	  }
	  
	  return ret;  
  }
  
  //mouse action
  void vTree_mousePressed(MouseEvent e, JTree myTree) {

	  // Right-click selects the clicked path and shows the virtual popup for device and agent
	  // nodes; a left click updates the view panel.
	  DefaultMutableTreeNode node = null;

	  TreePath selectPath = myTree.getPathForLocation(e.getX(), e.getY());

	  if (selectPath == null) {

		  return; //has no selection nothing to do 
	  }

	//get selected node
	  node = (DefaultMutableTreeNode) selectPath.getLastPathComponent();
	  
	  String key = "";
	  
	  jMenuHelpLicenseInfo.setEnabled(false);
	  
	  if (e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) //mouse right button is pushed down
	  {
		//show the popup menu..

		vMenuSANWatch.setEnabled(false);
        vMenuEonPath.setEnabled(false);
        vMenuLicenseInfo.setEnabled(false);	  
		TreePath[] selpaths = myTree.getSelectionPaths();

		// The check runs on the selection before the clicked path is selected, so a right-click
		// shows nothing when no node was selected yet, or when several were.
		if (selpaths == null || selpaths.length > 1) {

			return;
		}

		myTree.setSelectionPath(selectPath);//always only have one selected path

		if (node.getUserObject() instanceof DeviceInfo) {

			DeviceInfo deviceInfo = (DeviceInfo) node.getUserObject();
			
			String[] binaryStrs = deviceInfo.getBinaryAppendFileID().trim().split("\\.");
			
			String binay = binaryStrs[binaryStrs.length-1];
			// Only devices with live data enable the launch and license items; EonPath needs an
			// in-band counterpart with the same deviceID.
			if (deviceInfo.deviceID != -1 ) { //if device has be got the data and localy connected

				if (deviceInfo.inband) {	//device is in band

					vMenuSANWatch.setEnabled(true);

					vMenuLicenseInfo.setEnabled(true);
					
					jMenuHelpLicenseInfo.setEnabled(true);
					
					
					// only a device with an in-band counterpart gets EonPath
					if (getInBandDeviceInfo(deviceInfo) !=null)
						vMenuEonPath.setEnabled(true);

					
				} else { //out of band device

					vMenuSANWatch.setEnabled(true);

					vMenuLicenseInfo.setEnabled(true);
					
					jMenuHelpLicenseInfo.setEnabled(true);
					
					
					if (getInBandDeviceInfo(deviceInfo) !=null)
						vMenuEonPath.setEnabled(true);
				}
			}

			// The popup is shown for any device node, with its items disabled when the device has
			// no live data.
			vPopupNavMenu.show(myTree, e.getX(), e.getY());
		}
		else if (node.getUserObject() instanceof AgentInfo) {

           vPopupNavMenu.show(myTree, e.getX(), e.getY());
		}
		else if (node.getUserObject() instanceof GroupInfo) {

			return;

		}
        else if( node.getUserObject().equals( top.getUserObject() )){

			return;
		}
        else {

            return;         
     	}

	}

	else if (e.getButton() == MouseEvent.BUTTON1) //mouse left button is pushed down
	{
		displayVirtualTreePathNodeViewPanel(selectPath);
	}

	if (selectPath != null && e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) //left mouse button double clicked
	{
	}

  }
  
  /**
   * Chooses the view panel by node type: device summary, pool, volume, or the summary panel for
   * the four named summary nodes; any other node returns leaving the view as it was.
   */
  void displayVirtualTreePathNodeViewPanel(TreePath selectPath)
  { 
      
	  if (selectPath == null) {

		      return; //has no selected node  
	  }
	//get selected node
	  DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectPath.getLastPathComponent();

	  if (node.getUserObject() instanceof DeviceInfo) { //display summary panel
	     
		  
		DeviceInfo dev = (DeviceInfo) node.getUserObject();
		String[] binaryStrs = dev.getBinaryAppendFileID().trim().split("\\.");
		
		String binay = binaryStrs[binaryStrs.length-1];
		
		try{ 
			
		  // A failure while refreshing the summary is only logged; the panel is still shown.
		  m_summaryPanel.refreshPanel(dev);
		 
		}catch(Exception _e){
			
    		log.debug("",_e);
		}

		setServiceStatusButton(0, -1);
		jPanelView.removeAll();
        jPanelView.add(m_summaryPanel);
        jPanelView.revalidate();
        jPanelView.repaint();

        jButtonSANWatch.setEnabled(true);
        jButtonDBFlushAgent.setEnabled(false);
        jMenuFileDataProtectWizard.setEnabled(false);
        jMenuDataProtectWizard.setEnabled(false);
        butDataProtectWizard.setEnabled(false);
        jMenuFileSANWatch.setEnabled(true);
        jMenuFileDBFlushAgent.setEnabled(false);		
	
		// EonPath only for a device with an in-band counterpart
		 if(getInBandDeviceInfo(dev)!=null){
           jButtonEonpath.setEnabled(true);
           jMenuFileEonPath.setEnabled(true);
		}
		else{
           jButtonEonpath.setEnabled(false);
           jMenuFileEonPath.setEnabled(false);			
		}
        jMenuHelpLicenseInfo.setEnabled(true);
	  } 
	  else { //pool node / virtual volume node / summary node

        jButtonSANWatch.setEnabled(false);
        jMenuFileSANWatch.setEnabled(false);
        jButtonEonpath.setEnabled(false);
        jMenuFileEonPath.setEnabled(false);
        
		if( node.getUserObject() instanceof SAS ){ 

	        panPool.refreshPanel();
			
	        jPanelView.removeAll();
	        jPanelView.add(panPool);
	        jPanelView.revalidate();
	        jPanelView.repaint();
		}
		else if( node.getUserObject() instanceof BAT ){ 

	        panVirVol.refreshPanel();
			
	        jPanelView.removeAll();
	        jPanelView.add(panVirVol);
	        jPanelView.revalidate();
	        jPanelView.repaint();
		}
		else if( (node.getUserObject() instanceof String) && ( node.getUserObject().equals("OnlinePools") ||  node.getUserObject().equals("OfflinePools") || node.getUserObject().equals("Subsystems") || node.getUserObject().equals("VirtualVolumes") ) ){ 

	        panVirSum.refreshPanel(node);

	        jPanelView.removeAll();
	        jPanelView.add(panVirSum);
	        jPanelView.revalidate();
	        jPanelView.repaint();			
		}
	    else{ 
	    	return ; 
		}
			  
      }
  }
  
  public void sortVirtualTreeNode( DefaultMutableTreeNode tn ) {
	  
       treeVirVolCollator.sortVirtualTreeNode( tn );
  }
  
  /**
   * Tells the model that tn and its parent changed, then expands everything under the parent; tn
   * must have a parent.
   */
  public void expandVirtualTreeToLast( DefaultMutableTreeNode tn ) {
	  
       treeVirVolMod.nodeChanged( tn );
       
       treeVirVolMod.nodeChanged( tn.getParent() );
	   
	  expandVirtualTreeAll( treeVirVol, new TreePath( tn.getParent() ), true);
  }
  
	/** Expand or collapse a full JTree from this TreePath down.
    */
   public void expandVirtualTreeAll( JTree treePanel, TreePath parent, boolean expand )
   {
       // Traverse children
       TreeNode node = (TreeNode)parent.getLastPathComponent();
       // Recurses to every descendant first, then expands or collapses this path on the way back
       // up.
       if (node.getChildCount() >= 0)
       {
         for (Enumeration e=node.children(); e.hasMoreElements(); ) //foreach subnode
          {
          TreeNode n = (TreeNode)e.nextElement();
          TreePath path = parent.pathByAddingChild(n);
          expandVirtualTreeAll(treePanel, path, expand); //recursive call
          }
        }
   
       // Expansion or collapse must be done bottom−up
       if (expand) 
         treePanel.expandPath(parent);
       else 
         treePanel.collapsePath(parent);
   }

    /**
     * Runs on the worker thread from butDataProtectWizard. It builds a device object for the
     * selected controller, loads its data and opens the wizard; a load failure shows an error but
     * the wizard still opens.
     */
    public void launchDataProtectWizard()
    {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();

        if(dnode ==null)return;
        Object obj = dnode.getUserObject();
        if(!(obj instanceof DeviceInfo)) return ;

        DeviceInfo dInfo = (DeviceInfo) obj;
        String inbandIP = dInfo.getInbandIPString();
        String ipFromName = dInfo.getIpString();
        // The IP is the text after the last space of getIpString().
        String ip = ipFromName.substring(ipFromName.lastIndexOf(" ") + 1, ipFromName.length());
        System.out.println("inband=" + inbandIP + " ip=" + ip);

        Device dev = RaidToolLib.getDevice(inbandIP, dInfo.uid, dInfo.deviceID, "", "");
        try
        {
            dev.initAllData();
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this,loadCustomTextMsg("LaunchDataProtectWizard_Not_Connected"),"",JOptionPane.ERROR_MESSAGE);
        }

        DataServWizard  fmWizard = new DataServWizard(this,dev,dInfo.inband,loadingDlg,customTxt,enTxt,defaultTxt);

        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The loading dialog is hidden before the wizard is shown.
        loadingDlg.setVisible(false);

        fmWizard.setVisible(true);
    }

    /**
     * launch virtualizationMgr
     */
    public void launchVirtualizationManager()
    {
        // Starts the virtualization manager with one argument: the language and an entry for each
        // qualifying ESVA device, shell-quoted.
        String cmd = "";

        StringBuffer bf = new StringBuffer();
        java.util.List<Encrypter> ecnryptList = null;

        // classpath of the child JVM
        String[] jars = {"virtualStrMgr.jar","propFiles.jar","jh.jar","log4j.jar","JnpcClient.jar"};
        String classpath = "";
        for(int i = 0;i<jars.length;i++)
        {
            if (i == jars.length - 1)
                classpath += jars[i];
            else
                classpath += jars[i] + File.pathSeparator;
        }

        try{
            // With no active controllers a warning is shown and nothing starts.
            java.util.List<DeviceInfo> devices = java.util.Collections.synchronizedList(svrMgr.getActivedCtlrObjByUid(top));

            if(devices.size() == 0)
            {
                JOptionPane.showMessageDialog(this,loadCustomTextMsg("LaunchVirtual_Not_Connected"),"",JOptionPane.WARNING_MESSAGE);
                return;
            }

            java.util.ArrayList <String>conLists = new ArrayList <String>();
            java.util.ArrayList <Encrypter>encryplists = new ArrayList <Encrypter>();

            for (DeviceInfo d : devices)
            {
                // Encrypted data is requested only for devices with a valid IP and live data.
                if(verifyIp(d.ip) && d.deviceID != -1)
                    conLists.add(d.ip + "\r" + d.uid);
            }

            int ret;
            if ((ret =svrMgr.getConnectHandler().getEncrypt(conLists,encryplists)) == returnCodes.TIMEOUT)
            {
                JOptionPane.showMessageDialog(this,loadCustomTextMsg("msgGetEncryptTimeout"),"",JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (ret== -1)
            {
                JOptionPane.showMessageDialog(this,loadCustomTextMsg("msgGetEncryptError"),"",JOptionPane.WARNING_MESSAGE);
                return;
            }

            java.util.List<Encrypter> encryps = java.util.Collections.synchronizedList(encryplists);

            DeviceInfo deviceinfo;
            for (int i=0;i<devices.size();i++)
            {
                deviceinfo = devices.get(i);

                // A device is passed only when isESVAModel() is true and getComponentStatus(218)
                // holds 1 at index 4 or 5.
                if ((deviceinfo.getComponentStatus(218)[4] == 1
                   ||deviceinfo.getComponentStatus(218)[5] == 1)
                    &&deviceinfo.isESVAModel())
                {
                    // Each entry is ip/data/uid/deviceID/port/ssl/model, with spaces in the model
                    // name replaced by underscores and a trailing comma.
                    bf.append(deviceinfo.ip + "/");
                    String  friendlyname = null;
                    byte[] data;
                    if((data = encryps.get(i).getData()) != null)
                        bf.append(new String(data));

                    if(m_forceSSL)
                        bf.append("/" + deviceinfo.uid + "/" + deviceinfo.deviceID + "/" + deviceinfo.port + "/" + true + "/" + deviceinfo.modelName.replaceAll(" ","_") + ",");
                    else
                        bf.append("/" + deviceinfo.uid + "/" + deviceinfo.deviceID + "/" + deviceinfo.port + "/" + deviceinfo.useSSL + "/" + deviceinfo.modelName.replaceAll(" ","_") + ",");
                }
            }

            cmd = "-Xmx512m -XX:+ForceTimeHighResolution -classpath "+classpath +" virtualizationMgr.MainFrame " + shellArg(m_currentLanguage  + "," + bf.toString());
            log.debug("os " + System.getProperty("os.name"));
            if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
            {
                cmd = "\".\\j2re1.5\\bin\\javaw\"" + " " +cmd;
            }
            else
                if(System.getProperty("os.name").toUpperCase().startsWith("LINUX"))
                {
                    String java_home = System.getProperty("java.home");
                    if(!java_home.equals("") && !(new File(java_home).exists())){
                        java_home = "/usr/local/jre1.6.0_18";
                    }
                    java_home = "\"" + java_home +"/bin/java" + "\"";


                    cmd = java_home+ " "+cmd;
                }
                else if(System.getProperty("os.name").toUpperCase().startsWith("SUNOS"))
                {
                    String java_home = System.getProperty("java.home");
                    java_home = "\"" + java_home + File.separator + "bin" + File.separator + "java" + "\"";

                    cmd = java_home+ " "+cmd;
                }
                else if (System.getProperty("os.name").toUpperCase().startsWith("MAC OS"))
                {
                    String java_home = System.getProperty("java.home");
                    java_home = "\"" + java_home +"/bin/java" + "\"";


                    cmd = java_home+ " "+"-Dapple.laf.useScreenMenuBar=\"true\""+" "+cmd;
                }
                else {
                    String java_home = System.getProperty("java.home");
                    java_home = "\"" + java_home +"/bin/java" + "\"";
                    cmd = java_home+ " "+cmd;
                }


            log.debug("cmds " + cmd);
            System.out.println("CMD " + cmd);

            if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
            {
                new LaunchThread(cmd,null).start();
            }
            else
            {
                final   String[] cmds2={ "/bin/sh", "-c", cmd };
                new LaunchThread(cmds2,null).start();
            }
        }
        catch(Exception e)
        {

        }
    }

    public void butVirtualManager_actionPerformed(ActionEvent e) {
        launchVirtualizationManager();
    }

    /**
     * disable is true when the virtual tab is shown; connection-level actions follow !disable,
     * per-device launchers go off on tab 1, and the view is refreshed from the active tree.
     */
    private void setBtnVirtualView(boolean disable)
    {
        jButtonDisconnect.setEnabled(!disable);
        jMenuFileDisconnect.setEnabled(!disable);
        jButtonAutoDiscovery.setEnabled(!disable);
        jMenuFileAutoDiscovery.setEnabled(!disable);
        jButtonManualAdd.setEnabled(!disable);
        jMenuFileAdd.setEnabled(!disable);

        if(this.tabPane.tabbedPane.getSelectedIndex() == 1)
        {
            jButtonSANWatch.setEnabled(false);
            jMenuFileSANWatch.setEnabled(false);
            jButtonEonpath.setEnabled(false);
            jMenuFileEonPath.setEnabled(false);
        }

        if(m_ConfigurationMgr)
        {
            jButtonCentralMgr.setEnabled(!disable);
            jMenuFileCentralMgr.setEnabled(!disable);
        }

        if(m_DiskWatch)
        {
            jButtonDiskWatch.setEnabled(!disable);
            jMenuFileDiskWatch.setEnabled(!disable);
        }

        if (Application1.PASSWORD_MGR_ENABLE)
        {
            getJButtonPwCtrl().setEnabled(!disable);
        }
        jButtonConfigNotify.setEnabled(!disable);
        jMenuFileConfigNotify.setEnabled(!disable);
        jMenuHelpServiceID.setEnabled(!disable);
        if(this.isEnableDataProtectWizard())
        {
            this.butDataProtectWizard.setEnabled(!disable);
            this.jMenuFileDataProtectWizard.setEnabled(!disable);
        }
        if(m_DBFlushAgent)
        {
            jButtonDBFlushAgent.setEnabled(!disable);
            jMenuFileDBFlushAgent.setEnabled(!disable);
        }

        // The panel for the newly visible tree's selection is redrawn so the right-hand view
        // matches the tab.
        if (!disable && jTree1 != null)
            displayPathNodeViewPanel(jTree1.getSelectionPath());
        else if(disable && treeVirVol != null)
            displayVirtualTreePathNodeViewPanel(treeVirVol.getSelectionPath());
    }

    /**
     * Ignored while Connect is enabled, that is while disconnected; tab 0 restores the physical
     * view and tab 1 switches to the virtual one.
     */
    public void tabPane_stateChaged(ChangeEvent e) {
        if (jButtonConnect.isEnabled())
            return; // if "Connect" button is still enable, the tabPane do nothing.
        if(tabPane.tabbedPane.getSelectedIndex() == 0)
        {
            setBtnVirtualView(false);
        }
        else if(tabPane.tabbedPane.getSelectedIndex() == 1)
        {
            setBtnVirtualView(true);
        }
    }

    /**
     * setVisible(true) on the modal dialog blocks this event thread until the worker hides it
     * after launchDataProtectWizard returns or throws.
     */
    public void butDataProtectWizard_actionPerformed(ActionEvent e) {
        loadingDlg.setModal(true); // disable the main window
        loadingDlg.setMyIcon(loadCustomImg("loadingImg"));

        tool.SwingWorker worker;
        worker = new tool.SwingWorker()
        {
            public Object construct()
            {
                Frame1.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try
                {
                    launchDataProtectWizard();
                }catch(Exception ex)
                {
                    if(loadingDlg.isVisible() == true)
                        loadingDlg.setVisible(false);
                }finally
                {
                    if(loadingDlg.isVisible() == true)
                        loadingDlg.setVisible(false);
                }
                Frame1.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                loadingDlg.setVisible(false);

                return this;
            }
        };
        worker.start();
        loadingDlg.setVisible(true);  /// make a modal dialog, prevent user to do other thing.
    }

    /**
     * Starts the license viewer for the selected device of the visible tree. In-band devices pass
     * uid and deviceID; others pass -1 for both.
     */
    public void butLicenseInfo_actionPerformed(ActionEvent e) {
        Thread thread = null;
        DefaultMutableTreeNode dnode;
        if (isSupportVirtualVolume() && tabPane.tabbedPane.getSelectedIndex() == 1)
            dnode =(DefaultMutableTreeNode)treeVirVol.getLastSelectedPathComponent();
        else
            dnode = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();

        if(dnode ==null)return;
        Object obj = dnode.getUserObject();
        if(!(obj instanceof DeviceInfo)) return;
        try{
            DeviceInfo dev = (DeviceInfo) obj;

            String clspath = "-classpath log4j.jar;propFiles.jar;AboutLicense.jar";

            String cls = "AboutLicense.ShowLicense";
            String uid = "";
            String deviceID = "";
            String optionalVerNo = ""; // for inband
            // The version argument is the third dot field of the binary ID, or the literal 132
            // when there are fewer than three fields.
            String binID[] = dev.getBinaryAppendFileID().split("[.]");
            if (binID.length >= 3)
                optionalVerNo = binID[2];
            else
                optionalVerNo = "132";
            try {
                String cmd;

                log.debug("os " + System.getProperty("os.name"));
                // Windows runs the bundled javaw through cmd /C with a ';' classpath; the other
                // systems use -cp with ':' and run through /bin/sh -c.
                if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
                {
                    clspath += " -XX:+ForceTimeHighResolution";
                    String exec = "cmd /C \".\\j2re1.5\\bin\\javaw.exe\"";
                    if (dev.inband)
                        cmd = clspath + " " + cls + " "+ dev.ip +" " + dev.uid +" "+ dev.deviceID+" " + optionalVerNo+" " + m_currentLanguage;
                    else
                        cmd = clspath + " " + cls + " "+ dev.ip+" " + -1+" "+ -1+" " + optionalVerNo+" " + m_currentLanguage;
                    cmd = exec+" "+cmd;
                }
                else
                    if(System.getProperty("os.name").toUpperCase().startsWith("LINUX"))
                    {
                        String java_home = System.getProperty("java.home");
                        if(!java_home.equals("") && !(new File(java_home).exists())){
                            java_home = "/usr/local/jre1.6.0_18";
                        }
                        java_home = "\"" + java_home +"/bin/java" + "\"";

                        clspath = "-cp log4j.jar:propFiles.jar:AboutLicense.jar -XX:+ForceTimeHighResolution";
                        if (dev.inband)
                            cmd = clspath + " " + cls + " "+ dev.ip +" " + dev.uid+" " + dev.deviceID+" " + optionalVerNo+" " + m_currentLanguage;
                        else
                            cmd = clspath + " " + cls + " "+ dev.ip+" " + -1+" "+ -1+" "+optionalVerNo+" " + m_currentLanguage;

                        cmd = java_home+ " "+cmd;
                    }
                    else if(System.getProperty("os.name").toUpperCase().startsWith("SUNOS"))
                    {
                        String java_home = System.getProperty("java.home");
                        java_home = "\"" + java_home + File.separator + "bin" + File.separator + "java" + "\"";

                        clspath = "-cp log4j.jar:propFiles.jar:AboutLicense.jar -XX:+ForceTimeHighResolution";
                        if (dev.inband)
                            cmd = clspath + " " + cls + " "+ dev.ip +" " + dev.uid +" "+ dev.deviceID+" " + optionalVerNo+" " + m_currentLanguage;
                        else
                            cmd = clspath + " " + cls + " "+ dev.ip+" " + -1+" "+ -1+" "+optionalVerNo+" " + m_currentLanguage;

                        cmd = java_home+ " "+cmd;
                    }else if(System.getProperty("os.name").toUpperCase().startsWith("MAC OS"))
                    {
                        String java_home = System.getProperty("java.home");
                        java_home = "\"" + java_home +"/bin/java" + "\"";

                        clspath = "-cp log4j.jar:propFiles.jar:AboutLicense.jar -XX:+ForceTimeHighResolution";
                        if (dev.inband)
                            cmd = clspath + " " + cls + " "+ dev.ip +" " + dev.uid +" "+ dev.deviceID+" " + optionalVerNo+" " + m_currentLanguage;
                        else
                            cmd = clspath + " " + cls + " "+ dev.ip+" " + -1+" "+ -1+" "+optionalVerNo+" " + m_currentLanguage;

                        cmd = java_home+ " "+"-Dapple.laf.useScreenMenuBar=\"true\""+" "+cmd;
                    }
                    else
                    {
                        String java_home = System.getProperty("java.home");
                        java_home = "\"" + java_home +"/bin/java" + "\"";

                        clspath += " -XX:+ForceTimeHighResolution";
                        if (dev.inband)
                            cmd = clspath + " " + cls + " "+ dev.ip +" " + dev.uid +" "+ dev.deviceID+" " + optionalVerNo+" " + m_currentLanguage;
                        else
                            cmd = clspath + " " + cls + " "+ dev.ip+" " + -1+" "+ -1+" "+optionalVerNo+" " + m_currentLanguage;

                        cmd = java_home+ " "+cmd;
                    }
                log.debug("cmds " + cmd);

                if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
                {
                    new LaunchThread(cmd,null).start();
                }
                else
                {
                    final   String[] cmds2={ "/bin/sh", "-c", cmd };
                    new LaunchThread(cmds2,null).start();
                }
            } catch (Exception ex)
            {
                log.debug("",ex);
            }
        }catch(Exception taste)
        {
            log.debug("", taste);
        }
    }

    /**
     * Opens the service ID dialog for a selected device; any construction failure is only logged.
     */
    public void butServiceID_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();
        DialogServiceID dlg = null;
        if(dnode ==null) return;
        Object obj = dnode.getUserObject();
        if(!(obj instanceof DeviceInfo)) return;
        try
        {
            DeviceInfo di = (DeviceInfo) obj;
            dlg = new DialogServiceID(this,di);
        }catch(Exception ex)
        {
            log.debug("",ex);
            return;
        }
    }

    private JMenuItem getJMenuItemVirtualManager() {
        if(jMenuItemVirtualManager == null){
            jMenuItemVirtualManager = new JMenuItem();
            jMenuItemVirtualManager.addActionListener(new Frame1_butVirtualManager_actionAdapter(this));
        }
        return jMenuItemVirtualManager;
    }


    /**
     * Lets the user pick an existing group and adds the selected node's agent to it; with no
     * groups only a message appears. A node must be selected, as the right-click that enables this
     * item ensures.
     */
    void addGroupActionPerformed(ActionEvent e)
    {
        if (svrMgr.getGroups() != null && !svrMgr.getGroups().isEmpty())
        {
            DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)jTree1.getSelectionPath().getLastPathComponent();
            if (svrMgr.getGroups() != null){
                DialogGroup dialog = new DialogGroup(this, loadCustomTextMsg("dlgTitleGroupName"), svrMgr.getGroups());
                dialog.setVisible(true);
                if (dialog.isCanceled()) {
                    return;
                }
                String groupName = dialog.getSelectGroup();
                svrMgr.addAgent2IniGroup(groupName, dnode);
            }
            else{
                JOptionPane.showMessageDialog(this, loadCustomTextMsg("txtNoGroupExist"), "", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        else
            JOptionPane.showMessageDialog(null, loadCustomTextMsg("msgNoGroupAvailable"), "", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * After confirmation, an agent is ejected from its parent group and a device from its
     * grandparent, the group above its agent.
     */
    void ejectGroupActionPerformed(ActionEvent e)
    {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();
        int ret = JOptionPane.showConfirmDialog(this,loadCustomTextMsg("txtEjectAgentFromGroupConfirm"),"", JOptionPane.YES_NO_OPTION);
        if(ret != JOptionPane.YES_OPTION)
            return;
        if (dnode.getUserObject() instanceof AgentInfo)
            svrMgr.ejectAgentFromIniGroup((DefaultMutableTreeNode) dnode.getParent(), dnode);
        else
            svrMgr.ejectAgentFromIniGroup((DefaultMutableTreeNode) dnode.getParent().getParent(), dnode);
    }
    private JPopupMenu getJPopupMenuGroup() {
        if(jPopupMenuGroup == null){
            jPopupMenuGroup = new JPopupMenu();
            jPopupMenuGroup.add(getJMenuItemDelGroup());
        }
        return jPopupMenuGroup;
    }
	
	

	/**
	 * Deletes the selected group node after a Yes; the dialog title reuses the disconnect key.
	 */
	private JMenuItem getJMenuItemDelGroup() {
		if (jMenuItemDelGroup == null) {
			jMenuItemDelGroup = new JMenuItem();
			jMenuItemDelGroup.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (JOptionPane.showConfirmDialog(thisObj,
							loadCustomTextMsg("txtConfirmDeleteGroup"),
							loadCustomTextMsg("toolbarDisconenct"), JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();
						svrMgr.delIniGroup( node) ;
					}
				}
			});
			jMenuItemDelGroup.setText(loadCustomTextMsg("popGroupDelete"));

		}
		return jMenuItemDelGroup;
	}

	
	private JButton getJButtonPwCtrl() {
		if (jButtonPwCtrl == null) {
			jButtonPwCtrl = new JButton();
			jButtonPwCtrl.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					launchPasswordManager();
				}
			});
		}
		return jButtonPwCtrl;
	}
	
	
	private JButton getJButtonIscsi() {
		if (jButtonIscsi == null) {
			jButtonIscsi = new JButton();
			jButtonIscsi.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					launchIscsiManager();
				}
			});
		}
		return jButtonIscsi;
	}
	
	/**
	 * Opens the health check dialog for the selected device and runs its work on a separate
	 * thread; the thread is interrupted once the modal dialog closes.
	 */
	private JButton getJButtonHealthCheck() {
		if (jButtonHealthCheck == null) {
			jButtonHealthCheck = new JButton();
			jButtonHealthCheck
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1
									.getLastSelectedPathComponent();
							if (node != null
									&& node.getUserObject() instanceof DeviceInfo) {
								DeviceInfo info = (DeviceInfo) node
										.getUserObject();
								ArrayList ctlrIpList = new ArrayList();
								ctlrIpList.add(info.ip + "\r" + info.uid);
								DlgHealthCheck dlgHealthCheckObj = new DlgHealthCheck(
										thisObj,
										loadCustomTextMsg("dlgHealthCheckTitle"));
								dlgHealthCheckObj.initValue(info);
								Thread thd = new Thread(dlgHealthCheckObj,
										"HealthCheck");
								thd.start();
								dlgHealthCheckObj.setVisible(true);
								thd.interrupt();
							}

						}
					});
		}
		return jButtonHealthCheck;
	}
	
	/**
	 * When the user confirms, starts the iSCSI tool with encrypted data for the selected devices;
	 * an empty selection, an encryption timeout or error, or any exception ends without a launch.
	 */
	void launchIscsiManager() {
		DlgIscsiMgr dlg = new DlgIscsiMgr(this);
		dlg.setVisible(true);
		if (dlg.isForward()) {
			ArrayList selectDevs = dlg.getSelectDev();
			String encryptStr = "";
			String NoScan_AgentList = "NoScan AgentList=";
			StringBuffer agentListBuf = new StringBuffer();
			String str1 = null;
			if (selectDevs.size() == 0) return;
			String[] cmdStr = { "IscsiTarget.jar", "log4j.jar" };
			String paths = "";

			for (int i = 0; i < cmdStr.length; i++) {
				if (i == cmdStr.length - 1) {
					paths += cmdStr[i];
				} else {
					paths += cmdStr[i] +  File.pathSeparator;
				}
			}

			try {
				ArrayList ipUidList = new ArrayList();
				for (Iterator itr = selectDevs.iterator(); itr.hasNext();) {
					DeviceInfo dev = (DeviceInfo) itr.next();
					if (verifyIp(dev.ip)) {// ip is valid
						// Only devices with a valid IP and live data are sent for encryption, in
						// selection order.
						if (dev.deviceID != -1) {// online mode
							ipUidList.add(dev.ip + "\r" + dev.uid);
						}
					}
				}

				ArrayList reList = new ArrayList();
				int r = svrMgr.getConnectHandler().getEncrypt(ipUidList, reList);
				if (r == returnCodes.TIMEOUT) {
					JOptionPane.showMessageDialog(this,
							loadCustomTextMsg("msgGetEncryptTimeout"), "",
							JOptionPane.WARNING_MESSAGE);
					return;
				} else if (r != -1) {
					// get encrypt password one by one
					List synchronizedList = Collections
							.synchronizedList(reList);
					int encIdx = 0;
					for (int i = 0; i < selectDevs.size(); i++) {// reList holds entries only for requested devices
						DeviceInfo dev = (DeviceInfo) selectDevs.get(i);
						agentListBuf.append(dev.ip + "/");
						byte[] encryptByte = null;
						// encIdx moves only for devices that were requested, so each result lines
						// up with its own device.
						if (verifyIp(dev.ip) && dev.deviceID != -1 && (encryptByte = ((Encrypter) synchronizedList.get(encIdx++)).getData()) != null) {
							agentListBuf.append(new String(encryptByte));
						}
						agentListBuf.append("/" + dev.uid + "/"
								+ dev.deviceID + "/" + dev.port + "/"
								+ dev.useSSL + "/" + dev.modelName + ",");
					}

					String agLst = NoScan_AgentList + agentListBuf.toString();
					ArrayList cmdList = new ArrayList();
					log.debug("os "+ System.getProperty("os.name"));
					if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {// Windows
						cmdList.add(".\\j2re1.5\\bin\\javaw");

					} else if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {
						String jvmHomeDir = System.getProperty("java.home");

						// fall back to a fixed JRE path when java.home does not exist
						if (!jvmHomeDir.equals("") && !(new File(jvmHomeDir).exists())) {
							jvmHomeDir = "/usr/local/jre1.6.0_18";
						}
						jvmHomeDir = jvmHomeDir + "/bin/java";
						cmdList.add(jvmHomeDir);
					}
					else if (System.getProperty("os.name").toUpperCase().startsWith("SUNOS")) {
						String javaName = System.getProperty("java.home").concat(
								File.separator).concat("bin").concat(
								File.separator).concat("java");
						cmdList.add(javaName);
					}

					// MACOS
					else if (System.getProperty("os.name").toUpperCase()
							.startsWith("MAC OS")) {
						String javaName = System.getProperty("java.home").concat("/bin/java");
						cmdList.add(javaName);
						cmdList.add("-Dapple.laf.useScreenMenuBar=true");
					} else {
						String javaName = System.getProperty("java.home").concat("/bin/java");
						cmdList.add(javaName);
					}
					cmdList.add("-classpath");
					cmdList.add(paths);
					cmdList.add("IscsiTarget.MainFrame");
					// The joined text is split on runs of whitespace and each non-empty piece
					// becomes an argument, so "NoScan" and "AgentList=..." arrive as two
					// arguments.
					String[] agArgs = agLst.trim().split("\\s+");
					for (int i = 0; i < agArgs.length; i++) {
						if (agArgs[i].length() > 0) {
							cmdList.add(agArgs[i]);
						}
					}

					StringBuffer cmdBuf = new StringBuffer();
					for (int i = 0; i < cmdList.size(); i++) {
						if (i > 0) {
							cmdBuf.append(" ");
						}
						cmdBuf.append((String) cmdList.get(i));
					}
					str1 = cmdBuf.toString();

					log.debug("cmds " + str1);
					System.out.println("launchIscsiManager CMD " + str1);
					String[] cmds = (String[]) cmdList.toArray(new String[cmdList.size()]);
					new LaunchThread(cmds, null).start();
				} else {
					JOptionPane.showMessageDialog(this, loadCustomTextMsg("msgGetEncryptError"), "", JOptionPane.WARNING_MESSAGE);
					return;
				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Loads settings.ini; when it cannot be read, an empty file is created and the table stays
	 * empty.
	 */
	void loadSettings() {
		FileInputStream fstream = null;
		try {
			fstream = new FileInputStream( "settings.ini");
			appSettings.load(fstream);
			fstream.close();
		} catch (Exception e1) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream("settings.ini");
				out.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	 /**
	  * Sets one key and writes the whole table back to settings.ini; a write failure is only
	  * logged.
	  */
	 public void saveSettings(String key, String value) {
		 appSettings.setProperty(key, value);
		 try {
			 appSettings.store( new FileOutputStream( "settings.ini"),"");
		 } catch (Exception ex) {
			 log.debug("", ex);
		 }
	 }
	/**
	 * Let every inband agent scan its SCSI bus
	 */
	public void rescanInbandScsiBus() {
		// Starts one thread per in-band agent node; each thread's name carries the IP, which run
		// reads back as the second space-separated word.
		List allInbandNode = svrMgr.getAllInbandNode(top);
		for (Iterator iterator2 = allInbandNode.iterator(); iterator2
				.hasNext();) {

			DefaultMutableTreeNode ibNode = (DefaultMutableTreeNode) iterator2
					.next();
			AgentInfo ibInfo = (AgentInfo) ibNode
					.getUserObject();
			new Thread("RefreshInband " + ibInfo.getIP()) {
				public void run() {

					int MaxTry = 2;
					boolean isSSl = false;
					boolean done = false;
					String ip = this.getName().split("[ ]")[1];
					Agent agent = null;
					// At most two attempts: a failure, whether IO_DOWN or an exception, uses one
					// try and flips the SSL mode, so the second try uses the other mode.
					while (!done && MaxTry > 0) {

						try {
							agent = new Agent(ip, 58632, (byte) 4, isSSl);
							agent.login();
							// scan now
							agent.scanScsiBus();
							if (!agent.IO_DOWN) {
								done = true;
								log.debug("Rescan Inband SCSI Bus: " + ip
										+ ", ssl:" + isSSl + " scanScsiBus ok.");
							} else {
								// retry with the other SSL mode
								MaxTry--;
								isSSl = isSSl ? false : true;
							}
						} catch (Exception e) {
							isSSl = isSSl ? false : true;
							MaxTry--;
						}
					}

					if (agent != null) {
						agent.close();
					}

				}
			}.start();
		}

	}
	 
	 /**
	  * The optional rescan runs on its own threads and is not waited for; the event registration
	  * then runs under the modal loading dialog.
	  */
	 public void refreshNotify() {
		 if (m_inbandrescanScsiBus) {
			 rescanInbandScsiBus();
		 }
		 loadingDlg.setModal(true);
		 loadingDlg.setMyIcon(loadCustomImg("loadingImg"));
		 new tool.SwingWorker() {
			 public Object construct() {
				 // Wait until the modal dialog is actually showing before doing the work. Without
				 // this, setVisible(false) could run before setVisible(true), and the modal dialog
				 // would then block with nobody left to hide it. The yield makes each turn read the
				 // flag again; an empty loop may be compiled to read it only once and spin forever.
				 while (!loadingDlg.isVisible()) { Thread.yield(); }
				 svrMgr.eventRegistry();
				 loadingDlg.setVisible(false);
				 return this;
			 }
		 }.start();
		 loadingDlg.setVisible(true);
		 
	 }
	 

	/**
	 * Creates the message window on first use and hands it the text and fade time.
	 */
	public void showProgressMessage(String messsage, int fadeOutOfMillis) {
		ProgressMessage msg = getProgressMessage();
		msg.initValue(messsage, fadeOutOfMillis);
	}

	public ProgressMessage getProgressMessage() {
		if (progressMessage == null) {
			progressMessage = new ProgressMessage(this);
		}
		return progressMessage;
	}

	/**
	 * Orders virtual-tree nodes: online pools and subsystems first, offline pools and virtual
	 * volumes last, everything else by String.compareTo of its label.
	 */
	public class VirtualVolumeTreeCollator extends Collator {
		static final int SORT_IP = 0;
		static final int SORT_MODEL = 1;
		static final int SORT_CTLR_NAME = 2;
		int sortRule = 0;
		
		public synchronized void sortVirtualTreeNode(
				DefaultMutableTreeNode parent) {
			// Sorts a copied list of the children, puts them back on parent in that order, then
			// recurses into each one. A leaf gives an empty list and ends the recursion.
			ArrayList children = Collections.list(parent.children());
			Collections.sort(children, this);
			parent.removeAllChildren();
			for (int i = 0; i < children.size(); i++) {
				parent.add((DefaultMutableTreeNode) children.get(i));
			}
			for (int i = 0; i < children.size(); i++) {
				sortVirtualTreeNode((DefaultMutableTreeNode) children
						.get(i));
			}

		}

		/**
		 * The special labels are looked up in the current text tables, so ordering follows the
		 * active language's wording.
		 */
		public int compare(String source, String target) {
			if (source != null && target != null) {
				if (source.compareTo(loadCustomTextMsg("OnlinePools")) == 0
						|| source.compareTo(loadCustomTextMsg("Subsystems")) == 0) {
					return -1;
				}

				if (target.compareTo(loadCustomTextMsg("OnlinePools")) == 0
						|| target.compareTo(loadCustomTextMsg("Subsystems")) == 0) {
					return 1;
				}

				if (source.compareTo(loadCustomTextMsg("OfflinePools")) == 0
						|| source.compareTo(loadCustomTextMsg("VirtualVolumes")) == 0) {
					return 1;
				}

				if (target.compareTo(loadCustomTextMsg("OfflinePools")) == 0
						|| target.compareTo(loadCustomTextMsg("VirtualVolumes")) == 0) {
					return -1;
				}

				return source.compareTo(target);
			} else {
				return 0;
			}
		}

		/**
		 * Labels a device under a pool by toString(isMasterOfPool) for the pool two levels up; a
		 * pool by its name, or its ID string when the name is empty; other nodes by toString.
		 */
		public int compare(Object source, Object target) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) source;
			String str1 = node.getUserObject().toString();
			if (node.getUserObject() instanceof DeviceInfo) {
				DeviceInfo dev1 = (DeviceInfo) node.getUserObject();
				DefaultMutableTreeNode p = (DefaultMutableTreeNode)node.getParent();
				if (p != null) {
					DefaultMutableTreeNode sasNode = (DefaultMutableTreeNode) p.getParent();
					if (sasNode != null && sasNode.getUserObject() instanceof SAS) {
						 SAS sas = (SAS) sasNode.getUserObject();
						 boolean isMasterOfPool = dev1.isMasterOfPool(sas);
						 str1 = dev1.toString(isMasterOfPool);
						 System.out.println("str1 " + sas.getSASIdString() + ", " + isMasterOfPool + ", " + str1);
					}
				}
			} else if (node.getUserObject() instanceof SAS) {
				SAS sas1 = (SAS) node.getUserObject();
				if (sas1.getName() != null && !sas1.getName().equals("")) {
					str1 = sas1.getName();
				} else {
					str1 = sas1.getSASIdString();
				}

			}

			node = (DefaultMutableTreeNode) target;
			String str2 = node.getUserObject().toString();
			if (node.getUserObject() instanceof DeviceInfo) {
				DeviceInfo dev2 = (DeviceInfo) node.getUserObject();
				DefaultMutableTreeNode p = (DefaultMutableTreeNode)node.getParent();
				if (p != null) {
					DefaultMutableTreeNode sasNode = (DefaultMutableTreeNode) p.getParent();
					if (sasNode != null && sasNode.getUserObject() instanceof SAS) {
						 SAS sas = (SAS) sasNode.getUserObject();
						 boolean isMasterOfPool = dev2.isMasterOfPool(sas);
						 str2 = dev2.toString(isMasterOfPool);
						 System.out.println("str2 " + sas.getSASIdString() + ", " + isMasterOfPool + ", " + str2);
					}
				}
			} else if (node.getUserObject() instanceof SAS) {
				SAS sas1 = (SAS) node.getUserObject();
				if (sas1.getName() != null && !sas1.getName().equals("")) {
					str2 = sas1.getName();
				} else {
					str2 = sas1.getSASIdString();
				}

			}
			return compare(str1, str2);
		}

		/**
		 * Collator requires these methods; only compare is used for sorting here.
		 */
		public CollationKey getCollationKey(String source) {
			return null;
		}

		public int hashCode() {
			return 0;
		}
	}

	/**
	 * Orders physical-tree nodes; sortRule 0 compares IP strings, 1 model names and 2 controller
	 * names.
	 */
	public class CtlrTreeCollator extends Collator {
		static final int SORT_IP = 0;
		static final int SORT_MODEL = 1;
		static final int SORT_CTLR_NAME = 2;
		int sortRule = 0;

		/**
		 * Copies the subtree of the source root into the target root in sorted order, creating new
		 * nodes that share the user objects; an extra node, if given, is sorted in at the top
		 * level with its children copied too.
		 */
		public synchronized void sortNodes( DefaultMutableTreeNode ctlrRooteNodeSrc, DefaultMutableTreeNode ctlrNodeAddedSrc, DefaultMutableTreeNode ctlrRooteNodeTag){
			ArrayList children = Collections.list(ctlrRooteNodeSrc.children());
			if( ctlrNodeAddedSrc != null ){
				children.add(ctlrNodeAddedSrc);
			}						
			Collections.sort(children, this);
			for( int i = 0; i < children.size(); i++ ){
				DefaultMutableTreeNode ctlrNode = new DefaultMutableTreeNode( ((DefaultMutableTreeNode)children.get(i)).getUserObject() );
				ctlrRooteNodeTag.add( ctlrNode );
				sortNodes((DefaultMutableTreeNode)children.get(i), null, ctlrNode);
			}
		}

		/**
		 * "outbandCtlr" sorts first and "unknownCtlr" last, the two compare equal to each other,
		 * and any other labels compare by String.compareTo.
		 */
		public int compare(String source, String target) {
			if (source != null && target != null) {
				if( (source.compareTo("outbandCtlr") == 0 && target.compareTo("unknownCtlr") == 0)
					|| (target.compareTo("outbandCtlr") == 0 && source.compareTo("unknownCtlr") == 0))
					return 0;
				
				if (source.compareTo("outbandCtlr")== 0){
					return -1;
				}

				if (target.compareTo("outbandCtlr")== 0){
					return 1;
				}
				//InBand Should not return -1.
				if (source.compareTo("unknownCtlr")== 0){
					return 1;
				}
				
				if (target.compareTo("unknownCtlr")== 0){
					return -1;
				}

				return source.compareTo(target);
			} else {
				return 0;
			}
		}

		/**
		 * The default group always sorts first and other groups after all non-group nodes, groups
		 * ordered by name among themselves; for devices the compared text is chosen by sortRule.
		 */
		public int compare(Object source, Object target) {
			DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode) source;
			DefaultMutableTreeNode targeNode = (DefaultMutableTreeNode) target;
			String str1 = null;
			String str2 = null;
			Object sourceObj = sourceNode.getUserObject();
			Object targetObj = targeNode.getUserObject();
			str1 = sourceNode.getUserObject().toString();
			str2 = targeNode.getUserObject().toString();
			
			if( sourceObj instanceof DefaultGroup  )
				return -1;
			if( targetObj instanceof DefaultGroup  )
				return 1;
			if( sourceObj instanceof GroupInfo && targetObj instanceof GroupInfo )
				return this.compare(str1, str2);
			if( sourceObj instanceof GroupInfo )
				return 1;
			if( targetObj instanceof GroupInfo )
				return -1;
			if (sourceNode.getUserObject() instanceof DeviceInfo) {
				DeviceInfo dev1 = (DeviceInfo) sourceNode.getUserObject();
				if( this.sortRule == CtlrTreeCollator.SORT_IP  )
					str1 = dev1.getIpString();
				else if( this.sortRule == CtlrTreeCollator.SORT_MODEL  )
					str1 = dev1.modelName;
				else if( this.sortRule == CtlrTreeCollator.SORT_CTLR_NAME  )
					str1 = dev1.ctlrName;
			}
			
			if (targeNode.getUserObject() instanceof DeviceInfo) {
				DeviceInfo dev2 = (DeviceInfo) targeNode.getUserObject();
				if( this.sortRule == CtlrTreeCollator.SORT_IP  )
					str2 = dev2.getIpString();
				else if( this.sortRule == CtlrTreeCollator.SORT_MODEL  )
					str2 = dev2.modelName;
				else if( this.sortRule == CtlrTreeCollator.SORT_CTLR_NAME  )
					str2 = dev2.ctlrName;
			} 
			
			return this.compare(str1, str2);
		}
		
		public CollationKey getCollationKey(String source) {
			return null;
		}
		
		public int hashCode() {
			return 0;
		}
	}


	/**
	 * Runs a child process and waits for it; the String form goes to Runtime.exec(String), which
	 * splits on whitespace, and the array form passes each element as one argument. A null
	 * directory keeps the current working directory.
	 */
	class LaunchThread extends Thread {
		String cmds;
		String[] input;
		File file;

		LaunchThread(String cmds, File dir) {
			this.cmds = cmds;
			this.file = dir;
		}

		LaunchThread(String[] input, File dir) {
			this.input = input;
			this.file = dir;
		}

		public void run() {
			try {
				log.debug("launch prog start");
				log.debug("RUN:" + cmds);
				Process process;
				Runtime rt = Runtime.getRuntime();
				if (cmds != null) {
					if (this.file != null) {
						process = rt.exec(cmds, null, this.file);
					} else {
						process = rt.exec(cmds);
					}
				} else {
					if (this.file != null) {
						process = rt.exec(input, null, this.file);
					} else {
						process = rt.exec(input);
					}
				}
				// Create two StreamGobbler
				StreamGobbler errorGobbler = new StreamGobbler(process
						.getErrorStream(), "ERROR");
				StreamGobbler outputGobbler = new StreamGobbler(process
						.getInputStream(), "OUTPUT");
				// Both streams are drained on their own threads, so a child writing much output
				// does not block on a full pipe.
				errorGobbler.start();
				outputGobbler.start();
				int exitVal = process.waitFor();
				System.out.println("ExitValue: " + exitVal);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("launch prog finish");
		}
	}


	/**
	 * Copies a child process stream to standard output line by line, prefixed with its type, until
	 * the stream ends.
	 */
	class StreamGobbler extends Thread {
		InputStream is;
		String type;

		StreamGobbler(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}

		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					System.out.println(type + ">" + line);
					System.out.flush();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

	}
}
