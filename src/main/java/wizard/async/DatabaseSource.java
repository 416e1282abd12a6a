/*
 * Describes a database source by name, user and numeric type code, and builds a display label that
 * adds a vendor tag chosen by that code.
 */
package wizard.async;

import zenvedex.locale.LocaleManager;

public class DatabaseSource {

  public String dbname = null;
  public String username = null;
  public int type = 0;

  public DatabaseSource(String source, String user, int type) {
    // The source must be non-null, and its name is stored trimmed.
    dbname = source.trim();
    username = user;
    this.type = type;
  }

  @Override
public String toString() {

    // An empty name gives a single space with no vendor tag.
    if (dbname.length() == 0) {
      return " ";
    }

    String s = null;

    // The brand depends on the LocaleManager flag and is used for type 5, with an X suffix, and
    // for the default case.
    String dbbrand = "DBMaker";
    if (!LocaleManager.getIsDBMaker()) {
      dbbrand = "DBMaster";
    }

    // For example, type 3 with name sales gives "sales ( Oracle ) ", while type 0 or an unlisted
    // code falls to the default brand tag.
    switch (type) {
      case 1:
        s = dbname + " ( Informix ) ";
        break;
      case 2:
        s = dbname + " ( Microsoft ) ";
        break;
      case 3:
        s = dbname + " ( Oracle ) ";
        break;
      case 4:
        s = dbname + " ( Sybase ) ";
        break;
      case 5:
        s = dbname + " (" + dbbrand + "X" + " ) ";
        break;
      case 6:
        s = dbname + " ( DB2 ) ";
        break;
      case 7:
        s = dbname + " ( MySQL ) ";
        break;
      case 8:
        s = dbname + " ( PostgreSQL ) ";
        break;
      case 9:
        s = dbname + " ( ODBCX ) ";
        break;
      default:
        s = dbname + " ( " + dbbrand + " ) ";
    }

    return s;
  }

}
