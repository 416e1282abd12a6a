/*
 * Builds a general-information tab for the connected database: a two-column table of labelled
 * values at the top and, for users above DBA level, two usage pie charts below it. The constructor
 * runs jbInit, which lays out the panels, creates the authority, reads the page and BLOB frame
 * byte sizes from the shared connection and then calls getDatabaseSysInfo. That method fills the
 * table from SYSTEM.SYSINFO, adds directory, language and licence rows on newer servers, and adds
 * page, frame and expiry rows plus the charts when authority.isAboveDba() holds. The frame size it
 * reads back is also written onto the shared connection.
 */
package dalravia.Database;

import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.GraphicPanel;
import dalravia.LoginDlg;
import dalravia.tableModel.BasicInfoTableModel;
import dalravia.tableModel.FileSize;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;

public class DatabaseInfo extends DbaTabbedPane
{
   /**
    * Labels come from the main frame's bundle, so DbFrame.frame must exist before this pane is
    * built.
    */
   private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
   private BasicInfoTableModel databaseTableModel = new BasicInfoTableModel();
   private JTable table = new JTable(databaseTableModel);
   /**
    * Lower panel that receives the two pie charts; it stays empty when the user is not above DBA.
    */
   private JPanel jPanel3 = new JPanel();
   /**
    * Byte sizes of one page and one BLOB frame; they turn page and frame counts into the byte
    * sizes shown in the rows and charts.
    */
   private long byteperpage;
   private long byteperframe;

   public DatabaseInfo()
   {
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }



   //Component initialization
   private void jbInit() throws Exception
   {
      setName("DatabaseInfo");
      DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "home");
      JPanel jPanel2 = new JPanel();
      jPanel2.setBorder(BorderFactory.createLoweredBevelBorder());

      jPanel1.setLayout(new BorderLayout());
      jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      jPanel3.setLayout(new BorderLayout());
      jPanel3.setBackground(Color.white);
      jPanel3.setBorder(BorderFactory.createLoweredBevelBorder());

      jPanel2.setLayout(new BorderLayout());

      add(jPanel1, res.getTitle("General_Information"));
      jPanel1.add(jPanel3, BorderLayout.CENTER);
      jPanel1.add(jPanel2, BorderLayout.NORTH);
      jPanel2.add(table, BorderLayout.CENTER);

      // The authority must be created before getDatabaseSysInfo, which checks isAboveDba() twice.
      authority = DbaAuthorityFactory.create(null);

      byteperpage = DbFrame.conn_DatabaseConnection.getDbPageSize();
      byteperframe = DbFrame.conn_DatabaseConnection.getBlobFrameSize();

