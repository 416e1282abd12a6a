/*
 * Shows the definition script of one table in a read-only SQL text pane. During construction it
 * calls the stored procedure deftable with the owner and table name, joins the first column of
 * each result row into text, and places the pane in the center of the panel. Any exception while
 * building is printed, and the panel is left without the pane.
 */
package dalravia.Table;

import dalravia.DbFrame;

import zenvedex.comp.DbaPanel;
import zenvedex.editorPanel.SQLTextPane;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;

public class DefTablePanel extends DbaPanel {
  private String tbowner = null;
  private String tbname  = null;

  public DefTablePanel(String helpid, String tbowner, String tbname) {
    super(DbFrame.helpres, helpid);

    this.tbowner = tbowner;
    this.tbname = tbname;

    try {
      jbInit();
    }
    catch (Exception e) {
      System.out.println("DefTablePanel failed: " + e.getMessage());
    }
  }

  private void jbInit() throws Exception {
    DbFrame frame = DbFrame.frame;
    Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();

    // Owner and table name are bound as the two parameters of the procedure call.
    String sql = "{call deftable(?,?)}";
    CallableStatement cstmt = conn.prepareCall(sql);
    cstmt.setString(1, tbowner);
    cstmt.setString(2, tbname);
    ResultSet rs = cstmt.executeQuery();
    String rsStr = "";
    String str = null;
    while (rs.next()) {
        str = rs.getString(1);
        // statement lines start at column 0, their body lines are indented
        if (str.toUpperCase().startsWith("CREATE") || str.toUpperCase().startsWith("ALTER")) {
            // Each line ends with a newline; other lines get two leading spaces, so the script
            // reads as nested statements.
            rsStr = rsStr + str + "\n";
        } else {
            rsStr = rsStr + "  " + str + "\n";
        }
    }

    rs.close();
    cstmt.close();

    SQLTextPane sqlTextPane = new SQLTextPane();
    Font currentFont = sqlTextPane.getFont();
    // Scales the pane's default font by 1.4, so a 12-point font becomes 16.8 points.
    Font newFont = currentFont.deriveFont(currentFont.getSize() * 1.4f);
    sqlTextPane.setFont(newFont);
    sqlTextPane.setText(rsStr);

    sqlTextPane.setEditable(false);
    setLayout(new BorderLayout());
    add(sqlTextPane, BorderLayout.CENTER);
  }
}
