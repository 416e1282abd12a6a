/*
 * Fills a combo box with the fixed list of type names followed by the domain names read from
 * SYSDOMAIN. Its static tests sort a type name into number, character, date-time or large-object
 * kinds. A name not in the fixed list counts as a domain, and the tests first resolve it through
 * getDomainType, which looks up the type the domain is built on; each test on a domain name
 * therefore runs one catalog query. Without a connection only the fixed names are listed and
 * domain names are not resolved.
 */
package dalravia.Table;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.SteppedComboBox;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Combo box of the column types of a table schema: the DBMaker types (lower case) followed by the
 * domains of the database. The static members classify a type name; a domain name is classified by
 * the type it is built on (SYSDOMAIN.TYPE_NAME).
 */
public class SchemaType extends SteppedComboBox {

  /**
   * Lower-case names shown in the combo box; isBasicType accepts these plus three spellings that
   * are not listed.
   */
  private static final String[] BASIC_TYPES = {
      "char", "varchar", "nchar", "nvarchar", "binary",
      "smallint", "integer", "bigint", "decimal", "real", "double", "serial", "bigserial",
      "date", "time", "timestamp", "oid",
      "long varchar", "long varbinary", "blob", "clob", "nclob", "file", "jsoncols"};

  public SchemaType() {
    Vector v = getBasicTypes();
    // getBasicTypes returns a new Vector on each call, so appending the domains here leaves the
    // array untouched.
    v.addAll(getDomainNames());
    ComboBoxModel cbm = new DefaultComboBoxModel(v);
    setModel(cbm);
  }

  public static Vector getBasicTypes() {
    Vector v = new Vector(BASIC_TYPES.length);
    for (int i = 0; i < BASIC_TYPES.length; i++) {
      v.add(BASIC_TYPES[i]);
    }
    return v;
  }

  private static boolean isBasicType(String type) {
    String t = type.trim().toLowerCase();
    for (int i = 0; i < BASIC_TYPES.length; i++) {
      if (BASIC_TYPES[i].equals(t)) {
        return true;
      }
    }
    // Matching ignores case and surrounding blanks, so " INTEGER " counts as basic.
    return t.equals("longvarchar") || t.equals("longvarbinary") || t.equals("float");
  }

  public static boolean isDomainType(String type) {
    // Null and blank names are neither basic nor domain.
    return type != null && type.trim().length() > 0 && !isBasicType(type);
  }

  /**
   * The type a domain is built on (lower case); any other type name is returned as it is.
   */
  public static String getDomainType(String type) {
    if (!isDomainType(type) || DbFrame.conn_DatabaseConnection == null) {
      return type;
    }
    Statement stmt = null;
    ResultSet rs = null;
    String base = type;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // Domain names are compared in upper case on both sides, so the lookup ignores case.
      rs = stmt.executeQuery("select TYPE_NAME from SYSTEM.SYSDOMAIN where upper(DOMAIN_NAME) = '"
          + GuiUt.singleQuoteHandle(type.trim().toUpperCase()) + "'");
      // If the domain is not found or the query fails, the name comes back unchanged.
      if (rs.next()) {
        base = rs.getString(1).trim().toLowerCase();
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
    return base;
  }

  private static Vector getDomainNames() {
    Vector v = new Vector();
    if (DbFrame.conn_DatabaseConnection == null) {
      return v;
    }
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      rs = stmt.executeQuery("select DOMAIN_NAME from SYSTEM.SYSDOMAIN order by DOMAIN_NAME");
      while (rs.next()) {
        v.add(rs.getString(1).trim());
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
    return v;
  }

  private static String base(String type) {
    // Null maps to "", which none of the tests below match, so they all return false.
    if (type == null) {
      return "";
    }
    // Example: a domain whose TYPE_NAME is "INTEGER" resolves to "integer", and isNumberType
    // returns true for it.
    return getDomainType(type).trim().toLowerCase();
  }

  public static boolean isNumberType(String type) {
    String t = base(type);
    return t.equals("smallint") || t.equals("integer") || t.equals("bigint") || t.equals("decimal")
        || t.equals("real") || t.equals("double") || t.equals("float") || t.equals("serial")
        || t.equals("bigserial");
  }

  public static boolean isCharType(String type) {
    String t = base(type);
    return t.equals("char") || t.equals("varchar") || t.equals("nchar") || t.equals("nvarchar");
  }

  public static boolean isDateTimeType(String type) {
    String t = base(type);
    return t.equals("date") || t.equals("time") || t.equals("timestamp");
  }

  public static boolean isBlobType(String type) {
    String t = base(type);
    return t.equals("long varchar") || t.equals("long varbinary") || t.equals("longvarchar")
        || t.equals("longvarbinary") || t.equals("blob") || t.equals("clob") || t.equals("nclob")
        || t.equals("file") || t.equals("jsoncols");
  }
}
