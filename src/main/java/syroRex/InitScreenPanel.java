/*
 * Shows an undecorated splash window, sized to a logo image, with a progress bar beneath it while
 * Frame1 loads. The constructor lays the window out, centers it, shows it, then starts a
 * SwingWorker that raises the bar and polls Frame1.completed. When that flag is set and the
 * minimum display time has passed, the worker fills the bar and sets this panel's own completed
 * flag, which other code can poll to know the splash is finished.
 */
package syroRex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import tool.SwingWorker;

public class InitScreenPanel extends JFrame
{
	public boolean abort = false;
	JPanel contentPane;
	JLabel jLabel1 = new JLabel();
	Frame1 mainframe;
	ImageIcon imageicon;
	JPanel statusBar = new JPanel();
	public JProgressBar prgBar = new JProgressBar();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	
	int minDisplayTime = 100; // show initial screen for at least 100ms;
	/**
	 * Set only by the worker thread, once loading is done and the minimum time has passed; it
	 * stays false if the worker's loop ends by an exception.
	 */
	public boolean completed = false;

	public InitScreenPanel(Frame1 mainframe)
	{
		try
		{
		    // mainframe must be assigned before jbInit, because jbInit loads the logo through it.
		    this.mainframe = mainframe;			
			jbInit();
			
			// pack comes after jbInit so that it uses the logo-based preferred sizes and runs
			// after setUndecorated.
			pack();
			
			setIconImage( mainframe.loadCustomImg("minimizedIcon").getImage() );

			// Center the window
			Dimension screenSize =
			   Toolkit.getDefaultToolkit().getScreenSize();
			// Clamping to the screen keeps the offsets non-negative; for example, a 500x425 window
			// on a 1920x1080 screen lands at (710, 327).
			Dimension size = getSize();
			if (size.height > screenSize.height)
			  size.height = screenSize.height;
			if (size.width > screenSize.width)
			  size.width = screenSize.width;
			setLocation((screenSize.width - size.width) / 2,
			                     (screenSize.height - size.height) / 2);
			
			setVisible(true);
					
			// Final locals let the anonymous SwingWorker reach both the main frame and this panel.
			final Frame1 parent = this.mainframe;
			final InitScreenPanel init = this;
									
			// advance the progress bar until the main frame has finished loading
			new SwingWorker()
		    {
		      public Object construct()
		      {
		      	  // Counts elapsed time in 100 ms steps, one step per loop pass.
		      	  int waitTime = 0;
		          try
		          {					  	
		          		while( true )
		          		{
		          			// Steps by 10 from 0, so the bar reaches exactly 100 after ten passes
		          			// (about one second) and then stays full while loading continues.
		          			if(prgBar.getValue() != 100)
		          			{
		          			    prgBar.setValue(prgBar.getValue() + 10);
		          			}	
		          			if(parent.completed)
		          			{
		          				// A strict comparison: waitTime is 0, 100 and 200 on successive
		          				// passes, so completion is first possible on the third pass, about
		          				// 200 ms after the start.
		          				if( waitTime > minDisplayTime )
		          				{
			          				// Forces a full bar even when loading finished before ten
			          				// increments.
			          				prgBar.setValue( 100 );
			          				init.completed = true;
			          				break;	
		          				}
		          			};	          					          				          				
		          			Thread.sleep( 100 );
		          			waitTime +=100;
		          		}          	  	
		          }
		          catch( Exception e )
		          {
		          }		       		      
		          // An exception, such as an interruption during sleep, ends the loop without
		          // setting completed.
		          return this;
		      }
		    }.start();								
		}
		catch(Exception e)
		{			
			// A setup failure is only printed; the constructor still returns, possibly with the
			// window shown and no worker started.
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the layout: the logo label in the center and a status bar holding the progress bar at
	 * the bottom, all on white.
	 */
	void jbInit() throws Exception
	{
		this.setLocale(Locale.getDefault());
		// Swing refuses this change once the frame is displayable, so it must run before pack or
		// setVisible.
		this.setUndecorated(true);
		contentPane = (JPanel)this.getContentPane();

		contentPane.setLayout(borderLayout1);
		statusBar.setLayout(borderLayout2);
		prgBar.setBackground(Color.white);
		prgBar.setBorder(BorderFactory.createEtchedBorder());
		
		jLabel1.addMouseListener(new InitScreenPanel_jLabel1_mouseAdapter(this));
		contentPane.setBackground(Color.white);
		contentPane.setAlignmentY((float) 0.5);
		jLabel1.setPreferredSize(new Dimension(500, 425));
		jLabel1.setRequestFocusEnabled(true);
		contentPane.add(jLabel1, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		statusBar.add(prgBar, BorderLayout.SOUTH);
		prgBar.setValue(0);
		imageicon = mainframe.loadCustomImg("openLogo");	
		
		// An explicit preferred size on the content pane overrides what BorderLayout would
		// compute, so pack makes the content area exactly the logo's size, and the label's 500x425
		// preference does not set the window size.
		contentPane.setPreferredSize(new Dimension(imageicon.getIconWidth(), imageicon.getIconHeight()));
		contentPane.setSize(new Dimension(imageicon.getIconWidth(), imageicon.getIconHeight()));
		jLabel1.setIcon(imageicon);
	}

	 void jLabel1_mouseClicked(MouseEvent e)
	 {
	 }
}
