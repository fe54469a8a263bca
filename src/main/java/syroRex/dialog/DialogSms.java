/*
 * Collects an SMS number as a country code and a local number, plus a severity level. The
 * constructor splits an existing "code-number" value, builds the layout in jbInit and fills and
 * preselects the severity combo. OK validates both parts and, on success, stores m_severity and
 * m_keyValue in the form "code-number,severity". getRecipient rebuilds "code-number" only while
 * both parts are non-empty. Cancel clears both parts, so getRecipient then returns "".
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftVerticalPanel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import syroRex.Frame1;
import syroRex.ModVar;
import syroRex.utl.FixedLengthDoc;

public class DialogSms extends IftPopUpWindow {
  Frame1 parent;
  String m_contryCode = "";
  String m_telephone = "";
  /**
   * Both stay null until OK succeeds, because neither is given a starting value.
   */
  private String m_severity;
  private String m_keyValue;



  JLabel jLabel1 = new JLabel();
  JTextField jTextPhoneNum = new JTextField(new FixedLengthDoc(20),"",20);
  IftHorizontalPanel jPanel1 = new IftHorizontalPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JTextField jTextCountry = new JTextField(new FixedLengthDoc(3),"",3);
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel2 = new JPanel();
  IftButton jButtonOK = new IftButton();
  IftButton jButtonCancel = new IftButton();
  JLabel jLabel4 = new JLabel();
  JComboBox jComboSeverity = new JComboBox();
  private IftHorizontalPanel hPanel1;
  private IftVerticalPanel vPanel1;
  private IftVerticalPanel vPanel2;

  public DialogSms(Frame1 _parent, String title, String val, String severity,
                          boolean modal) throws HeadlessException {
    super(_parent,title,modal);
    parent = _parent;


    // The value is split only when it has exactly two '-' tokens: "886-912345678" gives "886" and
    // "912345678", while "1-2-3" leaves both parts empty.
    if(val != null)
    {
        StringTokenizer st = new StringTokenizer(val, "-");
        if(st.countTokens() == 2)
        {
            m_contryCode = st.nextToken();
            m_telephone = st.nextToken();
        }
        jTextCountry.setText(m_contryCode);
        jTextPhoneNum.setText(m_telephone);
    }
    try 
    {
      jbInit();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
    getRootPane().setDefaultButton(jButtonOK);

    // Set again because jbInit clears both fields after the first assignment above.
    jTextCountry.setText(m_contryCode);
    jTextPhoneNum.setText(m_telephone);
    
    pack();
    this.setLocationRelativeTo(null);
    for(int i = 1; i <= ModVar.MAX_SEVERITY_LEVEL; i++)
    {
        jComboSeverity.addItem(parent.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i-1]));
    }
    
    // The severity is a 1-based level string, so "2" selects index 1; a null value selects the
    // first level.
    if(severity != null)
    {
        jComboSeverity.setSelectedIndex(Integer.parseInt(severity)-1);
    }
    else
    {
        jComboSeverity.setSelectedIndex(0);
    }
    
    // jbInit sets DO_NOTHING_ON_CLOSE, so this listener is what closes the window. It leaves the
    // parsed parts in place, so getRecipient after a close still returns the value passed in.
    this.addWindowListener(new WindowAdapter()
    {
    	@Override
    	public void windowClosing(WindowEvent e)
    	{
        	dispose();
    	}
    });
  }

  private void jbInit() throws Exception {
    jLabel1.setText(parent.loadCustomTextMsg("dlgLabelSms"));
    jTextPhoneNum.setText("");
    jTextCountry.setText("");
    jLabel3.setText("-");
    jLabel2.setText("+");
    jButtonOK.setVerifyInputWhenFocusTarget(true);
    jButtonOK.setText(parent.loadCustomTextMsg("dlgActionAdd"));
    jButtonOK.addActionListener(new DialogSms_jButtonOK_actionAdapter(this));
    jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
    jButtonCancel.addActionListener(new DialogSms_jButtonCancel_actionAdapter(this));
    jLabel4.setText(parent.loadCustomTextMsg("dlgSeverity"));
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    

    hPanel1 = new IftHorizontalPanel(new JComponent[]{jLabel2, jTextCountry,  
				jLabel3, jTextPhoneNum}, 
                true, IftHorizontalPanel.LayoutMode.TightComponentsFavorRight);
    vPanel1 = new IftVerticalPanel(jLabel1,jLabel4, true,
    			IftHorizontalPanel.LayoutMode.InterComponent);
    vPanel2 = new IftVerticalPanel(hPanel1, jComboSeverity, true,
    			IftHorizontalPanel.LayoutMode.InterComponent);
    // Labels go in the left column and inputs in the right one; the country code and number sit in
    // one tight row separated by "+" and "-" labels.
    jPanel1 = new IftHorizontalPanel(vPanel1, vPanel2, true,
    			IftHorizontalPanel.LayoutMode.InterComponentFavorRight);
    
    this.initIftPopWindow(jPanel1, new IftButton[]{
    		jButtonOK, jButtonCancel});

  }

  
  public String getRecipient()
  {
    if(m_contryCode.length() == 0 || m_telephone.length() == 0)
    {
        return "";
    }
    return m_contryCode + "-" + m_telephone;
  }
  
  public String getSeverity()
  {
    return m_severity;
  }
 
  public String getKeyValue()
  {
    return m_keyValue;
  }


void jButtonOK_actionPerformed(ActionEvent e)
{
    m_contryCode = jTextCountry.getText();
    // A country code that is not numeric or starts with zero, such as "044", is cleared in both
    // the field and the stored value.
    if(!Frame1.isNumberic(m_contryCode) || m_contryCode.startsWith("0"))
    {
        m_contryCode = "";
        jTextCountry.setText(m_contryCode);
    }

    m_telephone = jTextPhoneNum.getText();
    if(!Frame1.isNumberic(m_telephone))
    {
        m_telephone = "";
        jTextPhoneNum.setText(m_telephone);
    }

    // If either part was cleared, the dialog stays open so the user can correct it.
    if(m_contryCode.length() == 0 || m_telephone.length() == 0)
    {
        return;
    }

    m_severity =  String.valueOf(jComboSeverity.getSelectedIndex() + 1);
    // For example, "44" and "7700900123" with combo index 0 give "44-7700900123,1".
    m_keyValue = m_contryCode + "-" + m_telephone  + "," + m_severity;
    dispose();
}

void jButtonCancel_actionPerformed(ActionEvent e)
{
    m_contryCode = "";
    m_telephone = "";
    dispose();
}

}
