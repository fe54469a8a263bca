/*
 * Wraps DialogProgress so callers can use plain setVisible: true runs showIt with the stored
 * message, and false disposes the window. The showing flag handles the re-entry in which showIt
 * calls setVisible(true) back on this object. The icon label sits in row 2 of the content pane's
 * GridBag and spans two columns.
 */
package syroRex.dialog;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import syroRex.Frame1;

/**
 * The modal "loading" indicator shown while Frame1 and the data-protection wizards work on a
 * worker thread. It is a DialogProgress without the close icon: setVisible(true) shows it and runs
 * the progress bar (blocking, as it is modal), setVisible(false) stops the bar and hides it. It can
 * be shown again afterwards.
 */
public class LoadingDialog extends DialogProgress
{
    /**
     * Set once in the constructor and passed to showIt on every show, so each show has the same
     * text.
     */
    private String message;

    private JLabel iconLabel = new JLabel();

    /** Set while showIt runs, so its own setVisible(true) goes straight to the dialog. */
    private boolean showing = false;

    public LoadingDialog(Frame1 frame, String message)
    {
        super(frame);
        this.message = message;
        getContentPane().add(iconLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        setText(message);
        setCloseButtonVisible(false);
    }

    /**
     * The picture shown under the progress bar; null removes it.
     */
    public void setMyIcon(ImageIcon icon)
    {
        iconLabel.setIcon(icon);
        // pack resizes the dialog to the new icon, and setLocationRelativeTo(null) centres it on
        // the screen again.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Puts the look-and-feel's panel colour back on the dialog, in case a caller's window changed
     * it, and repaints.
     */
    public void resetBackground()
    {
        getContentPane().setBackground(UIManager.getColor("Panel.background"));
        iconLabel.setBackground(UIManager.getColor("Panel.background"));
        repaint();
    }

    public void setVisible(boolean b)
    {
        // Any false call disposes, whether or not the dialog is showing.
        if (!b)
            dispose();
        else if (showing)
            super.setVisible(true);
        else
        {
            showing = true;
            try
            {
                // Blocks while the modal dialog is up; the finally clears the flag even if showIt
                // throws, so a later show still goes through showIt.
                showIt(message, false);
            }
            finally
            {
                showing = false;
            }
        }
    }
}
