/*
 * Shows a message in a borderless modal window centred on the screen and sized to its text, with
 * close and reset buttons that start hidden and disabled. Callers reveal the buttons through
 * setCloseButtonState and setResetButtonState and can swap the text with setMsg; each of these
 * re-packs the window, and setMsg also re-centres it. Because the close operation is
 * DO_NOTHING_ON_CLOSE, the window goes away only through setDispose, the close button or the reset
 * button. The reset button also closes the main frame five seconds later if it is still visible.
 */
package syroRex.dialog;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import syroRex.Frame1;

import tool.SwingWorker;
import tool.Tool;

/**
* Undecorated modal dialog showing a message, with optional close and reset buttons.
*/
//=============================================================================
public class FreezedDialog  extends JDialog{
    Frame1 mainFrame;
    String msg;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JLabel l_info = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JButton btn_close = new JButton();
    Dimension frameSize;
    JButton btn_reset=new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    JOptionPane msg1;
    String osname = "";
    JPanel statusBar=new JPanel();
    public JProgressBar prgBar=new JProgressBar();
    Color backColor=new Color(189, 190, 214);
    //-Construtor------------------------------------------------------------------

    public FreezedDialog(Frame1 mf,String msg) {
        // Modal, so setVisible(true) blocks the caller until dispose; setUndecorated must precede
        // pack, since Swing rejects it once the window is displayable.
        super(mf, "", true);
        this.setUndecorated(true);
        mainFrame=mf;
        this.msg=msg;

        // Read once here; jbInit uses it to give the label a fixed size on SunOS.
        osname = System.getProperty("os.name").toUpperCase();
        try {
            jbInit();
            pack();
            this.setResizable(false);
            this.repaint();

            // The local frameSize holds the screen size and the field holds the packed dialog
            // size. Clamping changes only the numbers used for placement, not the real size, so an
            // oversized dialog lands at 0 instead of a negative coordinate. A 1920 by 1080 screen
            // and a 400 by 100 dialog give location (760, 490).
            Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.frameSize = this.getSize();
            if (this.frameSize.height > frameSize.height)
                this.frameSize.height = frameSize.height;
            if (this.frameSize.width > frameSize.width)
                this.frameSize.width = frameSize.width;
            this.setLocation( (frameSize.width - this.frameSize.width) / 2,
                              (frameSize.height - this.frameSize.height) / 2);

            // Window-close requests are ignored; only an explicit dispose removes the dialog.
            this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
        }
        catch (Exception exception) {
             Tool.printDebugMsg(exception);exception.printStackTrace();
        }

    }

