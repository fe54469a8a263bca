/*
 * Undecorated modal dialog that shows a message above a cycling progress bar while other work goes
 * on. showIt sets the text and the close-icon visibility, starts a SwingWorker that steps the bar,
 * then calls setVisible, which blocks its caller until dispose. The worker and dispose share the
 * abort flag: dispose sets it, which ends the worker loop at its next check, then drops the
 * worker. The optional close icon also calls dispose, so the user can dismiss the dialog by hand.
 */
package syroRex.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import syroRex.Frame1;

import tool.SwingWorker;

/**
 * 실행 중임을 알려주기 위해 띄우는 다이얼로그
 */

public class DialogProgress extends JDialog
{
    Frame1 parent;

    /**
     * Set once in the constructor from the packed size, clamped to the screen, and used only to
     * centre the dialog.
     */
    Dimension frameSize;

    private JProgressBar prgBar = new JProgressBar();

    private JLabel jLabel1 = new JLabel();

    /** 쓰레드를 중지시키는 플래그 */
    boolean abort = false;

    /**
     * Clickable close icon in the top-right cell; releasing the mouse on it disposes the dialog.
     */
    private JLabel jLabelClose = new JLabel();

    /**
     * Sets only the initial icon visibility in jbInit; showIt overrides it with its close_button
     * argument.
     */
    boolean closeButton = true;

    /**
     * Non-null only from showIt until dispose.
     */
    SwingWorker worker = null;

    /**
     * os.name in upper case, filled by jbInit and used to detect SunOS for its fixed size.
     */
    String localOsName = "";

    /**
     * 생성자
     * @param frame
     */
    public DialogProgress(Frame1 frame)
    {
        // Modal with an empty title; the title is never seen, because the dialog is undecorated.
        super(frame, "", true);
        this.parent = frame;
        this.setUndecorated(true);

        //Add an etched border
        this.getRootPane().setBorder(BorderFactory.createEtchedBorder());

        try
        {
            jbInit();
            this.setResizable(false);
            this.repaint();

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            frameSize = this.getSize();

            // Clamps the size to the screen and then centres the dialog. For example, a 200x75
            // dialog on a 1024x768 screen is placed at (412, 346).
            if (frameSize.height > screenSize.height)
                frameSize.height = screenSize.height;
            if (frameSize.width > screenSize.width)
                frameSize.width = screenSize.width;
            this.setLocation((screenSize.width - frameSize.width) / 2,
                             (screenSize.height - frameSize.height) / 2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Create the UI.
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        try
        {
            localOsName = System.getProperty("os.name").toUpperCase();
            GridBagLayout localGridBagLayout = new GridBagLayout();
            this.getContentPane().setLayout(localGridBagLayout);
            jLabelClose.setIcon(parent.loadCustomImg("dlgClose"));
            // Grid layout: the message sits at (0,0), the close icon at (1,0) anchored top-right,
            // and the progress bar fills row 1 across both columns.
            this.getContentPane().add(jLabel1,
                                      new GridBagConstraints( 0, 0, 1, 1, 0.0,
                                      0.0, GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE,
                                      new Insets(20, 20, 0, 10), 0, 0));
            this.getContentPane().add(prgBar,
                                      new GridBagConstraints(0, 1, 2, 1, 0.0,
                                      0.0, GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(10, 0, 0, 0), 0, 0));
            this.getContentPane().add(jLabelClose,
                                      new GridBagConstraints( 1, 0, 1, 1, 0.0,
                                      0.0, GridBagConstraints.NORTHEAST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 0, 0, 0), 0, 0));

            jLabelClose.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    jLabelCloseMouseReleased(e);
                }
            });
            // Sets the initial visibility from closeButton; showIt changes it later.
            jLabelClose.setVisible(closeButton);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Sun에서는 사이즈를 다시 선언해야 함
        if (localOsName.startsWith("SUNOS"))
        {
            // On SunOS, a fixed 200x75 minimum and preferred size is set before pack, so pack does
            // not pick another size.
            setMinimumSize(new Dimension(200, 75));
            setPreferredSize(new Dimension(200, 75));
        }
        this.pack();
    }

    /**
     * 다이얼로그에 표시할 텍스트를 선언
     * @param text Dialog에 표시할 텍스트를 지정한다.
     */
    public void setText(String text)
    {
        if (text == null)
            jLabel1.setText("");
        else
            jLabel1.setText(text);
    }

    /**
     *
     * @return JProgressBar
     */
    public JProgressBar getJProgressBar()
    {
        return prgBar;
    }

    /**
     * 다이얼로그 생성
     * @param message String
     * @param close_button boolean
     */
    public void showIt(String message, boolean close_button)
    {
        // Clears abort left by an earlier dispose; otherwise the new worker loop would exit at
        // once.
        this.abort = false;
        setText(message);
        setCloseButtonVisible(close_button);
        if (localOsName.startsWith("SUNOS")) // Sun에서는 사이즈를 다시 선언해야 함
        {
            setMinimumSize(new Dimension(200, 75));
            setPreferredSize(new Dimension(200, 75));
        }
        this.pack();

        // Progress 작동
        worker = new SwingWorker()
                 {
            public Object construct()
            {
                try
                {
                    // Every 200 ms the value rises by 1 and wraps from 100 back to 0, so one sweep
                    // of the bar takes about 20 seconds. Any exception, including an interrupted
                    // sleep, ends the loop silently.
                    prgBar.setValue(0);
                    while (!abort)
                    {
                        Thread.sleep(200);
                        prgBar.setValue(prgBar.getValue() + 1);
                        if (prgBar.getValue() > 99)
                            prgBar.setValue(0);
                    }
                }
                catch (Exception ex)
                {
                }
                return this;
            }
        };
        // The worker is started before setVisible, because for this modal dialog setVisible does
        // not return until dispose.
        worker.start();
        setVisible(true);
    }

    public void setCloseButtonVisible(boolean close_button)
    {
        jLabelClose.setVisible(close_button);
    }

    /**
     * 다이얼로그 닫기
     */
    public void dispose()
    {
        // abort is set first so the loop stops at its next check even if interrupt does not reach
        // the sleeping thread.
        abort = true;
        if (worker != null)
        {
            try
            {
                worker.interrupt();
            }
            catch (Exception e)
            {
            }
            // Dropping the worker makes a second dispose skip the interrupt step.
            worker = null;
        }
        super.dispose();
    }

    /**
     * 수동으로 다이얼로그 닫기
     * @param e MouseEvent
     */
    private void jLabelCloseMouseReleased(MouseEvent e)
    {
        this.dispose();
    }
}
