/*
 * Forwards each property change event it receives to
 * PluginPanel.jTextFieldPluginLabel_propertyChange, keeping the panel it was built with as its
 * only state.
 */
package syroRex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PluginPanel_jTextFieldPluginLabel_propertyChangeAdapter implements PropertyChangeListener {
    PluginPanel adaptee;

    PluginPanel_jTextFieldPluginLabel_propertyChangeAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void propertyChange(PropertyChangeEvent e) {
        adaptee.jTextFieldPluginLabel_propertyChange(e);
    }
}
