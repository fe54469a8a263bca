package syroRex;

import IftUi.IftButton;
import IftUi.IftPopUpWindow;
import IftUi.IftUiInit;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

import tool.Tool;

/**
 * <p>
 * Description: Popup and show the info about this program
 * </p>
 */

public class Frame1_AboutBox
    extends IftPopUpWindow
    implements ActionListener
{
    public Frame1_AboutBox( Frame1 parent, String title, boolean modal )
    {
        super( parent, title, modal );
        this.parent = parent;
        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            Tool.printDebugMsg( e );
            e.printStackTrace();
        }
        setLocationRelativeTo( null );
        setVisible( true );
    }

        /**
         * Clamps a copy of the current size to the screen before centring, so x and y never go
         * below zero; the window itself is not resized by the clamp. For example, a 400x300 dialog
         * on a 1920x1080 screen lands at 760,390. pack() after setLocation re-fits the size but
         * keeps that position.
         */
        public void setVisible(boolean flag)
        {
                Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension dimFrame = getSize();

                if (dimFrame.height > dimScreen.height)
                        dimFrame.height = dimScreen.height;

                if (dimFrame.width > dimScreen.width)
                        dimFrame.width = dimScreen.width;

                int x = (dimScreen.width - dimFrame.width)/2;
                int y = (dimScreen.height - dimFrame.height)/2;

                setLocation(x, y);
                pack();
                super.setVisible(flag);
        }

    //Component initialization
    private void jbInit()
        throws Exception
    {
        imageLabel.setIcon( parent.loadCustomImg( "aboutImg" ) );
        setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
        panel1.setLayout( new BorderLayout() );
        insetsPanel2.setLayout( new FlowLayout() );
        insetsPanel2.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        label1.setText( parent.confSetting.getProperty("productName_Portal", "SANWatch"));
        // Each label's click listener advances or resets step through the label*_mouseClicked
        // handlers below.
        label1.addMouseListener(new Frame1_AboutBox_label1_mouseAdapter(this));
        // A missing subVer_Portal shows as "00"; for example, a mainVer_Portal of 3 gives "3.00".
        label2.setText( parent.confSetting.getProperty("mainVer_Portal") + "." + parent.confSetting.getProperty("subVer_Portal", "00"));
        label2.addMouseListener(new Frame1_AboutBox_label2_mouseAdapter(this));
        label3.setText( parent.confSetting.getProperty("copyRight",""));
        label3.addMouseListener(new Frame1_AboutBox_label3_mouseAdapter(this));
        insetsPanel3.setLayout( new FlowLayout() );
        button1.setText( parent.loadCustomTextMsg( "dlgOk" ) );
        // OK gets two listeners: the adapter runs button1_actionPerformed, and this class's
        // actionPerformed calls cancel, so both fire on each press.
        button1.addActionListener( new Frame1_AboutBox_button1_actionAdapter( this ) );
        button1.addActionListener(this);
        groupBox1.setLayout(verticalFlowLayout1);
        groupBox1.setLabel("");
        verticalFlowLayout1.setHgap(5);
        verticalFlowLayout1.setVerticalFill(true);
        // Each "#P#" marker becomes a blank line and each "#BR#" a single line break; for example,
        // "A#P#B#BR#C" reads A, an empty line, B, then C. A missing RwLicence property yields
        // empty text.
        jTextPane2.setText(parent.confSetting.getProperty("RwLicence","").replaceAll("#P#","\n\n").replaceAll("#BR#","\n"));
        jScrollPane1.setPreferredSize(new Dimension(300, 200));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.getViewport().scrollRectToVisible(new Rectangle(300, 200));
        jScrollPane1.getViewport().add(jTextPane2, null);
        groupBox1.add(label1, null);
        groupBox1.add(label2, null);
        groupBox1.add(label3, null);
        groupBox1.add(jScrollPane1, null);
			jTextPane2.setEditable(false);
			// Collapsing the selection to 0 puts the caret at the start of the licence text.
			jTextPane2.setSelectionStart(0);
			jTextPane2.setSelectionEnd(0);
        insetsPanel2.add( imageLabel, null );
        insetsPanel2.setBackground(IftUiInit.contentBackgroundColor);
        panel1.add( insetsPanel2, BorderLayout.NORTH );
		  panel1.add(groupBox1, BorderLayout.CENTER);
		  this.initIftPopWindow(panel1, new IftButton[]{button1});
        pack();
				setResizable(false);
    }


    void cancel()
    {
        dispose();
    }

    /**
     * Any press of button1 closes the dialog, whatever the step counter holds.
     */
    public void actionPerformed( ActionEvent ae )
    {
        if ( ae.getSource() == this.button1 )
            cancel();
    }

    Frame1 parent;
	 /**
	  * Tracks progress through the hidden click sequence: 0 for none, 1 after label1, 2 after
	  * label2, 3 after label3. An OK press resets it to 0.
	  */
	 int step = 0;
	 GroupBox groupBox1 = new GroupBox();

    JPanel panel1 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JPanel insetsPanel2 = new JPanel();
    JPanel insetsPanel3 = new JPanel( );
    IftButton button1 = new IftButton();
    JLabel imageLabel = new JLabel();
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel label3 = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JTextPane jTextPane2 = new JTextPane();
    JScrollPane jScrollPane1 = new JScrollPane();

    void button1_actionPerformed( ActionEvent e )
    {
		// Only a full label1, label2, label3 sequence reaches 3. The counter is reset before the
		// message appears, so the next OK starts over.
		if (step == 3)
		{
			step = 0;
			JOptionPane.showMessageDialog(parent,
							parent.confSetting.getProperty("mainVer_Portal") + "." + parent.confSetting.getProperty("subVer_Portal", "00"),
							parent.loadCustomTextMsg( "devicePanel_connectInformation" ),
										  JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			step = 0;
			dispose();
		}
    }

	 void label1_mouseClicked(MouseEvent e)
	 {
		  // label1 always restarts the sequence at 1, even partway through.
		  step = 1;
	 }

	 void label2_mouseClicked(MouseEvent e)
	 {
		  // A label2 click advances only directly after label1 and otherwise resets. For example,
		  // label1, label1, label2 still gives 2, but label2, label2 gives 0.
		  if (step == 1)
		  {
			   step = 2;
		  }
		  else
		  {
			   step = 0;
		  }
	 }

	 void label3_mouseClicked(MouseEvent e)
	 {
		  // label3 completes the sequence only directly after label2; for example, label1 then
		  // label3 leaves step at 0.
		  if (step == 2)
		  {
			   step = 3;
		  }
		  else
		  {
			   step = 0;
		  }
	 }
}
