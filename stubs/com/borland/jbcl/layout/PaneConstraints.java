// Stand-in for JBuilder's PaneConstraints, which no registry serves: names a pane and where it
// goes: position (a side of the pane called splitComponentName, or ROOT for the whole
// container) and proportion (the share of that pane's space it takes).
package com.borland.jbcl.layout;

public class PaneConstraints {
    public static final String TOP = "Top";
    public static final String BOTTOM = "Bottom";
    public static final String LEFT = "Left";
    public static final String RIGHT = "Right";
    public static final String ROOT = "Root";

    public String name;
    public String splitComponentName;
    public String position;
    public float proportion;

    public PaneConstraints(String name, String splitComponentName, String position,
            float proportion) {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }
}
