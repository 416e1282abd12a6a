/*
 * Builds the foreign-key wizard page that offers the tables and unique indexes the new key can
 * reference. The constructor stores the wizard and the Panel_fk2 page, then jbInit lays out the
 * page and calls getRefTableNames. That method reads the columns the user chose on fk2 and queries
 * SYSTEM.SYSINDEX for unique indexes outside SYSTEM that have the same column count. It then walks
 * each index's columns through JDBC metadata and resolves domain types via SYSTEM.SYSDOMAIN,
 * keeping only indexes whose columns match the chosen ones in type and length, position by
 * position. Matching indexes fill the combo box as ReferenceKey objects, and choosing one lists
 * its columns in jList1.
 */
package wizard.foreignkey;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;
import wizard.table.ReferenceKey;

public class Panel_fk3 extends WizardPanel {

    Vector myVector = new Vector();

    /**
     * Holds ReferenceKey candidates once getRefTableNames finds at least one match; its displayed
     * text comes from each entry's toString.
     */
    JComboBox ReferencedTableNames_ComboBox = new JComboBox();
    /**
     * Shows the columnsStr of whichever ReferenceKey is selected in the combo box.
     */
    JList jList1 = new JList();
    Wizard_fk parentWizard = null;
    /**
     * Source of the chosen foreign-key columns, held in selectedFk with their types and lengths at
     * the same positions.
     */
    Panel_fk2 fk2 = null;

