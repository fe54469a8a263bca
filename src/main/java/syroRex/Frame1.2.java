package syroRex;

import Unicode.UnicodeProperties;
import java.awt.AWTEvent;
import java.awt.Color;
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
import java.net.InetAddress;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import syroRex.dialog.DialogProgress;
import syroRex.dialog.DlgMessage;
import syroRex.dialog.DlgRemoteLog;
import syroRex.dialog.LoadingDialog;
import syroRex.utl.ExampleFileFilter;

import org.apache.log4j.Logger;

import tool.Tool;

public class Frame1 extends JFrame implements Runnable, SetTextCall {
    public static Logger log = Logger.getLogger("jnpc_c_log");

    String langFile = "lang.ini";

    private boolean m_supportVirtualVolume = true;
    private boolean m_serviceID = true;

    private boolean m_dataProtectWizard = false;

    UnicodeProperties enTxt = new UnicodeProperties();

    public static UnicodeProperties customTxt = new UnicodeProperties();
    UnicodeProperties customHelp = new UnicodeProperties();
    UnicodeProperties customImg = new UnicodeProperties();
    UnicodeProperties defaultTxt = new UnicodeProperties();
    UnicodeProperties defaultHelp = new UnicodeProperties();
    UnicodeProperties defaultImg = new UnicodeProperties();

    public UnicodeProperties confSetting = new UnicodeProperties();

    public ServerManager svrMgr = null;
    public DialogProgress dlgProg;
    public boolean completed = false;

    /**
     * True only when the support check passes and config.ini sets supportDataProtectWizard to
     * "true" in any case. The support check runs first, so the config key is read only when
     * support is on.
     */
    public boolean isEnableDataProtectWizard() {
        return (this.isSupportDataProtectWizard() && confSetting.getProperty(
                "supportDataProtectWizard").equalsIgnoreCase("true"));
    }

    public boolean isSupportDataProtectWizard() {
        m_dataProtectWizard = false; 
        return m_dataProtectWizard;
    }

    public boolean isSupportVirtualVolume() {
        return m_supportVirtualVolume;
    }

    /**
     * Accepts a literal IPv4 or IPv6 address and rejects the rest. When IPv6 is off for the
     * current connection, or for the application if not connected, only 4-byte addresses pass.
     */
    public boolean verifyIp(String ip) {
        try {
            // A bare integer is rejected before lookup, because InetAddress.getByName would
            // otherwise treat a number as an address.
            Integer.valueOf(ip);
            return false;
        } catch (Exception ex) {
        }

        InetAddress address = null;
        try {
            address = InetAddress
                    .getByName(ip);
            // getByName on null or "" gives the loopback address without throwing, so empty input
            // has to be refused here explicitly.
            if (ip == null || ip.length() == 0) {
                return false;
            }
            // A '%' marks an IPv6 scope/zone suffix; such addresses are refused.
            if (ip.indexOf('%') != -1) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }

        boolean IPv6_ENABLE = true;
        if (this.svrMgr != null && this.svrMgr.getConnectHandler() != null) {
            IPv6_ENABLE = this.svrMgr.getConnectHandler().IPv6_ENABLE;
        } else {
            IPv6_ENABLE = Application1.MODE_IPv6_ENABLE;
        }
        if (IPv6_ENABLE == false) {
            // A 16-byte result is an IPv6 address, so it is refused when IPv6 is disabled.
            if (address.getAddress().length > 4) {
                return false;
            }
        }
        return true;
    }

    UnicodeProperties langSetting = new UnicodeProperties();

    HashMap m_langMap = new HashMap();