    //-Create Action-Method--------------------------------------------------------
    public void setModel(boolean flag)
    {
        super.setModal(flag);
    }
    //=============================================================================
    private void jbInit() throws Exception {

        jPanel1.setLayout(verticalFlowLayout1);
        jPanel1.setBackground(backColor);
        jPanel3.setAlignmentX((float) 0.5);

        jPanel3.setLayout(flowLayout2);
        jPanel4.setLayout(new BorderLayout());

        // The vertical flow stacks the message row, the button row and an empty panel, in that
        // order.
        jPanel1.add(jPanel2, null);
        jPanel1.add(jPanel3, null);
        jPanel1.add(jPanel4, null);



        jPanel2.setLayout(flowLayout1);
        jPanel2.setBackground(backColor);
        jPanel2.add(l_info, null);

        jPanel3.setBackground(backColor);
        jPanel3.add(btn_reset, null);
        jPanel3.add(btn_close, null);

        // Style 1 is Font.BOLD, at 18 points.
        l_info.setFont(new Font("Dialog", 1, 18));
        l_info.setText(msg);
        l_info.setForeground(Frame1.mainForeground);
        l_info.setBackground(new Color(115, 147, 225));
        if(osname.startsWith("SUNOS"))
        {
            // On SunOS the label gets a fixed 600 by 40 area with centred text; elsewhere it sizes
            // to its text.
            l_info.setPreferredSize(new Dimension(600, 40));
            l_info.setHorizontalTextPosition(SwingConstants.CENTER);
            l_info.setHorizontalAlignment(SwingConstants.CENTER);
            l_info.setVerticalAlignment(SwingConstants.CENTER);
            l_info.setVerticalTextPosition(SwingConstants.CENTER);
        }
        btn_close.setText(mainFrame.loadCustomTextMsg("dlgClose"));
        btn_close.setBackground(mainFrame.buttonColor);
        btn_close.addActionListener(new FreezedDialog_btn_close_actionAdapter(this));
        // Visibility and enabled state start off together and are switched together by the two
        // setters below.
        btn_close.setEnabled(false);
        btn_close.setVisible(false);
        btn_reset.setSelectedIcon(null);
        btn_reset.addActionListener(new FreezedDialog_btn_reset_actionAdapter(this));
        btn_reset.setText(mainFrame.loadCustomTextMsg("dlgReset"));
        btn_reset.setBackground(mainFrame.buttonColor);
        btn_reset.setVisible(false);
        btn_reset.setEnabled(false);

        statusBar.setLayout(new BorderLayout());
        prgBar.setBackground(mainFrame.mainBackground);
        prgBar.setBorder(BorderFactory.createEtchedBorder());
        prgBar.setStringPainted(true);
        prgBar.setString(" ");
        statusBar.add(prgBar, BorderLayout.SOUTH);
        prgBar.setValue(0);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        this.setBackground(backColor);
        // An undecorated window has no frame, so a black line border marks its edge.
        this.getRootPane().setBorder(BorderFactory.createLineBorder(new Color (0,0,0)));
    }


     /**
       *Sets Button Status..............
       */
       public void setCloseButtonState(boolean flag){
          // pack refits the dialog around the shown or hidden button, but unlike setMsg this does
          // not re-centre it.
          btn_close.setEnabled(flag);
          btn_close.setVisible(flag);
          this.pack();
       }
        public void setResetButtonState(boolean flag){
           btn_reset.setVisible(flag);
           btn_reset.setEnabled(flag);
          this.pack();
       }
    /**
       *sets Msg................
       *@parm msg    String
       */
    public void setMsg(String msg){
      // Updates the label with the new text, then re-packs and re-centres the same way the
      // constructor does.
      this.msg=msg;
      try {
         l_info.setText(msg);
         pack();
         this.setResizable(false);
         this.repaint();
         Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
         this.frameSize = this.getSize();
         if (this.frameSize.height > frameSize.height)
             this.frameSize.height = frameSize.height;
         if (this.frameSize.width > frameSize.width)
             this.frameSize.width = frameSize.width;
         this.setLocation( (frameSize.width - this.frameSize.width) / 2,
                           (frameSize.height - this.frameSize.height) / 2);

         this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
     }
     catch (Exception exception) {
          Tool.printDebugMsg(exception);exception.printStackTrace();
     }
     // Runs even when re-centring threw, so the new text is still laid out.
     this.invalidate();
     this.repaint();
    }
    /**
       *Calls The Dispose......Method....................
       */
     public void setDispose(){

        // For a modal dialog, dispose also returns control to the code that showed it.
        this.dispose();
     }

//-Actions---------------------------------------------------------------------

     //=============================================================================
   void btn_close_actionPerformed(ActionEvent e) {
      setDispose();
    }

    //=============================================================================
    void btn_reset_actionPerformed(ActionEvent e) {
      // The dialog closes first; the worker then waits 5000 ms and acts only if the main frame is
      // still visible. An interrupted sleep ends the work with no notice.
      this.dispose();
      SwingWorker worker = new SwingWorker() {
        public Object construct() {
            try {
                Thread.sleep(5000);
                if(mainFrame.isVisible()){
                    // showMessageDialog is static, so this call does not depend on the value held
                    // in msg1.
                    msg1.showMessageDialog(mainFrame, "Reset Completed !");
                    mainFrame.dispose();
                }
            } catch (InterruptedException e) {}
              return this;
            }
        };
     worker.start();
    }
}
//=============================================================================
