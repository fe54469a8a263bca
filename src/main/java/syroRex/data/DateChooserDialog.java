/*
 * Shows a modal date-and-time picker. The top row holds a year spinner, a month list and an
 * hour:minute spinner, the middle holds a six-week day grid, and OK and Cancel sit below. The
 * Selected* fields are the shared state: the year and month listeners pass them to setDateTable,
 * which relabels the grid and marks the day, and a click on a day label moves the mark. OK reads
 * the hour and minute from the spinner text. A caller shows the dialog, then checks isCanceled
 * before reading getTime.
 */
package syroRex.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateChooserDialog extends javax.swing.JDialog {

  /**
   * Year, month and hour:minute controls; their listeners and OK read them back into the Selected*
   * fields.
   */
  JSpinner yearSpin;
  JComboBox monthCombo;
  JSpinner hourMinSpin;
  /**
   * Six rows by seven columns of day labels, with Sunday in column 0; cells outside the shown
   * month hold empty text.
   */
  JLabel daysButton[][] = null;
  JPanel dateChoosePanel = null;
     
// color 
  Color light_blue = new Color(114,205,255);
  Color light_light_blue =new Color(240,255,255);
  Color coHolidayFont = Color.red;
  Color coWeekdayFont = Color.black;
  Color coWeekdayBg = light_light_blue;
  Color coHolidayBg = light_light_blue;
  Color coSelectedHolidayFont = Color.red;
  Color coSelectedWeekdayFont= Color.black;
  Color coSelectedWeekdayBg= light_blue;
  Color coSelectedHolidayBg= light_blue;
  Color coNomalBg = Color.white;
  Color coBorder = light_light_blue;
  /**
   * This is the same color as coBorder, so a selected day stands out only by its background and
   * font.
   */
  Color coSelectedBorder = light_light_blue;   

  /**
   * Start date. A non-null calendar passed to a constructor replaces this current-time instance;
   * the code here only reads or clones it.
   */
  Calendar CALENDAR = Calendar.getInstance();
  String[] MonthTitle = { "1", "2", "3", "4", "5", "6", "7",
                               "8", "9", "10", "11", "12"    };
    /**
     * Index 0 is Sunday, which matches the column layout that setDateTable uses.
     */
    String[] WeekTitle = {   "Sun", "Mon.", "Tus.", "Wed.", "Thu.", "Fri.", "Sat."  };
    
  /**
   * Current choice. SelectedMonth is 1-based after setDateTable, but the year and month listeners
   * first store the 0-based combo index in it and then pass that index plus one.
   */
  int SelectedYear = 0;
  int SelectedMonth = 0;
  int SelectedDay = 0;
  int SelectedHour = 0;
  int SelectedMin = 0;
  boolean isCanceled = true;
  /**
   * The dialog is modal, so a caller's setVisible(true) blocks until OK or Cancel disposes it; a
   * null calendar keeps the current time as the start.
   */
  public DateChooserDialog(Frame parent,Calendar customCalender){   
    super(parent,"",true);
    if (customCalender != null)
      CALENDAR = customCalender;
    initialize();  
  }
  public DateChooserDialog(JDialog parent,Calendar customCalender){
    super(parent,"",true);
    if (customCalender != null)
      CALENDAR = customCalender;
    initialize();  
  }
  
  void initialize(){
    // Builds all controls, which also renders the first month, before the window is sized and
    // placed.
    this.getContentPane().add(getDateChoosePanel());                
    this.setResizable(false);    
    paintDialog();               
  }
  
  
  public Date getTime(){
    // Seconds and milliseconds are not set, so they keep the values of the moment getTime runs.
    // SelectedMonth is 1-based, hence the minus one; for example 2024, 3, 15, 9, 35 gives 15 March
    // 2024 at 09:35.
    Calendar ca = Calendar.getInstance(); 
    ca.set(SelectedYear,SelectedMonth - 1,SelectedDay,SelectedHour,SelectedMin);
    return ca.getTime();
  }

  /**
   * True until OK closes the dialog. After Cancel or the window's close, getTime is not a choice.
   */
  public boolean isCanceled(){
    return isCanceled;
  }
  
    private void paintDialog(){
        Dimension dlgSize = null;
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
               
        dlgSize = this.getSize();
        if (dlgSize.height > screenSize.height) dlgSize.height = screenSize.height;
        if (dlgSize.width > screenSize.width) dlgSize.width = screenSize.width;
        
        // The top-left corner goes a third of the free space in from each edge: a 300 by 200
        // dialog on a 1920 by 1080 screen lands at 540, 293.
        this.setLocation((screenSize.width - dlgSize.width)/3,
                         (screenSize.height - dlgSize.height)/3);              
                         
        // pack then sets the final size from the panels' preferred sizes.
        this.pack();
        this.repaint();

      }
 private JPanel getDateChoosePanel(){
    
    if (dateChoosePanel == null){
      dateChoosePanel = new JPanel();
      
      dateChoosePanel.setLayout(new BorderLayout());
      // The grid is built first because getYMHMPanal selects the month, whose listener calls
      // setDateTable, which writes into daysButton.
      JPanel SCurrentDayPanal = getCreateWeekAndDayPanal();       
      JPanel YMHMPanal = getYMHMPanal();      
      JPanel buttonPanal = getButtonPanel();       
      dateChoosePanel.add(YMHMPanal,BorderLayout.NORTH);
      dateChoosePanel.add(SCurrentDayPanal,BorderLayout.CENTER);
      dateChoosePanel.add(buttonPanal,BorderLayout.SOUTH);      
    }
    return dateChoosePanel;
  } 
 
 private JPanel getButtonPanel(){
    JPanel ButtonPanal = new JPanel();
    ButtonPanal.setLayout(new FlowLayout(FlowLayout.RIGHT));
    ButtonPanal.setBackground(coNomalBg);
      
    JButton OK = new JButton("OK");    
    
    OK.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae){            
            // The editor shows " HH : mm ", so the text before the colon is the hour and the text
            // after it is the minute; " 09 : 35 " gives 9 and 35 after trim.
            String date = (String)((JSpinner.DefaultEditor)hourMinSpin.getEditor()).getTextField().getText();
            SelectedHour = Integer.valueOf(date.substring(0,date.indexOf(":")).trim()).intValue();
            SelectedMin = Integer.valueOf(date.substring(date.indexOf(":")+1,date.length()).trim()).intValue();
            isCanceled = false;
            dispose();
      }
    });
    
    JButton Cancel = new JButton("Cancel");
        
    // Cancel only closes the dialog, and isCanceled() stays true, as it does when the window is
    // closed.
    Cancel.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae){            
            dispose();
      }
    });
    
    ButtonPanal.add(OK);
    ButtonPanal.add(Cancel);
       
    return ButtonPanal;
  }
   
 private JPanel getYMHMPanal(){
    // Read only; its year and month seed the spinner and the combo.
    Calendar calenderINit = CALENDAR;
    int year,month;
    year = calenderINit.get(Calendar.YEAR);
    month = calenderINit.get(Calendar.MONTH) +1 ;
      
    JPanel ymhmPanal = new JPanel();

    ymhmPanal.setBackground(coNomalBg);
    ymhmPanal.setLayout(new FlowLayout());
     // y
    yearSpin = new JSpinner(new SpinnerNumberModel(year,1980,2100,1));
    yearSpin.setName("Year");
    yearSpin.setEditor(new JSpinner.NumberEditor(yearSpin,"####"));   
    // Reads the month from the combo as a 0-based index and passes index plus one; the current day
    // carries over and is clamped to the new month.
    yearSpin.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent ce){
              SelectedYear = ((Integer)yearSpin.getValue()).intValue();               
              SelectedMonth = monthCombo.getSelectedIndex();              
              setDateTable(SelectedYear,SelectedMonth+1,SelectedDay);
            }
        });
    ymhmPanal.add(yearSpin);    
     // m 
    monthCombo = new JComboBox(MonthTitle);
    // JComboBox fires this for both the deselected and the selected item, so setDateTable may run
    // twice per change, with the same values each time.
    monthCombo.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent ie){
          SelectedYear = ((Integer)yearSpin.getValue()).intValue(); 
          SelectedMonth = monthCombo.getSelectedIndex();             
          setDateTable(SelectedYear,SelectedMonth + 1,SelectedDay);
        }
    });    
    // Called after the listener is attached, so yearSpin must already exist here. When the month is
    // already selected no event fires, and the first render stands.
    monthCombo.setSelectedIndex(month - 1);
    monthCombo.setName("Month");
    ymhmPanal.add(monthCombo);
    

     // h min
    hourMinSpin = new JSpinner(new SpinnerDateModel(new Date(calenderINit.getTimeInMillis()+60000),null,null,5));
    hourMinSpin.setEditor(new JSpinner.DateEditor(hourMinSpin,  " HH : mm "));   
    ymhmPanal.add(hourMinSpin);
    
    
    // The spinner texts are read-only, so year and time change only by the arrows, and the OK
    // parse sees text in the editor's own format.
    JFormattedTextField yearSpinText = ((JSpinner.DefaultEditor)yearSpin.getEditor()).getTextField();
    yearSpinText.setEditable(false);
    
    JFormattedTextField hourMinSpinText = ((JSpinner.DefaultEditor)hourMinSpin.getEditor()).getTextField();
    hourMinSpinText.setEditable(false);
    yearSpinText.setBackground(Color.white);
    hourMinSpinText.setBackground(Color.white);
   
    return ymhmPanal;
  } 
 
 private JPanel getCreateWeekAndDayPanal(){
  JPanel dayGrid = new JPanel();
  // Seven rows: one of weekday headings, then six weeks. Six weeks fit any month, since at most
  // six blanks plus 31 days fill 37 of the 42 cells.
  dayGrid.setLayout(new GridLayout(7,7));
  dayGrid.setBackground(coNomalBg);
  JLabel tempLabel;

  for (int index = 0; index < 7;index ++)  {
    tempLabel = new JLabel(WeekTitle[index]);
    tempLabel.setHorizontalAlignment(SwingConstants.CENTER);
    // Sunday and Saturday columns take the holiday colors.
    if ((index == 0)||(index == 6))tempLabel.setForeground(coHolidayFont);
    else tempLabel.setForeground(coWeekdayFont);
    
    dayGrid.add(tempLabel);        
  }
  
  daysButton = new JLabel[6][7];
  for (int indexWeek = 0; indexWeek < 6;indexWeek ++) 
    for (int indexDay = 0; indexDay < 7; indexDay ++){
        tempLabel = new JLabel();     
        
        tempLabel.setBorder(BorderFactory.createLineBorder(coBorder));
        tempLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tempLabel.setOpaque(true);       
        
      tempLabel.addMouseListener(new MouseListener(){
          public void mouseClicked(MouseEvent me){             
                // Blank cells lie outside the shown month and do nothing.
                if (((JLabel)me.getSource()).getText().equalsIgnoreCase(""))
                    return;
              // SelectedDay takes the clicked number, and setSelectSingleDay then moves the
              // highlight to it.
              SelectedDay = Integer.parseInt(((JLabel)me.getSource()).getText());
              if (SelectedDay > getMaximumDays())return;
              setSelectSingleDay(SelectedDay);
          }

          public void mouseEntered(MouseEvent me){
            
          }

          public void mouseExited(MouseEvent me){
            
          }

          public void mousePressed(MouseEvent me){
            
          }

          public void mouseReleased(MouseEvent me){
            
          }
        });
        if ((indexDay == 0)||(indexDay == 6))tempLabel.setBackground(coHolidayBg);
        else tempLabel.setBackground(coWeekdayBg);
        daysButton[indexWeek][indexDay] = tempLabel;
        
        dayGrid.add(tempLabel);        
    }
  
    // The first render shows the given calendar's date. A copy is passed, as setDateTable moves it.
    setDateTable((Calendar)CALENDAR.clone());
  return dayGrid;
 }
 

    /**
     * The month is 1-based here. A day past the month's end becomes its last day. For example, day
     * 31 with month 2 gives February 28 or 29.
     */
    private void setDateTable(int year, int month,int day) {
        Calendar calTime=Calendar.getInstance();
        calTime.set(year,month-1,1);
        calTime.set(Calendar.DAY_OF_MONTH, Math.min(day, calTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setDateTable(calTime);
    }
 
    /**
     * Relabels the grid for the month of calTime and marks its day. calTime is moved to the 1st of
     * its month, so callers pass a copy or a fresh calendar.
     */
    private void setDateTable(Calendar calTime) {
  
  int thisYear = calTime.get(Calendar.YEAR);
  int thisMonth = calTime.get(Calendar.MONTH) + 1;
  int thisDay = calTime.get(Calendar.DAY_OF_MONTH);
        
  calTime.set(calTime.DAY_OF_MONTH,1);  
  int maxDays = calTime.getActualMaximum(Calendar.DAY_OF_MONTH);
  // Column 0 is Sunday and DAY_OF_WEEK counts Sunday as 1, so this is the label for the first
  // cell. If the 1st is a Wednesday (4), it starts at -2, which leaves three blank cells before
  // day 1.
  int dayIndex = 2 -calTime.get(Calendar.DAY_OF_WEEK);
        
  for (int index_week = 0; index_week<6;index_week++)  {
    for (int index_day = 0; index_day < 7;index_day++)  {
      String day = "";
      // Only 1 to maxDays are shown; numbers past the month's end stay blank.
      if (dayIndex >=1 && dayIndex <= maxDays)
        day = String.valueOf(dayIndex);        
      daysButton[index_week][index_day].setText(day);
      dayIndex ++;
    }
  }
  // The fields are stored before the selection is painted, which checks the day against the shown
  // month. SelectedMonth ends up 1-based.
  SelectedYear = thisYear;
  SelectedMonth = thisMonth;
  SelectedDay = thisDay;
  setSelectSingleDay(thisDay);
  
    }
 
  /**
   * Resets backgrounds only; borders and fonts stay as they were.
   */
  private void setAllDateUnselected(){
    for (int index_week = 0; index_week<6;index_week++)  
      for (int index_day = 0; index_day < 7;index_day++){
        if ((index_day == 0)||(index_day == 6))daysButton[index_week][index_day].setBackground(coHolidayBg);
        else daysButton[index_week][index_day].setBackground(coWeekdayBg);
      }
  }
  
  /**
   * Highlights the label whose text equals day and resets every other label. Each number appears
   * once in the grid, so one cell is marked.
   */
  private void setSelectSingleDay(int day){
    
    // A day beyond the shown month's length is ignored, and SelectedDay is left as it was.
    if (day > getMaximumDays())return;
    
    String strDay = String.valueOf(day);
    for (int index_week = 0; index_week<6;index_week++)  
      for (int index_day = 0; index_day < 7;index_day++){
        if (daysButton[index_week][index_day].getText().equalsIgnoreCase(strDay)){
          daysButton[index_week][index_day].setBorder(BorderFactory.createLineBorder(coSelectedBorder));
          if ((index_day == 0)||(index_day == 6)){
            daysButton[index_week][index_day].setBackground(coSelectedHolidayBg);
            daysButton[index_week][index_day].setForeground(coSelectedHolidayFont);
          }
          else{
            daysButton[index_week][index_day].setBackground(coSelectedWeekdayBg);
            daysButton[index_week][index_day].setForeground(coSelectedWeekdayFont);
          }
        }
        else{
          daysButton[index_week][index_day].setBorder(BorderFactory.createLineBorder(coBorder));
          if ((index_day == 0)||(index_day == 6)){
            daysButton[index_week][index_day].setBackground(coHolidayBg);
            daysButton[index_week][index_day].setForeground(coHolidayFont);
          }
          else{
            daysButton[index_week][index_day].setBackground(coWeekdayBg);
            daysButton[index_week][index_day].setForeground(coWeekdayFont);
          }
        }
      }
      SelectedDay = day;
  }
  
  /**
   * Reads SelectedMonth as 1-based, so it gives the shown month's length only after setDateTable
   * has stored the fields; for 2024 and 2 it returns 29.
   */
  private int getMaximumDays(){    
    Calendar shown = Calendar.getInstance();
    shown.set(SelectedYear, SelectedMonth - 1, 1);
    return shown.getActualMaximum(Calendar.DAY_OF_MONTH);
  }
 
}
