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

public class Frame1 extends JFrame implements Runnable, SetTextCall {
 	/**
 	 * Static and looked up by name, so every Frame1, and any class asking log4j for "jnpc_c_log",
 	 * writes to the same logger.
 	 */
 	public static Logger log = Logger.getLogger("jnpc_c_log");
    /**
     * The leading dot makes this a hidden file on Unix-like systems.
     */
    final String recordFile = ".portalRecord";
    final String settingFile = "settings.ini";
    String langFile = "lang.ini";
    /**
     * Same object as this; it lets inner and anonymous classes, where this means themselves, reach
     * the frame through a plain field.
     */
    Frame1 thisObj = this;
    boolean m_bMultiSelect = true;
    boolean m_ConfigurationMgr = true;
    boolean m_DBFlushAgent = true;
    boolean m_DiskWatch = true;
    private boolean m_supportVirtualVolume = true;
    private boolean m_vMultiSelect = false;
    private boolean m_portalLicense = true;
    private boolean m_serviceID = true;
    private boolean m_dataProtectWizard = false;
    private boolean m_inbandrescanScsiBus = false;
    public boolean m_forceSSL= true;
    public boolean supportESVACM= true;
    public boolean supportDSCM= true;

    public  CtlrTreeCollator collator = new CtlrTreeCollator();

    /**
     * Root agent IP address
     */
    String rootAgentIp = null;

    /**
     * Static, unlike the other property sets here, so every frame and any class reading
     * Frame1.customTxt share one table.
     */
    public static UnicodeProperties customTxt = new UnicodeProperties();
    UnicodeProperties customHelp = new UnicodeProperties();
    UnicodeProperties customImg = new UnicodeProperties();
    UnicodeProperties enTxt = new UnicodeProperties();
    UnicodeProperties defaultTxt = new UnicodeProperties();
    UnicodeProperties defaultHelp = new UnicodeProperties();
    UnicodeProperties defaultImg = new UnicodeProperties();
    UnicodeProperties langSetting = new UnicodeProperties();
    public UnicodeProperties confSetting = new UnicodeProperties();

    public Properties appSettings = new Properties();
    public ServerManager svrMgr = null;
    public boolean skipPhoneHomeAlert = false;

    public DialogProgress dlgProg;

    /**
     * Central Manager Launch Dialog
     */
    DialogCentralMgrLaunch dlgCentralMgr = null;

    /**
     * Current language & country code
     */
    String m_currentLanguage = "";
    String m_currentCountry = "";

    UtlPanel m_panel = null;
    public EventPanel m_evtPanel = null;
    SummaryPanel m_summaryPanel = null;
    DlgMessage m_dlgMsg = null;
    DialogConnect m_dlgComm = null;
    /**
     * Null until assigned elsewhere; synchronizing on it before then throws NullPointerException.
     */
    public Object mutext;
    /**
     * A plain HashMap with no locking of its own, so any use from more than one thread needs
     * outside synchronization.
     */
    public HashMap m_svrManagers = new HashMap();
    HashMap m_langMap = new HashMap();

    String m_bookMarkFile = "default.npc";
    String m_modellist = "modellist.sets";


    /**
     * Read from the JVM, so paths built with it use "\" on Windows and "/" on most other systems.
     */
    String m_separator = System.getProperty("file.separator");
    String m_strImgRoot;

    /**
     * Created with the frame but not started here. A Thread can be started only once, so a second
     * start on this instance throws IllegalThreadStateException.
     */
    StatusBarThrd statusThrd = new StatusBarThrd();

    public boolean completed = false;
    IftHelp m_helpObj = new IftHelp();


    /**
     * Appends animated dots to the status bar text while percentageShow is set.
     */
    class StatusBarThrd extends Thread {
        /**
         * Dots are added only while this is true. When it is false the thread keeps looping and
         * sleeping without touching the status bar.
         */
        boolean percentageShow = false;
        String text;
        String append = "";