    /**
     * Both fields are assigned before jbInit because jbInit reads parentWizard.res and, through
     * getRefTableNames, fk2.selectedFk; any exception is only printed, which can leave the page
     * half built.
     */
    public Panel_fk3(Wizard_fk paraWizard, Panel_fk2 paraFk2) {
        super(1);
        try {
            fk2 = paraFk2;
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getRefTableNames() {
        // Clearing first means a call that finds no match leaves an empty combo box rather than
        // the previous candidates.
        if (ReferencedTableNames_ComboBox != null && ReferencedTableNames_ComboBox.getItemCount() > 0) {
            ReferencedTableNames_ComboBox.removeAllItems();
        }

        Vector userChoiced = new Vector();
        Vector userChoiceDataType = new Vector();
        Vector userChoiceTypeLen = new Vector();

        // Copies the three parallel vectors by index, so dataTypeVector and dataTypeLenVector must
        // have at least as many elements as selectedFk.
        for(int i=0; i<fk2.selectedFk.size(); i++) {
            userChoiced.addElement(fk2.selectedFk.elementAt(i));
            userChoiceDataType.addElement(fk2.selectedFk.dataTypeVector.elementAt(i));
            userChoiceTypeLen.addElement(fk2.selectedFk.dataTypeLenVector.elementAt(i));
        }

        int itemCount = 0;

        itemCount = ReferencedTableNames_ComboBox.getItemCount();

        java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        java.sql.Statement stmt_scan = null;
        java.sql.ResultSet rs_scan = null;
        java.sql.Statement stmt_domain = null;
        java.sql.ResultSet rs_domain = null;
        java.sql.Statement stmt_domain_ord = null;
        java.sql.ResultSet rs_domain_ord = null;

        Vector myVector = new Vector();

        try {
            // The domain lookups get their own statements because re-executing a JDBC Statement
            // closes its open ResultSet, and rs on stmt is still being iterated.
            stmt_scan = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            stmt_domain = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            stmt_domain_ord = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            int col_count = userChoiced.size();
            // NUM_COL keeps only unique indexes whose width equals the number of chosen columns,
            // e.g. two chosen columns admit only two-column indexes; col_count is an int, so only
            // digits enter the SQL.
            rs = stmt.executeQuery("select TABLE_NAME, TABLE_OWNER, INDEX_NAME from SYSTEM.SYSINDEX where UNIQUE != 0 and TABLE_OWNER != 'SYSTEM' and NUM_COL =" +col_count);
            Vector columns = null;
            String myStr = null;
            String ordColName = null;
            String ordTypeName = null;
            String ordLength = null;
            String dataType = null;
            String typeLen = null;

            while(rs.next()) {
                // Trailing blanks are removed so the names can be passed to metadata calls and
                // compared with index names.
                String tName = GuiUt.rightTrim(rs.getString(1));
                String oName = GuiUt.rightTrim(rs.getString(2));
                String iName = GuiUt.rightTrim(rs.getString(3));
                columns = new Vector();
                // With unique set to false this returns every index of the table, so rows of other
                // indexes are filtered by name below.
                rs_scan = getIndexInfo(DbFrame.conn_DatabaseConnection.getDbConnection(), null, oName, tName, false, false);
                int count = 0;
                // count advances only when a column matches, so it is both the number of matches
                // so far and the position of the chosen column compared next; scanning stops once
                // every chosen column has matched.
                while(rs_scan.next() && count < userChoiced.size()) {
                    ordColName = rs_scan.getString("COLUMN_NAME");
                    String index_Name = rs_scan.getString("INDEX_NAME");
                    if (index_Name!=null && index_Name.equalsIgnoreCase(iName)) {
                        // Only "D" maps to DESC; any other ASC_OR_DESC value yields ASC.
                        if (rs_scan.getString("ASC_OR_DESC").equals("D"))
                            myStr = "DESC";
                        else
                            myStr = "ASC";

                        java.sql.DatabaseMetaData dbmd = DbFrame.conn_DatabaseConnection.getDbConnection().getMetaData();
                        // Fetches the index column's type name and size by owner, table and column
                        // name.
                        ResultSet rs_columns = dbmd.getColumns(null, oName, tName, ordColName);

                        if (rs_columns.next()) {
                            ordTypeName = GuiUt.rightTrim(rs_columns.getString("TYPE_NAME"));
                            ordLength = GuiUt.rightTrim(rs_columns.getString("COLUMN_SIZE"));

                            // fixed-size types are compared without a length
                            if (ordTypeName.equalsIgnoreCase("serial") || ordTypeName.equalsIgnoreCase("bigint") ||
                                ordTypeName.equalsIgnoreCase("bigserial") || ordTypeName.equalsIgnoreCase("integer") ||
                                ordTypeName.equalsIgnoreCase("smallint")  || ordTypeName.equalsIgnoreCase("real") ||
                                ordTypeName.equalsIgnoreCase("double")    || ordTypeName.equalsIgnoreCase("date") ||
                                ordTypeName.equalsIgnoreCase("time")      || ordTypeName.equalsIgnoreCase("oid") ||
                                ordTypeName.equalsIgnoreCase("timestamp")      || ordTypeName.equalsIgnoreCase("file") ||
                                ordTypeName.equalsIgnoreCase("long varbinary") ||
                                ordTypeName.equalsIgnoreCase("long varchar")   ||
                                ordTypeName.equalsIgnoreCase("clob")      || ordTypeName.equalsIgnoreCase("blob") ||
                                ordTypeName.equalsIgnoreCase("nclob"))
                                    ordLength = "";

                            dataType = (String)(userChoiceDataType.elementAt(count));
                            typeLen = (String)(userChoiceTypeLen.elementAt(count));


                            // The same fixed-size list is blanked on the chosen side, so for these
                            // types only the type name takes part in the comparison.
                            if (dataType.equalsIgnoreCase("serial") || dataType.equalsIgnoreCase("bigint") ||
                                dataType.equalsIgnoreCase("bigserial") || dataType.equalsIgnoreCase("integer") ||
                                dataType.equalsIgnoreCase("smallint")  || dataType.equalsIgnoreCase("real") ||
                                dataType.equalsIgnoreCase("double")    || dataType.equalsIgnoreCase("date") ||
                                dataType.equalsIgnoreCase("time")      || dataType.equalsIgnoreCase("oid") ||
                                dataType.equalsIgnoreCase("timestamp")      || dataType.equalsIgnoreCase("file") ||
                                dataType.equalsIgnoreCase("long varbinary") ||
                                dataType.equalsIgnoreCase("long varchar")   ||
                                dataType.equalsIgnoreCase("clob")      || dataType.equalsIgnoreCase("blob") ||
                                dataType.equalsIgnoreCase("nclob"))
                                    typeLen = "";

                            // unknown type names are domains; resolve them to their base type and length
                            if ( getObjectInVectorPosition(parentWizard.typeVector, dataType) < 0 ) {
                                // A type name absent from parentWizard.typeVector (compared
                                // case-insensitively) is treated as a domain and replaced by its
                                // base type and length; single quotes are doubled, so a name O'K
                                // becomes the literal 'O''K'.
                                rs_domain = stmt_domain.executeQuery("select TYPE_NAME, DATA_LEN from SYSTEM.SYSDOMAIN where DOMAIN_NAME = '" +dataType.replace("'", "''") +"'");

                                rs_domain.next();

                                dataType = rs_domain.getString(1).trim();
                                typeLen = rs_domain.getString(2).trim();
                                rs_domain.close();
                            }

                            // Resolves the index column's type through SYSTEM.SYSDOMAIN in the
                            // same way, on its own statement.
                            if ( getObjectInVectorPosition(parentWizard.typeVector, ordTypeName) < 0 ) {
                                rs_domain_ord = stmt_domain_ord.executeQuery("select TYPE_NAME, DATA_LEN from SYSTEM.SYSDOMAIN where DOMAIN_NAME = '" +ordTypeName.replace("'", "''") +"'");

                                rs_domain_ord.next();

                                ordTypeName = rs_domain_ord.getString(1).trim();
                                ordLength = rs_domain_ord.getString(2).trim();
                                rs_domain_ord.close();
                            }
                            // Accepts equal type and length ignoring case, e.g. VARCHAR 20 against
                            // varchar 20 but not VARCHAR 30, and also INTEGER with SERIAL or
                            // BIGINT with BIGSERIAL in either order; each match stores name, type,
                            // length and ASC or DESC.
                            if (ordTypeName.equalsIgnoreCase(dataType) && ordLength.equalsIgnoreCase(typeLen)) {
                                String[] one_column = {ordColName, ordTypeName, ordLength, myStr};
                                columns.addElement(one_column);
                                count++;
                            }
                            else if (ordTypeName.equalsIgnoreCase("INTEGER") && dataType.equalsIgnoreCase("SERIAL") ||
                                ordTypeName.equalsIgnoreCase("SERIAL") && dataType.equalsIgnoreCase("INTEGER")) {
                                String[] one_column = {ordColName, ordTypeName, ordLength, myStr};
                                columns.addElement(one_column);
                                count++;
                            }
                            else if (ordTypeName.equalsIgnoreCase("BIGINT") && dataType.equalsIgnoreCase("BIGSERIAL") ||
                                ordTypeName.equalsIgnoreCase("BIGSERIAL") && dataType.equalsIgnoreCase("BIGINT")) {
                                String[] one_column = {ordColName, ordTypeName, ordLength, myStr};
                                columns.addElement(one_column);
                                count++;
                            }
                        }
                        // Closed per index column, and only for rows that belong to the index
                        // being examined.
                        rs_columns.close();
                    }
                }

                rs_scan.close();

                // An index with fewer matched columns than chosen ones is not offered, e.g. two
                // chosen columns with one match skips it.
                if ( columns.size() < userChoiced.size())
                    continue;
                myVector.addElement(new wizard.table.ReferenceKey(oName, tName, iName, columns));
                columns.removeAllElements();
            }
            rs.close();
            stmt.close();
            DbaObject.close(stmt_scan);
            DbaObject.close(stmt_domain);
            DbaObject.close(stmt_domain_ord);

            // When no index matched, the model is left as the empty combo box cleared at the
            // start.
            if (myVector.size() > 0) {
                DefaultComboBoxModel model = new DefaultComboBoxModel(myVector);
                ReferencedTableNames_ComboBox.setModel(model);
                // A DefaultComboBoxModel built from a non-empty vector selects its first element,
                // so this fills jList1 for that entry without waiting for a user selection.
                ReferencedTableNames_ComboBox_actionPerformed(null);
            }
        }
        catch (SQLException qfke) {
            // The error is shown with the wizard as parent, then every statement and result set is
            // closed, including ones that may still be null if the failure came early.
            GuiUt.showSQLException(parentWizard, null, qfke);
            DbaObject.close(stmt);
            DbaObject.close(rs);
            DbaObject.close(stmt_scan);
            DbaObject.close(rs_scan);
            DbaObject.close(stmt_domain);
            DbaObject.close(rs_domain);
            DbaObject.close(stmt_domain_ord);
            DbaObject.close(rs_domain_ord);
        }
    }


    /**
     * Linear, case-insensitive search on each element's toString; returns the first matching index
     * or -1, and -1 for an empty vector, e.g. ["integer","varchar"] with "VARCHAR" gives 1.
     */
    private int getObjectInVectorPosition(Vector paraVector, String paraString) {
        boolean finded = false;
        int pos = 0;

        for (int i = 0; i < paraVector.size(); i++) {
            if ( ( (paraVector.elementAt(i)).toString()).equalsIgnoreCase(paraString) ) {
                finded = true;
                pos = i;
                break;
            }

            if ( i==paraVector.size() ) {
                finded = false;
                pos = -1;
                break;
            }
        }

        if (finded)
            return pos;
        else
            return -1;
    }

    /**
     * Needs parentWizard already set, since every label and the intro text are read from
     * parentWizard.res.
     */
    private void jbInit() throws Exception {
        this.setName("ChoosePrimaryKeyPanel");
        ReferencedTableNames_ComboBox.setName("ReferencedTableNamesComboBox");
        this.setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
                                             new String(parentWizard.res.getString("Choose_the_primary") +
                                                        parentWizard.res.getString("Please_select_the"))));
        this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
        JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Referenced_Table_")));
        panel0.add(ReferencedTableNames_ComboBox);
        panel0.add(new JLabel(parentWizard.res.getString("Referenced_Columns_")));

        JPanel jPanel1 = new JPanel(new BorderLayout());
        JScrollPane jScrollPane2 = new JScrollPane();
        // The listener names its handler as a string, so the name of
        // ReferencedTableNames_ComboBox_actionPerformed must stay in step with this argument.
        ReferencedTableNames_ComboBox.addActionListener(new ReflectionAction(this, "ReferencedTableNames_ComboBox_actionPerformed"));
        this.add(jPanel1, "Center");
        jScrollPane2.getViewport().add(jList1, null);
        // Runs the database search while the page is being built, so fk2.selectedFk must already
        // hold the chosen columns.
        getRefTableNames();
        jPanel1.add(panel0, "North");
        jPanel1.add(jScrollPane2, "Center");
    }

    /**
     * Reads only the current selection, so it also works with the null event passed from
     * getRefTableNames; a selection that is not a ReferenceKey, such as null on an empty box,
     * leaves the list as it was.
     */
    public void ReferencedTableNames_ComboBox_actionPerformed(ActionEvent e) {
        Object obj = ReferencedTableNames_ComboBox.getSelectedItem();
        if (obj instanceof ReferenceKey) {
            jList1.setListData(((ReferenceKey)obj).columnsStr);
        }
    }

    /**
     * Wraps DatabaseMetaData.getIndexInfo for the given catalog, schema and table, passing any
     * SQLException straight through to the caller.
     */
    private ResultSet getIndexInfo(Connection dbConnection, String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {

        ResultSet result = null;
        try {
            DatabaseMetaData dbmd = dbConnection.getMetaData();

            result = dbmd.getIndexInfo(catalog, schema, table, unique, approximate);
        }
        catch (SQLException ex) {
            throw ex;
        }

        return result;
    }
}
