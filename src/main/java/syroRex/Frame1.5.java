package syroRex;

import IftUi.IftButton;

import Unicode.UnicodeProperties;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import syroRex.dialog.DialogCentralMgrLaunch;
import syroRex.dialog.DialogConnect;
import syroRex.dialog.DialogDefaultPwFound;
import syroRex.dialog.DlgPasswordSetting;
import syroRex.dialog.DlgRemoteLog;

import org.apache.log4j.Logger;

import tool.Tool;

public class Frame1 extends JFrame implements Runnable, SetTextCall
{
    public static Logger log = Logger.getLogger("jnpc_c_log");

    String rootAgentIp = null;
    public  static UnicodeProperties customTxt = new UnicodeProperties();
    UnicodeProperties customHelp = new UnicodeProperties();
    UnicodeProperties customImg = new UnicodeProperties();
    UnicodeProperties enTxt = new UnicodeProperties();
    
    UnicodeProperties defaultTxt = new UnicodeProperties();
    UnicodeProperties defaultHelp = new UnicodeProperties();
    UnicodeProperties defaultImg = new UnicodeProperties();

    public Properties appSettings = new Properties();
    public ServerManager svrMgr = null;
    
    DialogCentralMgrLaunch dlgCentralMgr = null;

    UtlPanel m_panel = null;

    public EventPanel m_evtPanel = null;
    DialogConnect m_dlgComm=null;
    public HashMap m_svrManagers=new HashMap();

	String m_strImgRoot;

    JMenuItem jMenuDataProtectWizard = new JMenuItem();
    JMenuItem jMenuAddGroup = new JMenuItem();
    JMenuItem jMenuEjectGroup = new JMenuItem();
    
    //UI for file menu
    JMenuItem jMenuFileConnect = new JMenuItem();
    JMenuItem jMenuFileDisconnect = new JMenuItem();
    JMenuItem jMenuFileAutoDiscovery = new JMenuItem();
    JMenuItem jMenuFileAdd = new JMenuItem();
    JMenuItem jMenuFileRefresh = new JMenuItem();
    JMenuItem jMenuFileCentralMgr = new JMenuItem();
    JMenuItem jMenuFileDiskWatch = new JMenuItem();
    JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
    JMenuItem jMenuFileConfigNotify = new JMenuItem();

    // UI for toolbar
    JButton jButtonConnect = new JButton();
    JButton jButtonDisconnect = new JButton();
    JButton jButtonConfigNotify = new JButton();
    JButton jButtonAutoDiscovery = new JButton();
    JButton jButtonManualAdd = new JButton();
    JButton jButtonCentralMgr = new JButton();
    JButton butVirtualManager = new JButton();
    JButton butDataProtectWizard = new JButton();
    IftButton jButtonStatus = new IftButton();
    JPanel dummyPane = new JPanel();
    JPanel jPanelView = new JPanel();
    
    JMenuItem jMenuDisconnect = new JMenuItem();
    JMenuItem jMenuConnect = new JMenuItem();
    JMenuItem jMenuRefresh = new JMenuItem();
    JMenuItem jMenuGenDummyEvt = new JMenuItem();
    private JPopupMenu jPopupMenuSort = new JPopupMenu();

    private JTree treeVirVol = null;

    /**This is the root node for the virtual volume tree */
	DefaultMutableTreeNode treeVirVolMutableNode = null;

    //client log debug Dialog
    DlgRemoteLog dlgRl ;

	public boolean isButtonStatusVisible() {
		return jButtonStatus.isVisible();
	}
    
