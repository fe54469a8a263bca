/*
 * Builds a Swing property-sheet panel that edits four text values of a nested bean: a data server
 * choice, an ID, a password and a destination path. The BeanBeanInfo constructor stores its four
 * descriptors in static fields, which the page later uses to swap property editors and to toggle
 * writability. The page's constructor caches each descriptor's write method so that read-only mode
 * can be undone. Page setters push values into the sheet by property index 0 to 3, the order the
 * descriptors were added in, and the sheet listener writes each edited property back into the
 * shared Bean instance.
 */
package peltarel;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.demo.BeanBinder;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import peltarel.data.DataServer;

class TargetSheetPage extends JPanel {
  MainFrame mFrame;
  /**
   * Single bean instance that the sheet listener writes into and getDataServer reads the current
   * selection from.
   */
  final Bean data = new Bean();
  final PropertySheetPanel sheetPanel;
  PropertySheetTable m_table;
  Property[] properties;
  PasswordRenderer myTableRenderer = new PasswordRenderer();
  /**
   * Write methods taken from the four descriptors, indexed in the same order as the sheet
   * properties, so setInputFieldEnableAndClean can put them back after making the fields
   * read-only.
   */
  Method[] writeMethod ;
  
  public TargetSheetPage(MainFrame frame) {
    this.mFrame = frame;
    setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

    final PropertyChangeListener listener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        Property property = (Property) evt.getSource();
        // Copies the edited value back into the bean, keeping data in step with what the user
        // typed.
        property.writeToObject(data);
      }
    };

    sheetPanel = new PropertySheetPanel();
    sheetPanel.setToolBarVisible(false);
    m_table = new PropertySheetTable() {
    	@Override
    	public TableCellRenderer getCellRenderer(int row, int column) {
    		// the destination path value cell uses the column renderer instead of the password renderer logic
    		if (row == 3 && column ==1) {
    			// For row 3, column 1 the renderer is looked up as in a plain JTable: the column's
    			// own renderer if one is set, otherwise a default renderer chosen by column class,
    			// or by the cell value's class when the column class is Object; every other cell
    			// goes through the property sheet table's own lookup.
    			TableCellRenderer renderer = getColumnModel().getColumn(column)
    		      .getCellRenderer();
    		    if (renderer == null) {
    		      Class columnClass = getColumnClass(column);
    		      if (columnClass.equals(Object.class)) {
    		        if (getValueAt(row, column) != null) {
    		          columnClass = getValueAt(row, column).getClass();
    		        }
    		      }
    		      renderer = getDefaultRenderer(columnClass);
    		    }
    		    return renderer;
    		} else {
    			 return super.getCellRenderer(row,column);
    		}
    	}
    	
    };
    sheetPanel.setTable(m_table);
    sheetPanel.getTable().setRowHeight(20);
    sheetPanel.setMode(1);
    sheetPanel.setToolBarVisible(false);
    sheetPanel.setDescriptionVisible(false);
    sheetPanel.addPropertySheetChangeListener(listener);

    add(sheetPanel, "*");
    // Setting the bean info runs the BeanBeanInfo constructor, which fills the static descriptor
    // fields, so the write methods below can only be captured after this call.
    sheetPanel.setBeanInfo(new TargetSheetPage.BeanBeanInfo());
    // Installs the password renderer on the value column for every row.
    sheetPanel.getTable().getColumnModel().getColumn(1).setCellRenderer(myTableRenderer);
   
    writeMethod = new Method[4];
    writeMethod[0] = ((TargetSheetPage.BeanBeanInfo.dataServerDesc.getWriteMethod()));
    writeMethod[1] = ((TargetSheetPage.BeanBeanInfo.idDesc.getWriteMethod()));
    writeMethod[2] = ((TargetSheetPage.BeanBeanInfo.passwordDesc.getWriteMethod()));
    writeMethod[3] = ((TargetSheetPage.BeanBeanInfo.destinationDesc.getWriteMethod()));
    new BeanBinder(data, sheetPanel);
  }
  
  /**
   * enable or disable the input fields and optionally clear them
   * @param enable true to make the fields writable, false to make them read-only
   * @param bClean true to clear all field values
   */
  public void setInputFieldEnableAndClean(boolean enable,boolean bClean){
    try {
        if (enable) {

          // Undoes setReadOnly by putting back the write methods saved in the constructor.
          TargetSheetPage.BeanBeanInfo.dataServerDesc.setWriteMethod( writeMethod[0]);
          TargetSheetPage.BeanBeanInfo.idDesc.setWriteMethod(writeMethod[1]);
          TargetSheetPage.BeanBeanInfo.passwordDesc.setWriteMethod(writeMethod[2]);
          TargetSheetPage.BeanBeanInfo.destinationDesc.setWriteMethod(writeMethod[3]);

        } else {
          TargetSheetPage.BeanBeanInfo.dataServerDesc.setReadOnly();
          TargetSheetPage.BeanBeanInfo.idDesc.setReadOnly();
          TargetSheetPage.BeanBeanInfo.passwordDesc.setReadOnly();
          TargetSheetPage.BeanBeanInfo.destinationDesc.setReadOnly();

        }

      } catch (Exception e) {
        e.printStackTrace();
      }
      // Clearing replaces the server choices with one empty entry and blanks the other three rows
      // through the same setters used for normal filling.
      if(bClean){
          setDataServer(new String[]{""});
          setId("");
          setPassword("");
          setDestinationPath("");
      }
  }
  
  public void setId(String id){
	  // Index 1 is the ID row, matching the order properties were added in BeanBeanInfo; the
	  // property array is fetched fresh on each call.
	  properties = sheetPanel.getProperties();
	  properties[1].setValue(id);
  }
  
  public void setPassword(String password){
	  properties = sheetPanel.getProperties();
	  // Index 2 is the password row.
	  properties[2].setValue(password);
  }
  
  public DataServer getDataServer(){
	 properties = sheetPanel.getProperties();
	 // Returns the first server whose toString matches the bean's current selection, ignoring
	 // case, or null when none matches.
	 for(DataServer dataServer : (HashSet<DataServer>) mFrame.dataServers){
		 if(data.getDataServerSelect().equalsIgnoreCase(dataServer.toString()))
			 return dataServer;
	 }
	 return null;
  }
  
  public void setDataServer(String[] str){
	  // The editor reads its choices from the static values array in its constructor, so the array
	  // is set before the editor class is registered; the first entry becomes the value of row 0.
	  // An empty array makes values[0] throw, which lands in the catch below.
	  DataServerComboBoxEditor.values  =   str ;
	  DataServerComboBoxEditor d = new DataServerComboBoxEditor();
	  
	  try {
		  TargetSheetPage.BeanBeanInfo.dataServerDesc.setPropertyEditorClass(d.getClass());
		  properties = sheetPanel.getProperties();
		  properties[0].setValue(DataServerComboBoxEditor.values[0]);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  public void setDestinationPath(String path){
	  // The destination editor takes its dialog, server and tree pane from static fields, so they
	  // are set before its class is registered; the server comes from getDataServer and can be
	  // null.
	  DestinationPropertyEditor.dialog_dirSelView = mFrame.dialog_dirSelView;
	  DestinationPropertyEditor.server = getDataServer();
	  DestinationPropertyEditor.restoreNodePane = mFrame.restoreNodePane;
	    
	  DestinationPropertyEditor d = new DestinationPropertyEditor();
	  
	  
	  try {
		  TargetSheetPage.BeanBeanInfo.destinationDesc.setPropertyEditorClass(d.getClass());
		  properties = sheetPanel.getProperties();
		  // Index 3 is the destination path row.
		  properties[3].setValue(path);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  
  /**
   * Holder for the four values shown in the sheet; its property names must match the strings
   * passed to addProperty.
   */
  static public class Bean {
	
	private String dataServerSelect ;

	private String id ;

	private String password ;
	
	private String destinationPath ;
	
	public String getDataServerSelect() {
		return dataServerSelect;
	}

	public void setDataServerSelect(String dataServerSelect) {
		this.dataServerSelect = dataServerSelect;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}
	 
  }

  /**
   * Describes Bean's four properties, all in one category; each new instance overwrites the static
   * descriptor fields that the page reads after setBeanInfo.
   */
  static public class BeanBeanInfo extends BaseBeanInfo {
	 
    public static ExtendedPropertyDescriptor dataServerDesc;

    public static ExtendedPropertyDescriptor idDesc;
    
    public static ExtendedPropertyDescriptor passwordDesc;
    
    public static ExtendedPropertyDescriptor destinationDesc;
    
    public BeanBeanInfo() {
      super(Bean.class);

      dataServerDesc = addProperty("dataServerSelect").setCategory("Destination path");
      dataServerDesc.setName("Data Server Select");
      
      idDesc = addProperty("id").setCategory("Destination path");
      idDesc.setName("ID");
      
      passwordDesc = addProperty("password").setCategory("Destination path");
      passwordDesc.setName("Password");
      // The password row gets its editor class here; the data server and destination editors are
      // assigned later by setDataServer and setDestinationPath.
      passwordDesc.setPropertyEditorClass(PwdStringPropertyEditor.class);
      
      destinationDesc= addProperty("destinationPath").setCategory("Destination path");
      destinationDesc.setName("Destination Path");
      
     
    }
  }
  
  static public class DataServerComboBoxEditor extends ComboBoxPropertyEditor {
	
	  /**
	   * Shared choice list read by every new editor instance; it has to be set before one is
	   * constructed.
	   */
	  public static String[] values  ;
	  
		  public DataServerComboBoxEditor() {
		      // set the list of choices
		      setAvailableValues(
		          values);
    }
  }	
  
 

}
