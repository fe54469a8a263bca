/*
 * Shows a pop-up that collects one recipient value in a text field and, optionally, a severity
 * level from a combo box. The constructor builds the layout in jbInit, fills the combo with one
 * localized entry per severity level and preselects a default. The create button checks the text
 * against the rule chosen by the verify argument and stores m_recipient, m_severity and m_keyValue
 * before disposing. Cancel or closing the window clears recipient and severity instead. Callers
 * read the results through the getters once the dialog has closed.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftVerticalPanel;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import syroRex.Application1;
import syroRex.Frame1;
import syroRex.ModVar;

public class DialogRecipient extends IftPopUpWindow 
{
    public static int IP_TYPE = 4;
    
    /**
     * Values for the type argument, read by initialize to choose the create button's caption.
     */
    public static int SET_CREATE_TYPE = 0;
    public static int EDIT_TYPE = 1;
    
    /**
     * Values for m_verify; jButtonCreate_actionPerformed tests 0 to 4, so VERIFT_NONE or any other
     * number skips every check and accepts the text as typed.
     */
    public static int VERIFT_NONE = -1;
    public static int VERIFY_IP = 0;
    public static int VERIFY_EMAIL = 1;
    public static int VERIFY_NUMBERIC = 2;
    public static int VERIFY_FAX = 3;
    public static int VERIFY_PAGER = 4;

    DlgMessage m_dlgMsg = new DlgMessage();
	Frame1 parent;

    /**
     * Results read through the getters; m_keyValue is written only by a successful create, so it
     * stays empty after Cancel or a window close.
     */
    private String m_recipient = "";
    private String m_severity = "";
    private String m_keyValue = "";
    private int    m_verify;
    
    IftVerticalPanel jPanel1 = null;
    IftButton jButtonCancel = new IftButton();
    IftButton jButtonCreate = new IftButton();
    IftVerticalPanel jPanel3 = null;
    JTextField jTextField1 = new JTextField();
    JLabel jLabelRecipient = new JLabel();
    JLabel jLabel1 = new JLabel();
    JComboBox jComboSeverity = new JComboBox();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
	private IftHorizontalPanel panel1;

    /**
     * The severity argument becomes the recipient label's text, while def_severity_level is a
     * 1-based level as a string, so "3" selects combo index 2; a non-numeric or out-of-range value
     * throws from parseInt or setSelectedIndex.
     */
    public DialogRecipient(Frame1 _parent, String title, String severity, String val, String def_severity_level, int verify, int type)
    {
		super(_parent, title, true);
		parent = _parent;
		m_verify = verify;
        try
        {
            // Errors while building the layout are printed and construction carries on with
            // whatever was built.
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        this.setLocationRelativeTo(null);
        // Runs after jbInit, so it can replace the caption jbInit set on the create button.
        initialize(type);
        // Replaces the placeholder text that jbInit put in the field.
        jTextField1.setText(val);

        // Levels are 1-based and the array is 0-based, so combo index k always stands for level
        // k+1; the -1 below and the +1 in jButtonCreate_actionPerformed rely on this mapping.
        for(int i = 1; i <= ModVar.MAX_SEVERITY_LEVEL; i++)
        {
            jComboSeverity.addItem(parent.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i-1]));
        }

        if(severity != null)
        {
            jLabelRecipient.setText(severity);
        }
        
        // Must follow the loop above, because selecting an index in an empty combo fails.
        if(def_severity_level != null && def_severity_level.length() != 0)
        {
            // Preset so getSeverity still returns the default when the combo is hidden and create
            // never writes a severity.
            m_severity =  def_severity_level;
            jComboSeverity.setSelectedIndex(Integer.parseInt(def_severity_level)-1);
        }
        
        // Pressing Enter anywhere in the dialog triggers the create button.
        getRootPane().setDefaultButton(jButtonCreate);
        
        // jbInit sets DO_NOTHING_ON_CLOSE, so this listener is what closes the window, treating
        // the close like Cancel.
        addWindowListener(new WindowAdapter()
        {
        	@Override
        	public void windowClosing(WindowEvent e)
        	{
         		m_recipient = "";
        		m_severity = "";
            	dispose();
        	}
        });
    }

    private void jbInit() throws Exception 
    {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        jButtonCancel.setToolTipText("");
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new DialogRecipient_jButtonCancel_actionAdapter(this));
        jButtonCreate.setText(parent.loadCustomTextMsg("dlgActionAdd"));
        jButtonCreate.addActionListener(new DialogRecipient_jButtonCreate_actionAdapter(this));
        jTextField1.setMinimumSize(new Dimension(100, 23));
        jTextField1.setPreferredSize(new Dimension(100, 23));
        jTextField1.setText("efsdsdgsdgs");
        jTextField1.setColumns(25);
        jLabelRecipient.setText("jLabel1");
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        jLabel1.setText(parent.loadCustomTextMsg("dlgSeverity"));
        
        // Labels go in the left column and inputs in the right column, so each label lines up
        // beside its field.
        jPanel1 = new IftVerticalPanel(jLabelRecipient, jLabel1,
                true, IftHorizontalPanel.LayoutMode.InterComponent);
        jPanel3 = new IftVerticalPanel(jTextField1, jComboSeverity,
                true, IftHorizontalPanel.LayoutMode.InterComponent);
        panel1 = new IftHorizontalPanel(jPanel1, jPanel3,
                true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);

        this.initIftPopWindow(panel1,  new IftButton[]{
        		jButtonCreate, jButtonCancel});
    }
    
    /**
     * A type other than the two constants leaves the caption set in jbInit unchanged.
     */
    void initialize(int type)
    {
        if(type == SET_CREATE_TYPE)
        {
            jButtonCreate.setText(parent.loadCustomTextMsg("dlgActionAdd"));
        }
        else if(type == EDIT_TYPE)
        {
            jButtonCreate.setText(parent.loadCustomTextMsg("dlgOk"));
        }
    }
    
    public String getRecipient()
    {
        return m_recipient;
    }
    
    public String getSeverity()
    {
        return m_severity;
    }
    
    public String getKeyValue()
    {
        return m_keyValue;
    }
    
    // visible severity object
    public void visibleSeverity(boolean b)
    {
        jLabel1.setVisible(b);
        jComboSeverity.setVisible(b);
    }


    void jButtonCancel_actionPerformed(ActionEvent e)
    {
        m_recipient = "";
        m_severity = "";
        dispose();
    }
    
    // check email format
    boolean isEmailFormat(String value)
    {
        int count = 0;
        if(value.indexOf("@") == -1)
        {
            return false;
        }
    	byte c;
        for(int i = 0; i < value.length(); i++)
        {
        	c = (byte)value.charAt(i);
            if((c < 0x41 || c > 0x5a) &&
                    (c < 0x61 || c > 0x7a) && (c < 0x30 || c > 0x39) && c != 0x2e && c != 0x5f && c != 0x2d)
            {
                if(c != 0x40)
                {
                    return false;
                }
                count++;
            }
        }
      
        if(count != 1)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Accepts only digits and commas, such as "123,456"; an empty string passes because the loop
     * never runs.
     */
    boolean isFaxFormat(String value)
    {
    	byte c;
        for(int i = 0; i < value.length(); i++)
        {
        	c = (byte)value.charAt(i);
            if((c < 0x30 || c > 0x39) && c != 0x2c)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Same rule as isFaxFormat, with '#' also allowed, so "555,123#" passes.
     */
    boolean isPagerFormat(String value)
    {
    	byte c;
        for(int i = 0; i < value.length(); i++)
        {
        	c = (byte)value.charAt(i);
            if((c < 0x30 || c > 0x39) && c != 0x2c && c != 0x23)
            {
                return false;
            }
        }
        return true;
    }
    

 /**
  * Each failed check shows a message and returns with the dialog still open. The IP check reads
  * trimmed text, while the other checks read the raw text, and the stored value is always trimmed.
  */
 void jButtonCreate_actionPerformed(ActionEvent e)
    {
        if(m_verify == VERIFY_IP)
        {
            if(!parent.verifyIp(jTextField1.getText().trim()))
            {
                JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("txtAddAgentInvalidIpFormat"),
                                                parent.loadCustomTextMsg("titleError") , JOptionPane.ERROR_MESSAGE);
                return;
            }

        }
        else if(m_verify == VERIFY_NUMBERIC)
        {
            // Shows a notice but does not return; the isNumberic call below decides whether the
            // value is rejected.
            if(jTextField1.getText().indexOf(".") != -1)
            {
                parent.getMsgStringAndShow("msgNumbericHasDot");
            }
            
            if(!Frame1.isNumberic(jTextField1.getText()))
            {
                // show dialog message
                parent.getMsgStringAndShow("msgInvalidNumberic");
                return;
            }
        }
        else if(m_verify == VERIFY_EMAIL)
        { 
            if(!isEmailFormat(jTextField1.getText()))
            {
                // show dialog message
                parent.getMsgStringAndShow("msgInvalidEmail");
                return;
            }
        }
        else if(m_verify == VERIFY_FAX)
        {
            if(!isFaxFormat(jTextField1.getText()))
            {
                parent.getMsgStringAndShow("msgInvalidFax");
                return;
            }
        }
        else if(m_verify == VERIFY_PAGER)
        {
            if(!isPagerFormat(jTextField1.getText()))
            {
                parent.getMsgStringAndShow("msgInvalidPager");
                return;
            }
        }

        m_recipient = jTextField1.getText().trim();
        if(m_verify == VERIFY_IP)
        {
            // IP input passes through covert2StanrdIp before it is stored.
            m_recipient = Application1.covert2StanrdIp(m_recipient);
        }
        
        if(jComboSeverity.isVisible())
        {
            m_severity =  String.valueOf(jComboSeverity.getSelectedIndex() + 1);
            m_keyValue = m_recipient + "," + m_severity;
        }
        else
        {
            m_keyValue = m_recipient;
        }
        
        dispose();
    }
}
