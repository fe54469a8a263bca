/*
 * Collects a new password, typed twice, and optionally the current one, and reports the outcome
 * through public flags that the caller reads once the dialog is disposed. Widgets are built lazily
 * by getter methods: initialize pulls the panel and buttons through them, and the OK handler reads
 * the same field instances back. When checkOldPw is set, OK first checks the old entry against the
 * server manager's AGENT_ADMIN_PASSWORD property. It then checks that the new and confirm entries
 * match, and only then disposes. Cancel and closing the window set isCanceled instead.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftUtil;
import IftUi.IftVerticalPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import syroRex.Frame1;
import syroRex.utl.FixedLengthDoc;

/**
 * <p>Description: This dialog provides interface for password setting. It needs one old password column and one new passwd
 * column, and the confirm column (equals the new passwd column.) </p>
 */
public class DlgPasswordSetting extends IftPopUpWindow {

        /**
         * Owner window and source of every localized string through loadCustomTextMsg, so it must
         * be assigned before any getter runs.
         */
        Frame1 parent;
        /**
         * Set by the Cancel button and by the window-closing listener; stays false when OK passes
         * its checks.
         */
        public boolean isCanceled = false;
        /**
         * Set only by OK, when the new entry differs from the old-password field; with checkOldPw
         * false that field is never shown and stays empty, so "abc" against "" gives true while ""
         * against "" leaves it false.
         */
        public boolean hasChanged = false;
        /**
         * Fixed at construction; decides both whether the old-password row is laid out and whether
         * OK verifies it.
         */
        public boolean checkOldPw = false;
	private IftButton jButtonOk = null;
	private IftButton jButtonCancel = null;
        private JPasswordField jPasswordFieldOld = null;
        private JPasswordField jPasswordFieldNew = null;
        private JPasswordField jPasswordFieldConfirm = null;
        private JPanel jPanelTop = null;
        private IftHorizontalPanel jPanelSet = null;
        private JLabel jLabelOldPw = null;
        private JLabel jLabelNewPw = null;
        private JLabel jLabelConfirmPw = null;
        private IftVerticalPanel vPanel1,  vPanel2;

        /**
         * Both fields are assigned before initialize because the getters it reaches read parent
         * for texts and checkOldPw for the layout.
         */
        public DlgPasswordSetting(Frame1 parent, boolean checkOldPw) {
                super(parent, true);
                this.parent = parent;
                this.checkOldPw = checkOldPw;
        	initialize();
                // A null argument centres the dialog on the screen rather than over the owner.
                this.setLocationRelativeTo( null );
        }

        /**
         * This method initializes this
         *
         * @return void
         */
        private void initialize() {

        	// Closing through the window frame is treated the same as pressing Cancel, so the
        	// caller sees isCanceled true.
        	this.addWindowListener(new WindowAdapter() {

        		public void windowClosing(WindowEvent e) {

        			isCanceled = true;
        		}
        	});

                this.setTitle(parent.loadCustomTextMsg("dlgPwSettingTitle"));
                // Calling getJPanelTop here triggers the lazy build of all labels and password
                // fields before the window is packed.
                this.initIftPopWindow(this.getJPanelTop(),
                                  new IftButton[]{this.getJButtonOk(), this.getJButtonCancel()});
                pack();
        	this.repaint();
        }

        /**
         * Returns whatever is in the new-password field, even after a cancel or a failed check, so
         * callers should test isCanceled first.
         */
        public String getNewPassword() {
                return getJPasswordFieldNew().getText();
        }

        /**
         * This method initializes jButtonOk
         *
         * @return IftButton
         */
        private IftButton getJButtonOk() {
        	if (jButtonOk == null) {

        		jButtonOk = new IftButton();
        		jButtonOk.setText(parent.loadCustomTextMsg("dlgOk"));

        		jButtonOk.addActionListener(new ActionListener() {

        			public void actionPerformed(ActionEvent e) {

                                        // On a mismatch the error is shown and the handler returns
                                        // without disposing, leaving the flags unchanged so the
                                        // user can retry.
                                        if(checkOldPw && new String(getJPasswordFieldOld().getPassword()).compareTo(parent.svrMgr .getProperty("AGENT_ADMIN_PASSWORD")) != 0)
                                        {
                                                JOptionPane.showMessageDialog(DlgPasswordSetting.this.parent, DlgPasswordSetting.this.parent.loadCustomTextMsg("dlgPwSettingCheckOldPwFailed"), "", javax.swing.JOptionPane.ERROR_MESSAGE);
                                                return;
                                        }


                                        // Confirm must equal new exactly; any difference keeps the
                                        // dialog open.
                                        if (new String(getJPasswordFieldNew().getPassword()).compareTo(new String(getJPasswordFieldConfirm().getPassword())) != 0)
                                        {
                                                JOptionPane.showMessageDialog(DlgPasswordSetting.this.parent, DlgPasswordSetting.this.parent.loadCustomTextMsg("dlgPwSettingCofirmPasswordMismatch"), "", javax.swing.JOptionPane.ERROR_MESSAGE);
                                                return;
                                        }

                                        // Reached only after both checks pass; an unchanged
                                        // password still closes the dialog but leaves hasChanged
                                        // false.
                                        if(new String(getJPasswordFieldNew().getPassword()).compareTo(new String(getJPasswordFieldOld().getPassword())) != 0)
                                                hasChanged = true;
                                        dispose();
        			}
        		});
        	}
        	return jButtonOk;
        }

