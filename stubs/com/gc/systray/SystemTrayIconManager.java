// Stand-in for the com.gc.systray Windows tray library, which no registry serves. Its native
// part is absent, so initializeSystemDependent() answers false and callers skip the tray icon;
// the rest only keeps the state callers set.
package com.gc.systray;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

public class SystemTrayIconManager {
    private int image;
    private String toolTip;
    private JPopupMenu rightClickView;
    private boolean visible;
    private List<SystemTrayIconListener> listeners = new ArrayList<SystemTrayIconListener>();

    public static boolean initializeSystemDependent() {
        return false;
    }

    /** Returns -1: without the native part no image can be loaded. */
    public static int loadImage(String fileName) {
        return -1;
    }

    public SystemTrayIconManager(int image, String toolTip) {
        this.image = image;
        this.toolTip = toolTip;
    }

    public void setRightClickView(JPopupMenu menu) {
        rightClickView = menu;
    }

    public void addSystemTrayIconListener(SystemTrayIconListener l) {
        listeners.add(l);
    }

    public void removeSystemTrayIconListener(SystemTrayIconListener l) {
        listeners.remove(l);
    }

    /**
     * Only keeps the flag; no tray icon appears, where the library would show or hide one.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Releases the icon: hides it and drops the listeners. */
    public void finalize() {
        visible = false;
        listeners.clear();
    }
}
