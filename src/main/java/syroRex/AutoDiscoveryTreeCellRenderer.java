/*
 * Renders each tree node as a label whose icon, text and tooltip come from Frame1 lookups, chosen
 * by the node's user object: the tree root, a DeviceInfo, AgentInfo, DefaultGroup or GroupInfo, or
 * the marker strings "outbandCtlr" and "unknownCtlr". getTreeCellRendererComponent configures the
 * single shared label and records the selection and focus flags that paint reads later. getWidth
 * measures the label from its text and icon, and both getPreferredSize and paint use that width.
 * For HTML text, parserTextInHTML supplies the fragments, and only the widest of them is measured.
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

import syroRex.data.AgentInfo;
import syroRex.data.DefaultGroup;
import syroRex.data.DeviceInfo;
import syroRex.data.GroupInfo;

/**
 * This class draws components on the Tree intelligently.
 */
public class AutoDiscoveryTreeCellRenderer extends IftTreeCellRenderer
{
    JTree thisTree;
    /**
     * Source of every icon and localized string shown by this renderer.
     */
    Frame1 m_frame;
    private Color             treeBGColor;
    private Color             focusBGColor;
    private boolean          drawDashedFocusIndicator;
    /**
     * Copied from the sel argument on each render call and read by paint and paintFocus for the
     * same cell.
     */
    protected boolean        selected;
    private boolean          hasFocus;
    private boolean          drawsFocusBorderAroundIcon;
    protected transient Icon closedIcon;
    protected transient Icon leafIcon;
    protected transient Icon openIcon;
    protected Color  textSelectionColor;
    protected Color  textNonSelectionColor;
    protected Color  backgroundSelectionColor;
    protected Color  backgroundNonSelectionColor;
    protected Color  borderSelectionColor;

      
    public AutoDiscoveryTreeCellRenderer(Frame1 _m_frame)
    {
      super();
      m_frame = _m_frame;
      setHorizontalAlignment(IftTreeCellRenderer.LEFT);
    }

    /**
     * Splits on '>' and keeps the text before the next '<' in each token, so
     * "<html>ab<br>cd</html>" yields the tokens "<html", "ab<br" and "cd</html" and returns [ab,
     * cd]. Tokens that begin with '<' are tags and are dropped.
     */
    ArrayList parserTextInHTML(String text)
    {
        ArrayList al = new ArrayList();
        StringTokenizer st = new StringTokenizer(text, ">");
        while(st.hasMoreTokens())
        {
            String currentStr = st.nextToken();
            if((currentStr.startsWith("<") == false)&&(currentStr.length()>0))
            {
                int tokenLen = currentStr.length();
                if(currentStr.indexOf('<') != -1)
                {
                    al.add(currentStr.substring(0, Math.min(currentStr.indexOf('<'), tokenLen)));
                }
                else
                {
                    al.add(currentStr);
                }
            }
        }
        return al;
    }

