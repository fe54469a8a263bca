/*
 * Modal form that collects a description, a label and a program file name, then asks the server
 * connection handler to create a plugin from them. The constructor builds the layout in jbInit and
 * fills the program combo box from the handler's plugin file names. If there are none, it disables
 * the create button. The create handler checks the inputs in a fixed order, calls createPlugin,
 * and only on return code 0 sets completed and closes. After the modal dialog returns, the caller
 * reads isPluginAddCompleted to learn whether a plugin was made; Cancel and the close box only
 * dispose.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftVerticalPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import syroRex.Frame1;
import syroRex.ServerManager;

/**
 *
 * <p>Description: 플러그인 생성</p>
 */
public class DialogPlugin extends IftPopUpWindow
{
  Frame1 frame; //  @jve:decl-index=0:
  ServerManager m_manager; //  @jve:decl-index=0:

  /**
   * Becomes true only after createPlugin returns 0; a dialog closed any other way leaves it false.
   */
  boolean completed = false;

  JTextField jTextFieldDesc = new JTextField();
  JLabel jLabel1 = new JLabel();
  IftButton jButtonCreatePlugin = new IftButton();
  IftButton jButtonCancel = new IftButton();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField jTextFieldPluginLabel = new JTextField();
  JComboBox jComboBoxProgram = new JComboBox();
  JPanel jPanelCreatePlugin = new JPanel();
  JPanel jPanel2 = new JPanel();

  /**
   * GUI 매니저
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    jButtonCreatePlugin.addActionListener(new DialogPlugin_jButtonCreatePlugin_actionAdapter(this));
    jTextFieldPluginLabel.addKeyListener(new DialogPlugin_jTextFieldPluginLabel_keyAdapter(this));
    this.addWindowListener(new DialogPlugin_this_windowAdapter(this));
    jButtonCancel.addActionListener(new DialogPlugin_jButtonCancel_actionAdapter(this));

    // One column of labels and one of inputs are placed side by side, so each label pairs with the
    // input in the same row position.
    vPanel1 = new IftVerticalPanel(new JComponent[]{jLabel1, jLabel2, jLabel3}, true,
        IftHorizontalPanel.LayoutMode.InterComponent);
    vPanel2 = new IftVerticalPanel(new JComponent[]{jTextFieldDesc, jTextFieldPluginLabel, jComboBoxProgram}, true,
                                   IftHorizontalPanel.LayoutMode.InterComponent);
    hPanel1 = new IftHorizontalPanel(vPanel1, vPanel2, true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);

    // The form panel goes in the body and the two buttons go in the button row supplied by
    // IftPopUpWindow.
    initIftPopWindow(hPanel1, new IftButton[]{jButtonCreatePlugin, jButtonCancel});

    jLabel1.setText(frame.loadCustomTextMsg("pluginDecsription"));
    jTextFieldDesc.setText("");
    jTextFieldDesc.setColumns(20);
    jButtonCreatePlugin.setText(frame.loadCustomTextMsg("buttonCreatePlugin"));
    jButtonCancel.setText(frame.loadCustomTextMsg("dlgCancel"));
    jLabel2.setText(frame.loadCustomTextMsg("pluginLabel"));
    jLabel3.setText(frame.loadCustomTextMsg("pluginProgramComboBox"));
    jTextFieldPluginLabel.setText("");
    jTextFieldPluginLabel.setColumns(8);

    validate();
    pack();
    repaint();
  }

  /**
   *
   * @param frame Frame1
   * @param title String
   */
  public DialogPlugin(Frame1 frame, String title)
  {
    super(frame, title, true);
    this.frame = frame;
    // The server manager must be set before the combo box is filled below, since the fill goes
    // through its connection handler.
    m_manager = frame.svrMgr;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.setLocationRelativeTo(null);

    // getRootPane returns null while the panel sits in no root pane, so the check keeps the
    // default-button call from throwing.
    if (jPanelCreatePlugin.getRootPane() != null)
      jPanelCreatePlugin.getRootPane().setDefaultButton(jButtonCreatePlugin);

    // ComboBox에 데이터 채워넣기
    ArrayList list = m_manager.getConnectHandler().getPluginFilenames();
    // Items keep the handler's order. They are later cast to String, so a non-String entry would
    // throw ClassCastException when creating.
    for (int i = 0; i < list.size(); i++)
      jComboBoxProgram.addItem(list.get(i));

    // With no program files, the create button is disabled, so a plugin cannot be created from
    // this dialog.
    if (jComboBoxProgram.getItemCount() > 0)
      jComboBoxProgram.setSelectedIndex(0);
    else
      jButtonCreatePlugin.setEnabled(false);

    validate();
    pack();
    repaint();
  }

  private IftVerticalPanel vPanel1;
  private IftHorizontalPanel hPanel1;
  private IftVerticalPanel vPanel2;

  /**
   *
   * @return boolean
   */
  public boolean isPluginAddCompleted()
  {
    return completed;
  }

  /**
   * 플러그인 생성 버튼 누를 때 호출
   * @param e ActionEvent
   */
  public void jButtonCreatePlugin_actionPerformed(ActionEvent e)
  {
    //플러그인 생성 시도
    String desc = jTextFieldDesc.getText();
    String pluginLabel = jTextFieldPluginLabel.getText();

    // The checks run in order and the first failure shows its message and returns, leaving the
    // dialog open. For example, "my plugin" fails here with msgPluginLabelInvalid before the
    // empty-label check.
    if ((pluginLabel.indexOf(" ") != -1)
        || (pluginLabel.indexOf("=") != -1))
    {
      frame.getMsgStringAndShow("msgPluginLabelInvalid");
      return;
    }

    if (pluginLabel.length() == 0)
    {
      frame.getMsgStringAndShow("msgPluginLabelEmpty");
      return;
    }

    // An index of -1 means no item is selected, which is the case when the combo box is empty.
    if (jComboBoxProgram.getSelectedIndex() == -1)
    {
      frame.getMsgStringAndShow("msgPluginProgramPathEmpty");
      return;
    }

    if ( desc.length() == 0 )
    {
      frame.getMsgStringAndShow("msgPluginDescEmpty");
      return;
    }

    String selectedItem= (String)jComboBoxProgram.getSelectedItem();
    // Any nonzero code is shown as an error and the dialog stays open so the user can correct the
    // input and retry.
    int rc = m_manager.getConnectHandler().createPlugin( pluginLabel, desc, selectedItem );
    if( rc != 0 )
    {
      // 에러 메시지
      m_manager.getConnectHandler().getErrorStringAndShow(rc);
      return;
    }

    m_manager.getConnectHandler().getOkStringAndShow("okPluginCreated");

    // completed is set before dispose so the caller sees it once the modal dialog returns.
    completed = true;
    this.dispose();
  }

  /**
   * 공백 키 입력이 있는 경우
   * @param e KeyEvent
   */
  public void jTextFieldPluginLabel_keyTyped(KeyEvent e)
  {
    // When a space is typed, every space already in the label is removed. The create handler still
    // rejects any label that contains a space.
    if (e.getKeyChar() == ' ')
    {
      String target = jTextFieldPluginLabel.getText();
      jTextFieldPluginLabel.setText(target.replaceAll(" ", ""));
    }
  }

  /**
   * 윈도우 창 닫기 눌려졌을 때
   * @param e WindowEvent
   */
  public void this_windowClosing(WindowEvent e)
  {
    this.dispose();
  }

  /**
   * 취소 버튼 눌려졌을 때
   * @param e ActionEvent
   */
  public void jButtonCancel_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }
}
