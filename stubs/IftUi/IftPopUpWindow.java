// Stand-in for the IftUi widget library, which no registry serves: a JDialog that lays its
// content above a row of buttons.
package IftUi;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class IftPopUpWindow extends JDialog {
    public IftPopUpWindow(Frame owner) {
        super(owner);
    }

    public IftPopUpWindow(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public IftPopUpWindow(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public void initIftPopWindow(JComponent content) {
        initIftPopWindow(content, new JButton[0]);
    }

    /** Replaces the content pane's children with content and, below it, the buttons in a row. */
    public void initIftPopWindow(JComponent content, JButton[] buttons) {
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(IftUiInit.contentBackgroundColor);
        JPanel center = new JPanel(new BorderLayout());
        center.setBackground(IftUiInit.contentBackgroundColor);
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        center.add(content, BorderLayout.CENTER);
        getContentPane().add(center, BorderLayout.CENTER);
        if (buttons.length > 0) {
            JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 8));
            row.setBackground(IftUiInit.buttonAreaBackgroundColor);
            for (int i = 0; i < buttons.length; i++) {
                row.add(buttons[i]);
            }
            getContentPane().add(row, BorderLayout.SOUTH);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void setPopUpWindowWidth(int width) {
        setSize(width, getHeight());
        setLocationRelativeTo(getOwner());
    }
}
