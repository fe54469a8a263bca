/*
 * Shows a read-only two-column table of identifiers and serial numbers for the units returned by
 * devInfo.getSeftes(). The first unit appears under a subsystem header row with devInfo.uid as its
 * identifier. Every later unit appears under a JBOD header row, with an identifier whose format
 * depends on firmware support. The constructor builds the table, then packs, centers and shows the
 * modal dialog, so the constructor returns only after the Close button disposes it.
 */
package syroRex.dialog;

import autoraidclass.SAFTE.SAFTEUnit;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import syroRex.Frame1;
import syroRex.data.DeviceInfo;

public class DialogServiceID extends JDialog {
	private static final long serialVersionUID = -69537624125250053L;
	
	Frame1 parent = null;
	DeviceInfo devInfo = null;
	
	JTable sIDTable = null;
	DefaultTableModel	sIDModel = null;
	JScrollPane sPane = null;
	JPanel mainPanel = null;
	
	
	// header rows (subsystem and JBOD titles) are drawn dark
	class Render extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, 
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(row== 0 || row==2){
				cell.setBackground(Color.darkGray);
				cell.setForeground(Color.white);
			}
			else{
				// The renderer component is reused for every cell, so the colors are reset here;
				// otherwise header colors would carry into later rows.
				cell.setBackground(null);
				cell.setForeground(null);
			}
			return cell;
		}
	}

	
	public DialogServiceID(Frame1 parent, DeviceInfo devInfo){
		super(parent, parent.loadCustomTextMsg("popServiceID"), true);
		this.parent = parent;
		this.devInfo = devInfo;
		
		getContentPane().add(getMainPanel());
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
		setVisible(true);
	}

	private JPanel getMainPanel(){
		sIDModel = new DefaultTableModel();
		Vector<String> colName = new Vector<String>();
		Vector<Vector<String>> data = new Vector<Vector<String>>();
		
		
		colName.add(parent.loadCustomTextMsg("ServiceID_table_enclosure"));
		colName.add(parent.loadCustomTextMsg("popServiceID"));
		Vector<String> dRow = new Vector<String>();
		dRow.add(parent.loadCustomTextMsg("ServiceID_table_subsystem"));
		dRow.add("");
		Vector<String> dRow1 = new Vector<String>();
		dRow1.add(parent.loadCustomTextMsg("detailPanel_JBOD"));
		dRow1.add("");
		
		// An empty list adds no rows at all, so the table shows only its column headings.
		ArrayList <SAFTEUnit> seftes = devInfo.getSeftes();
		Vector<String> row = new Vector<String>();
		if(seftes.size() >0){
			data.add(dRow);
			row = new Vector<String>();
			try{
				row.add(Integer.toString(devInfo.uid));
			}catch(Exception ex){
				row.add("");
			}
        	
			try{
				// The serial number is read as base 16 and shown in decimal, so "1A2B" becomes
				// "6699"; a null, non-hex or too-large value leaves the cell blank.
				row.add(Long.toString(Long.parseLong(seftes.get(0).SN,16)));
			}catch(Exception ex){
				row.add("");
			}
			data.add(row);
		}
		// A JBOD section appears only when there is a second unit, so row 2, which the renderer
		// colors, is always the JBOD header whenever it exists.
		if(seftes.size() >1){
			data.add(dRow1);
			
			// Starts at 1 because unit 0 is already listed as the subsystem.
			for(int i=1;i< seftes.size(); i++){
				row = new Vector<String>();
				SAFTEUnit objSefte=(SAFTEUnit) seftes.get(i);
				
				try{
					String sid="";
					// With firmware support the identifier reads like "ID : 5"; without it, it
					// reads like "(0, 3)", giving the channel and the device id.
					sid = devInfo.isFw347Supported() ? "ID : "+ objSefte.enclosureID+ "" : "(" + objSefte.channelNum + ", "+objSefte.deviceID +")";
					row.add(sid);
				}catch(Exception ex){
					row.add("");
				}
				try{
					row.add(Long.toString(Long.parseLong(objSefte.SN,16)));
				}catch(Exception ex){
					row.add("");
				}
				data.add(row);
			}
		}		
		sIDModel.setDataVector(data, colName);
		
		sIDTable = new JTable(sIDModel)
		{
			// Every cell is read-only.
			@Override
			public boolean isCellEditable(int rowIndex,int collIndex){
				return false;
			}
		};	
		
		sIDTable.setDefaultRenderer(Object.class, new Render());
		sIDTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sIDTable.getTableHeader().setReorderingAllowed(false); 

		sIDTable.getTableHeader().setBackground(Frame1.tableHeaderBackground);
		sIDTable.getTableHeader().setForeground(Frame1.tableHeaderForeground);
		
		// Fixed 300 by 300 size for the scroll pane that holds the table.
		Dimension targetSize = new Dimension(300,300);
		sPane = new JScrollPane(sIDTable);
		sPane.setMinimumSize(targetSize);
		sPane.setPreferredSize(targetSize);

			
		mainPanel=new JPanel();
		mainPanel.setLayout(new VerticalFlowLayout());
		mainPanel.add(sPane);

		JPanel btnPan = new JPanel();
		btnPan.setLayout(new FlowLayout());
		JButton btnClose = new JButton(parent.loadCustomTextMsg("dlgClose"));
		Dimension BtnSize = new Dimension(80,25);
		btnClose.setMinimumSize(BtnSize);
		btnClose.setPreferredSize(BtnSize);
		btnClose.setMaximumSize(BtnSize);
		btnClose.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				btnCloseActionPerformed(e);
			}
		});
		
		
        btnPan.add(btnClose);
        mainPanel.add(btnPan);

		return mainPanel;
	}
	
	private void btnCloseActionPerformed(ActionEvent e){
		this.dispose();
	}
		
  
}
