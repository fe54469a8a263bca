/*
 * Modal dialog that edits one fax or pager dial string. The constructor lays out the fields for
 * the chosen module and fills the combo boxes. In edit mode, initialize then parses an existing
 * dial string back into those fields. Create checks the input and rebuilds the string in the same
 * format: outside-line digit, one comma per delay second, the telephone number and, for pagers,
 * one comma per message-ID delay second plus the ID between two '#' characters. Callers read the
 * results through the getters once the modal dialog has closed.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftHorizontalPanel.LayoutMode;
import IftUi.IftPopUpWindow;
import IftUi.IftVerticalPanel;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import syroRex.Frame1;
import syroRex.ModVar;

public class DialogTelephone extends IftPopUpWindow {
	/**
	 * Values for the module argument; FAX_DIALOG hides the message ID fields and PAGER_DIALOG
	 * shows them.
	 */
	public static int FAX_DIALOG = 0;
	public static int PAGER_DIALOG = 1;
	/**
	 * Values for the action argument; SET_CREATE_TYPE keeps the default fields, while EDIT_TYPE
	 * lets initialize parse the given value.
	 */
	public static int SET_CREATE_TYPE = 0;
	public static int EDIT_TYPE = 1;
	DlgMessage m_dlgMsg = new DlgMessage();

	Frame1 parent;
	int m_module;
	int m_action;

	/**
	 * Stays null until Create or Cancel runs, unlike the other result fields, which start empty;
	 * closing the window leaves it null.
	 */
	String m_recipient;
	String m_telephone = "";
	String m_severity = "";
	String m_outsideDelay = "";
	String m_msgId = "";
	String m_outside = "";
	String m_msgIdDelay = "";
	/**
	 * Full result: the recipient string plus a comma and the severity number.
	 */
	String m_keyValue = "";

	JPanel jPanel1 = new JPanel();
	IftButton jButtonCancel = new IftButton();
	IftButton jButtonCreate = new IftButton();
	JPanel jPanel3 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField jTextTel = new JTextField();
	JLabel jLabelRecipient = new JLabel();
	JLabel jLabel1 = new JLabel();
	JComboBox<String> jComboSeverity = new JComboBox<String>();
	JLabel jLabel2 = new JLabel();
	JComboBox<String> jComboOutsideDelay = new JComboBox<String>();
	JLabel jLabel3 = new JLabel();
	JTextField jTextMsgId = new JTextField();
	JLabel jLabel4 = new JLabel();
	JComboBox<String> jComboOutside = new JComboBox<String>();
	JLabel jLabel5 = new JLabel();
	JComboBox<String> jComboMsgIdDelay = new JComboBox<String>();
	private IftVerticalPanel vPanel1;
	private IftVerticalPanel vPanel2;
	private IftVerticalPanel vPanel3;
	private IftVerticalPanel vPanel4;
	private IftHorizontalPanel hPanel1;
	private IftHorizontalPanel hPanel2;
	private IftHorizontalPanel hPanel3;

	public DialogTelephone(Frame1 parent, String title, int module, int action, String value, String severity) {
		super(parent, title, true);
		this.parent = parent;
		// jbInit lays out the pager or fax fields by m_module, so it is set first.
		m_module = module;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setTitle(title);
		m_action = action;
		// The empty first entry means no outside-line digit; the digits 0 to 9 follow it.
		jComboOutside.addItem(new String(""));
		for (int i = 0; i <= 9; i++)
			jComboOutside.addItem(Integer.toString(i));

		// Severities are added in level order, so index 0 is level 1; initialize and Create both
		// rely on this offset of one.
		for (int i = 1; i <= ModVar.MAX_SEVERITY_LEVEL; i++) {
			jComboSeverity.addItem(parent.loadCustomTextMsg(ModVar.MOD_EVT_SEVERITY[i - 1]));
		}
		
		// Outside-line delay items start at 1, so an item's index is its delay minus one.
		for (int i = 1; i < ModVar.MAX_DELAYTIME; i++)
			jComboOutsideDelay.addItem(Integer.toString(i));
		if (m_module == PAGER_DIALOG) {
			jLabelRecipient.setText(parent.loadCustomTextMsg("dlgLabelPager"));
			// Message-ID delay items start at 0, so the index equals the number of delay commas.
			for (int i = 0; i < ModVar.MAX_DELAYTIME; i++)
				jComboMsgIdDelay.addItem(Integer.toString(i));
		} else if (m_module == FAX_DIALOG) {
			jLabelRecipient.setText(parent.loadCustomTextMsg("dlgLabelFax"));
			// Fax strings carry no message ID, so its label, field and delay combo are hidden.
			jLabel3.setVisible(false);
			jLabel5.setVisible(false);
			jTextMsgId.setVisible(false);
			jComboMsgIdDelay.setVisible(false);
		}

		jComboSeverity.setSelectedIndex(0);
		jComboOutsideDelay.setSelectedIndex(0);
		jComboOutside.setSelectedIndex(0);
		// Pressing Enter runs Create.
		this.getRootPane().setDefaultButton(jButtonCreate);
		pack();
		this.setLocationRelativeTo(null);
		// Runs after the combos are filled, so the parsed values can be selected in them.
		initialize(value, severity);
		// Needed because jbInit sets DO_NOTHING_ON_CLOSE; closing this way keeps the result fields
		// at their initial values.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Fills the fields from an existing dial string in edit mode, splitting it with the same
	 * layout that Create builds.
	 */
	void initialize(String value, String severity) {
		// Create mode keeps the default selections.
		if (m_action == SET_CREATE_TYPE)
			return;
		jButtonCreate.setText(parent.loadCustomTextMsg("dlgActionAdd"));
		// A string that starts with a comma has no outside digit or number to parse, so the fields
		// keep their defaults.
		if (value.startsWith(","))
			return;
		if (severity == null || severity.length() == 0)
			;
		else
			jComboSeverity.setSelectedIndex(Integer.parseInt(severity) - 1);
		int i = 0;
		// A comma in the second position marks a leading outside-line digit; for example,
		// "9,,5551234" gives outside digit 9.
		if (value.charAt(1) == ',') {
			byte[] bytes = value.getBytes();
			if (value.getBytes().length == 0)
				return;
			m_outside = new String(value.getBytes(), 0, 1);
			jComboOutside.setSelectedItem(m_outside);
			int j = 0;
			i = 1;
			// count the delay commas following the outside-line digit
			for (int k = i; (k < bytes.length) && (bytes[i] == ','); ++i, ++k)
				++j;
			// Delay items start at 1, so two commas select index 1, item "2"; i then points at the
			// first digit of the number, 3 in the example.
			jComboOutsideDelay.setSelectedIndex(j - 1);
		}

		if (m_module == FAX_DIALOG) {
			jTextTel.setText(value.substring(i));
		} else {
			// Pager strings hold the number, then delay commas, then #id#; the number ends at the
			// first comma or '#'.
			String str2 = value.substring(i);
			int k;
			for (k = 0; (k < str2.length() && (str2.charAt(k) != ',') && (str2
					.charAt(k) != '#')); ++k);
			jTextTel.setText(str2.substring(0, k));
			int i1 = 0;
			// 35 is the '#' character; j1 and k1 are its first and last positions.
			int j1 = str2.indexOf(35);
			int k1 = str2.lastIndexOf(35);
			// Fewer than two hashes means there is no message ID, so the dialog reports this and
			// closes.
			if (j1 == -1 || k1 == -1 || j1 == k1) {
				parent.getMsgStringAndShow("msgPagerIdNotFound");
				this.dispose();
				return;
			}
			// The commas between the number and the first hash give the delay: in "5551234,,#42#"
			// k is 7 and j1 is 9, which selects index 2, item "2".
			jComboMsgIdDelay.setSelectedIndex(j1 - k);
			// The ID is the text between the two hashes, "42" in the example.
			jTextMsgId.setText(str2.substring(j1 + 1, k1));
		}
	}

	public String getTelephone() {
		return m_telephone;
	}

	public String getSeverity() {
		return m_severity;
	}

	public String getDelaySecond() {
		return m_outsideDelay;
	}

	public String getMessageId() {
		return m_msgId;
	}

	public String getRecipient() {
		return m_recipient;
	}

	public String getKeyValue() {
		return m_keyValue;
	}

	/**
	 * Sets the texts and listeners, then builds the layout for m_module; pager gets two label and
	 * field column pairs side by side, fax one pair that includes severity.
	 */
	private void jbInit() throws Exception {
		jButtonCancel.setToolTipText("");
		jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
		jButtonCancel
				.addActionListener(new DialogTelephone_jButtonCancel_actionAdapter(
						this));
		jButtonCreate.setText(parent.loadCustomTextMsg("dlgActionAdd"));
		jButtonCreate
				.addActionListener(new DialogTelephone_jButtonCreate_actionAdapter(
						this));
		jLabel1.setText(parent.loadCustomTextMsg("dlgSeverity"));
		jLabel2.setText(parent.loadCustomTextMsg("dlgDelaySecond"));
		jTextTel.setColumns(25);

		jLabel3.setText(parent.loadCustomTextMsg("dlgMsgId"));
		jTextMsgId.setText("");
		jTextMsgId.setColumns(10);
		jLabel4.setText(parent.loadCustomTextMsg("dlgOutSideLine"));
		jLabel5.setText(parent.loadCustomTextMsg("dlgMsgIdDelay"));
		// Closing is handled by the window listener added in the constructor.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setModal(true);
		setResizable(false);
		setTitle("");
		jComboOutside
				.addItemListener(new DialogTelephone_jComboOutside_itemAdapter(
						this));
		if (m_module == PAGER_DIALOG) {
			vPanel1 = new IftVerticalPanel(new JComponent[] { jLabelRecipient, jLabel4, jLabel2 }, true, LayoutMode.InterComponent);
			vPanel2 = new IftVerticalPanel(new JComponent[] {jTextTel, jComboOutside, jComboOutsideDelay }, true, LayoutMode.InterComponent);
			vPanel3 = new IftVerticalPanel(new JComponent[] { jLabel1, jLabel3, jLabel5 }, true, LayoutMode.InterComponent);
			vPanel4 = new IftVerticalPanel(new JComponent[] { jComboSeverity, jTextMsgId, jComboMsgIdDelay }, true, LayoutMode.InterComponent);
			hPanel1 = new IftHorizontalPanel(vPanel1, vPanel2, true, LayoutMode.InterComponentFavorRight);
			hPanel2 = new IftHorizontalPanel(vPanel3, vPanel4, true, LayoutMode.InterComponentFavorRight);
			hPanel3 = new IftHorizontalPanel(hPanel1, hPanel2, true, LayoutMode.InterPanel);
		} else if (m_module == FAX_DIALOG) {
			vPanel1 = new IftVerticalPanel(new JComponent[] { jLabelRecipient, jLabel4, jLabel2, jLabel1 }, true, LayoutMode.InterComponent);
			vPanel2 = new IftVerticalPanel(new JComponent[] { jTextTel, jComboOutside, jComboOutsideDelay, jComboSeverity }, true, LayoutMode.InterComponent);
			hPanel3 = new IftHorizontalPanel(vPanel1, vPanel2, true, LayoutMode.InterComponentFavorRight);
		}
		initIftPopWindow(hPanel3, new IftButton[] { jButtonCreate, jButtonCancel });
	}

	/**
	 * Checks the input, then builds the dial string in the format initialize parses; on any error
	 * it shows a message and leaves the dialog open.
	 */
	void jButtonCreate_actionPerformed(ActionEvent e) {
		try {
			if (jTextTel.getText().length() == 0) {
				parent.getMsgStringAndShow("msgTelEmpty");
				return;
			}
			// Only checks that the number parses as an int; the text itself is what gets stored.
			Integer.parseInt(jTextTel.getText());
		} catch (NumberFormatException exception) {
			parent.getMsgStringAndShow("msgTelIllegal");
			return;
		}
		if (m_module == PAGER_DIALOG) {
			try {
				if (jTextMsgId.getText().length() == 0) {
					parent.getMsgStringAndShow("msgMessageIdEmpty");
					return;
				}
				Integer.parseInt(jTextMsgId.getText());
			} catch (NumberFormatException exception) {
				parent.getMsgStringAndShow("msgMessageIdIllegal");
				return;
			}
		}
		
		// Example: outside digit 9, delay 2, number 5551234, pager delay 1, ID 42 and the first
		// severity give recipient "9,,5551234,#42#" and key value "9,,5551234,#42#,1".
		m_keyValue = "";
		m_telephone = jTextTel.getText();
		m_severity = String.valueOf(jComboSeverity.getSelectedIndex() + 1);
		m_outsideDelay = jComboOutsideDelay.getSelectedItem().toString();
		m_outside = jComboOutside.getSelectedItem().toString();
		// With no outside digit, the outside-line delay commas are left out as well.
		if (m_outside.length() != 0) {
			m_keyValue += m_outside;
			for (int i = 0; i < Integer.parseInt(m_outsideDelay); i++)
				m_keyValue += ",";
		}
		m_keyValue += m_telephone;
		if (m_module == PAGER_DIALOG) {
			m_msgId = jTextMsgId.getText();
			m_msgIdDelay = jComboMsgIdDelay.getSelectedItem().toString();
			if (m_msgIdDelay.length() != 0) {
				for (int i = 0; i < Integer.parseInt(m_msgIdDelay); i++)
					m_keyValue += ",";
			}
			m_keyValue += "#" + m_msgId + "#";
		}
		// The recipient is the dial string without the severity suffix.
		m_recipient = m_keyValue;
		m_keyValue += "," + m_severity;
		dispose();
	}

	/**
	 * Clears every result, so callers see empty strings after Cancel.
	 */
	void jButtonCancel_actionPerformed(ActionEvent e) {
		m_telephone = "";
		m_severity = "";
		m_outsideDelay = "";
		m_msgId = "";
		m_outside = "";
		m_msgIdDelay = "";
		m_recipient = "";
		m_keyValue = "";
		dispose();
	}

	void jComboOutside_itemStateChanged(ItemEvent e) {
		if (jComboOutside.getSelectedItem().toString() == "") {
			jComboOutsideDelay.setSelectedIndex(0);
			jComboOutsideDelay.setEnabled(false);
		} else {
			jComboOutsideDelay.setEnabled(true);
		}
	}
}
