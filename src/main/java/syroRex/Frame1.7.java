package syroRex;
import IftUi.IftTabbedPanel;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import syroRex.data.AgentInfo;
import syroRex.data.DeviceInfo;
import syroRex.dialog.DialogCentralMgrLaunch;
import syroRex.utl.Encrypter;

import org.apache.log4j.Logger;

public class Frame1 extends JFrame implements Runnable, SetTextCall {

	public static Logger log = Logger.getLogger("jnpc_c_log");
	
	String rootAgentIp = null;
	public ServerManager svrMgr = null;
	
	DialogCentralMgrLaunch dlgCentralMgr = null;
	String m_currentLanguage = "";
	UtlPanel m_panel = null;
	public HashMap m_svrManagers = new HashMap();

	private JTree jTree1;
	DefaultMutableTreeNode top;
	
	public IftTabbedPanel tabPane = new IftTabbedPanel(IftTabbedPanel.TOP_PANE, IftTabbedPanel.NOT_IN_CATEGORY);
	private JTree treeVirVol = null;
	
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
		for(int i=0; i<devList.size(); i++){
			Encrypter enc = null;
			byte[] bdata = null;
			if((bdata = ((Encrypter)encrypterSyncList.get(i)).getData()) == null)
				uid_encryptStringVec.addElement(""+((DeviceInfo)devList.get(i)).uid+":"+"");
			else
				uid_encryptStringVec.addElement(""+((DeviceInfo)devList.get(i)).uid+":"+new String(bdata));
		}
		
		launchDBFlushAgent(device_ip, uid_encryptStringVec);
		
	}
	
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
	
	void jMenuDelClr_actionPerformed(ActionEvent evt) {
		
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) jTree1
		.getLastSelectedPathComponent();
		DeviceInfo devInfo = (DeviceInfo) treeNode.getUserObject();
		
		int ret = 0;
		
		String catalogKey = svrMgr.getCtlrKeyByProperty(devInfo.ip);
		
		if (catalogKey != null)
			ret = svrMgr.delModVarValue(0, catalogKey);

		if (ret == 1)
			getMsgStringAndShow("msgDeleteValueFailed");
		else if (ret == -1)
			getMsgStringAndShow("msgSendCommandErr");
		else if (ret == returnCodes.TIMEOUT)
			getMsgStringAndShow("msgSendCommandTimeout");
		else {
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
	
	void jScrollPane_componentResized(ComponentEvent e) {
		Dimension d = getSize();
		int availableHeight = d.height - (jTree1.getRowHeight())-20;
		int rowsHeight = jTree1.getRowCount() * 20;
		d.height = (availableHeight > rowsHeight)? availableHeight : rowsHeight;
		jTree1.setPreferredSize(d);
	}
	
	public void launchDiskWatch(Object devObj){
		
		String pathSep = File.pathSeparator;
		String cmdline = "";
		String[] dwJars = {"DiskWatch.jar", "log4j.jar", "jfreechart-1.0.8.jar","jcommon-1.0.12.jar",
				"MDateSelector.jar", "propFiles.jar","jh.jar"};
		String jarString = "";
		
		DeviceInfo devInfo = (DeviceInfo)(devObj);
		
		for(int i=0; i<dwJars.length; i++){
			if (i == dwJars.length-1)
				jarString += dwJars[i];
			else
				jarString += dwJars[i] + pathSep;
		}
		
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
	
	private static String shellArg(String arg) {
		if (System.getProperty("os.name").toUpperCase().startsWith("WIN"))
			return arg;
		return "'" + arg.replace("'", "'\\''") + "'";
	}
	
}
