/*
 * Renders the nodes of a virtual-volume tree. getTreeCellRendererComponent picks an icon, label
 * text and tooltip for each node: the root and fixed category nodes first, then SAS pool, BAT
 * volume and DeviceInfo controller nodes, and a default icon for anything else, with images and
 * text loaded through the frame. It stores this row's selection and focus in its own fields. paint
 * reads those fields to fill the background and draw the focus rectangle. Both use the width from
 * getWidth, which is the widest text fragment plus the icon, and getPreferredSize also builds on
 * getWidth.
 */
package syroRex;

import IftUi.IftTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import syroRex.data.BAT;
import syroRex.data.DeviceInfo;
import syroRex.data.SAS;

public class VirtualVolumeTreeCellRenderer extends IftTreeCellRenderer {
	JTree thisTree;
	Frame1 m_frame;//frame that supplies the images and text resources
	
	//painting state kept alongside the DefaultTreeCellRenderer one
	private Color treeBGColor;
	private Color focusBGColor;
	private boolean drawDashedFocusIndicator;
	/**
	 * selected and hasFocus are set on each getTreeCellRendererComponent call and read later by
	 * paint and paintFocus.
	 */
	protected boolean selected;
	private boolean hasFocus;
	/**
	 * When true, the focus rectangle starts at x=0 and so covers the icon as well as the text.
	 */
	private boolean drawsFocusBorderAroundIcon;
	protected transient Icon closedIcon;
	protected transient Icon leafIcon;
	protected transient Icon openIcon;
	protected Color textSelectionColor;
	protected Color textNonSelectionColor;
	protected Color backgroundSelectionColor;
	protected Color backgroundNonSelectionColor;
	protected Color borderSelectionColor;



	public VirtualVolumeTreeCellRenderer(Frame1 frame) {
		super();
		m_frame=frame;
		setHorizontalAlignment(LEFT);
		// The look-and-feel flag is read once; if the key is missing, the flag stays false.
		Object object = UIManager.get("Tree.drawsFocusBorderAroundIcon");
		drawsFocusBorderAroundIcon = object != null && ((Boolean)object).booleanValue();
	}


	/**
	 * Collects the text between tags. Pieces starting with '<' are skipped, and trailing text with
	 * no following '<' is kept whole. Example: "<html>ab<br>cde</html>" gives ["ab", "cde"].
	 */
	ArrayList parserTextInHTML(String text){
		ArrayList ay=new ArrayList();
		StringTokenizer token=new StringTokenizer(text,">");
		while(token.hasMoreTokens()){

			String s=token.nextToken();
			// Splitting on '>' leaves pieces of the form "text<tag"; a piece that is only a tag
			// starts with '<' and is dropped.
			if(!s.startsWith("<") && s.length()>0){   
				int l=s.length();
				// Only the text before the next '<' is kept, so the piece "ab<br" yields "ab".
				if(s.indexOf('<')!=-1) ay.add(s.substring(0,Math.min(s.indexOf('<'),l)));
				else ay.add(s);

			}
		}

		return ay;
	}

