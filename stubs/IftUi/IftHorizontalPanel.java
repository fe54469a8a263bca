// Stand-in for the IftUi widget library, which no registry serves: a panel laying components
// in a row (IftVerticalPanel lays them in a column). A "tight" panel keeps its components at
// their preferred size along the row; otherwise they share the extra space. The *FavorRight
// modes give all extra space to the last component; SuperTightComponents lays them edge to edge,
// sharing the row. The mode also sets the gap between them.
package IftUi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class IftHorizontalPanel extends JPanel {
    public enum LayoutMode {
        SuperTightComponents(0), TightComponents(2), TightComponentsFavorRight(2),
        InterComponent(5), InterComponentFavorRight(5), InterGroup(10), InterGroupFavorRight(10),
        InterPanel(15);

        final int gap;

        LayoutMode(int gap) {
            this.gap = gap;
        }

        boolean favorRight() {
            return name().endsWith("FavorRight");
        }
    }

    private final boolean horizontal;
    private boolean tight;

    public IftHorizontalPanel() {
        this(true);
    }

    public IftHorizontalPanel(JComponent c, boolean tight) {
        this(true);
        addComponents(new JComponent[] {c}, tight, LayoutMode.InterComponent);
    }

    public IftHorizontalPanel(JComponent a, JComponent b, boolean tight, LayoutMode mode) {
        this(true);
        addComponents(new JComponent[] {a, b}, tight, mode);
    }

    public IftHorizontalPanel(JComponent[] comps, boolean tight, LayoutMode mode) {
        this(true);
        addComponents(comps, tight, mode);
    }

    IftHorizontalPanel(boolean horizontal) {
        super(new ColumnLayout());
        this.horizontal = horizontal;
        setOpaque(false);
    }

    /** Adds the components after any already present. */
    public void addComponents(JComponent[] comps, boolean tight, LayoutMode mode) {
        this.tight = tight;
        int start = getComponentCount();
        for (int i = 0; i < comps.length; i++) {
            boolean last = i == comps.length - 1;
            int n = start + i;
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = horizontal ? n : 0;
            gc.gridy = horizontal ? 0 : n;
            gc.anchor = GridBagConstraints.FIRST_LINE_START;
            int gap = n > 0 ? mode.gap : 0;
            gc.insets = horizontal ? new Insets(0, gap, 0, 0) : new Insets(gap, 0, 0, 0);
            boolean grow = mode.favorRight() ? last : !tight || mode == LayoutMode.SuperTightComponents;
            double along = grow || (tight && last) ? 1 : 0;
            gc.weightx = horizontal ? along : 1;
            gc.weighty = horizontal ? (tight ? 0 : 1) : along;
            boolean fillAcross = !tight || !horizontal;
            if (grow && fillAcross) {
                gc.fill = GridBagConstraints.BOTH;
            } else if (grow) {
                gc.fill = horizontal ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL;
            } else if (fillAcross) {
                gc.fill = horizontal ? GridBagConstraints.VERTICAL : GridBagConstraints.HORIZONTAL;
            }
            add(comps[i], gc);
        }
        revalidate();
    }

    // single-line rows of a column get one height, so label and field columns line up; measured
    // when laid out, as texts are often set after the components are added
    static class ColumnLayout extends GridBagLayout {
        void rows(Container parent) {
            if (((IftHorizontalPanel) parent).horizontal)
                return;
            for (Component c : parent.getComponents()) {
                int h = c.getPreferredSize().height;
                if (comptable.get(c) != null)
                    comptable.get(c).ipady = h < 24 ? 24 - h : 0;
            }
        }

        public Dimension preferredLayoutSize(Container parent) {
            rows(parent);
            return super.preferredLayoutSize(parent);
        }

        public Dimension minimumLayoutSize(Container parent) {
            rows(parent);
            return super.minimumLayoutSize(parent);
        }

        public void layoutContainer(Container parent) {
            rows(parent);
            super.layoutContainer(parent);
        }
    }

    public Dimension getMaximumSize() {
        return tight ? getPreferredSize() : super.getMaximumSize();
    }
}