    public Dimension getPreferredSize()
    {
        Dimension  retDimension = super.getPreferredSize();

        // Extra horizontal room added to the inherited preferred width.
        int replaceWidth = 50;

        if(retDimension != null)
        {
            // Takes the larger of the inherited width plus 50 and the measured getWidth. For
            // example, inherited 120 with measured 200 gives 200, and measured 150 gives 170.
            retDimension = new Dimension(((retDimension.width+replaceWidth) > getWidth()? (retDimension.width + replaceWidth):getWidth())   , retDimension.height);
        }
        return retDimension;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                    boolean sel, boolean expanded,
                                    boolean leaf, int row, boolean hasFocus)
    {

        String  stringValue ;
        super.getTreeCellRendererComponent(tree, value, sel, expanded,
                                                        leaf, row, hasFocus);

        // Every node must be a DefaultMutableTreeNode with a non-null user object, or the cast or
        // toString throws.
        stringValue = ((DefaultMutableTreeNode)value).getUserObject().toString();
        this.hasFocus = hasFocus;
        String displayString = "";
        // The same component draws every cell, so the previous cell's tooltip is cleared before
        // each branch sets its own.
        setToolTipText(null);
        // The root is tested first, so it gets the connect-view icon and text whatever its user
        // object is.
        if(tree.getModel().getRoot().equals(value))
        {
            
            setIcon(m_frame.loadCustomImg("connectView"));
            setText(m_frame.loadCustomTextMsg("connectView"));
            setToolTipText(m_frame.loadCustomTextMsg("globelViewComp"));
        }
        else if( ((DefaultMutableTreeNode)value).getUserObject() instanceof DeviceInfo)
        {
            DeviceInfo devInfo = (DeviceInfo)(((DefaultMutableTreeNode)value).getUserObject());
            // A deviceID of -1 gets only the disconnected icon and keeps the cleared tooltip.
            if( devInfo.deviceID != -1 )
            {
                String displayText = devInfo.getIpString();
                // A failed status outranks event counts. Any critical or warning event otherwise
                // selects the event-error icon.
                if(devInfo.status == DeviceInfo.STATUS_FAIL)
                {
                    setIcon(m_frame.loadCustomImg("ctlr_err"));
                }
                else  if (devInfo.evt_critical_count > 0 ||devInfo.evt_warn_count > 0)
                {
                    setIcon(m_frame.loadCustomImg("ctlr_evt_err"));
                }
                else
                {
                    setIcon(m_frame.loadCustomImg("ctlr_connect"));
                }

                // Uses the formatted IP as the tooltip when it is non-empty, and falls back to the
                // raw ip field otherwise.
                if (displayText.length() > 0)
                {
                    setToolTipText( devInfo.getIpString() );
                }
                else
                {
                    setToolTipText( devInfo.ip );
                }

                setText(devInfo.getIpString());
            }
            else
            {
                setIcon(m_frame.loadCustomImg("ctlr_disconnect"));
            }

            // In every branch the label ends with devInfo.toString() as its text.
            if(sel)
            {
                setText(devInfo.toString());
            }
            else
            {
                setText(devInfo.toString());
            }


        }
        else if( ((DefaultMutableTreeNode)value).getUserObject() instanceof AgentInfo)
        {
            setIcon(m_frame.loadCustomImg("connectedInband"));
            setText(((DefaultMutableTreeNode)value).getUserObject().toString());
        }
        
        else if( ((DefaultMutableTreeNode)value).getUserObject() instanceof DefaultGroup)
        {
            setIcon(m_frame.loadCustomImg("groupView"));
            setText(m_frame.loadCustomTextMsg("defaultGroup"));
        }
        else if( ((DefaultMutableTreeNode)value).getUserObject() instanceof GroupInfo)
        {
            setIcon(m_frame.loadCustomImg("groupView"));
            setText(((DefaultMutableTreeNode)value).getUserObject().toString());
        }
        else if( stringValue.compareTo("outbandCtlr") == 0)
        {
            setIcon(m_frame.loadCustomImg("disconnected"));
            setText(m_frame.loadCustomTextMsg("outbandCtlr"));
            setToolTipText(null);
        }
        else if( stringValue.compareTo("unknownCtlr") == 0)
        {
            setIcon(m_frame.loadCustomImg("unknownCtlr"));
            setText(m_frame.loadCustomTextMsg("unknownCtlr"));
            setToolTipText(m_frame.loadCustomTextMsg("unknownCtlrComp"));
        }
        else
        {
            // Any other node keeps the text set by the superclass call and only gets the connected
            // icon.
            setIcon(m_frame.loadCustomImg("connected"));
        }

        this.selected = sel;

        if (sel)
        {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }
        else
        {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }

        return this;
    }