	/**
	 * Returns the preferred size, widened to at least the painted width.
	 * 
	 * @return The preferred size for this component.
	 */
	public Dimension getPreferredSize(){
		Dimension d = super.getPreferredSize();
		// Adds 50 pixels of slack to the label's preferred width, then takes the larger of that
		// and getWidth(): preferred 100 with getWidth 180 gives 180, and with getWidth 120 gives
		// 150.
		final int iconAsCharLen=50;
		if(d!=null) d=new Dimension( (d.width+iconAsCharLen>getWidth()?d.width+iconAsCharLen:getWidth()),d.height);
		return d;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call sets the default text, icon and colors first; the branches below
		// then override them.
		super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
		DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
		this.hasFocus = hasFocus;
		String str="";
		// The same component is reused for every row, so the previous row's tooltip is cleared
		// here.
		setToolTipText(null);
		

		// The root is matched by equality with the model root before any category string is
		// compared.
		if(tree.getModel().getRoot().equals(value))
		{
			setIcon(m_frame.loadCustomImg("VirtualPoolsIcon"));
			setText(m_frame.loadCustomTextMsg("VirtualPools"));
			setToolTipText(m_frame.loadCustomTextMsg("VirtualPoolsTip"));
		}
		else if(value.toString().compareTo("OnlinePools")==0)
		{
			setIcon(m_frame.loadCustomImg("OnlinePoolsIcon"));
			setText(m_frame.loadCustomTextMsg("OnlinePools"));
			setToolTipText(null);
		}
		else if(value.toString().compareTo("OfflinePools")==0)
		{
			setIcon(m_frame.loadCustomImg("OfflinePoolsIcon"));
			setText(m_frame.loadCustomTextMsg("OfflinePools"));
			setToolTipText(null);
		}
		else if(value.toString().compareTo("Subsystems")==0)
		{
			setIcon(m_frame.loadCustomImg("SubsystemsIcon"));
			setText(m_frame.loadCustomTextMsg("Subsystems"));
			setToolTipText(null);
		}
		else if(value.toString().compareTo("VirtualVolumes")==0)
		{
			setIcon(m_frame.loadCustomImg("VirtualVolumesIcon"));
			setText(m_frame.loadCustomTextMsg("VirtualVolumes"));
			setToolTipText(null);
		}
		else if(node.getUserObject() instanceof SAS)
		{
			setIcon(m_frame.loadCustomImg("PoolIcon"));
			setText(DeviceInfo.getPoolName((SAS)node.getUserObject()));
			setToolTipText(((SAS)node.getUserObject()).getSASIdString());
		}
		else if(node.getUserObject() instanceof BAT)
		{
			setIcon(m_frame.loadCustomImg("VirtualVolumeIcon"));

			ArrayList list=new ArrayList();
			// Devices are looked up from the root of the frame's own tree object, not from the
			// tree passed in.
			DefaultMutableTreeNode root=(DefaultMutableTreeNode)((DefaultTreeModel)m_frame.getTreeObject().getModel()).getRoot();
			ArrayList devices=m_frame.getDevicesByVirVol(root,(BAT)node.getUserObject(),list);
			DeviceInfo info=null;
			//find the device that holds this virtual volume
			for(int i=0;i<devices.size();i++)
			{
				info=(DeviceInfo)devices.get(i);
				if(info.getVirVolByVolId(((BAT)node.getUserObject()).getBATUid())!=null) break;
			}
			setText(info.getVirtualVolumeName((BAT)node.getUserObject()));
			setToolTipText(((BAT)node.getUserObject()).getBATIdString());
		}
		else if(node.getUserObject() instanceof DeviceInfo)
		{
			DeviceInfo device=(DeviceInfo)((DefaultMutableTreeNode)value).getUserObject();
			DefaultMutableTreeNode parent=(DefaultMutableTreeNode)((DefaultMutableTreeNode)value).getParent();
			// master is true only when the grandparent node holds an SAS and the device is master
			// of that pool.
			boolean master=false;
			if (parent != null) {
				DefaultMutableTreeNode grandParent=(DefaultMutableTreeNode)parent.getParent();
				if (grandParent!=null && grandParent.getUserObject() instanceof SAS) {
					SAS sas=(SAS)grandParent.getUserObject();
					master=device.isMasterOfPool(sas);
				}
			}
			if (device.deviceID!=-1) //connected
			{
				String ipString=device.getIpString();
				
				// Icon priority: failed status first, then any critical or warning event,
				// otherwise connected.
				if(device.status == DeviceInfo.STATUS_FAIL ) {
					setIcon(m_frame.loadCustomImg("ctlr_err"));
				} else if( device.evt_critical_count>0 || device.evt_warn_count>0 ) {
					setIcon(m_frame.loadCustomImg("ctlr_evt_err"));
				} else {
					setIcon(m_frame.loadCustomImg("ctlr_connect"));
				}
					// The tooltip falls back to device.ip when the formatted IP string is empty.
					if(ipString.length()>0) { //ip string is not empty
						setToolTipText(device.getIpString());
					} else {
						setToolTipText(device.ip);
					}
				setText(device.getIpString());
			}
			else //disconnected
			{
				setIcon(m_frame.loadCustomImg("ctlr_disconnect"));
			}

			// Both branches set the text to device.toString(master), which replaces the IP text
			// set above.
			if(sel==true )
			{
				setText(device.toString(master));
			}
			else 
			{
				setText(device.toString(master));
			}
		}
		else
		{
			// Other nodes keep the text the superclass set and get only the "connected" image.
			setIcon(m_frame.loadCustomImg("connected"));

		}
		// selected is stored after the branches so that paint uses this row's state.
		this.selected=sel;
		return this;
	}


