/*
 * Shows a document's query history as a scrollable table with one row per entry of the QUERY sub
 * data set. The constructor builds the table and its scroll pane, and initFacets then binds the
 * table to the sub data set's RNK, USR, TIM and CMT elements and applies column widths and
 * renderers. The table is created once, lazily, by getQueryTable, so the layout step and the
 * binding step work on the same KTable instance.
 */
package un.asyexemption.exemption.client;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.exemption.client.rules.TextTableRenderer;

public class VP_Query extends AWVisualTemplate{

	private static final long serialVersionUID = 1L;
	private transient ElfField name = elfFieldPool.getElfField();
	private transient ElfField last = elfFieldPool.getElfField();
	/**
	 * Created together with the table in getQueryTable and null until that first call.
	 */
	DefaultTableModel model;
	/**
	 * Widths and alignments handed to KTable.customizeTable, in the column order number, user,
	 * date, message.
	 */
	private int[] columnWidths = { 10, 30, 50, 100 };
	private int[] columnAlignments = { 0, 0, 0, 2 };

	private DefaultTableCellRenderer dateTCR;
	private DefaultTableCellRenderer textRender;
	private transient KTable queryTable;
	
	public VP_Query() {
		super("asyexemption", 1190, 600);
		initVisualControls();
	}

	@Override
	public void initVisualControls() {
		final JPanel pantab = getTitledBorder(20, 50, 1150, 570, "");
		// This first call creates the table with a row height of 30, and the line after raises it
		// to 80 so multi-line query messages have room.
		queryTable = (KTable) getQueryTable();
		queryTable.setRowHeight(80);
		JScrollPane jp = new JScrollPane(queryTable);
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		jp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		pantab.add(jp);
		add(20, 50, 1150, 570, jp);

	}

	@Override
	public void initFacets() {

		D_Exemption doc = (D_Exemption) super.getDocument();

		SubDataSet query = (SubDataSet) doc.ds("QUERY");
	       final String[] columnNames = new String[] { "#", "User", "Date", "Query Message" };
	       final String[] dataNames = new String[] { "RNK", "USR", "TIM", "CMT" };

	       // One editor facet per column, in the same order as the column and data names; only the
	       // message column uses a text area.
	       VisualFacet[] vfs = new VisualFacet[] { new VisualFacetJTextField(query, new JTextField()), new VisualFacetJTextField(query, new JTextField()),
	         new VisualFacetJTextField(query, new JTextField()), new VisualFacetJTextComponent(query, new JTextArea()) };

	       // Passes the same lazily built table, so the binding applies to the instance already
	       // placed in the scroll pane.
	       addVisualFacet(new VisualFacetJTableSDS(new DataField("QUERY", query), getQueryTable(), columnNames, dataNames, vfs, false, true));
	      queryTable.customizeTable(columnWidths, columnAlignments);
	      // Runs after KTable.customizeTable, so the widths and renderers set in customizeTable
	      // are the last ones applied to these columns.
	      customizeTable();
	    }

	  /**
	   * Gives the number, user and date columns fixed narrow limits and leaves the message column
	   * the remaining space; indexes 0 to 3 rely on the four columns bound in initFacets.
	   */
	  private void customizeTable() {

	    TableColumnModel cm = queryTable.getColumnModel();

	    dateTCR = new DefaultTableCellRenderer()
        
        {
          // Each renderer holds its own formatter with two-digit day, month and year followed by
          // hours and minutes; values that are not Date objects, such as null or strings, reach
          // the default renderer unchanged.
          SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy HH:mm");

          @Override
          public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof Date)
              value = f.format(value);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          }
        };

	    cm.getColumn(0).setPreferredWidth(20);
	    cm.getColumn(0).setMaxWidth(40);
	    
	    cm.getColumn(1).setPreferredWidth(100);
	    cm.getColumn(1).setMaxWidth(100);
	    
	    cm.getColumn(2).setPreferredWidth(120);
	    cm.getColumn(2).setMaxWidth(120);
	    cm.getColumn(2).setCellRenderer(dateTCR);

	    cm.getColumn(3).setCellRenderer(new TextTableRenderer());
	   
	  }
	  
	  /**
	   * Builds the table on the first call and returns that same instance on later calls; the
	   * field starts as null because no initializer sets it.
	   */
	  public JTable getQueryTable()
	  {
	    if (queryTable == null)
	    {
	      model = new DefaultTableModel();
	      queryTable = new KTable(getDefaultJLabelFont(), 30, false, model);
	      queryTable.setRowSelectionAllowed(true);
	      queryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	      queryTable.setRowHeight(30);
	      queryTable.setBackground(Color.WHITE);

	      queryTable.setFocusable(true);
	      queryTable.setEnabled(true);
	      queryTable.setDragEnabled(true);

	      queryTable.setOpaque(false);
	    }
	    return queryTable;
	  }
	  /**
	   * Resolves display text from the un.asyexemption message bundle, using the given text as its
	   * key.
	   */
	  private static String lng(String property) {
			return IntlObj.createMessage("un.asyexemption", property);
		}
	  
	private static class WordWrapCellRenderer extends JTextArea implements TableCellRenderer {
        //required to set a line wrap style when it is created.
        WordWrapCellRenderer() {
        	setLineWrap(true); 
        	setWrapStyleWord(true);
        }
      
                @Override
                public Component getTableCellRendererComponent(JTable table,
                   Object value, boolean isSelected, boolean hasFocus,
                   int row, int column) {
                    	return null;
                }


    }

}
