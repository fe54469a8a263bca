/*
 * Edits an EventFilter's severity, type and column bitmasks and its optional from/to time range
 * through check boxes. Each box array is matched index for index with a bit array (SEVERITY_BITS,
 * TYPE_BITS, EvtPane.COLUMN_BITS). load() ticks a box when its bit is set in the filter, and
 * apply() ORs the bits of the ticked boxes back. The times array holds the picked range ends
 * between load, pickTime and apply, and showTimes renders them on the two buttons. Apply and
 * Default return early until showFor has stored a filter.
 */
package syroRex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import syroRex.data.DateChooserDialog;

/**
 * The event view options: which severities, types and columns an EvtPane shows, and an optional
 * time range picked with DateChooserDialog. showFor loads the settings of a filter; OK and Apply
 * write them back and apply them (OK also closes), Cancel closes without change, Default puts the
 * default settings back on the filter and applies them.
 */
public class EventOption extends JDialog
{
    /**
     * setText reads SEVERITY_KEYS[i] and SEVERITY_NAMES[i] for i below severityBoxes.length, so
     * both arrays need at least three entries in the same order as SEVERITY_BITS.
     */
    static final String[] SEVERITY_KEYS = EvtPane.SEVERITY_KEYS;
    static final String[] SEVERITY_NAMES = EvtPane.SEVERITY_NAMES;
    /**
     * The order must match the boxes. Box 0 is labelled with SEVERITY_NAMES[0] and both reads and
     * writes SEVERITY_BITS[0].
     */
    static final int[] SEVERITY_BITS = {EventFilter.SEVERITY_INFORMATION,
        EventFilter.SEVERITY_WARNNING, EventFilter.SEVERITY_CRITICAL};
    /**
     * Five bits for the five typeBoxes, matched by index with EvtPane.TYPE_KEYS and TYPE_NAMES in
     * setText.
     */
    static final int[] TYPE_BITS = {EventFilter.EVENT_TYPE_CONTROLLER, EventFilter.EVENT_TYPE_DRIVE,
        EventFilter.EVENT_TYPE_HOST, EventFilter.EVENT_TYPE_LD, EventFilter.EVENT_TYPE_GENERALIZED};

    /**
     * Serves as the modal owner, as the text source passed to EvtPane.text and as the anchor for
     * positioning.
     */
    Frame1 parent;
    /**
     * Set only by showFor. While it is null, apply and the Default handler do nothing.
     */
    EventFilter filter = null;

    /**
     * These lengths fix how many entries of each key, name and bit array are read. Lengthening an
     * array means the matching arrays must grow with it.
     */
    JCheckBox[] severityBoxes = new JCheckBox[3];
    JCheckBox[] typeBoxes = new JCheckBox[5];
    JCheckBox[] columnBoxes = new JCheckBox[5];
    /**
     * Decides whether its range end is sent. Unticking keeps times[0] but makes apply send null
     * for it.
     */
    JCheckBox fromBox = new JCheckBox();
    JCheckBox toBox = new JCheckBox();
    JButton fromBut = new JButton();
    JButton toBut = new JButton();
    /**
     * times[0] is the start and times[1] the end, with null meaning nothing picked. A value
     * survives an untick, so ticking again restores it.
     */
    Date[] times = new Date[2];

    JPanel severityPanel = new JPanel(new GridLayout(0, 1));
    JPanel typePanel = new JPanel(new GridLayout(0, 1));
    JPanel columnPanel = new JPanel(new GridLayout(0, 1));
    /**
     * Two columns, so each row holds a tick box followed by the button that picks its time.
     */
    JPanel timePanel = new JPanel(new GridLayout(0, 2));

    JButton okBut = new JButton();
    JButton applyBut = new JButton();
    JButton cancelBut = new JButton();
    JButton defBut = new JButton();