    /**
     * Builds the Language menu from lang.ini in the working directory. If that file is absent, the
     * copy bundled beside this class is written out first and then read. If neither can be read,
     * the program exits with -1.
     */
    void saveLanguageMenuInfo() {
        // load the lang.ini file from local path firstly, if failure, load the
        // file from jar.
        FileInputStream fin = null;

        try {
            fin = new FileInputStream(langFile);
        } catch (Exception e) {
            InputStream tmpIn = Frame1.class
                    .getResourceAsStream(langFile);
            try {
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
            // lang.ini, like the other ini files here, is read as UTF-16.
            langSetting.load(fin, "UTF-16");
            fin.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Keys run languagePack1, languagePack2, ... and the scan stops at the first missing
        // number, so a gap hides every later entry.
        int i = 1;
        while (true) {
            String key = "languagePack" + i;
            String langStr = langSetting.getProperty(key);
            if (langStr == null) {
                break;
            }
            // Entry format is "code,file,menu text", for example "en,lang_en.ini,English". Entries
            // with fewer than three fields are skipped, but numbering continues past them.
            final String[] values = langStr.split("[,]");
            if (values.length < 3) {
                i++;
                continue;
            }
            JMenuItem item = new JMenuItem();
            item.setActionCommand(values[1]);
            item.setText(values[2]);
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    switchLanguage(key, values[0], "", values[1]);
                }
            });
            // Keyed by language code; a repeated code replaces the earlier map entry, yet both
            // items stay in the menu.
            m_langMap.put(values[0], item);
            jMenuLanguage.add(item);
            i++;
        }
    }

    /**
     * Custom messages use the form "time,text". This returns the integer before the first comma,
     * for example 5000 from "5000,Saved". It returns -1 when the key is unset or empty, has no
     * comma, or the time is not an integer; the last two also show a warning.
     */
    public int getMsgStringTime(String key) {
        String msg = this.loadCustomTextMsg(key);
        if (msg == null) {
            return -1;
        }
        if (msg.length() == 0) {
            // not set message to this textbox
            return -1;
        } else {
            int indx = msg.indexOf(",");
            if (indx == -1) {
                m_dlgMsg.setMessageAndShow("Your " + msg
                        + " string format is illegal, please check it!",
                        3000);
                return -1;
            } else {
                int k = -1;
                try {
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
     * Returns the text after the first comma, so "5000,Saved, done" gives "Saved, done". Returns
     * null on the same cases where getMsgStringTime gives -1.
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
     * Shows the text part for the time given before the first comma. Nothing is shown for an unset
     * or empty message, and malformed ones show only the warning.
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
                m_dlgMsg.setMessageAndShow(msg.substring(indx + 1), k);
            }
        }
    }

    /**
     * Tests each byte of the default-charset encoding against ASCII '0'..'9'. Non-ASCII characters
     * encode to bytes outside that range and fail. An empty string returns true, and null throws.
     */
    public static boolean isNumberic(String str) {
        byte[] tmpBuf = str.getBytes();
        for (int i = 0; i < tmpBuf.length; i++) {
            if (tmpBuf[i] < 48 || tmpBuf[i] > 57) {
                return false;
            }
        }
        return true;
    }

    public Frame1() {
        try {
            // The English ini is loaded first because every theme colour below is parsed from it.
            enTxt.load(Frame1.class.getResourceAsStream("custom.en.ini"),
                    "UTF-16");
        } catch (Exception ex) {
            log.debug("", ex);
        }

        // jMenuLanguage is a field initializer, so it already exists here even though it is
        // declared further down.
        saveLanguageMenuInfo();
        loadCustomIni(customTxt, defaultTxt, "default text ini", "text",
                "UTF-16");
        loadCustomIni(customImg, defaultImg, "image.ini", "image", "UTF-16");
        loadCustomIni(customHelp, defaultHelp, "help.ini", "help", null);
        String configFile = "config.ini";
        FileInputStream fin = null;
        // config.ini has no bundled fallback; without it the program exits.
        try {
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
        // Runs only after confSetting is loaded.
        loadSettings();

        dlgProg = new DialogProgress(this);
        addWindowListener(new Frame1WindowListener());
        background = new JLabel(loadCustomImg("desktopbackground"));
        background.setBounds(0, 0, getSize().width, getSize().height);

        // Every colour key must be present and hold an integer from 0 to 255. Otherwise parseInt
        // or the Color constructor throws and construction fails. These statics are shared by all
        // classes reading Frame1's colours.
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

        // The panels are created after the colours are set, since they are built with this frame.
        m_summaryPanel = new SummaryPanel(this);
        m_panel = new UtlPanel(this);
        m_evtPanel = new EventPanel(this);

        m_dlgMsg = new DlgMessage("");
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Create the nodes.
        top = new DefaultMutableTreeNode(new RootObject());
        // The root node and model must exist before jbInit builds the tree on them.
        jtreeModel = new DefaultTreeModel(top);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setIconImage(this.loadCustomImg("minimizedIcon").getImage());
        
        // When a UtlPanel is taken out of the view, its first toolbar button is clicked so that
        // panel runs its own close action.
        jPanelView.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
            }

            public void componentRemoved(ContainerEvent e) {
                if (e.getChild() instanceof UtlPanel) {
                    ((JButton) (((UtlPanel) (e.getChild())).jToolBar1
                            .getComponentAtIndex(0))).doClick();
                }
            }
        });

        // set file chooser...
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("npc");
        filter.setDescription("JNPC bookmark file");

        // The chooser starts in the working directory and offers only .npc bookmark files.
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

        // Loads the default bookmark file and model list, after the controls above are in their
        // initial state.
        initialize();

        vMenuSANWatch.setEnabled(false);
        vMenuEonPath.setEnabled(false);
        vMenuLicenseInfo.setEnabled(false);
        jMenuHelpLicenseInfo.setEnabled(false);
        if (m_serviceID)
            jMenuHelpServiceID.setEnabled(false);
        // The language is switched last so the chosen texts apply to every component built above.
        m_currentLanguage = loadCustomTextMsg("languageCode");
        m_currentCountry = loadCustomTextMsg("countryCode");
        String langFileName = getLangFilename(m_currentLanguage);
        switchLanguage(null, m_currentLanguage, m_currentCountry, langFileName);
        dlgRl = new DlgRemoteLog(this);
        // Set only when the constructor reaches its end; an exception thrown earlier leaves it
        // false.
        completed = true;
    }

    void initialize() {
        loadingDlg = new LoadingDialog(this, "");
        loadBoookMark(m_bookMarkFile);
        loadModelList(this.m_modellist);
    }

    /**
     * Closing the window goes through exitApp.
     */
    class Frame1WindowListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            exitApp();
        }
    }

    // main panel
    SummaryPanel m_summaryPanel = null;
    UtlPanel m_panel = null;
    public EventPanel m_evtPanel = null;
    DlgMessage m_dlgMsg = null;
    String m_currentLanguage = "";
    String m_currentCountry = "";

    String m_bookMarkFile = "default.npc";

    String m_modellist = "modellist.sets";

    JMenuItem jMenuDiskWatch = new JMenuItem();
    JMenuItem jMenuDataProtectWizard = new JMenuItem();

    JMenuItem vMenuSANWatch = new JMenuItem();
    JMenuItem vMenuEonPath = new JMenuItem();
    JMenuItem vMenuLicenseInfo = new JMenuItem();

    JMenuItem jMenuFileConnect = new JMenuItem();
    JMenuItem jMenuFileDisconnect = new JMenuItem();
    JMenuItem jMenuFileAutoDiscovery = new JMenuItem();
    JMenuItem jMenuFileAdd = new JMenuItem();
    
    JMenuItem jMenuFileRefresh = new JMenuItem();
    JMenuItem jMenuFileSANWatch = new JMenuItem();
    JMenuItem jMenuFileEonPath = new JMenuItem();
    JMenuItem jMenuFileDBFlushAgent = new JMenuItem();
    JMenuItem jMenuFileCentralMgr = new JMenuItem();
    JMenuItem jMenuFileDiskWatch = new JMenuItem();
    JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
    JMenuItem jMenuFileConfigNotify = new JMenuItem();

    JMenuItem jMenuHelpLicenseInfo = new JMenuItem();
    JMenuItem jMenuHelpServiceID = new JMenuItem();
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

    JSplitPane jSplitPane1 = new JSplitPane();

    JPanel jPanelView = new JPanel();

    // platform tree
    private JTree jTree1;

    class RootObject {
    }

    DefaultMutableTreeNode top;
    DefaultTreeModel jtreeModel;

    JFileChooser jFileChooser = new JFileChooser();

    JMenu jMenuLanguage = new JMenu();
    JMenuItem jMenuGenDummyEvt = new JMenuItem();

    public static Color mainBackground = Frame1.defaultColor;
    public static Color secondBackground = Frame1.defaultColor;
    public static Color mainForeground = Frame1.defaultColor;

    public static Color buttonColor = Frame1.defaultColor;

    public static Color tableHeaderBackground = Frame1.defaultColor;
    public static Color tableHeaderForeground = Frame1.defaultColor;

    public static Color tableRowBackground = Frame1.defaultColor;
    public static Color tableRowForeground = Frame1.defaultColor;
    public static Color listSelectedForeground = Frame1.defaultColor;
    public static Color selectedBackground = Frame1.defaultColor;
    public static Color selectedForeground = Frame1.defaultColor;

    JLabel background;

    // 增加虚拟卷的treeVirVol 的实现
    private JTree treeVirVol = null;
    DlgRemoteLog dlgRl = null;
    public LoadingDialog loadingDlg = null;
}
