/*
 * Shows a modal, undecorated progress dialog over a Frame1 window and animates its bar toward a
 * target value. Callers push a message and percentage through initValue. initValue clamps the
 * value into progress, estimates the remaining time and signals a MyThread worker. That worker
 * raises the bar one unit per curSleepTime milliseconds until it reaches progress, then pauses.
 * Hiding the dialog first speeds the bar to its maximum within about two seconds, waits at most
 * about ten, then stops the worker, while a separate watcher thread hides the dialog once the
 * panel reports it was stopped.
 */
package syroRex.utl;

import IftUi.IftProgressBar;
import IftUi.IftProgressBarPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import syroRex.Frame1;

import tool.IftThread;

public class ProgressMessage extends javax.swing.JDialog {
	private String message;
	/**
	 * Target value the worker climbs to, kept within 0 and the bar maximum.
	 */
	private int progress = 0;
	/**
	 * Delay in milliseconds between single bar steps; shortened while finishing and restored to
	 * defaultSleepTime on hide.
	 */
	private int curSleepTime = 100;
	private final int defaultSleepTime = 100;
	Frame1 parent;
	
private IftProgressBarPanel jPanel1 = null;

private JPanel jPanelLabel = null;

private JLabel jLabel1 = null;

private IftProgressBar jProgressBar1 = null;

private JPanel jPanelProgress = null;

private GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

MyThread running = null;
private JLabel labRun = null;
/**
 * Percentage and timestamp recorded when a new message starts, the baseline for the remaining-time
 * estimate.
 */
int lastPercentage;
long lastTime;
Dimension dimProg = new Dimension(500,20);
public ProgressMessage(Frame1 owner ) {
	super(owner, true);

	this.parent = owner;
	message = "";
	initialize();
}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	void initialize() {
		this.setUndecorated(true);
		 
		this.setContentPane(getProgressPanel());
		this.setResizable(false);
		// Filled in after the content pane is set; used later when the label panel is built.
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.ipadx = 400;
		gridBagConstraints1.insets = new Insets(10, 40, 8, 40);
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		pack();
		setLocationRelativeTo(null);
		// The wait cursor appears only while the panel offers no stop control; setCanStop(true)
		// restores the default cursor.
		if(!getProgressPanel().canStop)
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	/**
	 * Turns milliseconds into text with at most two units: 3725000 ms is 3725 s, then 62 min 5 s,
	 * then 1 hr 2 min, giving "1 hrs 2 mins ". A unit rolls over only when strictly above its
	 * limit, so 60000 ms gives "60 secs".
	 */
	public String xferTimeStr(long l)
    {
        int second = (int)(l/1000);
 
        int  min=0, hour=0, day=0;
        // Under one second the result is null, which initValue treats as no estimate.
        if(second<=0)return null;
        if( second > 60)
        {
            min = second / 60;
            second = second % 60;
            if (min > 60)
            {
                hour = min / 60;
                min = min % 60;
                if ( hour > 24 )
                {
                    day = hour / 24;
                    hour = hour % 24;
                }
            }
        }
      
        if(day>0)return ""+day+" days "+((hour>0)?(hour+" hrs "):"");
        else if(hour>0)return ""+hour+" hrs "+((min>0)?(min+" mins "):"");
        else if(min>0)return ""+min+" mins "+((second>0)?(second+" secs"):"");
        else return (second>0?(second + " secs"):"");
    }
	
	public void initValue(String message, int p)
	{
		// A stopped dialog is hidden instead of updated.
		if(isStopped())
		{
			setVisible(false);
			return;
		}
		
	 
		// A repeated message with p from 1 to 99 keeps the baseline; a new message, or p of 0 or
		// less or 100 or more, resets it.
		if(this.message.equals(message)&&p>0&&p<100)
		{		
			// Extrapolates linearly from the baseline: starting at 10 and reaching 30 after 4000
			// ms gives 70 * 4000 / 20 = 14000 ms, shown as "finish in 14 secs".
			long remaining = (long) ((double)(100-p)*(System.currentTimeMillis()-lastTime)/ (p-lastPercentage));
			String str = xferTimeStr(remaining);
			getProgressPanel().setMessage(message + (str!=null?(" finish in " +str ):""));

			
		}
		else
		{
			getProgressPanel().setMessage(message );
			lastPercentage = p;
			lastTime =  System.currentTimeMillis();
		}
		// Values above the maximum become the maximum; negative values become 0.
		if(p >= getProgressBar().getMaximum())
		{
			progress = getProgressBar().getMaximum();
		}else
		if(p >= 0)
		{
			progress = p;
		}else
		{
			progress = 0;
		}
		// Only a drop is applied directly; increases are left to the worker so the bar climbs in
		// steps.
		if(getProgressBar().getValue() > progress)
			getProgressBar().setValue(progress);
		this.message = message;
		
		// running and waiting for progress value
		if(running == null)
		{
			
			// One worker per showing; it is discarded when the dialog is hidden.
			running = new MyThread();
			running.setName("MyThread new running");
			running.start();
			
		}
		// Signalled on every update, because the worker pauses itself once the bar has caught up
		// with progress.
		running.setContinue();

	
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		validate();
		pack();
		
		repaint();
	}
	
	public boolean isStopped()
	{
		return getProgressPanel().isStopped;
	}
	
	public void setCanStop(boolean canStop)
	{
		getProgressPanel().setCanStop(canStop);
		if(canStop)
		{	
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		pack();
		repaint();
	}
	private IftProgressBarPanel getProgressPanel() {
		if (jPanel1 == null) {
			jPanel1 = new IftProgressBarPanel("",getProgressBar());
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getJPanelLabel() {
		if (jPanelLabel == null) {
			jLabel1 = new JLabel();
			jPanelLabel = new JPanel();
			jPanelLabel.setLayout(new GridBagLayout());
			jPanelLabel.setBackground(Frame1.progressMessageColor);
			jPanelLabel.add(jLabel1, gridBagConstraints1);
			jLabel1.setForeground(java.awt.Color.white);
			jLabel1.setText(parent.loadCustomTextMsg("message_opIsInProgress"));
		}
		return jPanelLabel;
	}

	/**
	 * This method initializes jProgressBar1	
	 * 	
	 * @return IftProgressBar	
	 */
	private IftProgressBar getProgressBar() {
		if (jProgressBar1 == null) {
			jProgressBar1 = new IftProgressBar(true);
			jProgressBar1.setMinimumSize(dimProg);
			jProgressBar1.setPreferredSize(dimProg);
			jProgressBar1.setMaximumSize(dimProg);
			  
		}
		return jProgressBar1;
	}

	/**
	 * This method initializes jPanelProgress	
	 * 	
	 * @return JPanel	
	 */
	private JPanel getJPanelProgress() {
		if (jPanelProgress == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
			gridBagConstraints2.gridy = 0;
			labRun = new JLabel();
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(5, 20, 5, 20);
			gridBagConstraints3.gridy = 0;
			jPanelProgress = new JPanel();
			jPanelProgress.setBackground(Frame1.progressMessageColor);
			jPanelProgress.setLayout(new GridBagLayout());
			jPanelProgress.add(getProgressBar(),gridBagConstraints3);
			jPanelProgress.add(labRun,gridBagConstraints2);
			
			
		}
		return jPanelProgress;
	}

	/**
	 * Drives the bar to its maximum and blocks the caller until it arrives or about ten seconds
	 * pass. The step delay makes the remaining steps take about 2000 ms: from 60 to 100 that is
	 * 2000 / 40 = 50 ms per step, and with more than 2000 steps left it becomes 0. Without a
	 * worker the bar jumps straight to the maximum.
	 */
	public void finishPercentage()
	{
		int curProgress = getProgressBar().getValue();
		int storeProgress =  getProgressBar().getMaximum();
		int maxTime = 10000;
		if(storeProgress-curProgress>0)
		{
			curSleepTime = 2000/ (storeProgress-curProgress);
			this.progress = storeProgress;
			
			if(running != null)
			{
				running.setContinue();
			}else
			{
				getProgressBar().setValue(storeProgress);
			}
			// Polls every 500 ms; maxTime drops by 500 per poll, so the loop gives up after
			// roughly ten seconds.
			while(getProgressBar().getValue() < storeProgress)
			{
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				if(maxTime > 0)
					maxTime -= 500;
				else return;
			}
		}
	}
	
	
	public void setProgessIndeter(boolean isInterminate)
	{
		getProgressBar().setIndeterminate(isInterminate);
	}
	
	Thread checkClosTrd;
	/**
	 * The watcher starts before super.setVisible, because showing a modal dialog blocks the caller
	 * until it is hidden.
	 */
	public void setVisible(boolean isVisible){
		try {
			if(isVisible)
			{
				parent.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);				
				checkClosTrd = new Thread(new Runnable()
				{
					public void run(){
						// First waits for the dialog to appear, then checks every 300 ms whether
						// the panel was stopped and hides the dialog if so.
						while(!isVisible())
						{
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
						while(isVisible())
						{
							if(isStopped())
							{
								setVisible(false);
								break;								
							}		
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				checkClosTrd.start();
			}
			else
			{
				// Hiding repeats the finishPercentage steps so the bar visibly completes before
				// the dialog closes.
				int curProgress = getProgressBar().getValue();
				int storeProgress =  getProgressBar().getMaximum();
				int maxTime = 10000;
				if(storeProgress-curProgress>0)
				{
					curSleepTime = 2000/ (storeProgress-curProgress);
					this.progress = storeProgress;
					
					if(running != null)
					{
						running.setContinue();
					}else
					{
						getProgressBar().setValue(storeProgress);
					}
					while(getProgressBar().getValue() < storeProgress)
					{
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
						if(maxTime > 0)
							maxTime -= 500;
						else 	break;
					}
				}
			
				// Resets the step delay and drops the worker so the next initValue starts a fresh
				// one.
				curSleepTime= defaultSleepTime;
				if(running != null)
					running.setStop();
				running = null;
			}	
			// The owner's glass pane is shown and hidden together with the dialog.
			parent.getGlassPane().setVisible(isVisible);	
			super.setVisible(isVisible);
		  }catch(Exception e)
		  {
			  e.printStackTrace();
			  parent.getGlassPane().setVisible(false);		  
			  super.setVisible(false);
			 
		  }
	};
		class MyThread extends tool.IftThread
	{
		/**
		 * Synchronized on the worker itself so the wait() below is allowed.
		 */
		public synchronized void run()
		{ 
			try {
				while(true)
				{  
					Thread.sleep(100); 
					if(status == STATUS_RUN )
					{
						int i = getProgressBar().getValue();
						// Steps one unit at a time and rereads progress on each pass, so a raise
						// made meanwhile extends the same run.
						for(; i <= progress; i++)
						{
							getProgressBar().setValue(i);
							Thread.sleep(curSleepTime);
						}
						if( getProgressBar().getValue() < progress)
							continue;
					}
						// Once the bar has reached progress, the worker pauses and then waits
						// until signalled again.
						if( progress >= getProgressBar().getValue())
						this.setPause();
					if(status == STATUS_PAUSE )
					{
						wait();
					}
					if(status == STATUS_STOP )
						break;
				}
			
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