    /**
     * Formats the button labels. A picked time shows as year/month/day followed by hours and
     * minutes.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public EventOption(Frame1 parent)
    {
        // Modal, so setVisible(true) in showFor blocks until OK or Cancel hides the dialog.
        super(parent, true);
        this.parent = parent;
        // Each box is created and added in one step, so array index equals top-to-bottom position
        // in the panel.
        for (int i = 0; i < severityBoxes.length; i++)
            severityPanel.add(severityBoxes[i] = new JCheckBox());
        for (int i = 0; i < typeBoxes.length; i++)
            typePanel.add(typeBoxes[i] = new JCheckBox());
        for (int i = 0; i < columnBoxes.length; i++)
            columnPanel.add(columnBoxes[i] = new JCheckBox());
        timePanel.add(fromBox);
        timePanel.add(fromBut);
        timePanel.add(toBox);
        timePanel.add(toBut);

        // Each button passes the index of the times entry it edits: 0 for From, 1 for To.
        fromBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pickTime(0);
            }
        });
        toBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pickTime(1);
            }
        });
        okBut.addActionListener(new EventOption_okBut_actionAdapter(this));
        applyBut.addActionListener(new EventOption_applyBut_actionAdapter(this));
        cancelBut.addActionListener(new EventOption_cancelBut_actionAdapter(this));
        defBut.addActionListener(new EventOption_defBut_actionAdapter(this));

        JPanel filters = new JPanel(new GridLayout(1, 3, 5, 5));
        filters.add(severityPanel);
        filters.add(typePanel);
        filters.add(columnPanel);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(defBut);
        buttons.add(okBut);
        buttons.add(applyBut);
        buttons.add(cancelBut);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        content.add(filters, BorderLayout.NORTH);
        content.add(timePanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);
        // Runs last because it labels every box created above. Its showTimes call sees both times
        // null, so both buttons get the pick label.
        setText();
    }

    String text(String key, String def)
    {
        return EvtPane.text(parent, key, def);
    }

    /**
     * Can be called again to relabel everything. It ends with pack so the size follows the new
     * label widths.
     */
    public void setText()
    {
        setTitle(text("evtOptionTitle", "Event View Options"));
        severityPanel.setBorder(BorderFactory.createTitledBorder(text("evtOptionSeverity", "Severity")));
        typePanel.setBorder(BorderFactory.createTitledBorder(text("evtOptionType", "Type")));
        columnPanel.setBorder(BorderFactory.createTitledBorder(text("evtOptionColumn", "Columns")));
        timePanel.setBorder(BorderFactory.createTitledBorder(text("evtOptionTime", "Time")));
        for (int i = 0; i < severityBoxes.length; i++)
            severityBoxes[i].setText(text(SEVERITY_KEYS[i], SEVERITY_NAMES[i]));
        for (int i = 0; i < typeBoxes.length; i++)
            typeBoxes[i].setText(text(EvtPane.TYPE_KEYS[i], EvtPane.TYPE_NAMES[i]));
        for (int i = 0; i < columnBoxes.length; i++)
            columnBoxes[i].setText(text(EvtPane.COLUMN_KEYS[i], EvtPane.COLUMN_NAMES[i]));
        fromBox.setText(text("evtOptionFrom", "From"));
        toBox.setText(text("evtOptionTo", "To"));
        okBut.setText(text("OK", "OK"));
        applyBut.setText(text("evtOptionApply", "Apply"));
        cancelBut.setText(text("Cancel", "Cancel"));
        defBut.setText(text("evtOptionDefault", "Default"));
        showTimes();
        pack();
    }

