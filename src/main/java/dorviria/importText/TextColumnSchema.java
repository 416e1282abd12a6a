package dorviria.importText;

import datatransfer.TextFormat;
import datatransfer.dttlib;

import zenvedex.infoObject.ColumnInfoObject;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text file in the format the import text wizard describes (TextFormat): the rows and their fields, the
 * column names (DT_INCLUDE_COL_NAME: the first row, after the schema row) and types (DT_INCLUDE_SCHEMA: the first
 * row holds "type(precision[,scale])" per column; otherwise guessed from the values). Delimited fields may be
 * enclosed in the text or binary qualifier and use backslash escapes (unless DT_NO_ESCAPE_CHARACTER); fixed-width
 * rows are cut by format.length[], with format.nspace characters between fields, and always use backslash escapes
 * for line breaks, row delimiter characters and the backslash (dttlib.fixedText). With DT_PRINT_NULL the text
 * NULL is a null value; an empty unqualified field is a null value too.
 */
public class TextColumnSchema {

  /** The columns found: name, java.sql.Types type, precision, scale. */
  public ColumnData[] columns = new ColumnData[0];
  /** The start of the file, shown to set fixed column widths. */
  public String text = "";
  /** The data rows (without the schema and column name rows). */
  public List<String[]> rows = new ArrayList<String[]>();

  private static final int SAMPLE = 20;

  public TextColumnSchema() {
  }

