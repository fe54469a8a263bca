/*
 * Draws the partitions of one logical drive or volume as a horizontal bar whose cells are sized in
 * proportion to partition size, and tracks which cell is selected. setLDLV stores the target and
 * calls updatePartitionInfo, which reloads the per-partition lists through ToolLib. Painting, hit
 * testing and tooltips all share edges(), so a click always lands on the cell that was drawn
 * there. The selection is reset to 0 on a new target, and also whenever a reload shrinks the list
 * below it. Flag getters read Boolean items of a partition's list and return false for indexes out
 * of range.
 */
package syroRex.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import autoraidclass.Device;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;

import syroRex.utl.ToolLib;

/**
 * The partitions of one logical drive (or volume) of a device, drawn as a bar split in proportion
 * to their sizes; a click selects a partition. The data of each partition is the list that
 * ToolLib.getPartitionInfo gives: 0 start sector, 1 start cylinder, 2 size (sector count as the
 * device reports it, in MB), 3 name, 4 mapped, 5 container (SAS), 6 snapshot-set source (BAS).
 */
public class PartitionPanel extends JPanel
{
    /**
     * Fill colours: a selected cell wins over SAS, SAS over mapped, and anything else is drawn
     * FREE (see paintComponent).
     */
    static final Color FREE = new Color(99, 193, 255);
    static final Color SAS_COLOR = new Color(255, 153, 255);
    static final Color MAPPED = new Color(59, 181, 99);
    static final Color SELECTED = new Color(255, 204, 0);

    Device dev;
    Object ldlv;
    /**
     * One list per partition, with items laid out as the class comment describes; never null, and
     * empty when there is no target.
     */
    ArrayList<ArrayList> partitions = new ArrayList<ArrayList>();
    /**
     * Stays 0 even when the list is empty, which is why every getter checks the range and gives 0
     * or false then.
     */
    int selected = 0;