        /**
         * This method initializes jButtonCancel
         *
         * @return IftButton
         */
        private IftButton getJButtonCancel() {
        	if (jButtonCancel == null) {

        		jButtonCancel = new IftButton();
        		jButtonCancel.addActionListener(new ActionListener() {

        			public void actionPerformed(ActionEvent e) {

        				isCanceled = true;
        				dispose();
        			}
        		});
        		jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        	}
        	return jButtonCancel;
        }

	/**
	 * This method initializes jPasswordFieldOld
	 *
	 * @return JPasswordField
	 */
	private JPasswordField getJPasswordFieldOld() {
		if (jPasswordFieldOld == null) {
			// Built with FixedLengthDoc(16) as its document and a preferred width of 16 columns;
			// the other two fields use the same settings.
			jPasswordFieldOld = new JPasswordField( new FixedLengthDoc(16), "", 16);
                        jPasswordFieldOld.enableInputMethods(true);
		}
		return jPasswordFieldOld;
	}

        /**
         * This method initializes jPasswordFieldNew
         *
         * @return JPasswordField
         */
        private JPasswordField getJPasswordFieldNew() {
                if (jPasswordFieldNew == null) {
                        jPasswordFieldNew = new JPasswordField( new FixedLengthDoc(16), "", 16);
                        jPasswordFieldNew.enableInputMethods(true);
                    }
                return jPasswordFieldNew;
        }

        /**
         * This method initializes jPasswordFieldConfirm
         *
         * @return JPasswordField
         */
        private JPasswordField getJPasswordFieldConfirm() {
                if (jPasswordFieldConfirm == null) {
                        jPasswordFieldConfirm = new JPasswordField( new FixedLengthDoc(16), "", 16);
                        jPasswordFieldConfirm.enableInputMethods(true);
                }
                return jPasswordFieldConfirm;
        }

        /**
         * This method initializes jPanelTop
         *
         * @return JPanel
         */
        private JPanel getJPanelTop() {
        	if (jPanelTop == null) {

        		jPanelTop = new JPanel();
        		jPanelTop.setLayout(new GridBagLayout());
        		// Default constraints keep the set panel at its preferred size, centred in the top
        		// panel.
        		jPanelTop.add(getJPanelSet(), new GridBagConstraints());
        		IftUtil.addGroupTitleBorder(this.getJPanelSet(),
                                                    parent.loadCustomTextMsg("dlgPwSettingPanelTitle"));
        	}
        	return jPanelTop;
        }

        /**
         * This method initializes jPanelSet
         *
         * @return IftHorizontalPanel
         */
        private IftHorizontalPanel getJPanelSet() {
        	if (jPanelSet == null) {

        		jLabelConfirmPw = new JLabel();
        		jLabelConfirmPw.setText(parent.loadCustomTextMsg("dlgPwSettingConfirmPw"));
        		jLabelNewPw = new JLabel();
        		jLabelNewPw.setText(parent.loadCustomTextMsg("dlgPwSettingNewPw"));
        		jLabelOldPw = new JLabel();
        		jLabelOldPw.setText(parent.loadCustomTextMsg("dlgPwSettingOldPw"));

        		vPanel1= null;
                        vPanel2= null;

                        JComponent[] jc1, jc2;
                        // Labels and fields go into two parallel arrays in the same order, so the
                        // n-th label lines up with the n-th field; without checkOldPw the
                        // old-password pair is left out, giving two rows instead of three.
                        if(checkOldPw)
                        {
                                JComponent[] a = {jLabelOldPw, jLabelNewPw, jLabelConfirmPw};
                                JComponent[] b = {getJPasswordFieldOld(), getJPasswordFieldNew(), getJPasswordFieldConfirm()};
                                jc1 = a;
                                jc2 = b;
                        }
                        else
                        {
                                JComponent[] a = {jLabelNewPw, jLabelConfirmPw};
                                JComponent[] b = {getJPasswordFieldNew(), getJPasswordFieldConfirm()};
                                jc1 = a;
                                jc2 = b;

                        }
                        vPanel1 = new IftVerticalPanel ( jc1, true, IftHorizontalPanel.LayoutMode.InterComponent );
        		vPanel2 = new IftVerticalPanel ( jc2, true, IftHorizontalPanel.LayoutMode.InterComponent );
        		// The label column is passed first and the field column second, so labels sit left
        		// of their fields.
        		jPanelSet = new IftHorizontalPanel(vPanel1, vPanel2, true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);

                }
        	return jPanelSet;
        }
}
