/*
 * A dialog for connecting to one device: it offers an SSL checkbox, one of three access levels and
 * a password. The constructors store the parent, the device and a type, then jbInit builds the
 * layout and makes the dialog visible, so constructing it is enough to show it. Connect passes the
 * device, the type, the selected level index, the password and the SSL choice to the parent's
 * launchRAIDWatch, then disposes. Cancel and a window close dispose without launching. When the
 * parent forces SSL for models that isESVAModel or isDSModel accepts, the checkbox is locked on.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftHorizontalPanel;
import IftUi.IftPopUpWindow;
import IftUi.IftUiInit;
import IftUi.IftVerticalPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import syroRex.Frame1;
import syroRex.data.DeviceInfo;

public class DialogLaunch extends IftPopUpWindow {
    Frame1 parent = null;
    DeviceInfo deviceInfo = null;
    /**
     * The two-argument constructor leaves this at 0, and it is passed unchanged to
     * launchRAIDWatch.
     */
    int type = 0;
    IftButton butConnect = new IftButton();
    IftButton butCancel = new IftButton();
    JLabel labUsrLv = new JLabel();
    JPasswordField txtPassword = new JPasswordField();
    JLabel labPassword = new JLabel();
    JComboBox cbxUsrLv = new JComboBox();
    JCheckBox jCheckBox1 = new JCheckBox();
    JLabel jLabel1 = new JLabel();
    private IftVerticalPanel vPanel1;
    private IftVerticalPanel vPanel2;
    private IftHorizontalPanel hPanel1;

    public DialogLaunch(Frame1 parent, Object device) {
        super(parent, true);

        try {
            this.parent = parent;
            // The device must be a DeviceInfo. Otherwise the ClassCastException is caught and
            // printed, jbInit never runs, and the dialog is never laid out or shown.
            deviceInfo = (DeviceInfo) device;
            type = 0;
            jbInit();
            txtPassword.enableInputMethods(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DialogLaunch(Frame1 parent, Object device, int type) {
        super(parent, true);

        try {
            this.parent = parent;
            deviceInfo = (DeviceInfo) device;
            this.type = type;
            jbInit();
            txtPassword.enableInputMethods(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        butConnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butConnect_actionPerformed(e);
            }
        });
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butCancel_actionPerformed(e);
            }
        });
        txtPassword.setPreferredSize(new Dimension(140, 24));
        // Closing the window disposes the dialog without calling launchRAIDWatch, the same as
        // Cancel.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jLabel1.setPreferredSize(new Dimension(90, 24));
        jLabel1.setText(parent.loadCustomTextMsg("devicePanel_connectSSL"));
        // The checkbox starts from the device's own SSL setting.
        jCheckBox1.setSelected(deviceInfo.useSSL);
        boolean isESVA = false;
        boolean isDS = false;
        // If either model check throws, both flags stay false, and the checkbox keeps the device's
        // setting and stays editable.
        try {
            isESVA = deviceInfo.isESVAModel();
            isDS = deviceInfo.isDSModel();
        }
        catch (Exception ex) {
        }

        //bypassing the device SSL config if SSL force
        if (parent.m_forceSSL && (isESVA || isDS)) {
            // Disabling the box and ticking it means launchRAIDWatch always receives true for
            // these models.
            jCheckBox1.setEnabled(false);
            jCheckBox1.setSelected(true);
        }
        else
            jCheckBox1.setEnabled(true);
        jCheckBox1.setBackground(IftUiInit.contentBackgroundColor);
        butConnect.setText(parent.loadCustomTextMsg("devicePanel_butConnect"));
        butCancel.setText(parent.loadCustomTextMsg("devicePanel_butCancel"));
        labUsrLv.setText(parent.loadCustomTextMsg("devicePanel_connectUserName"));
        labUsrLv.setPreferredSize(new Dimension(90, 24));
        labPassword.setPreferredSize(new Dimension(90, 24));
        labPassword.setText(parent.loadCustomTextMsg("devicePanel_connectUserPassword"));
        // The items are added in a fixed order, so the selected index passed on Connect is 0, 1 or
        // 2 in that order.
        cbxUsrLv.removeAllItems();
        cbxUsrLv.addItem(parent.loadCustomTextMsg("devicePanel_connectConfiguration"));
        cbxUsrLv.addItem(parent.loadCustomTextMsg("devicePanel_connectMaintenance"));
        cbxUsrLv.addItem(parent.loadCustomTextMsg("devicePanel_connectInformation"));
        this.setTitle("Model: " + deviceInfo.modelName + ", IP: " + deviceInfo.ip);
        cbxUsrLv.setPreferredSize(new Dimension(140, 24));
        // The two columns pair up row by row: SSL label and checkbox, level label and combo box,
        // then password label and field.
        vPanel1 = new IftVerticalPanel(new JComponent[]{jLabel1, labUsrLv, labPassword},
                true, IftHorizontalPanel.LayoutMode.InterComponent);
        vPanel2 = new IftVerticalPanel(new JComponent[]{jCheckBox1, cbxUsrLv, txtPassword},
                true, IftHorizontalPanel.LayoutMode.InterComponent);
        hPanel1 = new IftHorizontalPanel(vPanel1, vPanel2,
                true, IftHorizontalPanel.LayoutMode.InterComponentFavorRight);
        initIftPopWindow(hPanel1, new IftButton[]{butConnect, butCancel});
        pack();
        setLocationRelativeTo(null);
        this.setResizable(false);
        // This comes last so the dialog is fully laid out, packed and centered before it appears.
        this.setVisible(true);
    }

    void butConnect_actionPerformed(ActionEvent e) {
        try {
            // An exception from the launch is only printed, and the dialog closes either way.
            parent.launchRAIDWatch(deviceInfo, type, cbxUsrLv.getSelectedIndex(), txtPassword.getText(), jCheckBox1.isSelected());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.dispose();
    }

    void butCancel_actionPerformed(ActionEvent e) {
        this.dispose();
    }
}
