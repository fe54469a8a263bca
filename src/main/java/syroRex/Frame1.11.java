package syroRex;

import autoraidclass.Agent;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import syroRex.data.AgentInfo;
import syroRex.data.DefaultGroup;
import syroRex.data.DeviceInfo;
import syroRex.data.GroupInfo;
import syroRex.data.SAS;
import syroRex.dialog.DlgHealthCheck;
import syroRex.dialog.DlgIscsiMgr;
import syroRex.dialog.LoadingDialog;
import syroRex.utl.Encrypter;
import syroRex.utl.ProgressMessage;

import org.apache.log4j.Logger;

public class Frame1 extends JFrame
		implements Runnable, SetTextCall {

	static public Logger log = Logger.getLogger("jnpc_c_log");
	/**
	 * Gives anonymous listeners the frame as dialog parent, since "this" there is the inner class.
	 */
	Frame1 thisObj = this;
	public Properties appSettings = new Properties();
	public ServerManager svrMgr = null;
	JLabel statusBar = new JLabel();
	private JTree jTree1;
	DefaultMutableTreeNode top;

	private JMenuItem jMenuItemDelGroup = null;


	private JButton jButtonPwCtrl = null;
	
	private JButton jButtonIscsi = null;
	public LoadingDialog loadingDlg = null;
	private JButton jButtonHealthCheck;
	private ProgressMessage progressMessage;
	
	

	/**
	 * Created lazily on first call, and later calls return the same item.
	 */
	private JMenuItem getJMenuItemDelGroup() {
		if (jMenuItemDelGroup == null) {
			jMenuItemDelGroup = new JMenuItem();
			jMenuItemDelGroup.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Only YES deletes. NO and CANCEL both leave the group as it is.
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
								// The health check runs on its own thread and is interrupted once
								// setVisible returns.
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
	
	void launchIscsiManager() {
		DlgIscsiMgr dlg = new DlgIscsiMgr(this);
		dlg.setVisible(true);
		if (dlg.isForward()) {
			ArrayList selectDevs = dlg.getSelectDev();
			String encryptStr = "";
			String NoScan_AgentList = "NoScan AgentList=";
			StringBuffer agentListBuf = new StringBuffer();
			String str1 = null;
			// If nothing was selected, nothing is launched.
			if (selectDevs.size() == 0) return;
			String[] cmdStr = { "IscsiTarget.jar", "log4j.jar" };
			String paths = "";

			// Join the jars with the platform separator, e.g. "IscsiTarget.jar:log4j.jar" on Linux
			// and "IscsiTarget.jar;log4j.jar" on Windows. Both names are relative to the working
			// directory.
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
						// A request is sent only for devices with a valid IP and a deviceID other
						// than -1.
						if (dev.deviceID != -1) {// online mode
							ipUidList.add(dev.ip + "\r" + dev.uid);
						}
					}
				}

				ArrayList reList = new ArrayList();
				int r = svrMgr.getConnectHandler().getEncrypt(ipUidList, reList);
				// On a timeout, warn and launch nothing. A result of -1 goes to the error branch
				// below.
				if (r == returnCodes.TIMEOUT) {
					JOptionPane.showMessageDialog(this,
							loadCustomTextMsg("msgGetEncryptTimeout"), "",
							JOptionPane.WARNING_MESSAGE);
					return;
				} else if (r != -1) {
					// get encrypt password one by one
					List synchronizedList = Collections
							.synchronizedList(reList);
					for (int i = 0; i < selectDevs.size(); i++) {// selectDevs 和
																	// reList應該
																	// 一樣大小
						DeviceInfo dev = (DeviceInfo) selectDevs.get(i);
						agentListBuf.append(dev.ip + "/");
						byte[] encryptByte = null;
						// When there is no encrypted data, the field is left empty
						// ("ip//uid/..."). This keeps every later field in its position.
						if ((encryptByte = ((Encrypter) synchronizedList.get(i)).getData()) != null) {
							agentListBuf.append(new String(encryptByte));
						}
						// Each record is ip/encrypted/uid/deviceID/port/useSSL/modelName and ends
						// with a comma.
						agentListBuf.append("/" + dev.uid + "/"
								+ dev.deviceID + "/" + dev.port + "/"
								+ dev.useSSL + "/" + dev.modelName + ",");
					}

					String agLst = NoScan_AgentList + agentListBuf.toString();
					ArrayList cmdList = new ArrayList();
					log.debug("os "+ System.getProperty("os.name"));
					if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {// Windows
						// This is a relative path, resolved against the working directory.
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
					// The whitespace split turns the "NoScan AgentList=..." prefix into two
					// arguments, "NoScan" and "AgentList=...".
					String[] agArgs = agLst.trim().split("\\s+");
					for (int i = 0; i < agArgs.length; i++) {
						if (agArgs[i].length() > 0) {
							cmdList.add(agArgs[i]);
						}
					}

					// The joined string is used only for logging. The array form is what gets
					// executed, so the arguments are passed without re-splitting.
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
					// The launch runs on its own thread, so the waitFor inside it does not block
					// the caller.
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
	 * If settings.ini cannot be read, an empty file is created and the in-memory settings stay
	 * unchanged.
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
	  * Every call rewrites the whole file from the in-memory properties.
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
	  * When true, refreshNotify first asks every inband agent to rescan.
	  */
	 private boolean m_inbandrescanScsiBus = false;
	/**
	 * Let every inband agent scan its SCSI bus
	 */
	public void rescanInbandScsiBus() {
		// One fire-and-forget thread is started per inband node. The caller does not wait for any
		// of them to finish.
		List allInbandNode = svrMgr.getAllInbandNode(top);
		for (Iterator iterator2 = allInbandNode.iterator(); iterator2
				.hasNext();) {

			DefaultMutableTreeNode ibNode = (DefaultMutableTreeNode) iterator2
					.next();
			AgentInfo ibInfo = (AgentInfo) ibNode
					.getUserObject();
			new Thread("RefreshInband " + ibInfo.getIP()) {
				public void run() {

					// There are two attempts in all, first without SSL and then with it. Both a
					// failed scan (IO_DOWN) and an exception use up one attempt and flip the SSL
					// mode.
					int MaxTry = 2;
					boolean isSSl = false;
					boolean done = false;
					String ip = this.getName().split("[ ]")[1];
					Agent agent = null;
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
	 
	 public void refreshNotify() {
		 if (m_inbandrescanScsiBus) {
			 rescanInbandScsiBus();
		 }
		 // Modality has to be set before the dialog is shown. Setting it afterwards does not
		 // affect the showing call.
		 loadingDlg.setModal(true);
		 loadingDlg.setMyIcon(loadCustomImg("loadingImg"));
		 new tool.SwingWorker() {
			 public Object construct() {
				 // Wait until the modal dialog is actually showing before doing the work. Without
				 // this, setVisible(false) could run before setVisible(true), and the modal dialog
				 // would then block with nobody left to hide it.
				 while (!loadingDlg.isVisible()) {}
				 svrMgr.eventRegistry();
				 loadingDlg.setVisible(false);
				 return this;
			 }
		 }.start();
		 // The dialog is modal, so this call blocks the caller until the worker above hides it.
		 loadingDlg.setVisible(true);
		 
	 }
	 

	public void showProgressMessage(String messsage, int fadeOutOfMillis) {
		ProgressMessage msg = getProgressMessage();
		msg.initValue(messsage, fadeOutOfMillis);
	}

	/**
	 * Created lazily, and one instance is shared by all callers.
	 */
	public ProgressMessage getProgressMessage() {
		if (progressMessage == null) {
			progressMessage = new ProgressMessage(this);
		}
		return progressMessage;
	}

	/*
	 * 使用者自訂的物件
	 */
	class RootObject {

	}

	public class VirtualVolumeTreeCollator extends Collator {
		static final int SORT_IP = 0;
		static final int SORT_MODEL = 1;
		static final int SORT_CTLR_NAME = 2;
		int sortRule = 0;
		
		public synchronized void sortVirtualTreeNode(
				DefaultMutableTreeNode parent) {
			// Works on a copied list of the children and then recurses into each one. A leaf gives
			// an empty list and ends the recursion.
			ArrayList children = Collections.list(parent.children());
			Collections.sort(children, this);
			for (int i = 0; i < children.size(); i++) {
				sortVirtualTreeNode((DefaultMutableTreeNode) children
						.get(i));
			}

		}

		/**
		 * The OnlinePools and Subsystems labels sort first and the OfflinePools and VirtualVolumes
		 * labels sort last. Everything else uses String.compareTo, and a null on either side
		 * counts as equal.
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
		 * A DeviceInfo whose grandparent holds a SAS is labelled by toString(isMasterOfPool). A
		 * SAS is labelled by its name, falling back to its id string when the name is null or
		 * empty.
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

		public CollationKey getCollationKey(String source) {
			return null;
		}

		public int hashCode() {
			return 0;
		}
	}

	public class CtlrTreeCollator extends Collator {
		static final int SORT_IP = 0;
		static final int SORT_MODEL = 1;
		static final int SORT_CTLR_NAME = 2;
		int sortRule = 0;

		/**
		 * Builds a sorted copy under ctlrRooteNodeTag; the source tree is left untouched. The new
		 * nodes wrap the same user objects. ctlrNodeAddedSrc is merged in only at the top level,
		 * because the recursion passes null.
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
		 * "outbandCtlr" sorts first and "unknownCtlr" sorts last. The two compare as equal to each
		 * other, and a null on either side gives 0.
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

		public int compare(Object source, Object target) {
			DefaultMutableTreeNode sourceNode = (DefaultMutableTreeNode) source;
			DefaultMutableTreeNode targeNode = (DefaultMutableTreeNode) target;
			String str1 = null;
			String str2 = null;
			Object sourceObj = sourceNode.getUserObject();
			Object targetObj = targeNode.getUserObject();
			str1 = sourceNode.getUserObject().toString();
			str2 = targeNode.getUserObject().toString();
			
			// A DefaultGroup always sorts first, and other groups come next in label order.
			// Non-group nodes follow the groups.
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
				// sortRule picks the key. Any other value keeps the toString label.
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
	
	class StatusBarThrd extends Thread {
		String text;
		boolean percentageShow = false;
		String append = "";

		/**
		 * The base text is captured once at start. A dot is added every 500 ms and the dots reset
		 * after the eleventh. An interrupt ends the loop either through the flag check or during
		 * sleep.
		 */
		public void run() {
			text = statusBar.getText();
			while (!Thread.currentThread().isInterrupted()) {
				if (percentageShow) {
					append += ".";
					statusBar.setText(text + append);
					if (append.length() > 10) {
						append = "";
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}

	}

	class Frame1WindowListener extends WindowAdapter {

		public void windowClosing(WindowEvent e) {
			// 關閉AutoRAID
			exitApp();
		}
	}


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
				// The String form is tokenized on whitespace by Runtime.exec, while the array form
				// passes each element as one argument.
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
				errorGobbler.start();
				outputGobbler.start();
				// This blocks only this launch thread until the child process exits.
				int exitVal = process.waitFor();
				System.out.println("ExitValue: " + exitVal);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("launch prog finish");
		}
	}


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