        public void run() {
            // The base text is read once, when the thread starts. While percentageShow is set, any
            // text put on the status bar later is replaced by this base plus dots on the next
            // tick.
            text = statusBar.getText();
            while (!Thread.currentThread().isInterrupted()) {
                if (percentageShow) {
                    append = append + ".";
                    statusBar.setText(text + append);
                    // The length check comes after setText, so the shown dots run from 1 to 11. At
                    // 11 the string is cleared, and the next tick shows one dot again.
                    if (append.length() > 10)
                        append = "";
                }
                try {
                    // sleep is static and pauses the calling thread, which is this one when run
                    // through start().
                    this.sleep(500);
                } catch (InterruptedException ie) {
                    // Throwing InterruptedException clears the interrupt flag, so the loop
                    // condition would not see the interrupt; this break is what ends the thread.
                    break;
                }
            }
        }
    }

    public JScrollPane jScrollPane = new JScrollPane();
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JPopupMenu jPopupMenu1 = new JPopupMenu();
    JPopupMenu jPopupMenu12 = new JPopupMenu();

    /**
     * Navigation menu
     */
    JPopupMenu jPopupNavMenu = new JPopupMenu();

    /**
     * Multiple node selected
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
    IftButton jButtonStatus = new IftButton();


    JPanel dummyPane = new JPanel();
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
    JPanel jPanelView = new JPanel();

    private JTree jTree1;
    DefaultMutableTreeNode top;
    DefaultTreeModel jtreeModel;

    BorderLayout borderLayout2 = new BorderLayout();
    MulticastSocket so;
    InetAddress iadr;
    Thread stopdiscovery = null;
    int timereserve = 15;
    boolean m_cleanuped = false;
    Frame1_jTree1_mouseAdapter treemouse = null;
    Frame1_jTree1_keyAdapter treeKey = null;
    Frame1_jTree1_treeExpansionAdapter treeExpansion = null;
    AutoDiscoveryTreeCellRenderer treeCellRenderer = null;
    JMenuItem jMenuDisconnect = new JMenuItem();
    JMenuItem jMenuConnect = new JMenuItem();
    JMenuItem jMenuRefresh = new JMenuItem();
    PaneLayout paneLayout1 = new PaneLayout();
    JFileChooser jFileChooser = new JFileChooser();
    JPopupMenu jPopupMenuRoot = new JPopupMenu();
    JButton jButtonHelpTopic = new JButton();
    JMenu jMenuLanguage = new JMenu();

    JMenuItem jMenuGenDummyEvt = new JMenuItem();


    /**
     * Four distinct codes, 0 to 3. They are static but not final, so code comparing against them
     * reads whatever the fields currently hold.
     */
    public static int MODEL_NOT_SUPPORT = 0;
    public static int MODEL_SUPPORT = 1;
    public static int MODEL_NEEDS_CONFIRM = 2;
    public static int MODEL_LIST_NOT_EXISTS = 3;
    Properties modelList;


    // Look and Feel colors.
    private static Color defaultColor = new Color(255, 255, 255);
    /**
     * Every colour field below starts as the same white instance (255, 255, 255). java.awt.Color
     * is immutable, so no field can change the shared object. Because the fields are static,
     * reassigning one changes it for every frame.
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

    ArrayList records = new ArrayList();

    JLabel background;

    /**
     * The codes run from 1 to 6, so 0 matches no language.
     */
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

    private JPanel paneV = new JPanel();
    private JScrollPane sPaneV = new JScrollPane();
    private JTree treeVirVol = null;
    Frame1_vTree_mouseAdapter vtreemouse = null;
    DefaultMutableTreeNode treeVirVolMutableNode = null;
    DefaultTreeModel treeVirVolMod = null;
    VirtualVolumeTreeCellRenderer treeVirVolRenderer = null;
    VirtualVolumeTreeCollator treeVirVolCollator = new VirtualVolumeTreeCollator();
    PoolPanel panPool = null;
    VirtualVolumePanel panVirVol = null;
    VirtualViewSumPanel panVirSum = null;
    ImageIcon imgVirManager;
    ImageIcon imgVirManagerDis;
    private JPopupMenu jPopupMenuGroup = null;
    private JMenuItem jMenuItemDelGroup = null;
    private JButton jButtonPwCtrl = null;
    private JButton jButtonIscsi = null;

    DlgRemoteLog dlgRl;

    public LoadingDialog loadingDlg = null;
    private JButton jButtonHealthCheck;
    private ProgressMessage progressMessage;
}
