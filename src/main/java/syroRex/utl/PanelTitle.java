/*
 * Builds a title bar: a raised-bevel panel with a left-flowing label and, when requested, a button
 * after it. Constructors store the colour scheme or button flag first, then call jbInit, which
 * reads those fields to pick colours and decide whether to create the button. The title text is
 * set afterwards, replacing the placeholder. Errors during setup are printed rather than thrown.
 */
package syroRex.utl;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import syroRex.Frame1;

import tool.Tool;

public class PanelTitle extends JPanel {

	JLabel labTitle = new JLabel();
	JButton showContentBut;

	FlowLayout flayMain = new FlowLayout();
	Frame1 parent;
	boolean showButton = false;

	public static final int Color_System = 0;
	public static final int Color_Blue = 1;
	/**
	 * Row index into DefaultColor; any value other than Color_System or Color_Blue makes jbInit
	 * throw, and the constructor only prints the error.
	 */
	int ChoseColor = Color_Blue;
	Color[][] DefaultColor = null;

	/**
	 * Skips jbInit, so the label is never added and no colours are applied.
	 */
	public PanelTitle() {
		super(true);
	}

	public PanelTitle(Frame1 parent, String title) {
		this.parent = parent;
		try {
			jbInit();
			labTitle.setText(title);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	public PanelTitle(String title) {
		this.parent = parent;
		try {
			jbInit();
			labTitle.setText(title);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	public PanelTitle(String title, int ChoseColor) {
		this.parent = parent;
		try {
			this.ChoseColor = ChoseColor;
			jbInit();
			labTitle.setText(title);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	public PanelTitle(String title, Icon icon) {
		this.parent = parent;
		try {
			jbInit();
			labTitle.setText(title);
			labTitle.setIcon(icon);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	public PanelTitle(String title, int ChoseColor, Icon icon) {
		this.parent = parent;
		try {
			this.ChoseColor = ChoseColor;
			jbInit();
			labTitle.setText(title);
			labTitle.setIcon(icon);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	public PanelTitle(String title, boolean isShow) {
		this.parent = parent;
		this.showButton = isShow;
		try {
			jbInit();
			labTitle.setText(title);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * The button exists only when showButton was true at construction, so this setter and
	 * setButtonText do nothing otherwise.
	 */
	public void setButtonAction(ActionListener l) {
		if (showButton) {
			showContentBut.addActionListener(l);
		}
	}

	public void setTitleAction(MouseListener ml) {
		labTitle.addMouseListener(ml);
	}

	public void setButtonText(String text) {
		if (showButton) {
			showContentBut.setText(text);
		}
	}

	/**
	 * Replaces the bold 14-point font set in jbInit with a plain one of the given size.
	 */
	public void setFontSize(int size) {
		labTitle.setFont(new Font("SansSerif", Font.PLAIN, size));
	}

	public void setButtonFont(Font f) {
		this.showContentBut.setFont(f);
	}


	private void jbInit() throws Exception {
		// Each row is a scheme: column 0 is the label colour and column 1 the panel background, so
		// scheme 1 gives white text on a mid blue.
		DefaultColor = new Color[][] {{
		                  Color.black, Frame1.titleBackground}, {
		                  Color.white, new Color(115, 147, 225)}};

		labTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
		labTitle.setText("Title");

		this.labTitle.setForeground(DefaultColor[ChoseColor][0]);
		this.setLayout(flayMain);
		this.flayMain.setAlignment(FlowLayout.LEFT);
		this.setBackground(DefaultColor[ChoseColor][1]);
		this.setForeground(Frame1.titleForeground);
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		this.add(labTitle, null);
		// The button is created only here, which is why showButton must be set before jbInit runs.
		if (showButton) {
			showContentBut = new JButton("   ");
			this.add(showContentBut);
		}
	}

	public void setTitle(String title) {
		this.labTitle.setText(title);
	}

}
