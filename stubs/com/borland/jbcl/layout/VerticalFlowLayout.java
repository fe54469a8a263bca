// Stand-in for JBuilder's VerticalFlowLayout, which no registry serves: lays the visible
// components top to bottom, each as wide as the container (less hgap on both sides) and as tall
// as it prefers; with vertical fill the last one takes the height left over.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
    private int hgap = 5;
    /**
     * Fixed at 5 with no setter, unlike JBuilder's VerticalFlowLayout, which also takes vgap,
     * alignment and horizontal fill settings; here every component always starts from the top and
     * is stretched to the full width.
     */
    private int vgap = 5;
    private boolean verticalFill = false;

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVerticalFill(boolean fill) {
        verticalFill = fill;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    private Dimension size(Container parent, boolean min) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = 0;
            int h = vgap;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = min ? c.getMinimumSize() : c.getPreferredSize();
                    w = Math.max(w, d.width);
                    h += d.height + vgap;
                }
            }
            return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int w = parent.getWidth() - in.left - in.right - 2 * hgap;
            int bottom = parent.getHeight() - in.bottom - vgap;
            int y = in.top + vgap;
            Component last = null;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    last = c;
                }
            }
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) {
                    int h = c.getPreferredSize().height;
                    if (verticalFill && c == last) {
                        h = Math.max(h, bottom - y);
                    }
                    c.setBounds(in.left + hgap, y, w, h);
                    y += h + vgap;
                }
            }
        }
    }
}
