package syroRex;
import autoraidclass.data.LogicalDrive;
import autoraidclass.dataService.SASMediaExtent;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;
import syroRex.utl.Encrypter;

import org.apache.log4j.Logger;

public class Frame1 extends JFrame implements Runnable , SetTextCall{
	
	public static Logger log = Logger.getLogger("jnpc_c_log");
    public ServerManager svrMgr = null;
    StatusBarThrd statusThrd = new StatusBarThrd();
    JLabel statusBar = new JLabel();    
    DefaultMutableTreeNode top;
    private JCheckBoxMenuItem jCheckBoxMenuItemSortCtlrName = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortModel = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jCheckBoxMenuItemSortIp = new JCheckBoxMenuItem();
    
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortCtlrName = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortModel = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem jpopCheckBoxMenuItemSortIp = new JCheckBoxMenuItem();
    
    private JMenuItem jpopCreateGroup = null;

    private JMenu jMenuSortRules = new JMenu();
    private JMenu jMenuView = new JMenu();
    
    private JTree treeVirVol=null;//Virtual Volume Tree
    
    PoolPanel panPool=null;//Pool information Panel
    VirtualVolumePanel panVirVol=null;//Virtual Volume Panel
    VirtualViewSumPanel panVirSum=null; // Virtual View Summary Panel

    /**
     * Animates the status bar by appending a dot every 500 ms to the text captured when the thread
     * starts. After 11 dots it starts over. An interrupt, including one during sleep, ends the
     * thread.
     */
    class StatusBarThrd extends Thread {
        
        boolean percentageShow = false;
        String text;
        String append = "";
        
        public void run() {
            text = statusBar.getText();
            while(!(Thread.currentThread().isInterrupted())) {
                if (percentageShow) {
                    append += ".";
                    statusBar.setText(text+append);
                    if (append.length() > 10) {
                        append = "";
                    }
                }                
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Type 0, 2 and 3 expect a DeviceInfo; type 1 expects a path string.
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
            // serverType is the last dot-separated part of the binary append file ID, e.g.
            // "x.y.141" gives "141".
            String [] nodes = dev.getBinaryAppendFileID().trim().split("\\.");          
            serverType = nodes[nodes.length - 1];
        }
        else if(type == 1){
            eonpath = (String) device;
        }
        try{
            try {
                // A version.sets.ini in the working directory wins over the copy on the classpath.
                mFile = new BufferedReader(new InputStreamReader(new FileInputStream("version.sets.ini")));
            } catch (Exception e) {
                mFile = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("version.sets.ini")));
            }
            String line = null;
            // Blank lines and lines starting with "//" or "#" are skipped. Each other line is
            // split on single whitespace characters into a key and a jar name. "default" matches
            // in any case; the server type must match exactly. The first server-type match ends
            // the scan. A later "default" line overrides an earlier one.
            while((line =mFile.readLine()) != null){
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
            // For a device launch with no listed version, the user picks between the default jar
            // and cancelling. Answering No returns without launching.
            if(version == null && (type == 0 || type == 2 || type==3)){
                if(JOptionPane.showConfirmDialog(this, dev.modelName+": "+loadCustomTextMsg("FWNotInSupportList_Msg"), loadCustomTextMsg("EVENT_WARNING"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                    version = defaultVersion;
                }
                else 
                    return;
            }
            log.debug("launch SANWatch jar:"+version);
            String separator = File.pathSeparator;  //Represents the path separator system dependent.
            // The first classpath entry is the jar holding the main class. It is eonpath.jar for
            // type 1 and the jar from the ini for the other types.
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
            // Joins with the platform path separator, with none after the last jar. On Windows
            // this gives "v.jar;propFiles.jar;...".
            for(int i = 0;i < jars.length; i++)
                jarseps += (i == jars.length - 1)?jars[i] : jars[i]+separator;
                
            // Type 0 passes each device field as its own argument. Type 3 with server type 141
            // does the same. Any other type 3 packs the fields into one slash-joined argument and
            // appends serverType.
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
                // serverType must be numeric here. Otherwise NumberFormatException leaves this
                // method, because the inner try only starts at the launch step.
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
                // Type 2 puts everything in one argument. The launching device comes first, ending
                // in ",". Each further DS-model controller then adds
                // "ip/encrypted/uid/deviceID/port/confirm/model/flag,".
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
                        // Each request entry is ip and uid joined by a carriage return. Only
                        // controllers with a valid IP and a deviceID other than -1 are sent.
                        dns.add(cinfo.ip+"\r"+cinfo.uid);
                    }
                }
                ArrayList mencrypt = new ArrayList();
                int result = -1;
                // On a timeout or a result of -1, a warning is shown and nothing is launched.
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
                    // Skips the device being launched and any non-DS model.
                    if(info.uid != dev.uid && info.isDSModel()){           
                        tmp.append(info.ip+"/");
                        byte[] encrypts = null;
                        // With no encrypted data the field stays empty, but both slashes are still
                        // written, so the field positions do not shift.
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
                    // Windows runs the JRE bundled relative to the working directory. On Linux, if
                    // java.home names a directory that does not exist, a fixed JRE path is used
                    // instead.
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
                    // This -D option is added before the jvmArgs list, so it lands ahead of the
                    // main class and reaches the JVM rather than the application.
                    command.add("-Dapple.laf.useScreenMenuBar=true");
                }else {
                    String javaHome = System.getProperty("java.home");
                    String javaBin = javaHome + "/bin/java";
                    command.add(javaBin);
                }
                if(cmds != null)
                    command.addAll(cmds);
                // jvm_cmds is only for logging. The process is started from the list itself, so an
                // argument containing spaces stays a single argument.
                for(int i = 0; i < command.size(); i++)
                    jvm_cmds += (i == 0)? command.get(i) : " "+command.get(i);
                System.out.println("DEBUG!! "+jvm_cmds);
                log.debug("cmds "+jvm_cmds);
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
     * Order matters: JVM options, then the classpath, then the main class. Everything after the
     * main class is handed to the application, not the JVM.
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
     * Null text is ignored. Empty text shows a blank and stops the animation. Any other text
     * replaces the animation thread with a new one.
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
			statusBar.setText(" ");
            if (statusThrd != null) {
                statusThrd.interrupt();
            }
        } else {
            if (!statusThrd.isInterrupted()) {
                statusThrd.interrupt();
            }
            statusThrd = new StatusBarThrd();
            // Set before start() so the new thread is sure to see the value.
            statusThrd.percentageShow = loadingShow;
            statusThrd.start();
        }
    }
    
