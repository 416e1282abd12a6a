/*
 * Describes one table column (name, numeric type code, precision, scale, nullability, editability,
 * encryption flag) and translates between numeric type codes and lowercase type names. All
 * constructors except the no-argument one funnel into the eight-argument one. It stores the
 * fields, lowercases the given type text into local_type, derives dataType from the code, and then
 * adjusts precision for nclob and char. The string-based constructors first turn the type name
 * into a code with the static lookup and pass the name on as local_type.
 */
package zenvedex.infoObject;

public class ColumnInfoObject implements ComboBoxObject {
    
  /**
   * These defaults of precision 10, nullable and editable survive only with the no-argument
   * constructor; every other constructor overwrites them.
   */
  public int precision = 10;
  public int scale;
  public int type;
  public boolean nullable = true;
  public boolean isEditable = true;
  public String colname = "";
  public String dataType;
  /**
   * Stored lowercased so the serial check in the name lookup can compare with plain equals.
   */
  public String local_type = null;
  public boolean isEncrypted = false;
  
  public ColumnInfoObject(final String colname,
                             final int type,
                             final int precision,
                             final int scale,
                             final boolean nullable,
                             final boolean isEditable,
                             final String local_type) {
    // Delegates with isEncrypted set to false.
    this(colname, type, precision, scale, nullable, isEditable, local_type, false);
  }
  
  public ColumnInfoObject(final String colname,
                             final int type,
                             final int precision,
                             final int scale,
                             final boolean nullable,
                             final boolean isEditable,
                             final String local_type,
                             final boolean isEncrypted) {
      this.colname = colname;
      this.type = type;
      this.precision = precision;
      this.scale = scale;
      this.nullable = nullable;
      this.isEditable = isEditable;
      this.local_type = (local_type==null)? null : local_type.toLowerCase();
      // Must run after type and local_type are assigned, because the lookup reads both; it never
      // returns null, so the checks below can call equalsIgnoreCase on it.
      dataType = getDBMakerDataType();
      
      this.isEncrypted = isEncrypted;
    
    // nclob ignores the passed precision: the string "nclob" becomes code -10, maps back to
    // "nclob", and ends with precision 32767.
    if (dataType.equalsIgnoreCase("nclob"))
      this.precision = 32767;
    // For char the precision is capped rather than fixed, so 40000 becomes 32767 while 20 stays
    // 20.
    if (dataType.equalsIgnoreCase("char"))
      if (precision > 32767)
        this.precision = 32767;
  }

  /**
   * Leaves dataType null and colname empty until the fields are set directly.
   */
  public ColumnInfoObject() {}
  
  public ColumnInfoObject(String colname, String dataType, int precision, int scale, boolean nullable, boolean isEditable) {
  	this(colname, dataType, precision, scale, nullable, isEditable, false);
  }
  
  public ColumnInfoObject(String colname, String dataType, int precision, int scale, boolean nullable, boolean isEditable, boolean isEncrypted)
  {
    // For "serial" the lookup falls back to code 1, but passing the name as local_type makes
    // dataType "serial" instead of "char"; "clob" becomes code -1 and so dataType "long varchar".
    this(colname, getDBMakerDataType(dataType), precision, scale, nullable, isEditable, dataType, isEncrypted);
  }
  
  public String getDataType() {
    return dataType.trim();
  }
  
  public String getColName() {
    return colname;
  }
  
  public int getType() {
    return this.type;
  }
  
  public int getPrecision() {
    return this.precision;
  }
  
  public int getScale() {
    return this.scale;
  }
  
  public Boolean getNullable() {
    if (this.nullable) {
      return Boolean.TRUE;
    } else {
      return Boolean.FALSE;
    }
  }
  
  public String toString() {
    return colname;
  }
  
