/*
 * Shows a borderless message box centered on the screen, optionally hiding itself after a given
 * number of milliseconds. setMessageAndShow sets the label text, centers and packs the dialog,
 * then hands display to a daemon DlgThread. That thread makes the dialog visible on top and, for a
 * positive time, sleeps and then hides it. setMessageWithTime parses the time from a prefix of the
 * message before delegating.
 */
package syroRex.dialog;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DlgMessage extends JDialog {

    JPanel panel1 = new JPanel();
    /**
     * Holds the latest message; the constructors only store it here, and the label text is set
     * only in setMessageAndShow.
     */
    String m_msg = "";
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel msgText = new JLabel();
    // new Border1 give a three dimensional look etched (raised or lowered) lines can by specify
    // here the default is raised.
    Border border1;
    PaneLayout paneLayout1 = new PaneLayout();

    public DlgMessage(Frame frame, String s, String msg, boolean modal) {
        super(frame, s, modal);
        if (msg != null) {
            m_msg = msg;
        }
        try {
            // jbInit uses the JBuilder environment to place display fields, captions,
            // and etc., at each requested spot
            jbInit();

            //Get the screen size
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }

            //This is how the dialog box positioning is obtained
            this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centers the dialog the same way as the constructor. It clamps the size to the screen so the
     * offsets stay non-negative, then halves the leftover space. For example, a 300x25 dialog on a
     * 1920x1080 screen goes to (810, 527), with integer division dropping the half pixel.
     */
    void centerLocation() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    public DlgMessage(String msg) {
        // Non-modal, with no owner frame and an empty title.
        this(null, "", msg, false);
    }

    public DlgMessage() {
        this(null, "", "", false);
    }

    /**
     * 帶有時間並顯示訊息
     * @param msg  格式: "10000,顯示的訊息"
     * @return 回傳此Thread,如果要用來判斷是否顯示中
     */
    public Thread setMessageWithTime(String msg) {
        int time;
        // For "10000,Saved" the first split piece is "10000", so time is 10000 and the text is
        // everything after the first comma. Later commas survive because substring, not the split
        // pieces, supplies the text. A non-numeric prefix or a missing comma makes parseInt or
        // substring throw.
        String arg[] = msg.split("[,]");
        time = Integer.parseInt(arg[0]);
       return setMessageAndShow(msg.substring(arg[0].length()+1), time);
    }

    /**
     * 顯示訊息
     * @param msg  顯示的訊息
     * @param time  顯示的時間(毫秒), <= 0 表示持續顯示
     * @return 回傳此Thread,如果要用來判斷是否顯示中
     */
    public Thread setMessageAndShow(String msg, int time) {
        if (msg == null) {
            m_msg = "";
        } else {
            m_msg = msg;
        }
        msgText.setText(msg);
        centerLocation();
        pack();
        // A daemon thread does not keep the JVM running during a long or endless display; for a
        // positive time the returned thread stays alive until the dialog is hidden, so isAlive
        // tells whether the message is still up.
        DlgThread req = new DlgThread(time);
        Thread thread = new Thread(req);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void jbInit() throws Exception {
        border1 = new EtchedBorder(javax.swing.border.EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        this.setMinimumSize(new Dimension(300, 25));
        msgText.setAlignmentX(0.0f);
        msgText.setBorder(border1);
        msgText.setDebugGraphicsOptions(0);
        msgText.setHorizontalAlignment(SwingConstants.CENTER);
        msgText.setHorizontalTextPosition(SwingConstants.CENTER);
        msgText.setVerticalAlignment(SwingConstants.CENTER);
        msgText.setVerticalTextPosition(SwingConstants.CENTER);
        panel1.setBorder(BorderFactory.createLineBorder(Color.black));
        panel1.setDebugGraphicsOptions(0);
        panel1.setToolTipText("");
        panel1.setLayout(paneLayout1);
        this.getContentPane().add(panel1, BorderLayout.CENTER);
        panel1.add(msgText, new PaneConstraints("msgText", "msgText", "Root", 1.0f));
        // With no title bar there is no close button, so the dialog is hidden only by the timer or
        // by other code.
        setUndecorated(true);
    }

    class DlgThread implements Runnable {

        int m_showTime;

        DlgThread(int time) {
            m_showTime = time;
        }

        public void run() {
            DlgMessage.this.setAlwaysOnTop(true);
            DlgMessage.this.setVisible(true);
            DlgMessage.this.repaint();
            // With time zero or negative the dialog stays visible after this thread ends.
            if (m_showTime > 0) {
                try {
                    Thread.sleep(m_showTime);
                } catch (InterruptedException e) {
                    // An interrupted sleep still falls through and hides the dialog early.
                    e.printStackTrace();
                    System.err.println("Thread.sleep error!");
                }
                DlgMessage.this.setVisible(false);
            }
        }
    }
}
