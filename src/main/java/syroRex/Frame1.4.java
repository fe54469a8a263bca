package syroRex;

import IftUi.IftButton;
import IftUi.IftUiInit;
import IftUi.IftUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;
import syroRex.data.DeviceInfo;

/**
 * Main portal window, made up of a toolbar, a menu bar and a split pane. The device tree sits on
 * the left and a view panel on the right. jbInit builds it; which optional tools appear depends on
 * the m_* flags, the Application1 switches and isSupportVirtualVolume().
 */
public class Frame1 extends JFrame implements Runnable ,SetTextCall {

    UtlPanel m_panel = null;

    /**
     * These flags are read while jbInit builds the menus, toolbar and trees. Changing one
     * afterwards does not add or remove anything already built.
     */
    boolean m_bMultiSelect = true;
    boolean m_ConfigurationMgr = true;
    boolean m_DBFlushAgent = true;
    boolean m_DiskWatch = true;

    private boolean m_vMultiSelect = false;
    private boolean m_portalLicense = true;

    private boolean m_serviceID = true;

    public ServerManager svrMgr = null;

    public JScrollPane jScrollPane = new JScrollPane();
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JPopupMenu jPopupMenu1 = new JPopupMenu();

    JPopupMenu jPopupMenu12 = new JPopupMenu();
    JPopupMenu jPopupNavMenu = new JPopupMenu();
    /**
     * Popup for a selection of several nodes.
     */
    JPopupMenu jPopupMultiMenu = new JPopupMenu();
    JMenuItem jMenuDelAgent = new JMenuItem();
    JMenuItem jMenuSANWatch = new JMenuItem();
    JMenuItem jMenuEonpath = new JMenuItem();
    JMenuItem jMenuDBFlushAgent = new JMenuItem();

    //internal SAN Manager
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
    JMenuItem jMenuEjectGroup = new JMenuItem();

    //VirtualVolume tree menu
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
    JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
    JMenuItem jMenuFileConfigNotify = new JMenuItem();



    JMenuItem jMenuFileHelp = new JMenuItem();
    JMenuItem jMenuFileHelpTopic = new JMenuItem();
    JMenuItem jMenuHelpLicenseInfo = new JMenuItem();
    JMenuItem jMenuHelpServiceID = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();

    //工具栏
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
    //虚拟存储右侧按钮
    JButton butVirtualManager = new JButton();

    JButton butDataProtectWizard = new JButton();

    //normal service
    IftButton jButtonStatus = new IftButton();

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


