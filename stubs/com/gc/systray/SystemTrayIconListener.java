// Stand-in for the com.gc.systray Windows tray library, which no registry serves.
package com.gc.systray;

import java.awt.Point;

public interface SystemTrayIconListener {
    void mouseClickedLeftButton(Point mouseLocation, SystemTrayIconManager sender);

    void mouseClickedRightButton(Point mouseLocation, SystemTrayIconManager sender);

    void mouseLeftDoubleClicked(Point mouseLocation, SystemTrayIconManager sender);

    void mouseRightDoubleClicked(Point mouseLocation, SystemTrayIconManager sender);
}
