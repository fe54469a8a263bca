/*
 * Shows a read-only two-column table of event time and description for one controller, inside a
 * scroll pane that fills the panel. refreshPanel records the manager and parses the controller id
 * and agent key from one string, then rebuilds the rows from that manager's events.
 * managerEventNotify repeats the same rebuild when that same manager reports a change. Every
 * rebuild clears the table before adding rows, while reload only refreshes the localized column
 * headers.
 */
package syroRex;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EventPanel
    extends JPanel
{

    public EventPanel( Frame1 parent )
    {
        this.parent = parent;
        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        jTable1.setModel( new EvtTableModel() );

        // This is only a preferred width; JTable's default auto-resize mode still shares out spare
        // width among the columns.
        jTable1.getColumnModel().getColumn( 0 ).setPreferredWidth( 10 );
    }

    void jbInit()
        throws Exception
    {
        this.setLayout( paneLayout1 );
        jTable1.setOpaque( true );
        jScrollPane1.getViewport().setBackground( Color.white );
        this.add( jScrollPane1,
                  new PaneConstraints( "jScrollPane1", "jScrollPane1",
                                       "Root", 0.5f ) );
        jScrollPane1.getViewport().add( jTable1 );
    }

    /**
     * Empties the model's backing vector in place and then fires a data-changed event; without the
     * event the table would keep painting the removed rows.
     */
    void clearTable()
    {
        ( (javax.swing.table.DefaultTableModel) jTable1.getModel() ).
            getDataVector().clear();
        ( (javax.swing.table.AbstractTableModel) jTable1.getModel() ).
            fireTableDataChanged();
    }

    /**
     * Each element of lstEvents is itself a list indexed by ConnectHandler's EVT_DATA_* positions.
     * An event becomes a row only if its device id string exactly equals m_ctrlId, and the row
     * holds the date then the description to match the two columns.
     */
    void addTableRows( ArrayList lstEvents )
    {
        for ( int i = 0; i < lstEvents.size(); i++ )
        {
            ArrayList ae = (ArrayList) lstEvents.get( i );
            if ( ( (String) ae.get( ConnectHandler.EVT_DATA_DEVICE_ID ) ).
                compareTo(m_ctrlId) == 0)
            {
                Vector rows = new Vector();
                rows.add( ae.get( ConnectHandler.EVT_DATA_DATE ) );
                rows.add( ae.get( ConnectHandler.EVT_DATA_STRING ) );

                ( (javax.swing.table.DefaultTableModel) jTable1.getModel() ).
                    addRow( rows );
            }
        }

    }

    public void reload()
    {
        ( (EvtTableModel) jTable1.getModel() ).reload();
    }

    /**
     * Reacts only when the notifying manager is the same object last passed to refreshPanel, and
     * ignores any other. Being synchronized on the panel, two notifications cannot clear and
     * refill the table at once.
     */
    public synchronized void managerEventNotify( ServerManager manager )
    {
        if ( manager == m_manager)
        {
            clearTable();
            addTableRows( m_manager.getServerEvents(m_ctrlAgentIp,m_ctrlId) );
        }
    }


    public void refreshPanel(String ctrlIdAgentIp, ServerManager manager)
    {
        m_manager = manager;
        // Both ':' and ',' split tokens: the last token becomes the agent key and the one before
        // it the controller id. For example, "x:ID7,hostA" gives id ID7 and agent hostA, and "x"
        // is dropped.
        StringTokenizer st = new StringTokenizer(ctrlIdAgentIp,":,");
        int tokcount = st.countTokens();
        // With fewer than two tokens it returns here, after m_manager has already been replaced,
        // so the old id, the old agent and the table are all left unchanged.
        if (tokcount < 2) return;
        String[] token = new String[tokcount];
        int count = 0;
        while (st.hasMoreTokens())
        {
            token[count++] =  st.nextToken();
        }
        m_ctrlAgentIp = token[tokcount-1];
        m_ctrlId = token[tokcount-2];
        clearTable();
        addTableRows( m_manager.getServerEvents(m_ctrlAgentIp,m_ctrlId));
    }

    class EvtTableModel
        extends javax.swing.table.DefaultTableModel
    {
        /**
         * These are message keys, not display text; getColumnName and reload turn them into
         * localized headers through parent.
         */
        final String columnKey[] =
            {
            "generateTime", "eventDesc"
        };

        public int getColumnCount()
        {
            return columnKey.length;
        }

        public String getColumnName( int iColumn )
        {
            return parent.loadCustomTextMsg( columnKey[iColumn]);
        }

        public void reload()
        {
            Vector header = new Vector();
            for ( int i = 0; i < getColumnCount(); i++ )
            {
                header.add( parent.loadCustomTextMsg( columnKey[i]));
            }
            // Setting new identifiers makes the table rebuild its columns, so the headers pick up
            // the current message text.
            setColumnIdentifiers( header );
        }
        public Class getColumnClass( int columnIndex )
        {
            // The type is taken from the value in row 0, so each column is expected to hold the
            // same type in every row as in the first.
            return getValueAt( 0, columnIndex).getClass();
        }
        public boolean isCellEditable( int iRow, int iCol )
        {
            return false;
        }
    }

    ServerManager m_manager;
    String m_ctrlId = "";
    String m_ctrlAgentIp  = "";
    PaneLayout paneLayout1 = new PaneLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTable jTable1 = new JTable();
    Frame1 parent;
    JScrollPane jScrollPane1 = new JScrollPane();
}
