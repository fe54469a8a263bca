package syroRex;
import IftUi.IftTabbedPanel;

import Unicode.UnicodeProperties;
import autoraidclass.Device;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import syroRex.data.AgentInfo;
import syroRex.data.DeviceInfo;
import syroRex.dialog.DialogGroup;
import syroRex.dialog.DialogServiceID;
import syroRex.dialog.LoadingDialog;
import syroRex.utl.Encrypter;
import syroRex.utl.RaidToolLib;

import org.apache.log4j.Logger;

public class Frame1 extends JFrame implements Runnable, SetTextCall
{
    public static Logger log = Logger.getLogger("jnpc_c_log");

    public static UnicodeProperties customTxt = new  UnicodeProperties();
    UnicodeProperties enTxt = new  UnicodeProperties();
    UnicodeProperties defaultTxt = new UnicodeProperties();

    public ServerManager svrMgr = null;
    String m_currentLanguage = "";
    JMenuItem jMenuFileDisconnect = new JMenuItem();
    JMenuItem jMenuFileAutoDiscovery = new JMenuItem();
    JMenuItem jMenuFileAdd = new JMenuItem();
    JMenuItem jMenuFileSANWatch = new JMenuItem();
    JMenuItem jMenuFileEonPath = new JMenuItem();
    JMenuItem jMenuFileDBFlushAgent = new JMenuItem();
    JMenuItem jMenuFileCentralMgr = new JMenuItem();
    JMenuItem jMenuFileDiskWatch = new JMenuItem();
    JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
    JMenuItem jMenuFileConfigNotify = new JMenuItem();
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
    JButton butDataProtectWizard = new JButton();
    private JTree jTree1;
    DefaultMutableTreeNode top;
    public IftTabbedPanel tabPane = new IftTabbedPanel(IftTabbedPanel.TOP_PANE, IftTabbedPanel.NOT_IN_CATEGORY);

    public void launchDataProtectWizard()
    {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();

        if(dnode ==null)return;
        Object obj = dnode.getUserObject();
        if(!(obj instanceof DeviceInfo)) return ;

        DeviceInfo dInfo = (DeviceInfo) obj;
        String inbandIP = dInfo.getInbandIPString();
        String ipFromName = dInfo.getIpString();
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
        loadingDlg.setVisible(false);

        fmWizard.setVisible(true);
    }

    /**
     * launch virtualizationMgr
     */
    public void launchVirtualizationManager()
    {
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

                if ((deviceinfo.getComponentStatus(218)[4] == 1
                   ||deviceinfo.getComponentStatus(218)[5] == 1)
                    &&deviceinfo.isESVAModel())
                {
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

            cmd = "-Xmx512m -XX:+ForceTimeHighResolution -classpath "+classpath +" virtualizationMgr.MainFrame " + m_currentLanguage  + "," + bf.toString();
            log.debug("os " + System.getProperty("os.name"));
            if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
            {
                cmd = "cmd /C \".\\j2re1.5\\bin\\javaw\"" + " " +cmd;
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

    boolean m_ConfigurationMgr = true;
    boolean m_DBFlushAgent = true;
    boolean m_DiskWatch = true;
    public boolean m_forceSSL = true;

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

        if (!disable && jTree1 != null)
            displayPathNodeViewPanel(jTree1.getSelectionPath());
        else if(disable && treeVirVol != null)
            displayVirtualTreePathNodeViewPanel(treeVirVol.getSelectionPath());
    }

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
                }catch(Exception iss)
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
            String binID[] = dev.getBinaryAppendFileID().split("[.]");
            if (binID.length >= 3)
                optionalVerNo = binID[2];
            else
                optionalVerNo = "132";
            try {
                String cmd;

                log.debug("os " + System.getProperty("os.name"));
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

    public void butServiceID_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent();
        DialogServiceID dig = null;
        if(dnode ==null) return;
        Object obj = dnode.getUserObject();
        if(!(obj instanceof DeviceInfo)) return;
        try
        {
            DeviceInfo di = (DeviceInfo) obj;
            dig = new DialogServiceID(this,di);
        }catch(Exception taste)
        {
            log.debug("",taste);
            return;
        }
    }

    private JMenuItem jMenuItemVirtualManager = null;
    private JTree treeVirVol = null;

    private JMenuItem getJMenuItemVirtualManager() {
        if(jMenuItemVirtualManager == null){
            jMenuItemVirtualManager = new JMenuItem();
            jMenuItemVirtualManager.addActionListener(new Frame1_butVirtualManager_actionAdapter(this));
        }
        return jMenuItemVirtualManager;
    }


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

    private JPopupMenu jPopupMenuGroup = null;
    private JPopupMenu getJPopupMenuGroup() {
        if(jPopupMenuGroup == null){
            jPopupMenuGroup = new JPopupMenu();
            jPopupMenuGroup.add(getJMenuItemDelGroup());
        }
        return jPopupMenuGroup;
    }

    public LoadingDialog loadingDlg = null;
}
