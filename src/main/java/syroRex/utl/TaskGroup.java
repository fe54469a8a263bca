/*
 * White panel holding a single TaskGroupPane that fills it inside a 5-pixel margin (6 on the
 * right). The title accessors and add pass straight through to that pane.
 */
package syroRex.utl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TaskGroup extends JPanel {

	Color color;
	String title;
	JComponent comp;

	public TaskGroup(Color color, String title, JComponent comp) {
		this.color = color;
		this.title = title;
		this.comp = comp;
		initialize();
	}

	/**
	 * Forwards to TaskGroupPane.add, which removes the pane's current content and puts comp in its
	 * place, so this replaces rather than appends.
	 */
	public void add(JComponent comp) {
		this.jPanel.add(comp,null);
	}
	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {

		GridBagConstraints gridBagConstraints2  = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,new Insets(5,5,5,6),0,0);

		this.setLayout(new GridBagLayout());
		this.add(getTaskGroup(),gridBagConstraints2);
		this.setBackground(Color.WHITE);
	}


	/**
	 * This method initializes jPanel
	 *
	 * @return TaskGroupPane
	 */
	private TaskGroupPane jPanel = null;
	/**
	 * Created once from the constructor's color, title and component; the constructor sets those
	 * fields before initialize reaches this.
	 */
	private TaskGroupPane getTaskGroup(){
		if(jPanel == null){
			jPanel = new TaskGroupPane(color, title, comp);
		}
		return jPanel;
	}

	public String getTitle()
	{
		return getTaskGroup().getTitle();
	}

	public void setTitle(String back)
	{
		getTaskGroup().setTitle(back);
	}

}
