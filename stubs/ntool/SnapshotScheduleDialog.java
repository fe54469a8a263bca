// Stand-in for the schedule dialogs of the backup tool library: a modal dialog that edits a
// schedule's name, its rules (once at a time, or every N minutes from a time) and its prune
// setting (keep the newest N images, or delete images after N days).
package ntool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import ndmp.data.Rule;
import ndmp.data.Schedule;

public class SnapshotScheduleDialog extends JDialog {
    static final SimpleDateFormat TIME_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    protected JTextField nameText;
    protected DefaultListModel rules = new DefaultListModel();
    protected JComboBox ruleType = new JComboBox(new String[] { "Once at", "Every N minutes from" });
    protected JTextField timeText = new JTextField(TIME_FMT.format(new Date()), 14);
    protected JSpinner minutes = new JSpinner(new SpinnerNumberModel(60, 1, 44640, 1));
    protected JCheckBox prune = new JCheckBox("Prune images:");
    protected JComboBox pruneType = new JComboBox(new String[] { "delete after N days", "keep the newest N" });
    protected JSpinner pruneValue;
    protected boolean cancel = true;

    public SnapshotScheduleDialog(Window owner, String name, ArrayList ruleList, int maxCount) {
        super(owner, "Schedule", ModalityType.APPLICATION_MODAL);
        nameText = new JTextField(name, 24);
        pruneValue = new JSpinner(new SpinnerNumberModel(Math.max(1, maxCount), 1, Math.max(1, maxCount), 1));
        if (ruleList != null)
            for (Object r : ruleList) rules.addElement(r);
        final JList list = new JList(rules);

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Name:"));
        top.add(nameText);

        JButton add = new JButton("Add");
        add.addActionListener(e -> addRule());
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> {
            if (list.getSelectedIndex() >= 0) rules.remove(list.getSelectedIndex());
        });
        JPanel edit = new JPanel(new FlowLayout(FlowLayout.LEFT));
        edit.add(ruleType);
        edit.add(timeText);
        edit.add(new JLabel("N:"));
        edit.add(minutes);
        edit.add(add);
        edit.add(remove);

        JPanel prunePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        prunePanel.add(prune);
        prunePanel.add(pruneType);
        prunePanel.add(new JLabel("N:"));
        prunePanel.add(pruneValue);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            cancel = false;
            setVisible(false);
        });
        JButton cancelBut = new JButton("Cancel");
        cancelBut.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancelBut);

        JPanel south = new JPanel(new GridLayout(0, 1));
        south.add(edit);
        south.add(prunePanel);
        south.add(buttons);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    void addRule() {
        long t;
        try {
            t = TIME_FMT.parse(timeText.getText().trim()).getTime();
        } catch (ParseException ex) {
            JOptionPane.showMessageDialog(this, "Enter the time as yyyy-MM-dd HH:mm", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (ruleType.getSelectedIndex() == 0)
            rules.addElement(new Rule(getScheduleName(), Rule.ONCE, 0, 0, 0L, 0L, t));
        else
            rules.addElement(new Rule(getScheduleName(), Rule.REPEAT, (Integer) minutes.getValue(), 0, t, 0L, 0L));
    }

    public String getScheduleName() { return nameText.getText().trim(); }
    public boolean isCancel() { return cancel; }

    public ArrayList getScheduleRules() {
        ArrayList r = new ArrayList();
        for (int i = 0; i < rules.size(); i++) r.add(rules.get(i));
        return r;
    }

    public Schedule[] getSchedules() {
        if (rules.isEmpty()) return new Schedule[0];
        return new Schedule[] { new Schedule(getScheduleRules(), getScheduleName(), "", "", "", null, null, null, false) };
    }

    /** Shows the rules of these schedules. */
    public void setValue(Schedule[] schedules) {
        rules.clear();
        for (Schedule s : schedules)
            for (Object r : s.rules)
                if (((Rule) r).type == Rule.ONCE || ((Rule) r).type == Rule.REPEAT) rules.addElement(r);
    }

    /** The prune setting as two strings: type (0 by days, 1 by count) and N; N 0 = no pruning. */
    public ArrayList getPruneSetting() {
        ArrayList r = new ArrayList();
        r.add(String.valueOf(pruneType.getSelectedIndex()));
        r.add(prune.isSelected() ? String.valueOf(pruneValue.getValue()) : "0");
        return r;
    }

    public void setPrune(ArrayList setting) {
        if (setting == null || setting.size() < 2) return;
        int type = Integer.parseInt(String.valueOf(setting.get(0)));
        int n = Integer.parseInt(String.valueOf(setting.get(1)));
        pruneType.setSelectedIndex(type == 0 ? 0 : 1);
        prune.setSelected(n > 0);
        SpinnerNumberModel m = (SpinnerNumberModel) pruneValue.getModel();
        if (n > 0) pruneValue.setValue(Math.min(n, ((Number) m.getMaximum()).intValue()));
    }

    /** The prune rule, or null without pruning. */
    public Rule getPruneRule() {
        if (!prune.isSelected() || !prune.isEnabled()) return null;
        int type = pruneType.getSelectedIndex() == 0 ? Rule.PRUNE_DAYS : Rule.PRUNE_COUNT;
        return new Rule(getScheduleName(), type, 0, (Integer) pruneValue.getValue(), 0L, 0L, 0L);
    }
}
