/*
 * A modal yes/no dialog that shows a message, a checkbox with a prompt beside it, and Yes and No
 * buttons, all with texts from the parent's loadCustomTextMsg. Each component is created by a
 * getter on its first call, and later calls return the same instance. As a result, the listeners'
 * calls to getJCheckBox read the very box placed in the layout. All three exits (Yes, No and
 * closing the window) store "defaultPwIgnore" as "1" through the parent's saveSettings when the
 * box is ticked. Yes leaves isCanceled false; No and a window close set it to true.
 */
package syroRex.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import syroRex.Frame1;

public class DialogDefaultPwFound extends JDialog {
    Frame1 parent; 
    /**
     * False only when the user leaves through Yes; No and the window's close control both set it
     * to true.
     */
    public boolean isCanceled = false;
	private JPanel jPanel = null;
	private JPanel jPanelTop = null;
	private JPanel jPanelBottum = null;
	private JButton jButtonYes = null;
	private JButton jButtonNo = null;
	private JLabel jLabeMsg = null;
	private JCheckBox jCheckBox = null;

	private JLabel jLabelPrompt = null;

	/**
	 * @param parent
	 */
	public DialogDefaultPwFound(Frame1 parent) {
		// The third argument makes the dialog modal, so showing it blocks the caller until Yes, No
		// or a window close ends it.
		super(parent,parent.loadCustomTextMsg("dlgDefaultPwChgTitle"), true);
        this.parent = parent;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // This fixed size is replaced by the pack call below, which sizes the dialog to its
        // content.
        this.setSize(new Dimension(359,149));
		this.setContentPane(getJPanel());
        // A window close is treated like No: the checkbox is honoured first, then the dialog
        // counts as canceled.
        this.addWindowListener(new WindowAdapter() { 
            public void windowClosing(WindowEvent evt) { 
                if (getJCheckBox().isSelected())
                    parent.saveSettings("defaultPwIgnore", "1");
                isCanceled=true; 
            } 
        });
        // pack must run before setLocationRelativeTo, because centering uses the final size; a
        // null argument centers the dialog on the screen.
        pack();  //center the dialog on the screen
        setLocationRelativeTo(null);
		
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// The content pane puts the message area at the top and the buttons at the bottom.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanelTop(), BorderLayout.NORTH);
			jPanel.add(getJPanelBottum(), BorderLayout.SOUTH);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanelTop	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTop() {
		if (jPanelTop == null) {
            // The message spans both columns of row 0 with a 10-pixel gap below it. Row 1 holds
            // the checkbox in column 0 and the prompt in column 1, so the prompt reads as the
            // checkbox's label.
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.insets = new Insets(0,0,10,0);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints.gridy = 1;
            jLabelPrompt = new JLabel();
            jLabelPrompt.setText(parent.loadCustomTextMsg("dlgDefaultPwChgPrompt"));
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
            gridBagConstraints1.gridy = 1;
			jLabeMsg = new JLabel();
			jLabeMsg.setText(parent.loadCustomTextMsg("dlgDefaultPwChgMsg"));
			jPanelTop = new JPanel();
			jPanelTop.setLayout(new GridBagLayout());
			// The empty border leaves 10 pixels above the content and 15 pixels on the left and on
			// the right.
			jPanelTop.setBorder(BorderFactory.createEmptyBorder(10,15,0,15));
			jPanelTop.add(jLabeMsg, gridBagConstraints3);
			jPanelTop.add(getJCheckBox(), gridBagConstraints1);
			jPanelTop.add(jLabelPrompt, gridBagConstraints);
		}
		return jPanelTop;
	}

	/**
	 * This method initializes jPanelBottum	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelBottum() {
		if (jPanelBottum == null) {
			FlowLayout flowLayout = new FlowLayout();
			jPanelBottum = new JPanel();
			jPanelBottum.setLayout(flowLayout);
			jPanelBottum.add(getJButtonYes(), null);
			jPanelBottum.add(getJButtonNo(), null);
		}
		return jPanelBottum;
	}

	/**
	 * This method initializes jButtonYes	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonYes() {
		if (jButtonYes == null) {
			jButtonYes = new JButton();
			jButtonYes.setText(parent.loadCustomTextMsg("dlgYes"));
			jButtonYes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Yes saves the setting when the box is ticked but leaves isCanceled false
					// before closing.
					if (getJCheckBox().isSelected())
					parent.saveSettings("defaultPwIgnore", "1");
					dispose(); 
				}
			});
		}
		return jButtonYes;
	}

	/**
	 * This method initializes jButtonNo	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonNo() {
		if (jButtonNo == null) {
			jButtonNo = new JButton();
			jButtonNo.setText(parent.loadCustomTextMsg("dlgNo"));
			jButtonNo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// No saves the setting in the same way as Yes, but also marks the dialog as
					// canceled.
					if (getJCheckBox().isSelected())
					parent.saveSettings("defaultPwIgnore", "1");
                    isCanceled=true; 	
					dispose(); 
				}
			});
		}
		return jButtonNo;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
            // The box starts ticked, so unless the user clears it, every way of closing the dialog
            // saves the setting.
            jCheckBox.setSelected(true);
		}
		return jCheckBox;
	}

}
