// Stand-in for the IftUi widget library, which no registry serves: a JProgressBar; the flag
// paints the percentage on the bar.
package IftUi;

import javax.swing.JProgressBar;

public class IftProgressBar extends JProgressBar {
    public IftProgressBar(boolean showPercent) {
        super(0, 100);
        setStringPainted(showPercent);
    }
}