    public PartitionPanel(Device dev, Object ldlv, int width, int height)
    {
        this.dev = dev;
        setPreferredSize(new Dimension(width, height));
        setMinimumSize(new Dimension(width, height));
        setBackground(Color.white);
        // Registering with the shared ToolTipManager is what makes Swing call
        // getToolTipText(MouseEvent) below.
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // partitionAt gives -1 for a pixel past the last edge, and a press there leaves
                // the selection unchanged.
                int idx = partitionAt(e.getX());
                if (idx >= 0)
                    setSelectedIndex(idx);
            }
        });
        // Called last, so the listener and size are in place before the first load and repaint.
        setLDLV(ldlv);
    }

    /** Shows the partitions of another logical drive or volume; the first is selected. */
    public void setLDLV(Object ldlv)
    {
        this.ldlv = ldlv;
        selected = 0;
        updatePartitionInfo();
    }

    public Object getLDLV()
    {
        return ldlv;
    }

    public int getLDLVID()
    {
        if (ldlv instanceof LogicalDrive)
            return ((LogicalDrive) ldlv).getId();
        if (ldlv instanceof LogicalVolume)
            return ((LogicalVolume) ldlv).getId();
        // Any other target, including null, gives 0.
        return 0;
    }

    /**
     * Reads the partitions again from the device. The logical drive is looked up again by id in
     * the device's data, so partitions made since it was listed show up.
     */
    public void updatePartitionInfo()
    {
        // Only logical drives are refreshed; a volume keeps the object passed in. The held drive
        // is replaced by the device's object with the same id, and kept when no id matches.
        if (ldlv instanceof LogicalDrive)
        {
            ArrayList lds = dev.dataManager.getEIObjects(12);
            for (int i = 0; lds != null && i < lds.size(); i++)
                if (((LogicalDrive) lds.get(i)).getId() == getLDLVID())
                    ldlv = lds.get(i);
        }
        partitions = ldlv == null ? new ArrayList<ArrayList>()
            : ToolLib.getAllPartitionInfoOfLDLV(dev, ldlv);
        // A reload that drops partitions would leave the index past the end, so it falls back to
        // the first.
        if (selected >= partitions.size())
            selected = 0;
        revalidate();
        repaint();
    }

    public int getPartitionCount()
    {
        return partitions.size();
    }

    public int getSelectedIndex()
    {
        return selected;
    }

    /** Out-of-range indexes are ignored. */
    public void setSelectedIndex(int idx)
    {
        if (idx < 0 || idx >= partitions.size())
            return;
        selected = idx;
        repaint();
    }

    public long getPartitionSize(int idx)
    {
        if (idx < 0 || idx >= partitions.size())
            return 0;
        // Item 2 is decimal text; text that isn't a number makes parseLong throw
        // NumberFormatException.
        return Long.parseLong((String) partitions.get(idx).get(2));
    }

    public long getSelectedPartitionSize()
    {
        return getPartitionSize(selected);
    }

    boolean flag(int idx, int item)
    {
        if (idx < 0 || idx >= partitions.size())
            return false;
        // The item must be a Boolean, or the cast throws.
        return ((Boolean) partitions.get(idx).get(item)).booleanValue();
    }

    public boolean getPartitionIsSAS(int idx)
    {
        return flag(idx, 5);
    }

    public boolean isSelectedPartitionSAS()
    {
        return flag(selected, 5);
    }

    public boolean isSelectedPartitionBAS()
    {
        return flag(selected, 6);
    }

    public boolean isSelectedPartitionMapped()
    {
        return flag(selected, 4);
    }

    public boolean isSelectedPartitionSrcSMS()
    {
        // The SMS checks ask ToolLib with the drive or volume id and the selected index instead of
        // reading the partition list.
        return ToolLib.isSrcSMS(dev, getLDLVID(), selected);
    }

    public boolean isSelectedPartitionTargetSMS()
    {
        return ToolLib.isTargetSMS(dev, getLDLVID(), selected);
    }

    long totalSize()
    {
        long total = 0;
        for (int i = 0; i < partitions.size(); i++)
            total += getPartitionSize(i);
        return total;
    }

    /** Left edge of each partition and the right edge of the last, in pixels. */
    int[] edges()
    {
        int n = partitions.size();
        int[] x = new int[n + 1];
        long total = totalSize();
        int w = getWidth() - 1;
        long sum = 0;
        for (int i = 0; i < n; i++)
        {
            // The product sum * w is done in long before dividing. Example: sizes 100 and 300 on a
            // 401-pixel panel give w 400, total 400, edges 0, 100, 400. With total 0 the cells are
            // equal: n 4, w 400 gives 0, 100, 200, 300.
            x[i] = total > 0 ? (int) (sum * w / total) : i * w / Math.max(n, 1);
            sum += getPartitionSize(i);
        }
        // The last edge is pinned to w, so rounding never leaves a gap on the right.
        x[n] = w;
        return x;
    }

    int partitionAt(int px)
    {
        int[] x = edges();
        for (int i = 0; i < partitions.size(); i++)
            if (px >= x[i] && px < x[i + 1])
                return i;
        return -1;
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int[] x = edges();
        int h = getHeight() - 1;
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < partitions.size(); i++)
        {
            int w = x[i + 1] - x[i];
            g.setColor(i == selected ? SELECTED : getPartitionIsSAS(i) ? SAS_COLOR
                : flag(i, 4) ? MAPPED : FREE);
            g.fillRect(x[i], 0, w, h);
            g.setColor(Color.black);
            g.drawRect(x[i], 0, w, h);
            String label = "P" + i + ": " + getPartitionSize(i) + "MB"
                + (getPartitionIsSAS(i) ? " (SC)" : flag(i, 6) ? " (SS)" : flag(i, 4) ? " (M)" : "");
            // When the full label is wider than the cell less a 4-pixel margin, only "P" and the
            // index are drawn.
            if (fm.stringWidth(label) > w - 4)
                label = "P" + i;
            // Centres the baseline: (h + ascent) / 2 puts the text's ascent in the middle of the
            // bar.
            g.drawString(label, x[i] + 3, (h + fm.getAscent()) / 2);
        }
    }

    public String getToolTipText(MouseEvent e)
    {
        int i = partitionAt(e.getX());
        if (i < 0)
            return null;
        // Unlike the bar label, which shows only the first flag in the order SAS, BAS, mapped, the
        // tooltip lists every flag that applies.
        return "Partition " + i + ", " + getPartitionSize(i) + "MB"
            + (getPartitionIsSAS(i) ? ", snapshot container" : "")
            + (flag(i, 6) ? ", snapshot set source" : "")
            + (flag(i, 4) ? ", mapped" : "");
    }
}
