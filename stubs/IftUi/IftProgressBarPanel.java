// Stand-in for the IftUi widget library, which no registry serves: a message above a progress
// bar, with a Stop button shown when stopping is allowed.
package IftUi;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class IftProgressBarPanel extends JPanel {
    public boolean canStop = false;
    public boolean isStopped = false;
    private JLabel message = new JLabel();
    private JButton stop = new JButton("Stop");

    public IftProgressBarPanel(String msg, JProgressBar bar) {
        super(new BorderLayout(0, 8));
        setBackground(IftUiInit.contentBackgroundColor);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(java.awt.Color.gray),
                BorderFactory.createEmptyBorder(10, 15, 10, 15)));
        message.setText(msg);
        add(message, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        row.setOpaque(false);
        row.add(stop);
        add(row, BorderLayout.SOUTH);
        stop.setVisible(false);
        stop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isStopped = true;
                stop.setEnabled(false);
            }
        });
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void setCanStop(boolean canStop) {
        this.canStop = canStop;
        stop.setVisible(canStop);
    }
}