    public void setServiceStatusButton(int toolBarFlag, int statusFlag)
    {
       	
        // Only 0 and 1 change the icon. Other values leave the current icon and the phone-home
        // test button as they were.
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
            // Min, max and preferred are all 16x50 so the layout cannot stretch or squeeze the
            // spacer.
            dummyPane.setMinimumSize(
                        new java.awt.Dimension(16, 50));
            dummyPane.setMaximumSize(
                        new java.awt.Dimension(16, 50));
            dummyPane.setPreferredSize(
                        new java.awt.Dimension(16, 50));
            // Each call with toolBarFlag 1 adds the spacer and status button to the toolbar again.
            m_panel.addToolBarPanel(dummyPane);
            m_panel.addToolBarButton(jButtonStatus);
        	dummyPane.setVisible(true);
        	jButtonStatus.setVisible(true);
        	
        }

    }

  /**
   * Disconnects without asking, then ends the JVM.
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
   * Loops in one-second sleeps until the thread is interrupted, which ends it.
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
      String serverIP=dlgConnect.getIP();
      String adminId="root";
      String password=dlgConnect.getPw();
      
      int retcode;
      ServerManager svrMgrNew=new ServerManager(serverIP,serverIP, this, m_evtPanel);
      
      // The server manager is initialised before the password and cancel checks, so those early
      // returns happen after initialize() has run.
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
      
      
      svrMgrNew.getConnectHandler().addRlnListener(dlgRl);

      // rootAgentIp and svrMgr are set only after a successful login. ConnectNpcServer treats a
      // null rootAgentIp as not connected.
      rootAgentIp=dlgConnect.getIP();
      svrMgr=svrMgrNew;
      writeIPRecored(dlgConnect);
      dlgConnect.dispose();
      
      if (svrMgrNew.getConnectHandler().INI_SETTING_SUPPORT)
    	  if (svrMgrNew.getIniFile() != 0)
    		  svrMgrNew.getConnectHandler().INI_SETTING_SUPPORT = true;

      //monitor event
      if((retcode=svrMgrNew.eventRegistry())!=0){
          // If event registration fails, the connection is dropped and rootAgentIp is cleared so
          // the next connect shows the dialog again.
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
	  // Unlike loadCustomTextMsg there is no English or empty fallback, so callers can get null.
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
	  String imgFile=null;  	  
	  
	  imgFile=customImg.getProperty(key,defaultImg.getProperty(key));
	  // An empty imgRoot means images come from the bundled img/ resources. Any other value is a
	  // prefix for a file path that is tried before the bundled resource.
	  m_strImgRoot=customImg.getProperty("imgRoot");
	  
	  // Null when neither the custom nor the default table has the key.
	  if(imgFile==null)
		  return null; 
	  
	  if (m_strImgRoot != null && m_strImgRoot.length()==0){  
		  try
		  {
			  return new ImageIcon(Frame1.class.getResource("img/"+imgFile));
		  }
		  catch (Exception e)
		  {
		      // Retries with the default table's file name for this key when loading the custom
		      // name throws.
		      return new ImageIcon(Frame1.class.getResource("img/"+defaultImg.getProperty(key)));
		  }
		  
	  }
	  else
	  {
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
  
  /**
   * Compares dotted versions field by field as integers, so "2.10" against "2.9" returns 1 (10 >
   * 9), not a string order. Only n's field count is walked, so n1 needs at least as many fields,
   * and extra n1 fields are ignored ("1.2" against "1.2.5" returns 0). A non-numeric field throws
   * NumberFormatException.
   */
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
  
  //===========================================================================
  ArrayList records = new ArrayList();
  private String initRecord(){
	  String lastRecord="127.0.0.1";
	  try{
	      InetAddress inetAddress= InetAddress.getLocalHost();
	      lastRecord=inetAddress.getHostAddress();
	  }
	  catch (Exception e){
	      
		  e.printStackTrace();
	  }
	  
	  
	  // Cleared first so records holds only this read and writeIPRecored does not write stale
	  // entries.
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
		  while((obj=in.readLine())!=null){
			  if(obj.toString().length()==0)
				  continue;
			  
			  // Keys and values are the same string, so this check drops repeated addresses and
			  // keeps the first occurrence's order.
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
		  lastRecord=(String)records.get(0);
	  }catch (Exception e){
		  lastRecord="";
	  }
	  
	  return lastRecord;
	  
	  
  }
  //=========================================================================
  public void setUiStatus(boolean isConnect)
  {
	  if(isConnect)
	  {
		  // While auto-scanning, discovery, manual add, refresh, password and iSCSI controls stay
		  // disabled. Notification setup stays available.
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
          jMenuFileDataProtectWizard.setEnabled(false);
          jMenuDataProtectWizard.setEnabled(false);
          butDataProtectWizard.setEnabled(false);
          
          
          //UI for file menu
          jMenuFileConnect.setEnabled(false);
          jMenuFileDisconnect.setEnabled(true);
          // The group menu items are shown only when the server handler reports INI setting
          // support.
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
          // Clearing this lets the next ConnectNpcServer open the connect dialog.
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
          jPopupMenuSort.remove(getPopJMenuItemCreateGroup());
          jMenuAddGroup.setVisible(false);
          jMenuEjectGroup.setVisible(false);
          
          getJButtonHealthCheck().setVisible( Application1.HEALTH_CHECK_SUPPORT );
          getJButtonHealthCheck().setEnabled( false );
	  }
  }
 //============================================================================
  void ConnectNpcServer(){
      
    
      // Acts only when not already connected. The IP is checked before any login is tried, and a
      // failed check or failed launch resets the UI to disconnected.
      if(rootAgentIp==null){
          
          m_dlgComm = new DialogConnect(this,loadCustomTextMsg("dlgConnectTitle"),true,initRecord(),"");
          m_dlgComm.setVisible(true);
          
          
          String serverIP=m_dlgComm.getIP();
          
          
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
    // Cleanup runs before the entry leaves the map. svrMgr is cleared only when a manager was
    // registered for this IP.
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
      // Does nothing when not connected, so repeated calls are harmless.
      if(rootAgentIp==null)
          return;
      
      if(isConfirm){
    	  // When the root IP is not in m_svrManagers, no manager is cleaned up, but the UI below
    	  // is still reset.
    	  if(m_svrManagers.containsKey(rootAgentIp)){ 
    		// Any answer but Yes, including No, Cancel or closing the dialog, returns with the
    		// connection and UI unchanged.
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
      
      if (isSupportVirtualVolume())
      {
    	  // Exceptions from collapsing and clearing the tree are ignored so the rest of the reset
    	  // still runs.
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

      // Cleared last, after all cleanup, so the frame reads as disconnected only once teardown is
      // done.
      rootAgentIp=null; 

  }
}
