package syroRex;
import IftUi.IftTabbedPanel;

import Unicode.UnicodeProperties;

import helpUtil.IftHelp;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class Frame1 extends JFrame implements Runnable, SetTextCall {
    public static Logger log = Logger.getLogger("jnpc_c_log");
    private boolean m_portalLicense = true;
    private boolean m_serviceID = true;

    UtlPanel m_panel = null;
    public EventPanel m_evtPanel = null;
    SummaryPanel m_summaryPanel = null;
    /**
     * Maps a language key to its menu item. The item's action command holds that language's file
     * name.
     */
    HashMap m_langMap = new HashMap();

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
    JMenuItem jMenuAddGroup = new JMenuItem();
    JMenuItem jMenuEjectGroup = new JMenuItem();
    JMenuItem vMenuSANWatch = new JMenuItem();
    JMenuItem vMenuEonPath = new JMenuItem();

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
    JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
    JMenuItem jMenuFileConfigNotify = new JMenuItem();
    JMenuItem jMenuFileHelp = new JMenuItem();
    JMenuItem jMenuFileHelpTopic = new JMenuItem();
    JMenuItem jMenuHelpLicenseInfo = new JMenuItem();
    JMenuItem jMenuHelpServiceID = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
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

    JMenuItem jMenuDisconnect = new JMenuItem();

    JMenuItem jMenuConnect = new JMenuItem();

    JMenuItem jMenuRefresh = new JMenuItem();

    JButton jButtonHelpTopic = new JButton();

    JMenu jMenuLanguage = new JMenu();

    JMenuItem jMenuGenDummyEvt = new JMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortCtlrName = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortModel = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortIp = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortCtlrName = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortModel = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortIp = new JCheckBoxMenuItem();
    private JMenu jMenuSortRules = new JMenu();
    private JMenu jMenuView = new JMenu();
    public IftTabbedPanel tabPane = new IftTabbedPanel(IftTabbedPanel.TOP_PANE, IftTabbedPanel.NOT_IN_CATEGORY);
    DefaultMutableTreeNode treeVirVolMutableNode = null;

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

        // License and service ID labels are refreshed only while their flags are set.
        if (m_portalLicense)
            jMenuHelpLicenseInfo.setText(loadCustomTextMsg("licenseInfo"));
        if (m_serviceID) {
            jMenuServiceID.setText(loadCustomTextMsg("popServiceID"));
            jMenuHelpServiceID.setText(loadCustomTextMsg("popServiceID"));
        }
        jButtonLoad.setToolTipText(loadCustomTextMsg("openBookMark"));

        //Language menu
        jMenuLanguage.setText(loadCustomTextMsg("languageMenu"));
        // Reads languagePack1, languagePack2 and so on, and stops at the first key whose text is
        // empty, so the numbering must run without gaps from 1. Each entry is "key,label"; only
        // entries that split into exactly two parts relabel the menu item registered under that
        // key.
        for (int i = 1; ; i++) {
            String s = loadCustomTextMsg("languagePack" + i);
            if (s.length() == 0) break;
            String[] language = s.split("[,]");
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
        // These panels must already exist, because setText dereferences them without checks.
        m_panel.reload();

        //event panel
        m_evtPanel.reload();
        //summary
        m_summaryPanel.setText();

        // view menu
        jMenuView.setText(loadCustomTextMsg("view"));
        // Mnemonics keep the same letters in every language.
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
            // Needs tab 0 and tab 1 to exist and treeVirVolMutableNode to be set whenever virtual
            // volumes are supported.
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

    void resetHelp() {
        //help
        String s = loadCustomTextMsg("helpsetHeader");
        // A negative result only logs. The isLoadSucceeded check below decides whether help is
        // bound.
        if (m_helpObj.setWorkingHS(s, "help", m_currentLanguage, m_currentCountry) < 0) {
            log.error("Help file not found!");
        }

        if (m_helpObj.isLoadSucceeded()) {
            String title = loadCustomTextMsg("helpsetTitle");
            m_helpObj.getHelpSet().setTitle(title);
            // resetHelp runs on every language switch, so old help handlers are removed before new
            // ones are bound. The loop is driven by the button's count and removes one listener
            // from each component per pass, so the button and the menu item must carry the same
            // number of listeners.
            while (jButtonHelpTopic.getActionListeners().length > 0) {
                jMenuFileHelpTopic.removeActionListener(jMenuFileHelpTopic.getActionListeners()[0]);
                jButtonHelpTopic.removeActionListener(jButtonHelpTopic.getActionListeners()[0]);
            }
            // Binds the help key on the root pane, so it opens the content topic from anywhere in
            // the frame.
            m_helpObj.getHelpBroker().enableHelpKey(getRootPane(), loadCustomHelp("helpConfigurationClinetContent"), null);
            m_helpObj.getHelpBroker().enableHelpOnButton(jButtonHelpTopic, loadCustomHelp("helpConfigurationClinetContent"), null);
            m_helpObj.getHelpBroker().enableHelpOnButton(jMenuFileHelpTopic, loadCustomHelp("helpConfigurationClinetContent"), null);

            try {
                // Same pairwise removal as above for the context-help button and menu item, whose
                // counts must match.
                while (jButtonHelp.getActionListeners().length > 0) {
                    jMenuFileHelp.removeActionListener(jMenuFileHelp.getActionListeners()[0]);
                    jButtonHelp.removeActionListener(jButtonHelp.getActionListeners()[0]);
                }
                // On SunOS with a Java version starting with 1.4.0, the context-help button and
                // menu item are left with no listener at all.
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

        // Help IDs are assigned even if loading failed, because setHelpId does nothing in that
        // case.
        setHelpId(jToolBar, "helpGuiToolbar");
        setHelpId(jMenuBar1, "helpGuiToolbar");
        setHelpId(m_panel, "helpRootAgentConfig");
        setHelpId(jButtonAutoDiscovery, "helpButtonAutoDiscovery");

    }

    /**
     * Re-enables every language item, then disables the one being switched to, so the active
     * language cannot be chosen again.
     */
    synchronized void switchLanguage(String defaultLang, String language, String countryCode, String textIniPath) {
        Iterator it = m_langMap.keySet().iterator();
        for (; it.hasNext(); ) {
            String key = (String) it.next();
            JMenuItem mi = (JMenuItem) m_langMap.get(key);
            mi.setEnabled(true);
        }
        JMenuItem mi;
        // Items are keyed "language_country", or just "language" when the country code is empty.
        if (countryCode.length() != 0)
            mi = (JMenuItem) m_langMap.get(language + "_" + countryCode);
        else
            mi = (JMenuItem) m_langMap.get(language);
        if (mi != null) mi.setEnabled(false);

        // The file is reloaded only when language or country changes. Choosing the same one just
        // reapplies text and help.
        if (!m_currentLanguage.equals(language) || !m_currentCountry.equals(countryCode))
            loadCustomIni(customTxt, defaultTxt, textIniPath, "text", "UTF-16");
        // These must be set before resetHelp, which passes them to the help set lookup.
        m_currentLanguage = language;
        m_currentCountry = countryCode;
        setText();
        resetHelp();

        // A null defaultLang means the choice is not saved to lang.ini.
        if (defaultLang != null) {
            langSetting.setProperty("defaultLang", defaultLang);
            FileOutputStream fos = null;
            try {
                // lang.ini is written to the working directory. A write failure is only logged,
                // and the switch still stands.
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
        try {
            int ac = 0;
            int index = 0;
            ac = inStream.available();
            // Stops when the initially available count is used up, when a read returns 0, or at
            // end of stream.
            while (ac != 0) {
                int rc = inStream.read(buf, index, ac);
                if (rc == 0)
                    break;
                if (rc == -1) {
                    return;
                }
                index += rc;
                ac -= rc;
                try {
                    // Waits 100 ms after each read before trying again.
                    Thread.sleep(100);
                } catch (Exception ex) {
                    log.debug("", ex);
                }
            }
        } catch (IOException e) {
            log.error("Reading InputStream error!");
            // A read failure ends the whole application with status -1.
            System.exit(-1);
        }
    }

    /**
     * Returns null when no language item is registered under actionMsg.
     */
    String getLangFilename(String actionMsg) {
        JMenuItem mi = (JMenuItem) m_langMap.get(actionMsg);
        if (mi == null) return null;
        return mi.getActionCommand();
    }

    //將指定語系的檔案讀取到記憶體
    synchronized void loadCustomIni(UnicodeProperties custom, UnicodeProperties dafault, String filename, String type, String encoding) {
        String defaultFileName = filename;
        try {
            String realClassName = filename;
            // custom is emptied first, so a failed read never leaves entries from the previous
            // language.
            custom.clear();
            // For text, the bundled default table is always custom.en.ini, whatever language file
            // is read into custom.
            if (type.equals("text"))
                realClassName = "custom.en.ini";
            // "default text ini" is a marker name, not a file. It is resolved through lang.ini:
            // defaultLang names a key whose value's second comma field is the file path.
            if (type.equals("text") && filename.equals("default text ini")) {
                try {
                    String langKey = langSetting.getProperty("defaultLang");
                    if (langKey != null) {
                        String s = langSetting.getProperty(langKey);
                        if (s != null) {
                            // For example, a value "Name,dir/file.ini" gives "dir/file.ini". A
                            // value with no comma throws here and ends in the fallback below.
                            filename = s.split("[,]")[1];
                        } else {
                            filename = "custom.en.ini";
                            throw new Exception("Default language setting wrong");
                        }

                    } else {
                        filename = "custom.en.ini";
                        throw new Exception("Default language setting wrong");
                    }

                } catch (Exception e) {
                    filename = "custom.en.ini";
                    // Rethrowing sends control to the outer handler, which restores and loads the
                    // bundled file.
                    throw e;
                }
            }

            FileInputStream fis = new FileInputStream(filename);
            custom.load(fis, encoding);
            fis.close();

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
                // buf is sized to what the stream reports as available, and read2Buffer fills up
                // to that many bytes.
                byte[] buf = new byte[inStream.available()];
                read2Buffer(inStream, buf);
                inStream.close();
                // Overwrites any file of the same name in the working directory.
                FileOutputStream fos = new FileOutputStream(defaultFileName);
                fos.write(buf);
                fos.flush();
                fos.close();
                FileInputStream fis = new FileInputStream(defaultFileName);
                dafault.clear();
                dafault.load(fis, encoding);
                custom.clear();
                custom = dafault;
                fis.close();
                if (type.equals("text"))
                    m_currentLanguage = loadCustomTextMsg("languageCode");
            } catch (Exception ex1) {
                log.error("Default " + defaultFileName + " not found! Exit application");
                System.exit(-1);
            }
        }
    }

    /**
     * Returns false on a missing or unreadable file, without calling layoutBookMark.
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
     * Returns MODEL_SUPPORT only when the model's entry, trimmed, is "yes" or "check" in any case.
     * A missing entry reads as "not-defined" and gives 0.
     */
    public int getModelSupport(String ctlrType) {
        int expendSupport = 0;
        String ret = modelList.getProperty(ctlrType, "not-defined");
        if (ret.trim().equalsIgnoreCase("yes") || ret.trim().equalsIgnoreCase("check")) {
            expendSupport = MODEL_SUPPORT;
        }
        return expendSupport;

    }

    boolean loadModelList(String fileName) {
        // The old list is replaced before reading. After a failed load the list is empty, and
        // every model reports 0 support.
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
     * Has no effect unless the help set loaded successfully.
     */
    public void setHelpId(Component comp, String helpId) {
        if( m_helpObj.isLoadSucceeded() ) {
            IftHelp.setHelpIDString(comp,loadCustomHelp(helpId));
        }
    }

    void layoutBookMark(Properties bm) {
    }
}
