/*
 * A dialog offering two mutually exclusive radio choices with OK and Cancel, and texts from the
 * parent's loadCustomTextMsg. OK stores ADMIN (0) or GUEST (1) in loginId, depending on the
 * selected button, and disposes. Cancel disposes and leaves loginId at -1. The constructor builds
 * and packs the layout, groups the radio buttons, and centers the dialog on the screen by hand.
 */
package syroRex.dialog;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import syroRex.Frame1;

public class DialogLogin extends JDialog {

    public static int ADMIN = 0;
    public static int GUEST = 1;
    /**
     * Stays -1 unless OK is pressed, so callers can tell a choice from a cancel or a window close.
     */
    public int loginId = -1;
    JPanel panel1 = new JPanel();
    Frame1 parent;
    JRadioButton jRadioAdmin = new JRadioButton();
    JRadioButton jRadioGuest = new JRadioButton();
    JButton jButtonOK = new JButton();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton jButtonCancel = new JButton();

    public DialogLogin(Frame1 parent, String title, boolean modal) {
        super(parent, title, modal);
        this.parent = parent;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //set default button
        this.getRootPane().setDefaultButton(jButtonOK);
        //group the radio button - not required unless using the arrow keys
        ButtonGroup bg = new ButtonGroup();
        // Both buttons share one group, and jbInit preselects the first, so exactly one is
        // selected whenever OK runs.
        bg.add(jRadioAdmin);
        bg.add(jRadioGuest);
        //center the dialog on the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = this.getSize();
        // Clamping keeps the offset from going negative. On a 1280x800 screen, a 300x120 dialog
        // lands at (490, 340), and one wider than 1280 is placed at x = 0.
        if (dlgSize.height > dim.height) {
            dlgSize.height = dim.height;
        }
        if (dlgSize.width > dim.width) {
            dlgSize.width = dim.width;
        }
        this.setLocation((dim.width - dlgSize.width) / 2, (dim.height - dlgSize.height) / 2);
    }

    private void jbInit() throws Exception {
        panel1.setLayout(verticalFlowLayout1);
        jRadioAdmin.setSelected(true);
        jRadioAdmin.setText(parent.loadCustomTextMsg("dlgAdmin"));
        jRadioGuest.setText(parent.loadCustomTextMsg("dlgGuest"));
        jButtonOK.setText(parent.loadCustomTextMsg("dlgOk"));
        jButtonOK.addActionListener(new DialogLogin_jButtonOK_actionAdapter(this));
        jButtonCancel.setText(parent.loadCustomTextMsg("dlgCancel"));
        jButtonCancel.addActionListener(new DialogLogin_jButtonCancel_actionAdapter(this));
        // The content pane's default BorderLayout puts panel1 in the center, with the button row
        // added to the south below.
        getContentPane().add(panel1);
        panel1.add(jPanel1, null);
        jPanel1.add(jRadioAdmin, null);
        jPanel1.add(jRadioGuest, null);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        // The admin choice is checked first; with the group in place only one branch can match.
        if (jRadioAdmin.isSelected()) {
            loginId = ADMIN;
        } else if (jRadioGuest.isSelected()) {
            loginId = GUEST;
        }
        this.dispose();
    }
}