  /**
   * serial and bigserial in local_type win over the code. Otherwise each code maps to one name,
   * and unlisted codes fall to "char". Several codes share a name, so the mapping does not reverse
   * uniquely: both -7 and 5 give "smallint".
   */
  public String getDBMakerDataType() {
    String typeStr = "char";
    int i = getType();
    // when the column definition of local_type contains the keyword of 'serial'
    // using the definition directly
    if (local_type != null && (local_type.equals("serial") || local_type.equals("bigserial"))) {
      return local_type;
    }
    
    switch (i) {
      case 1:
        typeStr = "char";
        break;
      case 12:
        typeStr = "varchar";
        break;
      case 91:
        typeStr = "date";
        break;
      case 3:
        typeStr = "decimal";
        break;
      case 2:
        typeStr = "decimal";
        break;
      case 8:
        typeStr = "double";
        break;
      case 7:
        typeStr = "real";
        break;
      case 6:
        // FLOAT is mapped to REAL
        typeStr = "real";
        break;
      case 4:
        typeStr = "integer";
        break;
      case -7:
        typeStr = "smallint";
        break;
      case 5:
        typeStr = "smallint";
        break;
      case -5: // Types.BIGINT
        typeStr = "bigint";
        break;
      case -8:
        typeStr = "nchar";
        break;
      case -9:
        typeStr = "nvarchar";
        break;
      case -15:
        typeStr = "nchar";
        break;
      case -16:
        typeStr = "nclob";
        break;
      case -10:
        typeStr = "nclob"; 
        break;
      case -1:
        typeStr = "long varchar";
        break;
      case 2005:
        typeStr = "long varchar";
        break;
      case 93:
        typeStr = "timestamp";
        break;
      case 92:
        typeStr = "time";
        break;
      case -4:
        typeStr = "long varbinary";
        break;
      case -3:
        typeStr = "binary";
        break;
      case -2:
        typeStr = "binary";
        break;
      case 2004: // blob
        typeStr = "long varbinary";
        break;
      case 301:
        typeStr = "file";
        break;
      default:
        typeStr = "char";
        break;
    }
    return typeStr;
  }

  /**
   * Replaces the column name, which is also what toString returns.
   */
  public void setValue(String value) {
    colname = value;
  }

  /**
   * Matching ignores case, and unrecognized names give 1, which maps back to "char"; inStr must be
   * non-null since equalsIgnoreCase is called on it. Round trips differ: "nchar" gives -15 and
   * back "nchar", but "blob" gives -4 and back "long varbinary".
   */
  public static int getDBMakerDataType(String inStr) {
    int type = 1;
    if (inStr.equalsIgnoreCase("integer"))
      type = 4;
    else if (inStr.equalsIgnoreCase("binary"))
      type = -2;
    else if (inStr.equalsIgnoreCase("smallint"))
      type = -7;
    else if (inStr.equalsIgnoreCase("bigint"))
      type = -5;
    else if (inStr.equalsIgnoreCase("long varbinary"))
      type = -4;
    else if (inStr.equalsIgnoreCase("char"))
      type = 1;
    else if (inStr.equalsIgnoreCase("long varchar"))
      type = -1;
    else if (inStr.equalsIgnoreCase("date"))
      type = 91;
    else if (inStr.equalsIgnoreCase("decimal"))
      type = 3;
    else if (inStr.equalsIgnoreCase("double"))
      type = 8;
    else if (inStr.equalsIgnoreCase("real"))
      type = 7;
    else if (inStr.equalsIgnoreCase("time"))
      type = 92;
    else if (inStr.equalsIgnoreCase("timestamp"))
      type = 93;
    else if (inStr.equalsIgnoreCase("varchar"))
      type = 12;
    else if (inStr.equalsIgnoreCase("nchar"))
      type = -15;
    else if (inStr.equalsIgnoreCase("nvarchar"))
      type = -9; 
    else if (inStr.equalsIgnoreCase("clob"))
      type = -1; 
    else if (inStr.equalsIgnoreCase("blob"))
      type = -4;
    else if (inStr.equalsIgnoreCase("nclob"))
      type = -10;
    else
      type = 1;
    return type;
  }
}
