// Stand-in for the IftUi widget library, which no registry serves: a titled group around
// content (a table goes in a scroll pane), with an optional row of buttons below it.
package IftUi;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class IftCategoryPanel extends JPanel {
    private TitledBorder border = BorderFactory.createTitledBorder("");
    private JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public IftCategoryPanel(String title, JComponent content) {
        this(title, content, new JButton[0]);
    }

    public IftCategoryPanel(String title, JComponent content, JButton[] buttons) {
        super(new BorderLayout());
        setBackground(IftUiInit.areaBackgroundColor);
        setBorder(border);
        setTitle(title);
        if (content instanceof JTable) {
            JScrollPane sp = new JScrollPane(content);
            sp.getViewport().setBackground(IftUiInit.areaBackgroundColor);
            content = sp;
        }
        add(content, BorderLayout.CENTER);
        buttonPan.setOpaque(false);
        for (int i = 0; i < buttons.length; i++) {
            buttonPan.add(buttons[i]);
        }
        buttonPan.setVisible(buttons.length > 0);
        add(buttonPan, BorderLayout.SOUTH);
    }

    public void setTitle(String title) {
        border.setTitle(title);
        repaint();
    }

    public String getTitle() {
        return border.getTitle();
    }

    public void setButtonPanVisible(boolean visible) {
        buttonPan.setVisible(visible);
    }

    /** Fixes the preferred width (isWidth) or height. */
    public void setSize(int size, boolean isWidth) {
        Dimension d = getPreferredSize();
        setPreferredSize(isWidth ? new Dimension(size, d.height) : new Dimension(d.width, size));
    }

    /** Also fixes the preferred size, so a later pack or layout keeps it. */
    public void setSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        super.setSize(width, height);
    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }
}
