/*
 * A dialog that asks for an address and a password, pre-filled from the constructor's defaults,
 * and reports the outcome through getters. The constructor stores the defaults, then jbInit builds
 * a label column and a field column with OK and Cancel buttons through initIftPopWindow. OK trims
 * the address and checks it with the parent's verifyIp. A rejected address shows an error and
 * leaves the dialog open; an accepted one clears cancel and hides the dialog. Cancel sets cancel
 * and disposes, and getCancel, getIP and getPw report the result.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftUiInit;
import IftUi.IftVerticalPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import syroRex.Frame1;

public class DialogConnect extends IftPopUpWindow{

    public static int ADMIN = 0;
    public static int GUEST = 1;
    public int loginId = -1;
    IftHorizontalPanel panel1 = new IftHorizontalPanel();
    Frame1 parent;
    JRadioButton jRadioGuest = new JRadioButton();
    IftButton jButtonOK = new IftButton();
    IftVerticalPanel jPanel1 = new IftVerticalPanel();
    IftVerticalPanel jPanel2 = new IftVerticalPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    IftButton jButtonCancel = new IftButton();
    JLabel jLabelPwd = new JLabel();
    JLabel jLabelRootAgent = new JLabel();
    JPasswordField jPasswordField1 = new JPasswordField();
    JTextField jTextFieldIP = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * ip and pw start empty and are overwritten on every OK press, including one whose address is
     * then rejected.
     */
    String  ip = "";
    String  pw = "";
    String  defaultIP = "";
    String  defaultPassword="";
    JComboBox jComboBox1 = new JComboBox();
    /**
     * Only the Cancel handler sets this to true, and an accepted OK sets it back to false.
     */
    boolean cancel = false;

    public DialogConnect(Frame1 parent, String title, boolean modal, String defaultIP, String defaultPassword) {
        super(parent, title, modal);
        this.parent = parent;
        // The defaults must be stored before jbInit runs, because jbInit copies them into the
        // address and password fields.
        this.defaultPassword = defaultPassword;
        this.defaultIP = defaultIP;
        try {
            jbInit();
            jPasswordField1.enableInputMethods(true);
            pack();
        }
        catch(Exception ex) {
            // A failure during setup is only printed, and construction continues with the default
            // button, the button group and centering below.
            ex.printStackTrace();
        }

        //set default button
        this.getRootPane().setDefaultButton(jButtonOK);
        //group the radio button - not required unless using the arrow keys
        ButtonGroup bg = new ButtonGroup();
        bg.add(jRadioGuest);
        //center the dialog on the screen
        setLocationRelativeTo(null);


    }

    private void jbInit() throws Exception {
        jButtonOK.setText(parent.loadCustomTextMsg("dlgOk"));
        jButtonOK.addActionListener(new DialogConnect_jButtonOK_actionAdapter(this));
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new DialogConnect_jButtonCancel_actionAdapter(this));
        jLabelPwd.setText(parent.loadCustomTextMsg("dlgConnectPassword"));
        jLabelRootAgent.setText(parent.loadCustomTextMsg("dlgConnectIP"));
        panel1.setBackground(IftUiInit.contentBackgroundColor);

        jTextFieldIP.setText(defaultIP);
        // Selecting the pre-filled address means the user's first keystroke replaces it instead of
        // appending to it.
        jTextFieldIP.selectAll();
        jPasswordField1.setText(defaultPassword);

        jPasswordField1.setFocusable(true);
        jPasswordField1.setRequestFocusEnabled(true);
        // The two vertical panels pair up row by row: the address label sits beside the address
        // field, and the password label beside the password field.
        jPanel1 = new IftVerticalPanel(jLabelRootAgent,jLabelPwd,true,IftHorizontalPanel.LayoutMode.InterComponent);
        jPanel2 = new IftVerticalPanel(jTextFieldIP,jPasswordField1,true,IftHorizontalPanel.LayoutMode.InterComponent);
        panel1 = new IftHorizontalPanel(jPanel1, jPanel2, true,IftHorizontalPanel.LayoutMode.InterComponentFavorRight);
        initIftPopWindow(panel1, new IftButton[]{jButtonOK, jButtonCancel});
        pack();
        setPopUpWindowWidth(340);
        repaint();
    }

    void jButtonCancel_actionPerformed(ActionEvent e)
    {
        cancel = true;
        this.dispose();

    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        ip = jTextFieldIP.getText().trim();
        // getPassword returns a char array, which is turned into a String here so getPw can return
        // it.
        pw = new String(jPasswordField1.getPassword());
        // Returning before setVisible keeps the dialog open, so the user can correct the address
        // and press OK again.
        if ((ip.length() == 0) || (ip.length() == 0) || (!parent.verifyIp(ip))) {
            JOptionPane.showMessageDialog(this, parent.loadCustomTextMsg("loginMsgInvalidIP"),
            parent.loadCustomTextMsg("titleError"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        cancel = false;
        // OK hides the dialog instead of disposing it as Cancel does; ip, pw and cancel stay
        // readable either way.
        this.setVisible(false);
    }

    public boolean getCancel(){

        return cancel;
    }

    public String getIP(){

        return ip;
    }

    public String getPw(){

        return pw;
    }
}
