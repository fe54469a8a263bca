/*
 * A modal dialog that offers the keys of a map in a combo box and returns the one chosen. The
 * constructor first builds the layout through initialize, then adds each key in the map's keySet
 * iteration order, then packs and centers the dialog. OK disposes and leaves isCanceled false,
 * while Cancel and a window close set it to true. getSelectGroup reads the combo box's current
 * selection. The label, the combo box and the buttons are each created on the first call to their
 * getter and reused after that.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import syroRex.Frame1;

public class DialogGroup extends IftPopUpWindow {
    Frame1 parent;
    /**
     * Stays false unless Cancel or the window's close control ends the dialog, so a false value
     * means OK was used.
     */
    private boolean isCanceled = false;
    private IftHorizontalPanel jPanelTop = null;
    private IftButton jButtonOk = null;
    private IftButton jButtonCancel = null;
    private JLabel jLabelGroupName = null;
    private JComboBox jComboBoxGroup = null;

    /**
     * Creates the dialog and lists the keys of the given map as group choices
     */
    public DialogGroup(Frame1 parent, String title, Map map) {
        super(parent, title, true);
        this.parent = parent;
        initialize();
        // Each key is cast to String, so a key of any other type throws ClassCastException here.
        // An empty map leaves the combo box with no items.
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            getJComboBoxGroup().addItem((String) iterator.next());
        }
        // pack runs after the items are added and replaces the size set in initialize.
        pack();  //center the dialog on the screen
        setLocationRelativeTo(null);
    }

    /**
     * With a non-empty map the combo box selects the first added key by default, so this is
     * non-null even if the user never changes it. With an empty map it returns null.
     */
    public String getSelectGroup() {
        return (String) getJComboBoxGroup().getSelectedItem();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // Closing through the window frame counts as a cancel, the same as the Cancel button.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                isCanceled = true;
            }
        });
        this.setSize(new Dimension(309, 120));
        initIftPopWindow(this.getJPanelTop(), new IftButton[]{getJButtonOk(), getJButtonCancel()});

    }

    /**
     * This method initializes jPanelTop
     *
     * @return javax.swing.JPanel
     */

    private JPanel getJPanelTop() {
        if (jPanelTop == null) {
            jLabelGroupName = new JLabel();
            jLabelGroupName.setText(parent.loadCustomTextMsg("dlgGroupName"));
            jPanelTop = new IftHorizontalPanel(jLabelGroupName, getJComboBoxGroup(), true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);
        }
        return jPanelTop;
    }

    /**
     * This method initializes jButtonOk
     *
     * @return IftUi.IftButton
     */
    private IftButton getJButtonOk() {
        if (jButtonOk == null) {
            jButtonOk = new IftButton();
            // setAction copies the action's properties onto the button, including its unset name,
            // so the text must be set after this call or it would be cleared.
            jButtonOk.setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            jButtonOk.setText(parent.loadCustomTextMsg("dlgOk"));
        }
        return jButtonOk;
    }

    /**
     * This method initializes jButtonCancel
     *
     * @return IftUi.IftButton
     */
    private IftButton getJButtonCancel() {
        if (jButtonCancel == null) {
            jButtonCancel = new IftButton();
            jButtonCancel.setAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // The flag is set before dispose so it is already true when the modal wait
                    // ends.
                    isCanceled = true;
                    dispose();
                }
            });
            jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        }
        return jButtonCancel;
    }

    /**
     * This method initializes jComboBoxGroup
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxGroup() {
        if (jComboBoxGroup == null) {
            jComboBoxGroup = new JComboBox();
            // The preferred width stays 80 pixels however long the keys are.
            jComboBoxGroup.setPreferredSize(new Dimension(80, 27));
        }
        return jComboBoxGroup;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

}