    /**
     * Returns the text width plus the icon width and icon-text gap plus 5 pixels. For example, 80
     * px of text with a 16 px icon and a 4 px gap gives 80 + 20 + 5 = 105.
     */
    public int getWidth()
    {
        int preWidth = 5;
        String maxString = "";
        String textString = this.getText();
        int imgWidth = 0;
        if((textString.startsWith("<html>")||textString.startsWith("<HTML>")))
        {
            // for HTML text, measure the widest text fragment
            ArrayList alText  = parserTextInHTML(textString);
            // If an HTML text has no plain fragment, the list is empty and get(0) throws
            // IndexOutOfBoundsException.
            int textSize = alText.size();
            maxString = (String)alText.get(0);
            for(int ii=0;ii<textSize;ii++)
            {
                String compareStr = (String)alText.get(ii);
                if((getFontMetrics(getFont()).stringWidth(compareStr)) >( getFontMetrics(getFont()).stringWidth(maxString)))
                {
                    maxString = compareStr;
                }
            }
            
        }
        else
        {
            maxString = textString;
        }

        int imgX = getFontMetrics(getFont()).stringWidth(maxString);
        if(this.getIcon() != null)
        {   imgWidth = this.getIcon().getIconWidth() + this.getIconTextGap();
         }
        return imgX + imgWidth+preWidth;
    }

    /**
     * Paints the background and focus border across the computed label width.
     */
    public synchronized void paint(Graphics g)
    {
        // The background and focus rectangle run to the measured label width, not to the
        // component's bounds.
        int neededWidth = this.getWidth();
        Color backColor;
        if(selected)
        {
            backColor = getBackgroundSelectionColor();
        }
        else
        {
            backColor =  getBackgroundNonSelectionColor();
            if (backColor == null)
            {
                backColor = getBackground();
            }
        }

        // A value of -1 means no background was painted, so the focus code below still has to
        // compute the label start.
        int imageOffset = -1;
        if (backColor != null)
        {
            Icon            currentI = getIcon();

            imageOffset = getLabelStart();

            g.setColor(backColor);
            if (getComponentOrientation().isLeftToRight())
            {
                // In left-to-right layout the fill starts after the icon. In right-to-left layout
                // it starts at x = 0 and is narrowed by the same offset.
                g.fillRect(imageOffset, 0, neededWidth - imageOffset,
                           getHeight());
            }
            else
            {
                g.fillRect(0, 0, neededWidth - imageOffset, getHeight());
            }
        }
        if (hasFocus)
        {
            if (drawsFocusBorderAroundIcon)
            {
                imageOffset = 0;
            }
            else if (imageOffset == -1)
            {
                imageOffset = getLabelStart();
            }
            if (getComponentOrientation().isLeftToRight())
            {
                paintFocus(g, imageOffset, 0, neededWidth - imageOffset,
                           getHeight());
            }
            else
            {
                paintFocus(g, 0, 0, neededWidth - imageOffset, getHeight());
            }
        }
        // The label's own icon and text are drawn last, on top of the background and focus
        // rectangle.
        super.paint(g);
    }

    private void paintFocus(Graphics g, int x, int y, int w, int h)
    {
        Color                     bsColor = getBorderSelectionColor();

        // The solid border is drawn for a selected cell, or for any focused cell when the dashed
        // indicator is off.
        if (bsColor != null && (selected || !drawDashedFocusIndicator))
        {
            g.setColor(bsColor);
            g.drawRect(x, y, w - 1, h - 1);
        }
        if (drawDashedFocusIndicator)
        {
            Color color;

            if (selected)
            {
                color = getBackgroundSelectionColor();
            }
            else
            {
                color = getBackgroundNonSelectionColor();
                if (color == null)
                {
                    color =  getBackground();
                }
            }
            // Compares by reference and caches the inverted color, so a new Color is created only
            // when the background object changes.
            if (treeBGColor != color)
            {
                treeBGColor = color;
                // Bitwise-inverts the RGB value, giving a dash color that contrasts with the
                // background. new Color(int) ignores the alpha bits.
                focusBGColor = new Color(~color.getRGB());
            }
            g.setColor(focusBGColor);
            BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
        }
    }

    /**
     * Returns the x offset where text begins: icon width plus the gap minus one, never below the
     * icon width. For example, a 16 px icon with a 4 px gap gives 19, and with gap 0 gives 16.
     * With no icon or no text it returns 0.
     */
    private int getLabelStart()
    {
        Icon  currentI = getIcon();

        if(currentI != null && getText() != null)
        {
            return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        }
        return 0;
    }

}
