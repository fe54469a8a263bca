// Stand-in for the IftUi widget library, which no registry serves: a JButton.
package IftUi;

import javax.swing.Icon;
import javax.swing.JButton;

public class IftButton extends JButton {
    public IftButton() {
    }

    public IftButton(String text) {
        super(text);
    }

    public IftButton(Icon icon) {
        super(icon);
    }
}
