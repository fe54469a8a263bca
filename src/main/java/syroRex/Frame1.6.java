package syroRex;
import IftUi.IftTabbedPanel;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import syroRex.data.AgentInfo;
import syroRex.data.DefaultGroup;
import syroRex.data.DeviceInfo;
import syroRex.data.GroupInfo;
import syroRex.dialog.DialogLaunch;
import syroRex.dialog.DlgPasswordMgr;

import org.apache.log4j.Logger;

/**
 * This is the main portal window. It keeps one ServerManager per agent IP in m_svrManagers and
 * switches its actions by the tree node selected.
 */
public class Frame1 extends JFrame implements Runnable, SetTextCall {

  public static Logger log = Logger.getLogger("jnpc_c_log");
  public boolean supportESVACM = true;
  public boolean supportDSCM = true;
  String rootAgentIp = null;
  public ServerManager svrMgr = null;
  UtlPanel m_panel = null;
  SummaryPanel m_summaryPanel = null;
  public HashMap m_svrManagers = new HashMap();
  String m_bookMarkFile = "default.npc";  //默认书签文件
  JPopupMenu jPopupNavMenu = new JPopupMenu();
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
  JMenuItem jMenuAddGroup = new JMenuItem();
  JMenuItem jMenuEjectGroup = new JMenuItem();
  JMenuItem jMenuFileSANWatch = new JMenuItem();
  JMenuItem jMenuFileEonPath = new JMenuItem();
  JMenuItem jMenuFileDBFlushAgent = new JMenuItem();
  JMenuItem jMenuFileCentralMgr = new JMenuItem();
  JMenuItem jMenuFileDiskWatch = new JMenuItem();
  JMenuItem jMenuFileDataProtectWizard = new JMenuItem();
  JMenuItem jMenuHelpLicenseInfo = new JMenuItem();
  JMenuItem jMenuHelpServiceID = new JMenuItem();
  JButton jButtonSANWatch = new JButton();
  JButton jButtonEonpath = new JButton();
  JButton jButtonDBFlushAgent = new JButton();
  JButton jButtonCentralMgr = new JButton();
  JButton jButtonDiskWatch = new JButton();
  JButton butDataProtectWizard = new JButton();
  JPanel jPanelView = new JPanel();
  private JTree jTree1;
  DefaultMutableTreeNode top;
  boolean m_cleanuped = false;
  JFileChooser jFileChooser = new JFileChooser();

  private JPopupMenu jPopupMenuSort = new JPopupMenu();

  //supporting many Virtual Volume device
  public IftTabbedPanel tabPane = new IftTabbedPanel(
      IftTabbedPanel.TOP_PANE, IftTabbedPanel.NOT_IN_CATEGORY);

  private JTree treeVirVol = null;