      getDatabaseSysInfo();
   }

   private String getServerAddress()
   {
      JdmConfig config = new JdmConfig();
      int rc = config.fileOpen("dmconfig.ini", LoginDlg.selectedDBName, "r");
      if (rc != 0)
      {
         config.fileClose();
         System.out.println("127.0.0.1@");
         return "127.0.0.1@";
      }

      String s = (String)config.getPara("DB_SVADR", 0x1000);
      System.out.println(s);
      config.fileClose();
      return s + "@";
   }

   /**
    * Rows are added in query order; later rows depend on earlier state, such as rs being closed
    * before stmt is reused.
    */
   private void getDatabaseSysInfo()
   {
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
         // Clears earlier rows so a repeated call does not duplicate them.
         databaseTableModel.removeAll();

         stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

         String query;
         // With TDE enabled the list also asks for TDE_STATUS; that row is moved to the end
         // further down.
         if (DbFrame.frame.conn_DatabaseConnection.isDBTDE())
         {
            query = "SELECT INFO, VALUE FROM SYSTEM.SYSINFO WHERE INFO IN " +
                    "('VERSION','FILE_VERSION','PRODUCT_INFO','BUILD_VERSION','CREATE_DB_TIME','START_DB_TIME','FRAME_SIZE','TDE_STATUS') ";
         }
         else
         {
            query = "SELECT INFO, VALUE FROM SYSTEM.SYSINFO WHERE INFO IN " +
                    "('VERSION','FILE_VERSION','PRODUCT_INFO','BUILD_VERSION','CREATE_DB_TIME','START_DB_TIME','FRAME_SIZE') ";
         }
         rs = stmt.executeQuery(query);

         java.lang.Object[] new_row = null;

         while (rs.next())
         {
            // The SYSINFO key is shown through the resource bundle, while the value is shown as
            // returned.
            new_row = new Object[]{res.getString(rs.getString(1)), rs.getString(2)};

            databaseTableModel.addValue(new_row);
         }

         rs.close();
         rs = null;


         // Parses the value column of the first table row as an integer, stores it as the
         // connection's BLOB frame size and re-reads byteperframe, so the frame sizes below use
         // that value.
         if (authority.isAboveDba())
         {
            Integer objI = new Integer(databaseTableModel.getValueAt(0, 1).toString());
            DbFrame.conn_DatabaseConnection.setBlobFrameSize(objI.intValue());
            byteperframe = DbFrame.frame.conn_DatabaseConnection.getBlobFrameSize();

         }

         // Directory, language code and licence rows are only added when the server version check
         // passes.
         if (DbFrame.conn_DatabaseConnection.isVersionLaterOrEqual36())
         {
            String ss;
            query = "SELECT GETSYSINFO('DBDIR'), GETSYSINFO('LCODE'), GETSYSINFO('LICENSE') from SYSTEM.SYSINFO";
            rs = stmt.executeQuery(query);

            // Only the first result row is read; each GETSYSINFO call is expected to give one
            // value.
            rs.next();

            new_row = new Object[]{res.getString("DB_DIR"), ""};
            ss = rs.getString(1);
            // For a local connection the directory is shown as returned; otherwise it is prefixed
            // with getServerAddress(), so address X and directory D give "X@D".
            if (DbFrame.frame.isLocalHost)
            {
               new_row[1] = ss;
            }
            else
            {
               new_row[1] = getServerAddress() + ss;
            }

            databaseTableModel.addValue(new_row);

            if (DbFrame.frame.isLocalHost)
            {
               // The displayed directory string, with any server prefix, is stored on the
               // connection.
               DbFrame.frame.conn_DatabaseConnection.setDBDir(new_row[1].toString());
            }
            else
            {
               DbFrame.frame.conn_DatabaseConnection.setDBDir(new_row[1].toString());
            }

            new_row = new Object[]{res.getString("Language_Code"), new String("")};
            String lang = rs.getString(2);
            // An empty code gives an empty value; otherwise the code is trimmed, parsed and mapped
            // to its label, so "3" becomes "3 - Simplified Chinese GB2312" and codes outside 0 to
            // 10 give an empty value.
            if (lang.length() > 0)
            {
               lang = lang.trim();
               int lcode = new Integer(lang).intValue();
               switch(lcode)
               {
                  case 0: new_row[1] = new String("0 - ASCII"); break;
                  case 1: new_row[1] = new String("1 - Chinese BIG5"); break;
                  case 2: new_row[1] = new String("2 - Japanese Shift JIS"); break;
                  case 3: new_row[1] = new String("3 - Simplified Chinese GB2312"); break;
                  case 4: new_row[1] = new String("4 - Latin ISO-8859-1"); break;
                  case 5: new_row[1] = new String("5 - Latin ISO-8859-2"); break;
                  case 6: new_row[1] = new String("6 - Cyrillic ISO-8859-5"); break;
                  case 7: new_row[1] = new String("7 - Greek ISO-8859-7"); break;
                  case 8: new_row[1] = new String("8 - Japanese EUC-JP"); break;
                  case 9: new_row[1] = new String("9 - Simplified Chinese GB18030"); break;
                  case 10: new_row[1] = new String("10 - UTF-8"); break;
                  default: new_row[1] = new String("");
               }
            }
            else
            {
               new_row[1] = new String("");
            }
            databaseTableModel.addValue(new_row);

            new_row = new Object[]{res.getString("Num_Licenses"), ""};
            new_row[1] = rs.getString(3);

            databaseTableModel.addValue(new_row);
         }


         // rs is null here when the version branch was skipped, hence the check.
         if (rs != null)
         {
            rs.close();
         }
         rs = null;

         if (authority.isAboveDba())
         {
            query = "select SUM( NUM_PAGES ), SUM( NUM_FREE_PAGES ), SUM( NUM_FRAMES ), SUM( NUM_FREE_FRAMES ) from SYSTEM.SYSTABLESPACE ";
            rs = stmt.executeQuery(query);
            rs.next();
            // Counts are read as int and summed per column over all tablespaces; num_pages and
            // num_frames are held as long, so multiplying by the byte sizes is done in long.
            long num_pages = rs.getInt(1);
            int num_free_pages = rs.getInt(2);
            long num_frames = rs.getInt(3);
            int num_free_frames = rs.getInt(4);
            long num_used_frames = num_frames - num_free_frames;
            long num_used_pages = num_pages - num_free_pages;

            // Percentage used: for example, 1000 pages with 250 free gives 750 / 1000 * 100 =
            // 75.0.
            float page_ratio = (float)num_used_pages / (float)num_pages;
            page_ratio *= (float)100;

            float frame_ratio = (float)num_used_frames / (float)num_frames;
            frame_ratio *= (float)100;

            new_row = new Object[]{res.getString("Total_Pages"), ""};
            // Each row shows a count followed by its byte size in parentheses, as "count ( size
            // )", where size is sizeToStr(count * bytes per unit).
            new_row[1] = new String(num_pages + " ( " + FileSize.sizeToStr(num_pages * byteperpage) + " )");
            databaseTableModel.addValue(new_row);

            new_row = new Object[]{res.getString("Used_Pages"), ""};
            new_row[1] = new String((num_pages - num_free_pages) + " ( " + FileSize.sizeToStr((num_pages - num_free_pages) * byteperpage) + " )");
            databaseTableModel.addValue(new_row);

            new_row = new Object[]{res.getString("Total_Frames"), ""};
            new_row[1] = new String(num_frames + " ( " + FileSize.sizeToStr(num_frames * byteperframe) + " )");
            databaseTableModel.addValue(new_row);

            new_row = new Object[]{res.getString("Used_Frames"), ""};
            new_row[1] = new String((num_frames - num_free_frames) + " ( " + FileSize.sizeToStr((num_frames - num_free_frames) * byteperframe) + " )");
            databaseTableModel.addValue(new_row);

            new_row = new Object[]{res.getString("Expiration_Date"), ""};
            // The expiry date is fetched through a stored-procedure call whose second argument is
            // a VARCHAR OUT parameter.
            CallableStatement cstmt = DbFrame.conn_DatabaseConnection.getDbConnection().
               prepareCall("{call GETSYSTEMOPTION('lic_expiredate',?)}");
            cstmt.registerOutParameter(1, java.sql.Types.VARCHAR);
            cstmt.executeQuery();
            String lic_expiredate = cstmt.getString(1);
            cstmt.close();
            new_row[1] = lic_expiredate;
            databaseTableModel.addValue(new_row);

            rs.close();
            stmt.close();
            stmt = null;
            rs = null;


            // 将TDE信息放在最后
            databaseTableModel.moveRowWithSpecificValueToLast(res.getString("TDE_STATUS"));

            // The frame chart goes in the centre and the page chart to the west of jPanel3, each
            // labelled with its total size and used percentage.
            GraphicPanel pie_frame = new GraphicPanel(res.getString("Frames_Graphic"),
                                                      res.getString("Total_Frames") + " " +
                                                      FileSize.sizeToStr(num_frames * byteperframe),
                                                      res.getString("Used") + " " + frame_ratio,
                                                      frame_ratio);

            GraphicPanel pie_page = new GraphicPanel(res.getString("Pages_Graphic"),
                                                     res.getString("Total_Pages") + " " +
                                                     FileSize.sizeToStr(num_pages * byteperpage),
                                                     res.getString("Used") + " " + page_ratio,
                                                     page_ratio);

            jPanel3.add(pie_frame, BorderLayout.CENTER);
            jPanel3.add(pie_page, BorderLayout.WEST);
         }

      }
      catch (SQLException sqle)
      {
         DbaObject.close(rs);
         DbaObject.close(stmt);
         GuiUt.showSQLException(DbFrame.frame, null, sqle);
      }
   }



}