    public synchronized void sortTreeView(int rule){
    	svrMgr.sortTreeView(rule);
    }

	private JMenu getJMenuView() {
		jMenuView.setText(loadCustomTextMsg("view"));//I18n
		jMenuView.add(getJMenuSortRules());
		return jMenuView;
	}
    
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
     * Rule 0 sorts by IP, 1 by model, 2 by name. The menu-bar item and the popup item are kept
     * selected together.
     */
    private void jCheckBoxMenuItemSortIpActionPerformed(java.awt.event.ActionEvent e) {
        this.jCheckBoxMenuItemSortIp.setSelected(true);
        this.jpopCheckBoxMenuItemSortIp.setSelected(true);
        svrMgr.sortTreeView(0);
    }

    private void jCheckBoxMenuItemSortModelActionPerformed(java.awt.event.ActionEvent e) {
        this.jCheckBoxMenuItemSortModel.setSelected(true);
        this.jpopCheckBoxMenuItemSortModel.setSelected(true);
        svrMgr.sortTreeView(1);
    }

    private void jCheckBoxMenuItemSortCtlrNameActionPerformed(java.awt.event.ActionEvent e) {
        this.jCheckBoxMenuItemSortCtlrName.setSelected(true);
        this.jpopCheckBoxMenuItemSortCtlrName.setSelected(true);
        svrMgr.sortTreeView(2);
    }
    
    private void jpopCreateGroupActionPerformed(java.awt.event.ActionEvent e) {
        String groupname = (String)JOptionPane.showInputDialog(this,loadCustomTextMsg("txtInputGroupName"),loadCustomTextMsg("groupInputDiagTitle"),1);
        if(groupname==null)return; //cancel
        // The name becomes a key in the group list section of the ini. Names holding '#' or '='
        // are refused, as are names already present there.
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
     * Each ButtonGroup keeps only one sort rule selected, with IP preselected.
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
			// Both press and release are checked because the platform decides which one is the
			// popup trigger.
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
	 * Gathers every SAS object on each selected path, ancestors included. Entries are keyed by SAS
	 * id string, and the first object seen for an id is kept. With no selection, the map is empty.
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
	 * Walks the subtree depth-first, adding each device not yet in devs that is not disconnected.
	 * It does not descend below a node whose user object prints as "unknownCtlr". It returns the
	 * same list it was given, now filled.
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
	 * Adds to devs every connected controller under node that owns a logical drive whose ID
	 * matches the LD/LV id of a media extent of the given SAS. Controllers already in devs, or
	 * with a uid already present, are not added again.
	 */
	public ArrayList<DeviceInfo> getDevicesByPool(DefaultMutableTreeNode node,SAS sas,ArrayList<DeviceInfo> devs){
		ArrayList<DeviceInfo> ctlrs = getAllDeviceInfos(node,new ArrayList<DeviceInfo>());
		ArrayList<SASMediaExtent> sasteList = new ArrayList<SASMediaExtent>();
		for(int i=0;i<ctlrs.size();i++){
			DeviceInfo ctlr = ctlrs.get(i);
			sasteList.addAll(ctlr.getMEsBySASId(sas.getSASUid()));
		}
		for(int i=0;i<sasteList.size();i++){
			int ldlvId = sasteList.get(i).getLdLvId();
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

}
