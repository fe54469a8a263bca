/*
 * Modal pop-up that asks for one password and hands it back as a String. The constructor builds a
 * field capped by a FixedLengthDoc and leaves the window hidden. ShowPasswordDlg resets the cancel
 * flag and field, then shows the dialog, which blocks until a handler disposes it, and returns
 * m_inputPw. OK copies the field into m_inputPw; Cancel or the close box set flagCancel instead.
 * Callers should check isCanceled after ShowPasswordDlg, because on cancel m_inputPw still holds
 * the previous OK value.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

import syroRex.Frame1;
import syroRex.ModVar;
import syroRex.utl.FixedLengthDoc;

public class DialogPassword extends IftPopUpWindow
{
    Frame1 parent;

    /**
     * Last confirmed password. It starts empty and is written only by the OK handler, so neither
     * cancel nor ShowPasswordDlg clears it.
     */
    String m_inputPw = "";

    IftHorizontalPanel jPanel2 = new IftHorizontalPanel();

    JLabel jLabel1 = new JLabel();

    JPasswordField jPasswordField;

    IftButton jButton1 = new IftButton();

    IftButton jButtonCancel = new IftButton();

    /**
     * Set by Cancel and by the close box, and reset to false at the start of each ShowPasswordDlg.
     */
    boolean flagCancel = false;

    /**
     *
     * @param frame Frame1
     * @param title String
     * @param labelString String
     * @param modal boolean
     * @param m_maxLength int
     */
    public DialogPassword(Frame1 frame, String title, String labelString, boolean modal, int m_maxLength) {
        super(frame, title, modal);
        this.parent = frame;
        // The document limits how many characters can be entered. The column count given here is
        // later replaced by 15 in jbInit.
        this.jPasswordField = new JPasswordField(new FixedLengthDoc(m_maxLength), "", m_maxLength);
        this.jPasswordField.enableInputMethods(true);
        this.jLabel1.setText(labelString);

        try {
            jbInit();
            pack();
            setLocationRelativeTo(null);
            getRootPane().setDefaultButton(jButton1);
            // The dialog stays hidden until ShowPasswordDlg shows it.
            setVisible(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // jbInit sets DO_NOTHING_ON_CLOSE, so this listener is what makes the close box act like
        // Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                flagCancel = true;
                dispose();
            }
        });
    }

    /**
     *
     * @param frame Frame1
     * @param title String
     * @param compName String
     * @param modal boolean
     */
    public DialogPassword(Frame1 frame, String title, String compName, boolean modal) {
        // Uses ModVar.MAX_PASSWORD as the input length limit.
        this(frame, title, compName, modal, ModVar.MAX_PASSWORD);
    }

    /**
     * GUI 매니저
     */
    private void jbInit() throws Exception {
        jButton1.setSelected(true);
        jButton1.setText(parent.loadCustomTextMsg("dlgOk"));
        jButton1.addActionListener(new syroRex.dialog.
                                   DialogPassword_jButton1_actionAdapter(this));
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new syroRex.dialog.
                                        DialogPwd_jButtonCancel_actionAdapter(this));
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Forces modality whatever the modal argument was; ShowPasswordDlg relies on this so that
        // setVisible blocks until dispose.
        this.setModal(true);
        this.setResizable(false);
        this.addFocusListener(new syroRex.dialog.
                              DialogPassword_this_focusAdapter(this));

        jPasswordField.setText("");
        jPasswordField.setColumns(15);
        jPasswordField.setEchoChar('*');

        jPanel2 = new IftHorizontalPanel(jLabel1,
                                                       jPasswordField, true,
                                                       IftHorizontalPanel.LayoutMode.
                                                       InterComponentFavorRight);

        initIftPopWindow(jPanel2, new IftButton[] {jButton1, jButtonCancel});
    }

    /**
     *
     * @return String
     */
    public String ShowPasswordDlg(String title, String labelString) {
        // Clears state left by an earlier use so the same dialog instance can be shown again.
        flagCancel = false;
        jPasswordField.setText("");
        this.getRootPane().setDefaultButton(jButton1);
        setTitle(title);
        jLabel1.setText(labelString);
        pack();
        // Blocks until OK, Cancel or the close box calls dispose; then the value stored by OK, if
        // any, is returned.
        setVisible(true);
        return m_inputPw;
    }

    /**
     *
     * @return boolean
     */
    public boolean isCanceled() {
        return flagCancel;
    }

    /**
     * 취소 버튼 누르는 경우
     * @param e ActionEvent
     */
    void jButtonCancel_actionPerformed(ActionEvent e) {
        flagCancel = true;
        this.dispose();
    }

    /**
     *
     * @param e ActionEvent
     */
    void jButton1_actionPerformed(ActionEvent e) {
        // getPassword returns a fresh char array, which is zeroed after copying; the String copy
        // in m_inputPw stays.
        char[] pwc = jPasswordField.getPassword();
        m_inputPw = new String(pwc);
        Arrays.fill(pwc, '\0'); // clear password in memory
        this.dispose();
    }

    /**
     *
     * @param focusEvent FocusEvent
     */
    void this_focusGained(FocusEvent focusEvent) {
        // Whenever the dialog window gains focus, focus is passed to the password field so typing
        // goes straight in.
        jPasswordField.requestFocus();
    }

}