  /** Reads the whole file in the given format; 0 when it could be read and has at least one column. */
  public int getSchema(byte[] file, TextFormat format) {
    try {
      String content = read(file);
      String rowDelim = new String(format.rowdelim, Charset.defaultCharset());
      List<String[]> all = format.style == dttlib.DT_FIXED_COLUMN_LEN ? splitFixed(content, rowDelim, format)
          : splitDelimited(content, rowDelim, format);
      int n = 0;
      for (String[] r : all)
        n = Math.max(n, r.length);
      if (n == 0)
        return -1;
      String[] types = null, names = null;
      int first = 0;
      if ((format.flags & dttlib.DT_INCLUDE_SCHEMA) != 0 && all.size() > first)
        types = all.get(first++);
      if ((format.flags & dttlib.DT_INCLUDE_COL_NAME) != 0 && all.size() > first)
        names = all.get(first++);
      rows = new ArrayList<String[]>(all.subList(first, all.size()));
      columns = new ColumnData[n];
      for (int c = 0; c < n; c++) {
        String name = names != null && c < names.length && names[c] != null ? names[c].trim() : "col" + (c + 1);
        if (types != null && c < types.length && types[c] != null)
          columns[c] = declared(name, types[c]);
        else
          columns[c] = guess(name, c);
      }
      return 0;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  /** Keeps the first rows of a fixed-width file as sample text; 0 when the file could be read. */
  public int initText(byte[] file, TextFormat format, byte[] rowDelimiter) {
    try {
      String content = read(file);
      String rowDelim = new String(rowDelimiter, Charset.defaultCharset());
      StringBuilder sb = new StringBuilder();
      int pos = 0;
      for (int i = 0; i < SAMPLE && pos < content.length(); i++) {
        int end = rowEnd(content, rowDelim, pos);
        sb.append(content, pos, end).append(rowDelim);
        pos = end + rowDelim.length();
      }
      text = sb.toString();
      return text.trim().length() == 0 ? -1 : 0;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  private static String read(byte[] file) throws Exception {
    return new String(Files.readAllBytes(new File(new String(file, Charset.defaultCharset())).toPath()), Charset.defaultCharset());
  }

  private static String value(String s, boolean quoted, TextFormat format) {
    if (quoted)
      return s;
    if ((format.flags & dttlib.DT_PRINT_NULL) != 0 && s.equals(dttlib.NULL_TEXT))
      return null;
    return s.length() == 0 ? null : s;
  }

  private static List<String[]> splitFixed(String content, String rowDelim, TextFormat format) {
    List<String[]> out = new ArrayList<String[]>();
    int pos = 0;
    while (pos < content.length()) {
      int end = rowEnd(content, rowDelim, pos);
      String line = content.substring(pos, end);
      pos = end + rowDelim.length();
      if (line.trim().length() == 0)
        continue;
      String[] r = new String[format.count];
      int off = 0;
      for (int c = 0; c < format.count; c++) {
        int e = c == format.count - 1 ? line.length() : Math.min(off + format.length[c], line.length());
        String s = off < e ? line.substring(off, e).trim() : "";
        s = value(s, false, format);
        r[c] = s == null ? null : unescapeAll(s);
        off = e + format.nspace;
      }
      out.add(r);
    }
    return out;
  }

  private static List<String[]> splitDelimited(String content, String rowDelim, TextFormat format) {
    boolean escapes = (format.flags & dttlib.DT_NO_ESCAPE_CHARACTER) == 0;
    char delim = (char) format.coldelim;
    List<String[]> out = new ArrayList<String[]>();
    List<String> fields = new ArrayList<String>();
    StringBuilder cur = new StringBuilder();
    boolean quoted = false;
    char quote = 0;
    int i = 0, len = content.length();
    while (i < len) {
      char ch = content.charAt(i);
      if (quote != 0) {
        if (escapes && ch == '\\' && i + 1 < len) {
          cur.append(unescape(content.charAt(++i)));
        } else if (ch == quote) {
          if (i + 1 < len && content.charAt(i + 1) == quote) {
            cur.append(quote);
            i++;
          } else
            quote = 0;
        } else
          cur.append(ch);
        i++;
        continue;
      }
      if (content.startsWith(rowDelim, i)) {
        fields.add(value(cur.toString(), quoted, format));
        out.add(fields.toArray(new String[0]));
        fields.clear();
        cur.setLength(0);
        quoted = false;
        i += rowDelim.length();
        continue;
      }
      if (ch == delim) {
        fields.add(value(cur.toString(), quoted, format));
        cur.setLength(0);
        quoted = false;
      } else if (escapes && ch == '\\' && i + 1 < len) {
        cur.append(unescape(content.charAt(++i)));
      } else if (cur.length() == 0 && !quoted && ((format.textq != 0 && ch == (char) format.textq)
          || (format.binaryq != 0 && ch == (char) format.binaryq))) {
        quote = ch;
        quoted = true;
      } else
        cur.append(ch);
      i++;
    }
    if (cur.length() > 0 || quoted || fields.size() > 0) {
      fields.add(value(cur.toString(), quoted, format));
      out.add(fields.toArray(new String[0]));
    }
    return out;
  }

  /**
   * The end of the fixed-width row starting at pos: the next row delimiter that is not backslash-escaped (the export
   * escapes line breaks, row delimiter characters and the backslash in fixed-width values), or the end of the text.
   */
  private static int rowEnd(String content, String rowDelim, int pos) {
    for (int i = pos; i < content.length(); i++) {
      if (content.charAt(i) == '\\')
        i++;
      else if (content.startsWith(rowDelim, i))
        return i;
    }
    return content.length();
  }

  private static String unescapeAll(String s) {
    if (s.indexOf('\\') < 0)
      return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      sb.append(ch == '\\' && i + 1 < s.length() ? unescape(s.charAt(++i)) : ch);
    }
    return sb.toString();
  }

  private static char unescape(char ch) {
    return ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch == 't' ? '\t' : ch;
  }

  /** A column of a type written as "type[(precision[,scale])]". */
  private static ColumnData declared(String name, String spec) {
    String t = spec.trim().toLowerCase();
    int p = 0, s = 0;
    int open = t.indexOf('(');
    if (open > 0 && t.endsWith(")")) {
      String[] ps = t.substring(open + 1, t.length() - 1).split(",");
      p = Integer.parseInt(ps[0].trim());
      if (ps.length > 1)
        s = Integer.parseInt(ps[1].trim());
      t = t.substring(0, open).trim();
    }
    return new ColumnData(null, null, name, ColumnInfoObject.getDBMakerDataType(t), p, s, false);
  }

  /** A column typed after its values: integer, bigint, decimal, date, timestamp or varchar. */
  public ColumnData guess(String name, int c) {
    boolean isInt = true, isLong = true, isDec = true, isDate = true, isTs = true, any = false;
    int maxLen = 1, intDigits = 1, scale = 0;
    for (String[] r : rows) {
      String v = c < r.length ? r[c] : null;
      if (v == null)
        continue;
      any = true;
      maxLen = Math.max(maxLen, v.length());
      isInt &= v.matches("[-+]?\\d{1,9}");
      isLong &= v.matches("[-+]?\\d{1,18}");
      if (v.matches("[-+]?\\d+(\\.\\d*)?")) {
        String digits = v.replaceAll("[-+]", "");
        int dot = digits.indexOf('.');
        intDigits = Math.max(intDigits, dot < 0 ? digits.length() : dot);
        scale = Math.max(scale, dot < 0 ? 0 : digits.length() - dot - 1);
      } else
        isDec = false;
      isDate &= v.matches("\\d{4}-\\d{2}-\\d{2}");
      isTs &= v.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}(\\.\\d+)?");
    }
    if (!any)
      return new ColumnData(null, null, name, Types.VARCHAR, maxLen, 0, false);
    if (isInt)
      return new ColumnData(null, null, name, Types.INTEGER, 10, 0, false);
    if (isLong)
      return new ColumnData(null, null, name, Types.BIGINT, 19, 0, false);
    if (isDec)
      return new ColumnData(null, null, name, Types.DECIMAL, Math.min(38, intDigits + scale), scale, false);
    if (isDate)
      return new ColumnData(null, null, name, Types.DATE, 0, 0, false);
    if (isTs)
      return new ColumnData(null, null, name, Types.TIMESTAMP, 0, 0, false);
    return new ColumnData(null, null, name, Types.VARCHAR, maxLen, 0, false);
  }
}