    /** Loads the settings of f into the controls and shows the dialog (modal). */
    public void showFor(EventFilter f)
    {
        // Stored before load, because load reads every setting from this field.
        filter = f;
        load();
        // Packed again because loaded times can widen the button labels.
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    void load()
    {
        // Example: if sev has only SEVERITY_WARNNING set, only severityBoxes[1] ends up ticked.
        int sev = filter.getSeverityFilter();
        for (int i = 0; i < severityBoxes.length; i++)
            severityBoxes[i].setSelected((sev & SEVERITY_BITS[i]) != 0);
        int type = filter.getTypeFilter();
        for (int i = 0; i < typeBoxes.length; i++)
            typeBoxes[i].setSelected((type & TYPE_BITS[i]) != 0);
        int col = filter.getColumnFilter();
        for (int i = 0; i < columnBoxes.length; i++)
            columnBoxes[i].setSelected((col & EvtPane.COLUMN_BITS[i]) != 0);
        // A null array means no range, so both ends clear. A non-null one is read at 0 and 1, so
        // it needs two entries, either of which may be null.
        Date[] t = filter.getTimeFilter();
        times[0] = t == null ? null : t[0];
        times[1] = t == null ? null : t[1];
        // A box is ticked exactly when its end has a time.
        fromBox.setSelected(times[0] != null);
        toBox.setSelected(times[1] != null);
        showTimes();
    }

    void showTimes()
    {
        String none = text("evtOptionPickTime", "Choose...");
        fromBut.setText(times[0] == null ? none : format.format(times[0]));
        toBut.setText(times[1] == null ? none : format.format(times[1]));
    }

    /** Picks the start (0) or end (1) of the range; picking a time also ticks its box. */
    void pickTime(int i)
    {
        // The chooser opens on the stored time, or on the current time when none is set.
        Calendar cal = Calendar.getInstance();
        if (times[i] != null)
            cal.setTime(times[i]);
        DateChooserDialog chooser = new DateChooserDialog(this, cal);
        chooser.setLocationRelativeTo(this);
        chooser.setVisible(true);
        // Cancel leaves both the stored time and its tick box as they were.
        if (chooser.isCanceled())
            return;
        times[i] = chooser.getTime();
        (i == 0 ? fromBox : toBox).setSelected(true);
        showTimes();
    }

    /** Writes the controls to the filter and applies it. */
    void apply()
    {
        if (filter == null)
            return;
        // Starting at zero means an unticked box clears its bit, and all unticked gives 0.
        // Example: severity boxes 0 and 2 ticked give SEVERITY_INFORMATION | SEVERITY_CRITICAL.
        int sev = 0, type = 0, col = 0;
        for (int i = 0; i < severityBoxes.length; i++)
            if (severityBoxes[i].isSelected())
                sev |= SEVERITY_BITS[i];
        for (int i = 0; i < typeBoxes.length; i++)
            if (typeBoxes[i].isSelected())
                type |= TYPE_BITS[i];
        for (int i = 0; i < columnBoxes.length; i++)
            if (columnBoxes[i].isSelected())
                col |= EvtPane.COLUMN_BITS[i];
        filter.setSeverityFilter(sev);
        filter.setTypeFilter(type);
        filter.setColumnFilter(col);
        // A new array is built on each apply. An unticked end sends null even when a time is still
        // remembered in times.
        filter.setTimeFilter(new Date[] {fromBox.isSelected() ? times[0] : null,
            toBox.isSelected() ? times[1] : null});
        // Called once after all four setters, so the view refreshes with the complete settings.
        filter.applyView();
    }

    void okBut_actionPerformed(ActionEvent e)
    {
        apply();
        // Hiding ends the modal wait in showFor and returns control to its caller.
        setVisible(false);
    }

    void applyBut_actionPerformed(ActionEvent e)
    {
        apply();
    }

    void cancelBut_actionPerformed(ActionEvent e)
    {
        // The controls are not reset here. The next showFor reloads them from the filter anyway.
        setVisible(false);
    }

    void defBut_actionPerformed(ActionEvent e)
    {
        if (filter == null)
            return;
        // The defaults are written onto the filter itself and applied at once, with no OK needed.
        // load then ticks the boxes to match them.
        filter.defaultFilter();
        filter.defaultColumn();
        filter.applyView();
        load();
    }
}
