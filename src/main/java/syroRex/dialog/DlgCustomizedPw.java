package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftHorizontalPanel.LayoutMode;
import IftUi.IftPopUpWindow;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import syroRex.Frame1;
import syroRex.utl.FixedLengthDoc;

/**
 * The customized password dialog
 */
public class DlgCustomizedPw extends IftPopUpWindow {

	// The parent frame
	Frame1 parent;
	// The title of the dialog
	String title;
	// The text of the label
	String label;

	// Whether choose Cancel action or not
	boolean isCanceled = false;

	/**
	 * The OK button.
	 */
	private IftButton jButtonOk = null;

	/**
	 * The Cancel button.
	 */
	private IftButton jButtonCancel = null;

	/**
	 * The new password field.
	 */
	private JPasswordField jPasswordFieldNew = null;

	/**
	 * The top panel.
	 */
	private JPanel jPanelTop = null;

	/**
	 * The panel for the components.
	 */
	private IftHorizontalPanel jPanelSet = null;

	/**
	 * The label for the new password field.
	 */
	private JLabel jLabelNewPw = null;

	/**
	 * The constructor.
	 * 
	 * @param parent
	 *            the parent frame
	 * @param title
	 *            the title of the dialog
	 * @param label
	 *            the text of the password label
	 */
	public DlgCustomizedPw(Frame1 parent, String title, String label) {
		super(parent, title, true);
		this.parent = parent;
		this.title = title;
		this.label = label;
		// initialize packs the dialog, so it must run before centering, which uses the packed
		// size.
		initialize();
		// Center the dialog on the screen
		this.setLocationRelativeTo(null);
	}

	/**
	 * Initializes the dialog
	 * 
	 */
	private void initialize() {
		// Closing the window counts as a cancel, the same as the Cancel button.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				isCanceled = true;
			}
		});
		this.setSize(new java.awt.Dimension(293, 133));
		this.setResizable(false);
		this.setTitle(this.title);
		initIftPopWindow(getJPanelTop(), new IftButton[] { getJButtonOk(),
				getJButtonCancel() });
		// pack replaces the size set above with the preferred size of the contents.
		pack();
		this.repaint();
	}

	/**
	 * Returns the password user enters in the dialog
	 * 
	 * @return the password user enters in the dialog
	 */
	public String getNewPassword() {
		// Returns the typed text whether or not the dialog was canceled, so callers should check
		// isCanceled. An empty field gives "".
		return new String(this.getJPasswordFieldNew().getPassword());
	}

	/**
	 * Returns the OK button.
	 * 
	 * @return the OK button
	 */
	private IftButton getJButtonOk() {
		if (jButtonOk == null) {
			jButtonOk = new IftButton();
			jButtonOk.setText(parent.loadCustomTextMsg("dlgOk"));
			// OK only closes the dialog, so isCanceled stays false.
			jButtonOk.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dispose();
				}
			});
		}
		return jButtonOk;
	}

	/**
	 * Returns the Cancel button.
	 * 
	 * @return the Cancel button
	 */
	private IftButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new IftButton();
			jButtonCancel
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							isCanceled = true;
							dispose();
						}
					});
			jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
		}
		return jButtonCancel;
	}

	/**
	 * Returns the new password field.
	 * 
	 * @return the new password field
	 */
	private JPasswordField getJPasswordFieldNew() {
		if (jPasswordFieldNew == null) {
			// Created once and reused, so this getter always reaches the field on screen. 16 is
			// the column width.
			jPasswordFieldNew = new JPasswordField(new FixedLengthDoc(
					16), "", 16);
			// JPasswordField turns input methods off by default; this turns them back on.
			jPasswordFieldNew.enableInputMethods(true);
		}
		return jPasswordFieldNew;
	}

	/**
	 * Returns the top panel.
	 * 
	 * @return the top panel
	 */
	private JPanel getJPanelTop() {
		if (jPanelTop == null) {
			jPanelTop = new JPanel();
			jPanelTop.setLayout(new BorderLayout());
			jPanelTop.add(getJPanelSet(), java.awt.BorderLayout.CENTER);
		}
		return jPanelTop;
	}

	/**
	 * Returns the panel for components.
	 * 
	 * @return the panel for components
	 */
	private IftHorizontalPanel getJPanelSet() {
		// Built once, with the label text taken from the constructor argument.
		if (jPanelSet == null) {
			jLabelNewPw = new JLabel();
			jLabelNewPw.setText(this.label);
			jPanelSet = new IftHorizontalPanel(jLabelNewPw,
					getJPasswordFieldNew(), true,
					LayoutMode.InterComponentFavorRight);
		}
		return jPanelSet;
	}
}
