// Stand-in for JBuilder's PaneLayout, which no registry serves: splits the container among
// named panes. In the order they were added, a ROOT pane (or a component added without
// constraints) fills the container; any other pane takes its proportion of the named pane's
// space on the given side, and the named pane keeps the rest.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class PaneLayout implements LayoutManager2 {
    private Map<Component, PaneConstraints> constraints = new HashMap<Component, PaneConstraints>();

    public void addLayoutComponent(Component comp, Object cons) {
        if (cons instanceof PaneConstraints) {
            constraints.put(comp, (PaneConstraints) cons);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            Rectangle all = new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right,
                    parent.getHeight() - in.top - in.bottom);
            Map<String, Component> byName = new HashMap<String, Component>();
            for (Component c : parent.getComponents()) {
                PaneConstraints pc = constraints.get(c);
                Component split = pc == null ? null : byName.get(pc.splitComponentName);
                if (split == null || split == c || PaneConstraints.ROOT.equals(pc.position)) {
                    c.setBounds(all);
                } else {
                    Rectangle r = split.getBounds();
                    Rectangle mine = new Rectangle(r);
                    if (PaneConstraints.LEFT.equals(pc.position) || PaneConstraints.RIGHT.equals(pc.position)) {
                        mine.width = Math.round(r.width * pc.proportion);
                        r.width -= mine.width;
                        if (PaneConstraints.LEFT.equals(pc.position)) {
                            r.x += mine.width;
                        } else {
                            mine.x = r.x + r.width;
                        }
                    } else {
                        mine.height = Math.round(r.height * pc.proportion);
                        r.height -= mine.height;
                        if (PaneConstraints.TOP.equals(pc.position)) {
                            r.y += mine.height;
                        } else {
                            mine.y = r.y + r.height;
                        }
                    }
                    split.setBounds(r);
                    c.setBounds(mine);
                }
                if (pc != null) {
                    byName.put(pc.name, c);
                }
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            Dimension d = new Dimension();
            for (Component c : parent.getComponents()) {
                Dimension p = c.getPreferredSize();
                d.width = Math.max(d.width, p.width);
                d.height = Math.max(d.height, p.height);
            }
            d.width += in.left + in.right;
            d.height += in.top + in.bottom;
            return d;
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
