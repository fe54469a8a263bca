// Stand-in for the IftUi widget library, which no registry serves: a title bar above content.
package IftUi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IftTitlePanel extends JPanel {
    private JLabel title = new JLabel();

    public IftTitlePanel(String text, JComponent content) {
        super(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(Color.lightGray));
        title.setText(text);
        title.setFont(IftUiInit.curBoldFont);
        title.setOpaque(true);
        title.setBackground(IftUiInit.buttonAreaBackgroundColor);
        add(title, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleSize(int width, int height) {
        title.setPreferredSize(new Dimension(width, height));
    }

    /** Also fixes the preferred size, so a later pack or layout keeps it. */
    public void setSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        super.setSize(width, height);
    }
}
