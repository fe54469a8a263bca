/*
 * Modal dialog that edits a list of IP address ranges for discovery, each stored as a "from" and a
 * "to" address joined by a separator. The constructor splits a comma-joined string into ipRngList,
 * and jbInit builds the panels and prefills a default range from the local host's subnet.
 * showDialog loads the list into the combo box, then blocks in setVisible. checkIpValues validates
 * the two text fields and records the outcome in the shared m_check flag, which the button
 * handlers read to decide whether to update the list or close. getIpRangeString joins the list
 * back with commas, and cancel separates a close or Cancel from OK.
 */
package syroRex.dialog;

import IftUi.IftButton;
import IftUi.IftPopUpWindow;
import IftUi.IftUiInit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import syroRex.Frame1;

import org.apache.log4j.Logger;

public class DlgDiscoveryRange
    extends IftPopUpWindow {
	static Logger log = Logger.getLogger("jnpc_c_log");

	/**
	 * These tell checkIpValues who called it; only ACTION_MODIFY changes its behavior, and any
	 * other value is treated alike.
	 */
	static int ACTION_EXPAND = 0;
	static int ACTION_DELETE = 1;
	static int ACTION_MODIFY = 2;

	JPanel jPanel1 = new JPanel();
  JPanel jPanel4 = new JPanel();
  Box box2;
  JPanel jPanel2 = new JPanel();
  Box box1;
  JLabel ipFromLabel = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  IftButton okButton = new IftButton();
  JButton expandButton = new JButton();
  JButton modifyButton = new JButton();
  JButton delButton = new JButton();
  IftButton closeButton = new IftButton();
  JTextField ipFromText = new JTextField();
  JLabel ipToLabel = new JLabel();
  JTextField ipToText = new JTextField();

  Frame1 m_topFrame = null;
	/**
	 * Outcome of the latest checkIpValues run; the OK, expand and modify handlers read it after
	 * calling it, or instead of calling it.
	 */
	public boolean m_check=false;
	String strResult ="";
	JPanel jPanel5 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JComboBox RangeComboBox = new JComboBox();
	/**
	 * Ranges as "from:to" (IPv4) or "from\rto" (IPv6) strings; reloads and getIpRangeString read
	 * this list, not the combo box.
	 */
	ArrayList ipRngList = new ArrayList();

	/**
	 * Set true when the window is closed or Cancel is pressed, and reset in showDialog.
	 */
	public boolean cancel = false;
	public boolean multiple;
	String local = "", from = "", to = "";

	public DlgDiscoveryRange (Frame1 topFrame, String ipRange2, boolean multiple2) throws HeadlessException {
  	super(topFrame);
  	m_topFrame = topFrame;
  	multiple = multiple2;

  	String[] strArray = ipRange2.split(",");
  	// The trim test keeps an empty input from adding one blank entry, since splitting "" on commas
  	// yields a single empty string.
  	for( int i=0; !ipRange2.trim().equals("") && i<strArray.length;i++)
  		ipRngList.add(strArray[i]);
  	try {

			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

  	pack();

  	// Closing from the title bar counts as a cancel, just like the Cancel button.
  	addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
						cancel = true;
						dispose();
			}
  	});

  }

  private void jbInit() throws Exception {
      box2 = Box.createHorizontalBox();
      box1 = Box.createVerticalBox();
    jPanel1.setLayout(borderLayout1);
    this.getContentPane().setBackground(SystemColor.control);
    this.setEnabled(true);
    // Modal, so setVisible(true) in showDialog does not return until dispose runs.
    this.setModal(true);
    this.setTitle(m_topFrame.loadCustomTextMsg("autoDiscoveryDesc"));
    this.setSize(new Dimension(392, 123));
    jPanel2.setAlignmentY((float) 0.5);
    ipFromLabel.setDebugGraphicsOptions(0);
    ipFromLabel.setText(m_topFrame.loadCustomTextMsg("dlgAutoDiscovery_IpFrom"));
    ipToLabel.setText(m_topFrame.loadCustomTextMsg("dlgAutoDiscovery_IpTo"));

    okButton.setText(m_topFrame.loadCustomTextMsg("dlgStart"));
    okButton.addActionListener(new DlgDiscoveryRange_okButton_actionAdapter(this));
    ipFromText.setOpaque(true);
    ipFromText.setPreferredSize(new Dimension(100, 23));
    ipFromText.setMargin(new Insets(1, 1, 1, 1));
    Object ipAdd = null;
	 	try {
      ipAdd = InetAddress.getLocalHost();
      local = ((InetAddress) ipAdd).getHostAddress();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ipAdd = null;
    }
    from = "";
  	to = "";
    // default range: .1 to .254 of the local host's subnet
    try{
      if (ipAdd != null && 0 != local.compareTo("127.0.0.1")) {
        byte[] ip = ( (InetAddress) ipAdd).getAddress();
        ip[ip.length - 1] = (byte) 1;
        // InetAddress.toString returns "hostname/literal", with an empty hostname here, so element
        // 1 is the bare address text.
        from = InetAddress.getByAddress(ip).toString().split("/")[1];
        ip[ip.length - 1] = (byte) 254;
        to = InetAddress.getByAddress(ip).toString().split("/")[1];
      }
    }catch(Exception e){}
    ipFromText.setText(from);
    closeButton.addActionListener(new DlgDiscoveryRange_closeButton_actionAdapter(this));
    closeButton.setText(m_topFrame.loadCustomTextMsg("dlgCancel"));
    closeButton.setFocusPainted(true);
    closeButton.setDebugGraphicsOptions(0);

    ipToText.setPreferredSize(new Dimension(100, 23));
    // The to end is shown only when a default from end could be derived.
    ipToText.setText(from.equals("")?"":to);
    expandButton.setActionCommand("Expand");
    expandButton.setText(m_topFrame.loadCustomTextMsg("dlgConfigure"));
    expandButton.addActionListener(new DlgDiscoveryRange_expandButton_actionAdapter(this));

    RangeComboBox.addItemListener(new DlgDiscoveryRange_RangeComboBox_itemAdapter(this));
    modifyButton.setText(m_topFrame.loadCustomTextMsg("dlgModify"));
    modifyButton.addActionListener(new DlgDiscoveryRange_modifyButton_actionAdapter(this));
    delButton.setText(m_topFrame.loadCustomTextMsg("dlgDelete"));
    delButton.addActionListener(new DlgDiscoveryRange_delButton_actionAdapter(this));

    jPanel2.add(ipFromLabel, null);
    jPanel2.add(box2, null);
    box1.add(jPanel2,null);
    jPanel2.setBackground(IftUiInit.contentBackgroundColor);
    jPanel1.add(box1, "Center");
    // Expand, modify, delete and the range combo box are placed only when several ranges may be
    // edited; otherwise showDialog also hides them.
    if(multiple)
    {
      jPanel3.add(expandButton, null);
      jPanel3.add(modifyButton, null);
      jPanel3.add(delButton, null);
      jPanel6.add(RangeComboBox, null);
    }

    initIftPopWindow(jPanel1, new IftButton[] { okButton, closeButton });

    jPanel2.add(ipFromText, null);
    jPanel2.add(ipToLabel, null);
    jPanel2.add(ipToText, null);
    setLocationRelativeTo(null);
  }

  public void showDialog(){

    cancel = false;

    m_check=false;
    ipFromText.setText(from);
    ipToText.setText(to);
    // The combo box is taken off its panel while the list is empty and put back otherwise.
    if(ipRngList.size()==0)
    	jPanel6.remove(RangeComboBox);
    else
    	jPanel6.add(RangeComboBox, null);
    for(int i=0;i<ipRngList.size();i++)
    	RangeComboBox.addItem(ipRngList.get(i));
   // Adding the first item selects it, so the text fields then show the first stored range rather
   // than the local default.
   if(RangeComboBox.getSelectedIndex()!=-1)
   {
   	String[] strArray = rangeEnds((String)RangeComboBox.getSelectedItem());
   	ipFromText.setText(strArray[0]);
   	ipToText.setText(strArray[1]);
   }
   if(!multiple)
   {
   	RangeComboBox.setVisible(false);
   	expandButton.setVisible(false);
    modifyButton.setVisible(false);
    delButton.setVisible(false);
   }
    setVisible(true);
  }
  /**
   * Rebuilds the combo box from ipRngList, which holds the entries. When delIndex is not -1 it
   * reselects the edited entry; otherwise the first entry stays selected and its ends fill the
   * text fields.
   */
  void reloadIpRangeComboBox(int delIndex) {
  	RangeComboBox.removeAllItems();
  	for(int i=0;i<ipRngList.size();i++)
    	RangeComboBox.addItem(ipRngList.get(i));
    if(RangeComboBox.getSelectedIndex()!=-1)
    {
    	String[] strArray = rangeEnds((String)RangeComboBox.getSelectedItem());
    	ipFromText.setText(strArray[0]);
    	ipToText.setText(strArray[1]);
    }

    if(delIndex!=-1)
    	RangeComboBox.setSelectedIndex(delIndex);
  }
  /**
   * Validates the two text fields as one range and sets m_check to the result, which it also
   * returns. Both addresses must pass verifyIp, be of the same family, start no higher than they
   * end and not already be listed. For any invoker but ACTION_MODIFY, a passing range is appended
   * to ipRngList and a duplicate gets an error message.
   */
  boolean checkIpValues(int invoker) {
  	if ( !m_topFrame.verifyIp(ipFromText.getText()) || !m_topFrame.verifyIp(ipToText.getText())) {
  		JOptionPane.showMessageDialog(this, m_topFrame.loadCustomTextMsg("txtAutoDiscoveryInvalidIpFormat"), m_topFrame.loadCustomTextMsg("autoDiscoveryDesc"), JOptionPane.ERROR_MESSAGE);
  		return m_check;
  	}


		byte byte1[]=null;
		byte byte2[]=null;
   	try {
     	byte1 = InetAddress.getByName(ipFromText.getText()).getAddress();
     	byte2 = InetAddress.getByName(ipToText.getText()).getAddress();
  	}catch (Exception e) {
  		log.debug("", e);
  		return false;
  	}
  	// An IPv4 end paired with an IPv6 end has a different byte count and is refused without a
  	// message.
  	if(byte1.length==byte2.length)
  	{
  	 	m_check=true;
  		for(int i=0;i<byte1.length;i++){
  			// Masking with 0xff compares bytes as 0 to 255; unmasked, 200 is the byte -56 and
  			// would sort below 5.
  			if((byte1[i]&0xff)>(byte2[i]&0xff))
  			{
  				m_check=false;
  				break;
          }
  			// the first differing byte decides, so 127.0.0.200 to 127.0.1.5 is in order
  			if((byte1[i]&0xff)<(byte2[i]&0xff))
  				break;
      }
  		if(!m_check)
          	JOptionPane.showMessageDialog(this, m_topFrame.loadCustomTextMsg("dlgAutoDiscovery_IpRangeErr"),
                                          m_topFrame.loadCustomTextMsg("autoDiscoveryDesc"),
                                          JOptionPane.ERROR_MESSAGE);
  		if(m_check)
			{
				String sep = byte1.length == 4 ? ":" : "\r";
				String key = getFromIp() + sep + getToIp();
				for(int i=0;i<ipRngList.size();i++)
				{
					if(((String)ipRngList.get(i)).equals(key))
					{
						m_check=false;
						if(invoker!=ACTION_MODIFY)
							JOptionPane.showMessageDialog(this, m_topFrame.loadCustomTextMsg("dlgAutoDiscovery_IpRangeExisted"), m_topFrame.loadCustomTextMsg("autoDiscoveryDesc"), JOptionPane.ERROR_MESSAGE);
						break;
					}
				}
				if(m_check)
				{
					// Modify replaces the selected entry itself, so appending here would list the
					// range twice.
					if(invoker!=ACTION_MODIFY)
						ipRngList.add(key);
				}
			}
  	}else
  		return false;
  	return m_check;

  }

  /**
   * With one range allowed, OK validates the fields itself. With several, it closes only if the
   * last expand or modify passed, because showDialog clears m_check.
   */
  void okButton_actionPerformed(ActionEvent e) {
  	if(!multiple)
  		checkIpValues(ACTION_EXPAND);
  	if(m_check)
  		dispose();
  }
  public String getFromIp(){
    return ipFromText.getText();
  }
  public String getToIp(){
    return ipToText.getText();
  }
  /**
   * Joins ipRngList with commas, the format the constructor splits; for example, ["a:b", "c:d"]
   * gives "a:b,c:d" and an empty list gives "".
   */
  public String getIpRangeString()
  {
  	strResult ="";
  	for(int i=0;i<ipRngList.size();i++)
    	strResult += ipRngList.get(i)+",";
		if(strResult.endsWith(","))
			strResult =strResult.substring(0, strResult.length()-1);

    return strResult;
  }

  void closeButton_actionPerformed(ActionEvent e) {
		cancel = true;
		dispose();
  }

  /**
   * checkIpValues has already appended a passing range to ipRngList, and the reload rebuilds the
   * combo box from that list.
   */
  void expandButton_actionPerformed(ActionEvent e) {
  	m_check=false;
    checkIpValues(ACTION_EXPAND);
    if(m_check)
    {
    	if(RangeComboBox.getItemCount()==0)
    		jPanel6.add(RangeComboBox, null);
    	String sep = m_topFrame.svrMgr.getConnectHandler().IPv6_ENABLE ? "\r" : ":";
      RangeComboBox.addItem( getFromIp() + sep + getToIp());
      reloadIpRangeComboBox(-1);
    }
  }

  /**
   * The two ends of a stored range, split on its own separator: "\r" for IPv6, ':' for IPv4.
   */
  static String[] rangeEnds(String item) {
  	return item.split(item.indexOf('\r') >= 0 ? "\r" : ":");
  }

  /**
   * Selecting an entry copies its two ends into the text fields for editing.
   */
  void RangeComboBox_itemStateChanged(ItemEvent e) {
  	if(RangeComboBox.getSelectedIndex()!=-1)
    {
   		String[] strArray = rangeEnds((String)RangeComboBox.getSelectedItem());
   		ipFromText.setText(strArray[0]);
   		ipToText.setText(strArray[1]);
    }
  }

  /**
   * Validates the edited fields and writes them over the selected entry, then reselects it. A
   * range equal to an existing entry, including the unchanged one, fails without a message.
   */
  void modifyButton_actionPerformed(ActionEvent e) {
  	m_check=false;
    checkIpValues(ACTION_MODIFY);
    if(m_check)
    {
    	int index = RangeComboBox.getSelectedIndex();
    	if(index!=-1)
      {
      	String sep = m_topFrame.svrMgr.getConnectHandler().IPv6_ENABLE ? "\r" : ":";
        ipRngList.set(index, getFromIp() + sep + getToIp());
        reloadIpRangeComboBox(index);
      }
    }
  }

  /**
   * Removes the selected range from the list and hides the combo box once it is empty; the repaint
   * clears its old image.
   */
  void delButton_actionPerformed(ActionEvent e) {
  	int index = RangeComboBox.getSelectedIndex();
    if(index!=-1)
    {
    	ipRngList.remove(index);
      reloadIpRangeComboBox(-1);
      if(RangeComboBox.getItemCount()==0)
      {
      	jPanel6.remove(RangeComboBox);
        jPanel6.repaint();
      }
    }
  }
}