  void jTree1_mousePressed(final MouseEvent event, final JTree tree) {

    TreePath treePath = tree.getPathForLocation(event.getX(), event.getY());

    if (treePath == null) {
      return;
    }

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
        treePath.getLastPathComponent();

    String operatorType = "";

    // These help items are disabled on every press. Only a right-click on a device, or a view
    // refresh of a connected device, enables them again.
    jMenuHelpLicenseInfo.setEnabled(false);
    jMenuHelpServiceID.setEnabled(false);

    if(event.getButton() == MouseEvent.BUTTON3 || event.isPopupTrigger()) {
      // Every context item is disabled first, so each node type below enables only the items that
      // apply to it.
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
          // The multi-select menu is shown before central management is enabled on it.
          jPopupMultiMenu.show(tree, event.getX(), event.getY());
          jMenuCentralMgr.setEnabled(true);
        }
        else {
          // A right-click on a single selection moves the selection to the node under the cursor,
          // so the popup acts on that node. When nothing is selected, no popup is shown, but the
          // view is still refreshed.
          tree.setSelectionPath(treePath);
          if (selectedNode.getUserObject() instanceof DeviceInfo) {
            DeviceInfo devInfo = (DeviceInfo) selectedNode.getUserObject();

            // The model ID is the last dot-separated part of the binary append file ID, so
            // "a.b.111" gives "111"; an ID without a dot is used whole.
            String[] stResult = devInfo.getBinaryAppendFileID().trim().split(
                "\\.");
            String szModelID = stResult[stResult.length - 1];

            // A device with ID -1 can only be deleted or moved between groups. Deletion stays off
            // while an auto scan runs.
            if (devInfo.deviceID == -1) {
              jMenuDelClr.setEnabled(svrMgr.isAutoScanning() ? false : true); //在进行自动扫描的时候，不允许进行设备删除的操作
              //get the parent node
              try {
                // A device node's grandparent is its group node, while an agent node's parent is
                // (line 221). Any exception here is swallowed and leaves both group menu items
                // disabled.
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
              // Configuration management is blocked for DS models when DSCM is unsupported, and
              // for ESVA models when ESVACM is unsupported.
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

              // DiskWatch is offered only for out-of-band devices whose model ID is not "111". The
              // in-band branch never enables it.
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
            // A group node gets its own menu and returns early, so the view panel is not refreshed
            // for it.
            getJPopupMenuGroup().show(tree, event.getX(), event.getY());
            return;
          }
          else if (selectedNode.getUserObject().
                   equals(top.getUserObject())) { //如果点中的是根节点，则显示排序菜单
            // The root node shows only the sort menu and returns without refreshing the view.
            jPopupMenuSort.show(tree, event.getX(), event.getY());
            return;
          }
          else {
            // Any other node type gets no popup and no view refresh.
            return;
          }
          jPopupNavMenu.show(tree, event.getX(), event.getY());
        }
      }

      // The right-click path also updates the view panel for the clicked node.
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
   * Sets the view panel and the toolbar and File menu states for the node at the end of the path.
   * A null path changes nothing.
   */
  void displayPathNodeViewPanel(TreePath treePath) {
    if (treePath == null) {
      return;
    }

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
        treePath.getLastPathComponent();

    String operatorType = "";

    // Health check starts disabled and is enabled only for connected ESVA devices.
    getJButtonHealthCheck().setEnabled(false);
    if (selectedNode.getUserObject() instanceof DeviceInfo) {
      DeviceInfo devInfo = (DeviceInfo) selectedNode.getUserObject();

      String[] stResult = devInfo.getBinaryAppendFileID().trim().split(
          "\\.");
      String szModelID = stResult[stResult.length - 1];

      jPanelView.removeAll();
      // This local looks the manager up by root agent IP and hides the field of the same name.
      ServerManager svrMgr = (ServerManager) m_svrManagers.get(rootAgentIp);
      if (svrMgr != null) {
        // Marks the node as changed so the tree redraws its label.
        svrMgr.jtreeModel.nodeChanged(selectedNode);
      }

      if (svrMgr != null && svrMgr.m_conn != null) {
        // The summary panel is shown only for a device with a real ID on a live connection.
        // Otherwise the view is emptied and the device actions are disabled.
        if (devInfo.deviceID != -1) {
          m_summaryPanel.refreshPanel();
          setServiceStatusButton(0, -1);
          jPanelView.add(m_summaryPanel);
          jPanelView.revalidate();
          jPanelView.repaint();

          jButtonSANWatch.setEnabled(true);
          jButtonEonpath.setEnabled(false);
          jButtonDBFlushAgent.setEnabled(false);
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

          // Central management is always enabled for models that are neither ESVA nor DS. For
          // those two it is only ever disabled here, when the matching support flag is off, and
          // otherwise keeps its earlier state.
          if (!isESVAModel && !isDSModel) {
            jButtonCentralMgr.setEnabled(true);
            jMenuFileCentralMgr.setEnabled(true);
          }
          else {
            if ( (isDSModel && !this.supportDSCM) || (isESVAModel && !this.supportESVACM)) {
              jButtonCentralMgr.setEnabled(false);
              jMenuFileCentralMgr.setEnabled(false);
            }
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
   * moduleId indexes ModVar.MOD_DESCRIPTION and must be in its range. A null or empty message
   * updates the panel without a dialog.
   */
  public void moduleStatusChanged(int moduleId, int status, String message) {

    m_panel.serviceStatusChanged(moduleId, status, message);

    if (message != null && message.length() != 0) {
      String title = ModVar.MOD_DESCRIPTION[moduleId] + " Service Status";
      if (System.getProperty("os.name").toUpperCase().startsWith("SUNOS")) {
        // On SunOS the message is padded with trailing spaces, which widens the dialog.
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
   * This can be called more than once. Only the first call cleans up each server manager and
   * empties the map.
   */
  void closeWindow() {
    if (m_cleanuped) {
      return;
    }
    // The raw map is cast on read, so every value in it must be a ServerManager.
    for (ServerManager mgr : (Collection<ServerManager>) m_svrManagers.values()) {
      mgr.Cleanup(ServerManager.STATUS_PARENT_CLOSE_REQUEST);
    }
    m_svrManagers.clear();
    m_cleanuped = true;
  }

  void reloadUtlPanelModContent() {
    m_panel.reloadModContent();
  }

  void jButtonLoad_actionPerformed(ActionEvent e) {
    //根据所选文件加载书签
    if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      String bookMark = jFileChooser.getSelectedFile().getPath();
      // The extension check is case-sensitive: "sites" becomes "sites.npc", and "a.NPC" becomes
      // "a.NPC.npc".
      if (!bookMark.endsWith(".npc")) {
        bookMark = bookMark + ".npc";
      }
      loadBoookMark(bookMark);
    }
    if (m_svrManagers.size() != 0) {
    }

  }

  void jButtonSave_actionPerformed(ActionEvent e) {
    // The save dialog opens with the current bookmark file name preselected.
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

  void jButtonConfigNotify_actionPerformed(ActionEvent e) {
    ServerManager svrMgr = (ServerManager) m_svrManagers.get(rootAgentIp);
    // The view is cleared even when there is no connection, which leaves it empty.
    jPanelView.removeAll();
    if (svrMgr != null && svrMgr.m_conn != null) {
      m_panel.refreshPanel(svrMgr);
      // An offline server gets its panel refreshed but not shown.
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
    // The event registration runs only when auto discovery was started.
    if (svrMgr.autoDiscovery()) { //开启自动扫描功能
      if (svrMgr.getConnectHandler().getNpcServerVersion().compareTo("1.0.6.0") >= 0) {
        svrMgr.eventRegistry();
      }
    }
  }

  void jButtonSANWatch_actionPerformed(ActionEvent e) {
    String szModelID = null;
    String szVersionID = null;
    // GUI version passed to the launch dialog: 2 for DS models, 3 for ESVA models
    int nGUIVersion = 0;

    // Tab index 1 is the virtual-volume tree, and that tab applies only when virtual volumes are
    // supported.
    if (isSupportVirtualVolume() && tabPane.tabbedPane.getSelectedIndex() == 1) {
      DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)
          treeVirVol.getLastSelectedPathComponent();
      if (selectNode != null &&
          selectNode.getUserObject() instanceof DeviceInfo) {
        DeviceInfo info = (DeviceInfo) selectNode.getUserObject();
        DeviceInfo base = null;
        // An out-of-band device is replaced by its in-band counterpart when one is found.
        if (!info.inband && (base = getInBandDeviceInfo(info)) != null) {
          info = base;
        }

        boolean isVDev = false;
        if (info.isDSModel()) {
          nGUIVersion = 2;
        }
        else if (info.isESVAModel()) {
          nGUIVersion = 3;
        }
        try {
          // A launch failure is only logged at debug level, so the user sees nothing.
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
    // DiskWatch reads only the main tree's selection, even when the virtual-volume tab is active.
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

}