    /**
     * Builds the whole window in a fixed order: icons, menu texts and listeners, toolbar, menus,
     * popups, layout, and finally the virtual volume tab when supported. An exception from any
     * step is passed to the caller and leaves the window partly built.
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



        // The default content pane of a JFrame is a JPanel, which is what makes this cast hold.
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        // Window events are delivered to processWindowEvent even when no window listener is
        // registered.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Closing this frame ends the whole JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // This is the starting size only; the component listener added below is told of later
        // changes.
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
        // This shares 'D' with Disconnect in the File menu. When two items in one menu have the
        // same mnemonic, Swing moves the selection between them instead of firing either.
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
            // Added in a disabled state; nothing in this method enables it.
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
        // -1 means the split pane has no earlier divider position to return to.
        jSplitPane1.setLastDividerLocation( -1);
        // A resize weight of 0.0 gives all extra width to the right-hand view, so the tree side
        // keeps its width when the window grows.
        jSplitPane1.setResizeWeight(0.0);
        jPanel1.setLayout(borderLayout2);
        jPanelView.setLayout(this.paneLayout1);
        jTree1 = new JTree(){
            // Returns true only while the viewport is taller than the tree's rows. The tree is
            // then stretched to fill the viewport, so clicks on the empty area below the last row
            // still reach the tree's mouse listener. Once the rows outgrow the viewport it returns
            // false, and the tree keeps its preferred height and scrolls.
            public boolean getScrollableTracksViewportHeight() {

                Component p = getParent();
                if ( p instanceof JViewport)
                    return ( (JViewport) p).getHeight() > getPreferredSize().height;
                return false;
            }
        };
        jTree1.setCellRenderer(treeCellRenderer = new AutoDiscoveryTreeCellRenderer(this));
        jTree1.setModel(jtreeModel);
        // Every node gets a row 45 pixels high whatever the renderer's preferred size, and
        // renderer content taller than that is clipped.
        jTree1.setRowHeight(45);
        // The physical tree lets several separate nodes be selected at once. The virtual tree
        // below uses m_vMultiSelect, which starts false.
        if (m_bMultiSelect)
            jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        else
        jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTree1.setBorder(null);
        jTree1.addMouseListener(treemouse=new Frame1_jTree1_mouseAdapter(this, this.jTree1));
        // A JTree is not registered with the tooltip manager by default. Without this call,
        // tooltips from the cell renderer never show.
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
        // The File menu item and the toolbar button get separate adapters of the same class, so
        // both run the same action. The same pairing is used for every tool below; keep both sides
        // in step when changing one.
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
        // The toolbar button, the Tools menu item and the node popup item all use the DiskWatch
        // menu adapter.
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
        panelSeperate = new JPanel();
        // Minimum, maximum and preferred sizes are all 25x5, so the toolbar's layout can neither
        // stretch nor shrink the gap. The same spacer is repeated between each group below.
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
        // The iSCSI button needs both the switch and a Windows JVM. os.name is upper-cased so a
        // value beginning "Windows" matches "WIN".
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
          // The wizard button is always built and wired, but it reaches the toolbar only when
          // isEnableDataProtectWizard() is true. The Tools menu and the node popup use the same
          // test.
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


        // The adapter receives m_panel as it stands at the moment jbInit runs.
        jButtonStatus.addMouseListener(new UtlPanel_jLabelStatus_mouseAdapter(m_panel));

        IftUtil.setComponentSize(jButtonStatus, 50, 50);
        setServiceStatusButton(0, -1);

        jToolBarRight.setFloatable(false);


        jMenuFile.add(jMenuFileConnect);
        jMenuFile.add(jMenuFileDisconnect);
        jMenuFile.add(jMenuFileAutoDiscovery);
        jMenuFile.add(jMenuFileAdd);
        // The dummy event item joins the File menu only when this switch is on, though its text
        // and listener are always set.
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
	    // The menu bar order is File, View, Tools, Language, Help.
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

                public void actionPerformed(ActionEvent actionevent) {
                    // The physical tree allows discontiguous selection, but only the last selected
                    // node is acted on. Nothing happens when no node is selected or the node does
                    // not carry a DeviceInfo.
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
            // The multi-selection popup gets the central manager item only, and only under
            // m_ConfigurationMgr. Otherwise that popup stays empty.
            jPopupMultiMenu.add(jMenuCentralMgr);
        }
        if (m_DiskWatch) {
            jPopupNavMenu.add(jMenuDiskWatch);
        }

        // Add Group and Eject Group are placed in the node popup but start hidden.
        jPopupNavMenu.add(jMenuAddGroup);

        jMenuAddGroup.setAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                addGroupActionPerformed(e);
            }
        });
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
        contentPane.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jPanel1, JSplitPane.LEFT);
        jPanel1.add(jScrollPane, BorderLayout.CENTER);
        jScrollPane.getViewport().add(jTree1);
        jSplitPane1.add(jPanelView, JSplitPane.RIGHT);

        jPopupMenu12.addSeparator();
        jPopupMenu12.add(jMenuConnect);
        jPopupMenu12.add(jMenuDisconnect);
        jPopupMenu12.add(jMenuRefresh);
        // Set after both sides are added; the value is in pixels from the left edge.
        jSplitPane1.setDividerLocation(254);

        // Everything down to the panel creation at the end sits inside this block, the tab setup
        // included, whatever the indentation suggests. Without virtual volume support the left
        // side stays jPanel1 alone, and treeVirVol, paneV and the pool and volume panels are never
        // built.
        if (isSupportVirtualVolume()) {
            // jPanel1 comes off the split pane first because it is moved into tab 0 of tabPane
            // below, and a component can have only one parent.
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
        treeVirVol = new JTree(){
            // Same stretching rule as the physical tree, so the blank area under the virtual
            // volume rows also belongs to treeVirVol.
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
        // With m_vMultiSelect false, the virtual tree selects one node at a time.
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


            // Registered after both tabs exist. Adding the first tab to an empty tabbed pane
            // selects it and fires a change event, and this listener never sees that event.
            tabPane.tabbedPane.addChangeListener(new Frame1_tabPane_ChangeListener(this));

            // Created last, after both tree tabs exist, and only in virtual volume mode.
            panPool = new PoolPanel(this);
            panVirVol = new VirtualVolumePanel(this);
            panVirSum = new VirtualViewSumPanel(this);
        }

        //Right-Click Menu for multi-selection.
        setComponentPopupMenu(this, jPopupMenuSort);
     }
}