	//width used for painting the background and focus
	public int getWidth()
	{
		// The result is 5 plus the text width plus, when there is an icon, the icon width and gap:
		// text 80, icon 16 and gap 4 give 105.
		int w=5; // padding
		String text="";
		int po=1;
		String str=getText();

		// Only the lowercase and uppercase tag prefixes are treated as HTML.
		if(str.startsWith("<html>") || str.startsWith("<HTML>"))
		{
			ArrayList list=parserTextInHTML(str);
			int size=list.size();
			text=(String)list.get(0);

			//use the widest text fragment
			for(int i=0;i<size;i++)
			{
				String temp=(String)list.get(i);

				// text holds the widest fragment seen so far, and each fragment is compared
				// against it.
				int result=getFontMetrics(getFont()).stringWidth(temp);
				int result2=getFontMetrics(getFont()).stringWidth(text);
				if(result>result2)
				{
					text=temp;
				}

			}
		}
		else
		{
			text=str;
		}
		w+=getFontMetrics(getFont()).stringWidth(text);
		if(getIcon()!=null)
		{
			w+=getIcon().getIconWidth()+getIconTextGap();
		}
		return w;
	}

	public synchronized void paint(Graphics g) {

		int width = getWidth();

		Color color = null;

		if( selected ) {
			color = getBackgroundSelectionColor();
		}
		else {
			color = getBackgroundNonSelectionColor();
			if(color == null) color = getBackground();
		}
		// -1 means no background was filled, so the label start has not been computed yet.
		int imageOffset = -1;
		
		if(color != null) {
			Icon currentI = getIcon();

			imageOffset = getLabelStart();
			
			g.setColor(color);
			if(getComponentOrientation().isLeftToRight()) {
				// Left to right, the fill runs from the label start to the computed width, so the
				// icon area is left unfilled.
				g.fillRect(imageOffset, 0, width - imageOffset, getHeight());
			} else {
				g.fillRect(0, 0, width - imageOffset, getHeight());
			}
		}

		if(hasFocus) {
			if(drawsFocusBorderAroundIcon) {
				// With the border around the icon, the focus rectangle starts at 0 instead of at
				// the label start.
				imageOffset = 0;
			}
			else if(imageOffset == -1) {
				imageOffset = getLabelStart();
			}

			if(getComponentOrientation().isLeftToRight()) {
				this.paintFocus(g, imageOffset, 0, width - imageOffset, getHeight());
			} else {
				this.paintFocus(g, 0, 0, width - imageOffset, getHeight());
			}
		}
		// The superclass paints last, so the icon and text are drawn over the fill and the focus
		// rectangle.
		super.paint(g);
	}

	private void paintFocus(Graphics g, int x, int y, int w, int h) {
		Color color = getBorderSelectionColor();

		// A solid border is drawn when a border color exists and either the row is selected or the
		// dashed indicator is off.
		if(color != null && (selected || !drawDashedFocusIndicator)) {
			g.setColor(color);
			g.drawRect(x, y, w-1, h-1);
		}

		if(this.drawDashedFocusIndicator) {
			Color color1;

			if(this.selected) {
				color1 = getBackgroundSelectionColor();
			}
			else {
				color1 = getBackgroundNonSelectionColor();
				if(color1 == null) color1 = getBackground();
			}

			// The cached color is compared by reference, so an equal but distinct Color object
			// still triggers recomputation.
			if(treeBGColor != color1) {
				treeBGColor = color1;
				// Inverting all bits of the RGB gives the complementary color, so white gives
				// black; Color(int) drops the alpha bits and keeps the result opaque.
				focusBGColor = new Color(~color1.getRGB());
			}
			g.setColor(focusBGColor);
			BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
		}
	}

	private int getLabelStart() {
		Icon icon = getIcon();
		if(icon != null && getText() != null) {
			// Icon 16 with gap 4 gives 19, and with gap 0 gives 16; with no icon or no text the
			// result is 0.
			return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
		}
		return 0;
	}
}
