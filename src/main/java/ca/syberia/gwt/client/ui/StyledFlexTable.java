package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Widget;

/**
 * FlexTable widget with built-in styles.
 * <p>
 * Styles are named in a strict convention, based on the primary style name:
 * <ul>
 * <li>header row (first row), if enabled
 * <li>odd rows
 * <li>even rows
 * </ul>
 * Alternative constructors can specify if no special styling
 * is to be applied to a case (i.e. first or odd/even).
 */
public class StyledFlexTable
   extends FlexTable
{
   /**
    * Row classes are prefix, dash, suffix, for example "nmx-styledFlexTable-even".
    */
   private static final String STYLE_PREFIX = "nmx-styledFlexTable";
   private static final String HEADER = "header";
   private static final String EVEN = "even";
   private static final String ODD = "odd";

   private final boolean m_firstRowIsHeader;
   private final boolean m_stylizeDataRows;
public StyledFlexTable()
   {    this(true); }

public StyledFlexTable(boolean firstRowIsHeader)
       {    this(firstRowIsHeader,true); }

   /**
    * Construct. Style-defaults for all rows.
    */
   public StyledFlexTable(boolean firstRowIsHeader, boolean stylizeDataRows)
   {
      super();
      m_firstRowIsHeader = firstRowIsHeader; 
      m_stylizeDataRows = stylizeDataRows;
      setStylePrimaryName(STYLE_PREFIX);
   }

   @Override
   public void setWidget(int row, int column, Widget widget)
   {
      super.setWidget(row, column, widget);
      // Only this row is restyled. setStyleName replaces the row's previous row style.
      formatRow(row);       // because whole row gets new style
   }

   @Override
   public int insertRow(int beforeRow)
   {
      int result = super.insertRow(beforeRow);
      // Inserting shifts later rows and flips their parity, so every row is restyled. The cost
      // grows with the row count.
      for(int row=0; row<getRowCount(); row++)
         formatRow(row);    // because inserting means all rows get new styles.
      return result;
   }

        private void formatRow(int row)
        {
           // Parity uses the absolute row index. With a header, data row 1 is "odd" and row 2 is
           // "even".
           if (row==0 && m_firstRowIsHeader)
           {
              getRowFormatter().setStyleName(row, STYLE_PREFIX+'-'+HEADER);
           }
           else 
           {
              // With data styling off, a row keeps whatever row style it already had.
              if (!m_stylizeDataRows)
              {
                 // nothing to do
              }
              else if (row%2==0)
              {
                 getRowFormatter().setStyleName(row, STYLE_PREFIX+'-'+EVEN);
              }
              else
              {
                 getRowFormatter().setStyleName(row, STYLE_PREFIX+'-'+ODD);
              }
           }
        }
}
