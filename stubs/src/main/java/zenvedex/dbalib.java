/*
 * Stand-in for zenvedex.dbalib, the JNI wrapper of DBMaker's native utility library (which can't be had):
 * the same members, written in plain Java, with only what the tools call.
 * - dmconfig.ini engine behind the proc* members: sections, typed values, key and raw-line iterators;
 *   the file keeps its order, comments and blank lines on writing.
 * - time/interval conversions, utchkid, utInstDir, utZipToFile (gzip), getXID, getFormatBackupName,
 *   a backup history file (plain text, own format), utMailTest (no mail server: the test mail is
 *   written to a file beside dmconfig.ini).
 * Strings come in and go out as byte[] in the platform charset, as the callers pass them; rc 0 = OK.
 */
package zenvedex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Keeps dmconfig.ini-style files as lists of lines: most config calls reread the file under one
 * static lock, edit the list in place and rewrite it whole, so comments, order and line endings
 * carry over. procFileOpen and OpenBackupHistory hand out numeric ids in h[0], mapped to Handle
 * records holding the file, section, write flag and per-handle iterator positions; a path opened
 * "r+" is refused to a second writer until procFileClose. Typed getters parse the raw text (quoted
 * tokens, K/M/G sizes, date-times, intervals) into caller arrays or NUL-padded byte buffers, and
 * setters format values back through change. Results are codes: 0 on success, 8001 to 8010 on
 * errors. Backup history handles keep the file's lines in memory, group entries by backup id,
 * rewrite the whole file on each append, and move per-handle cursors that restart when a different
 * index is asked for.
 */
public class dbalib {

    static final int ERR_FILE = 8001;        // config file can't be read or written
    static final int ERR_LOCKED = 8002;      // file already open "r+"
    static final int ERR_HANDLE = 8003;      // not an open handle
    static final int ERR_READONLY = 8004;    // write through a handle opened "r"
    static final int ERR_END = 8005;         // iterator at its end
    static final int ERR_SEC_EXISTS = 8006;  // procCreate of an existing section
    static final int ERR_CFG_NO_SEC = 8007;  // section not found (the code the callers test)
    static final int ERR_NO_KEY = 8008;      // keyword not set
    static final int ERR_VALUE = 8009;       // value not of the asked type
    static final int ERR_ARG = 8010;         // bad argument

    static final int CHAR = 0x1000, INT = 0x2000, BOOLEAN = 0xA000, TIME = 0xB000, INTERVL = 0xC400,
            DBF = 0xC000, BBF = 0xC100, TMPF = 0xC200, MSTR = 0xD100;
    static final int SLOT = 256;
    static final String DATE_FMT = "yyyy/MM/dd HH:mm:ss";

    private static final Object LOCK = new Object();
    private static final Map<Long, Handle> handles = new HashMap<Long, Handle>();
    private static final Set<String> writers = new HashSet<String>();
    private static long nextId = 1;

    static class Handle {
        File file;
        String section;
        boolean write;
        int keyPos;
        int linePos;
        List<String> his;      // backup history lines (OpenBackupHistory)
        int cursorKey = -1;
        int cursor;
    }

    /** dmconfig.ini as its lines, changed in place so that order and comments stay. */
    static class Ini {
        File file;
        List<String> lines = new ArrayList<String>();
        String eol = System.getProperty("line.separator");

        static Ini read(File f) throws IOException {
            Ini ini = new Ini();
            ini.file = f;
            if (!f.exists()) {
                return ini;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader r = new BufferedReader(new FileReader(f));
            try {
                char[] buf = new char[8192];
                int n;
                while ((n = r.read(buf)) > 0) {
                    sb.append(buf, 0, n);
                }
            } finally {
                r.close();
            }
            String text = sb.toString();
            if (text.indexOf("\r\n") >= 0) {
                ini.eol = "\r\n";
            } else if (text.indexOf('\n') >= 0) {
                ini.eol = "\n";
            }
            String[] ls = text.split("\r?\n", -1);
            int n = ls.length;
            if (n > 0 && ls[n - 1].length() == 0) {
                n--;
            }
            for (int i = 0; i < n; i++) {
                ini.lines.add(ls[i]);
            }
            return ini;
        }

        void write() throws IOException {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            Writer w = new FileWriter(file);
            try {
                for (String l : lines) {
                    w.write(l);
                    w.write(eol);
                }
            } finally {
                w.close();
            }
        }

        static String sectionName(String line) {
            String t = line.trim();
            int e = t.indexOf(']');
            if (t.startsWith("[") && e > 0) {
                return t.substring(1, e).trim();
            }
            return null;
        }

        static String keyOf(String line) {
            String t = line.trim();
            if (t.length() == 0 || t.startsWith(";") || t.startsWith("#") || t.startsWith("[")) {
                return null;
            }
            int eq = t.indexOf('=');
            return eq > 0 ? t.substring(0, eq).trim() : null;
        }

        static String valueOf(String line) {
            String t = line.trim();
            return t.substring(t.indexOf('=') + 1).trim();
        }

        List<String> sections() {
            List<String> names = new ArrayList<String>();
            for (String l : lines) {
                String s = sectionName(l);
                if (s != null) {
                    names.add(s);
                }
            }
            return names;
        }

        /** {header line, end line (exclusive)} of the section, or null. */
        int[] find(String section) {
            for (int i = 0; i < lines.size(); i++) {
                String s = sectionName(lines.get(i));
                if (s != null && s.equalsIgnoreCase(section)) {
                    int j = i + 1;
                    while (j < lines.size() && sectionName(lines.get(j)) == null) {
                        j++;
                    }
                    return new int[] {i, j};
                }
            }
            return null;
        }

        int findKey(int[] sec, String key) {
            for (int i = sec[0] + 1; i < sec[1]; i++) {
                String k = keyOf(lines.get(i));
                if (k != null && k.equalsIgnoreCase(key)) {
                    return i;
                }
            }
            return -1;
        }

        /** value of the key in the section; null when the section or key is absent or the value is empty. */
        String get(String section, String key) {
            int[] sec = find(section);
            if (sec == null) {
                return null;
            }
            int i = findKey(sec, key);
            if (i < 0) {
                return null;
            }
            String v = valueOf(lines.get(i));
            return v.length() == 0 ? null : v;
        }

        void set(int[] sec, String key, String value) {
            int i = findKey(sec, key);
            if (i >= 0) {
                String t = lines.get(i).trim();
                lines.set(i, t.substring(0, t.indexOf('=')).trim() + " = " + value);
                return;
            }
            int at = sec[0] + 1;
            for (int j = sec[0] + 1; j < sec[1]; j++) {
                if (keyOf(lines.get(j)) != null) {
                    at = j + 1;
                }
            }
            lines.add(at, key.toUpperCase() + " = " + value);
        }

        /** end of the section's own lines: the comments and blank lines just above the next section belong to it. */
        int bodyEnd(int[] sec) {
            int j = sec[1];
            if (j < lines.size()) {
                while (j - 1 > sec[0] && (isComment(lines.get(j - 1)) || lines.get(j - 1).trim().length() == 0)) {
                    j--;
                }
            }
            return j;
        }

        /** removes the section with the comment lines just above its header. */
        void removeSection(int[] sec) {
            int from = sec[0];
            while (from > 0 && isComment(lines.get(from - 1))) {
                from--;
            }
            for (int i = bodyEnd(sec) - 1; i >= from; i--) {
                lines.remove(i);
            }
            if (from > 0 && from < lines.size() && lines.get(from).trim().length() == 0
                    && lines.get(from - 1).trim().length() == 0) {
                lines.remove(from);
            }
        }

        static boolean isComment(String line) {
            String t = line.trim();
            return t.startsWith(";") || t.startsWith("#");
        }

        void append(List<String> sectionLines) {
            if (!lines.isEmpty() && lines.get(lines.size() - 1).trim().length() > 0) {
                lines.add("");
            }
            lines.addAll(sectionLines);
        }
    }

    // ------------------------------------------------------------------ file search

    static String dbmakerDir() {
        String d = System.getProperty("DBMAKER");
        return d != null ? d : System.getenv("DBMAKER");
    }

    /** the working directory, then the DBMAKER directory; the working directory when found in neither. */
    static File resolve(String name) {
        File f = new File(name);
        if (f.isAbsolute()) {
            return new File(f.toPath().normalize().toString());
        }
        File cwd = new File(new File(System.getProperty("user.dir"), name).toPath().normalize().toString());
        if (cwd.exists()) {
            return cwd;
        }
        String home = dbmakerDir();
        if (home != null && home.length() > 0) {
            File h = new File(new File(home, name).getAbsoluteFile().toPath().normalize().toString());
            if (h.exists()) {
                return h;
            }
        }
        return cwd;
    }

    static String str(byte[] b) {
        if (b == null) {
            return "";
        }
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n).trim();
    }

    static void put(byte[] out, int off, int max, String s) {
        byte[] b = s.getBytes();
        int n = Math.min(b.length, Math.min(max, out.length - off));
        for (int i = 0; i < Math.min(max, out.length - off); i++) {
            out[off + i] = i < n ? b[i] : 0;
        }
    }

    static Handle handle(long[] h) {
        if (h == null || h.length < 1) {
            return null;
        }
        return handles.get(Long.valueOf(h[0]));
    }

    /** blank-separated tokens; double quotes group blanks and are removed. */
    static List<String> tokens(String v) {
        List<String> list = new ArrayList<String>();
        StringBuilder sb = null;
        boolean quoted = false;
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                if (sb == null) {
                    sb = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (sb != null) {
                    list.add(sb.toString());
                    sb = null;
                }
            } else {
                if (sb == null) {
                    sb = new StringBuilder();
                }
                sb.append(c);
            }
        }
        if (sb != null) {
            list.add(sb.toString());
        }
        return list;
    }

    static String quote(String s) {
        return (s.indexOf(' ') >= 0 || s.indexOf('\t') >= 0) && !s.startsWith("\"") ? "\"" + s + "\"" : s;
    }

    /** reads the value of the key of an open section; rc in r[0]. */
    private static String value(long[] h, byte[] key, int[] r) {
        synchronized (LOCK) {
            Handle hd = handle(h);
            if (hd == null) {
                r[0] = ERR_HANDLE;
                return null;
            }
            try {
                Ini ini = Ini.read(hd.file);
                if (ini.find(hd.section) == null) {
                    r[0] = ERR_CFG_NO_SEC;
                    return null;
                }
                String v = ini.get(hd.section, str(key));
                r[0] = v == null ? ERR_NO_KEY : 0;
                return v;
            } catch (IOException e) {
                r[0] = ERR_FILE;
                return null;
            }
        }
    }

    /** sets (value != null) or deletes (value == null) a key of a section opened "r+". */
    private static int change(long[] h, String key, String value) {
        synchronized (LOCK) {
            Handle hd = handle(h);
            if (hd == null) {
                return ERR_HANDLE;
            }
            if (!hd.write) {
                return ERR_READONLY;
            }
            try {
                Ini ini = Ini.read(hd.file);
                int[] sec = ini.find(hd.section);
                if (sec == null) {
                    return ERR_CFG_NO_SEC;
                }
                if (value != null) {
                    ini.set(sec, key, value);
                } else if (key.length() == 0) {
                    ini.removeSection(sec);
                } else {
                    int i = ini.findKey(sec, key);
                    if (i < 0) {
                        return 0;
                    }
                    ini.lines.remove(i);
                }
                ini.write();
                return 0;
            } catch (IOException e) {
                return ERR_FILE;
            }
        }
    }

    // ------------------------------------------------------------------ dmconfig.ini: files and sections

    public int procFilePath(byte[] file, byte[] out) {
        put(out, 0, out.length, resolve(str(file)).getAbsolutePath());
        return 0;
    }

    public int procFileScan(byte[] file, byte[] names, int[] count, int fLocal) {
        synchronized (LOCK) {
            try {
                Ini ini = Ini.read(resolve(str(file)));
                int cap = Math.min(count[0], names.length / 129);
                int n = 0;
                for (String s : ini.sections()) {
                    if (n >= cap) {
                        break;
                    }
                    if (fLocal == 1 && !isLocal(ini.get(s, "DB_SVADR"))) {
                        continue;
                    }
                    put(names, n * 129, 129, s.length() > 128 ? s.substring(0, 128) : s);
                    n++;
                }
                count[0] = n;
                return 0;
            } catch (IOException e) {
                count[0] = 0;
                return ERR_FILE;
            }
        }
    }

    private static String hostName;
    private static List<String> hostIps;

    /** the rule of JdmConfig.isLocal: no DB_SVADR, or this host's name, localhost, 127.0.0.1 or one of its IPv4s. */
    static boolean isLocal(String svadr) {
        if (svadr == null) {
            return true;
        }
        if (hostIps == null) {
            try {
                hostName = InetAddress.getLocalHost().getHostName();
            } catch (IOException e) {
                hostName = "localhost";
            }
            hostIps = JdmConfig.getLocalIP(true);
        }
        if (svadr.equalsIgnoreCase(hostName) || svadr.equalsIgnoreCase("localhost")
                || svadr.equalsIgnoreCase("127.0.0.1")) {
            return true;
        }
        for (String ip : hostIps) {
            if (svadr.equalsIgnoreCase(ip)) {
                return true;
            }
        }
        return false;
    }

    public int procFileOpen(long[] h, byte[] hbuf, byte[] file, byte[] section, byte[] mode) {
        String m = str(mode);
        if (h == null || h.length < 1 || !(m.equals("r") || m.equals("r+"))) {
            return ERR_ARG;
        }
        synchronized (LOCK) {
            File f = resolve(str(file));
            try {
                if (Ini.read(f).find(str(section)) == null) {
                    return ERR_CFG_NO_SEC;
                }
            } catch (IOException e) {
                return ERR_FILE;
            }
            boolean write = m.equals("r+");
            if (write && !writers.add(f.getPath())) {
                return ERR_LOCKED;
            }
            Handle hd = new Handle();
            hd.file = f;
            hd.section = str(section);
            hd.write = write;
            long id = nextId++;
            handles.put(Long.valueOf(id), hd);
            h[0] = id;
            if (hbuf != null) {
                put(hbuf, 0, hbuf.length, f.getPath());
            }
            return 0;
        }
    }

    public int procFileClose(long[] h) {
        synchronized (LOCK) {
            Handle hd = handle(h);
            if (hd == null) {
                return ERR_HANDLE;
            }
            handles.remove(Long.valueOf(h[0]));
            if (hd.write) {
                writers.remove(hd.file.getPath());
            }
            h[0] = 0;
            return 0;
        }
    }

    public int procCreate(byte[] file, byte[] section) {
        String name = str(section);
        if (name.length() == 0) {
            return ERR_ARG;
        }
        synchronized (LOCK) {
            try {
                Ini ini = Ini.read(resolve(str(file)));
                if (ini.find(name) != null) {
                    return ERR_SEC_EXISTS;
                }
                List<String> sec = new ArrayList<String>();
                sec.add("[" + name + "]");
                ini.append(sec);
                ini.write();
                return 0;
            } catch (IOException e) {
                return ERR_FILE;
            }
        }
    }

    /** copies the section of src into dst (replacing it there). */
    public int procCopySection(byte[] src, byte[] dst, byte[] section) {
        synchronized (LOCK) {
            try {
                Ini from = Ini.read(resolve(str(src)));
                int[] sec = from.find(str(section));
                if (sec == null) {
                    return ERR_CFG_NO_SEC;
                }
                List<String> copy = new ArrayList<String>(from.lines.subList(sec[0], from.bodyEnd(sec)));
                while (copy.size() > 1 && copy.get(copy.size() - 1).trim().length() == 0) {
                    copy.remove(copy.size() - 1);
                }
                Ini to = Ini.read(resolve(str(dst)));
                int[] old = to.find(str(section));
                if (old != null) {
                    to.removeSection(old);
                }
                to.append(copy);
                to.write();
                return 0;
            } catch (IOException e) {
                return ERR_FILE;
            }
        }
    }

    /** deletes a keyword; an empty keyword (or flag 1) deletes the whole section. */
    public int procDelete(long[] h, byte[] key, int flag) {
        String k = str(key);
        return change(h, flag == 1 ? "" : k, null);
    }

    // ------------------------------------------------------------------ iterators

    public int procGetNextKey(long[] h, byte[] out, int len) {
        synchronized (LOCK) {
            Handle hd = handle(h);
            if (hd == null) {
                return ERR_HANDLE;
            }
            try {
                Ini ini = Ini.read(hd.file);
                int[] sec = ini.find(hd.section);
                if (sec == null) {
                    return ERR_CFG_NO_SEC;
                }
                List<String> keys = new ArrayList<String>();
                Set<String> seen = new HashSet<String>();
                for (int i = sec[0] + 1; i < sec[1]; i++) {
                    String k = Ini.keyOf(ini.lines.get(i));
                    if (k != null && seen.add(k.toUpperCase())) {
                        keys.add(k);
                    }
                }
                if (hd.keyPos >= keys.size()) {
                    return ERR_END;
                }
                put(out, 0, len, keys.get(hd.keyPos++));
                return 0;
            } catch (IOException e) {
                return ERR_FILE;
            }
        }
    }

    public int procGetNextLine(long[] h, byte[] out, int len) {
        synchronized (LOCK) {
            Handle hd = handle(h);
            if (hd == null) {
                return ERR_HANDLE;
            }
            try {
                Ini ini = Ini.read(hd.file);
                int[] sec = ini.find(hd.section);
                if (sec == null) {
                    return ERR_CFG_NO_SEC;
                }
                int i = sec[0] + 1 + hd.linePos;
                if (i >= ini.bodyEnd(sec)) {
                    return ERR_END;
                }
                hd.linePos++;
                put(out, 0, len, ini.lines.get(i));
                return 0;
            } catch (IOException e) {
                return ERR_FILE;
            }
        }
    }

    // ------------------------------------------------------------------ typed values

    /**
     * String types (CHAR and the file types) are one token, quoted when it holds blanks; MSTR is a blank-separated
     * list in 256-byte slots; other codes (date-time RVAL, ...) give the value as written.
     */
    public int procGetPara(long[] h, byte[] key, byte[] out, int type, int size) {
        int[] r = new int[1];
        String v = value(h, key, r);
        if (r[0] != 0) {
            return r[0];
        }
        int max = Math.min(size, out.length);
        if (type == MSTR) {
            List<String> t = tokens(v);
            int slots = max / SLOT;
            for (int i = 0; i < slots; i++) {
                put(out, i * SLOT, SLOT, i < t.size() ? t.get(i) : "");
            }
            return 0;
        }
        if (type == CHAR || type == DBF || type == BBF || type == TMPF) {
            List<String> t = tokens(v);
            if (t.size() != 1) {
                return ERR_VALUE;
            }
            v = t.get(0);
        }
        put(out, 0, max, v);
        return 0;
    }

    public int procGetParaInt(long[] h, byte[] key, int[] out, int type) {
        int[] r = new int[1];
        String v = value(h, key, r);
        if (r[0] != 0) {
            return r[0];
        }
        if (type == INTERVL) {
            Integer i = parseInterval(v);
            if (i == null) {
                return ERR_VALUE;
            }
            out[0] = i.intValue();
            return 0;
        }
        if (type == BOOLEAN) {
            String b = v.toLowerCase();
            if (b.equals("1") || b.equals("true") || b.equals("yes") || b.equals("on")) {
                out[0] = 1;
                return 0;
            }
            if (b.equals("0") || b.equals("false") || b.equals("no") || b.equals("off")) {
                out[0] = 0;
                return 0;
            }
            return ERR_VALUE;
        }
        Long l = parseNumber(v);
        if (l == null) {
            return ERR_VALUE;
        }
        out[0] = l.intValue();
        return 0;
    }

    /** TIME: a date-time "yyyy/mm/dd hh:mm:ss" as seconds since 1970, or a plain number. */
    public int procGetParaLong(long[] h, byte[] key, long[] out, int type) {
        int[] r = new int[1];
        String v = value(h, key, r);
        if (r[0] != 0) {
            return r[0];
        }
        Long l = parseNumber(v);
        if (l == null && type == TIME) {
            Date d = parseDate(v);
            l = d == null ? null : Long.valueOf(d.getTime() / 1000);
        }
        if (l == null) {
            return ERR_VALUE;
        }
        out[0] = l.longValue();
        return 0;
    }

    /** FILE: "name pages" or "name offset pages" (name quoted when it holds blanks). */
    public int procGetParaFile(long[] h, byte[] key, byte[] fname, byte[] pagenum, int[] offset) {
        int[] r = new int[1];
        String v = value(h, key, r);
        if (r[0] != 0) {
            return r[0];
        }
        List<String> t = tokens(v);
        if (t.isEmpty() || t.size() > 3) {
            return ERR_VALUE;
        }
        put(fname, 0, fname.length, t.get(0));
        put(pagenum, 0, pagenum.length, t.size() > 1 ? t.get(t.size() - 1) : "");
        offset[0] = -1;
        if (t.size() == 3) {
            Long o = parseNumber(t.get(1));
            if (o == null) {
                return ERR_VALUE;
            }
            offset[0] = o.intValue();
        }
        return 0;
    }

    /** ADRARRY: blank-separated "address:port" items, into 256-byte address slots and their ports. */
    public int procGetParaAdrArray(long[] h, byte[] key, byte[] addr, int[] port) {
        int[] r = new int[1];
        String v = value(h, key, r);
        if (r[0] != 0) {
            return r[0];
        }
        List<String> t = tokens(v.replace(',', ' '));
        for (int i = 0; i < port.length && i < addr.length / SLOT; i++) {
            String a = i < t.size() ? t.get(i) : "";
            int p = 0;
            int c = a.lastIndexOf(':');
            if (c > 0) {
                Long n = parseNumber(a.substring(c + 1));
                if (n == null) {
                    return ERR_VALUE;
                }
                p = n.intValue();
                a = a.substring(0, c);
            }
            put(addr, i * SLOT, SLOT, a);
            port[i] = p;
        }
        return 0;
    }

    /** MSTR: len 256-byte slots joined by blanks; any other code: the text as given. */
    public int procInsert(long[] h, byte[] key, byte[] value, int type, int len) {
        String v;
        if (type == MSTR) {
            int n = len * SLOT <= value.length ? len : value.length / SLOT;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                byte[] slot = new byte[SLOT];
                System.arraycopy(value, i * SLOT, slot, 0, SLOT);
                String s = str(slot);
                if (s.length() > 0) {
                    sb.append(sb.length() > 0 ? " " : "").append(quote(s));
                }
            }
            v = sb.toString();
        } else {
            byte[] b = new byte[Math.max(0, Math.min(len, value.length))];
            System.arraycopy(value, 0, b, 0, b.length);
            v = str(b);
        }
        return change(h, str(key), v);
    }

    public int procInsertInt(long[] h, byte[] key, int value, int type) {
        String v;
        if (type == INTERVL) {
            v = intervalToStr(value);
        } else if (type == BOOLEAN) {
            v = value != 0 ? "1" : "0";
        } else {
            v = Integer.toString(value);
        }
        return change(h, str(key), v);
    }

    public int procInsertFile(long[] h, byte[] key, byte[] fname, byte[] pagenum, int offset) {
        String v = str(fname);
        if (offset >= 0) {
            v += " " + offset;
        }
        String p = str(pagenum);
        if (p.length() > 0) {
            v += " " + p;
        }
        return change(h, str(key), v);
    }

    // ------------------------------------------------------------------ numbers, times, intervals

    /** an integer, with an optional K/M/G suffix. */
    static Long parseNumber(String s) {
        Matcher m = Pattern.compile("([-+]?\\d+)\\s*([kKmMgG]?)").matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        long n = Long.parseLong(m.group(1).startsWith("+") ? m.group(1).substring(1) : m.group(1));
        String u = m.group(2).toUpperCase();
        if (u.equals("K")) {
            n *= 1024L;
        } else if (u.equals("M")) {
            n *= 1024L * 1024L;
        } else if (u.equals("G")) {
            n *= 1024L * 1024L * 1024L;
        }
        return Long.valueOf(n);
    }

    /** "yyyy/mm/dd[ hh:mm[:ss]]" (or with '-' in the date), local time. */
    static Date parseDate(String s) {
        Matcher m = Pattern.compile("(\\d{4})[/-](\\d{1,2})[/-](\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?")
                .matcher(s.trim());
        if (!m.matches()) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        try {
            c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            return c.getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "d-hh:mm:ss", "hh:mm:ss" or a number of seconds. */
    static Integer parseInterval(String s) {
        Matcher m = Pattern.compile("(?:(\\d+)-)?(\\d{1,2}):(\\d{1,2}):(\\d{1,2})").matcher(s.trim());
        if (m.matches()) {
            int d = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
            int hh = Integer.parseInt(m.group(2));
            int mm = Integer.parseInt(m.group(3));
            int ss = Integer.parseInt(m.group(4));
            if (hh > 23 || mm > 59 || ss > 59) {
                return null;
            }
            return Integer.valueOf(((d * 24 + hh) * 60 + mm) * 60 + ss);
        }
        Long n = parseNumber(s);
        return n == null ? null : Integer.valueOf(n.intValue());
    }

    static String intervalToStr(int sec) {
        return (sec / 86400) + "-" + String.format("%02d:%02d:%02d", sec % 86400 / 3600, sec % 3600 / 60, sec % 60);
    }

    /** seconds since 1970 to "yyyy/mm/dd hh:mm:ss" (local time). */
    public int utTimeToStr(int sec, byte[] out) {
        put(out, 0, out.length, new SimpleDateFormat(DATE_FMT).format(new Date(sec * 1000L)));
        return 0;
    }

    public int IntToTimeStr(int sec, byte[] out) {
        return utTimeToStr(sec, out);
    }

    public int TimeStrToInt(int[] out, byte[] s) {
        Date d = parseDate(str(s));
        if (d == null) {
            return ERR_VALUE;
        }
        out[0] = (int) (d.getTime() / 1000);
        return 0;
    }

    public int IntervalToTimeStr(int sec, byte[] out) {
        if (sec < 0) {
            return ERR_VALUE;
        }
        put(out, 0, out.length, intervalToStr(sec));
        return 0;
    }

    public int TimeStrToInterval(int[] out, byte[] s) {
        Integer i = parseInterval(str(s));
        if (i == null) {
            return ERR_VALUE;
        }
        out[0] = i.intValue();
        return 0;
    }

    /** the first 4 bytes in the machine's byte order. */
    public int ByteArrayToInt(int[] out, byte[] in) {
        if (in == null || in.length < 4) {
            return ERR_ARG;
        }
        out[0] = ByteBuffer.wrap(in, 0, 4).order(ByteOrder.nativeOrder()).getInt();
        return 0;
    }

    // ------------------------------------------------------------------ other utilities

    /** 1 when the name is not a valid database/section identifier (letter or '_' first, then letters, digits, _ $ #). */
    public int utchkid(byte[] name, int len) {
        String s = new String(name, 0, Math.max(0, Math.min(len, name.length)));
        return s.length() > 0 && s.length() <= ZenveDexDef.LEN_DBNAME && s.matches("[A-Za-z_][A-Za-z0-9_$#]*") ? 0 : 1;
    }

    /** the installation directory (with a trailing separator): the setting DBMAKER, else the working directory. */
    public int utInstDir(byte[] out) {
        String d = dbmakerDir();
        if (d == null || d.length() == 0) {
            d = System.getProperty("user.dir");
        }
        d = new File(d).getAbsolutePath();
        if (!d.endsWith(File.separator)) {
            d += File.separator;
        }
        put(out, 0, out.length, d);
        return 0;
    }

    public static int utZipToFile(String src, String gzDest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(gzDest.trim());
            if (dest.getAbsoluteFile().getParentFile() != null) {
                dest.getAbsoluteFile().getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new GZIPOutputStream(new FileOutputStream(dest));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return ERR_FILE;
        } finally {
            DbaObject.close(in);
            DbaObject.close(out);
        }
    }

    /** packs an XA XID: formatID, gtrid_length, bqual_length (4 bytes each, machine order), data[128]. */
    public int getXID(byte[] out, Integer formatId, byte gtridLen, byte bqualLen, byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(out).order(ByteOrder.nativeOrder());
        b.putInt(formatId.intValue());
        b.putInt(gtridLen);
        b.putInt(bqualLen);
        b.put(data, 0, Math.min(128, Math.min(data.length, out.length - 12)));
        return 0;
    }

    /**
     * Expands a backup file name format: %Y year, %M month, %D day, %H hour, %m or %mm minute, %S second,
     * %N database name, %T backup type, %F the full-backup flag; without %N the name starts with "db_".
     */
    public int getFormatBackupName(byte[] db, int len, int bkType, byte[] fmt, byte[] out, int fullBkTime) {
        String name = new String(db, 0, Math.max(0, Math.min(len, db.length)));
        String f = str(fmt);
        if (f.length() == 0) {
            f = "%Y%M%D%H%m%S";
        }
        Calendar c = Calendar.getInstance();
        StringBuilder sb = new StringBuilder(f.indexOf("%N") < 0 ? name + "_" : "");
        for (int i = 0; i < f.length(); i++) {
            char ch = f.charAt(i);
            if (ch != '%' || i + 1 >= f.length()) {
                sb.append(ch);
                continue;
            }
            char k = f.charAt(++i);
            switch (k) {
                case 'Y': sb.append(String.format("%04d", c.get(Calendar.YEAR))); break;
                case 'M': sb.append(String.format("%02d", c.get(Calendar.MONTH) + 1)); break;
                case 'D': sb.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH))); break;
                case 'H': sb.append(String.format("%02d", c.get(Calendar.HOUR_OF_DAY))); break;
                case 'm':
                    if (i + 1 < f.length() && f.charAt(i + 1) == 'm') {
                        i++;
                    }
                    sb.append(String.format("%02d", c.get(Calendar.MINUTE)));
                    break;
                case 'S': sb.append(String.format("%02d", c.get(Calendar.SECOND))); break;
                case 'N': sb.append(name); break;
                case 'T': sb.append(bkType); break;
                case 'F': sb.append(fullBkTime); break;
                default: sb.append('%').append(k);
            }
        }
        if (sb.length() >= out.length) {
            return ERR_ARG;
        }
        put(out, 0, out.length, sb.toString());
        return 0;
    }

    /**
     * No mail server here: writes the test mail (mail server db_ermsv, receivers db_ermrv of the section) to
     * mailtest_SECTION.txt beside dmconfig.ini.
     */
    public int utMailTest(byte[] section, byte[] toolName, byte[] brand, byte[] subject) {
        String sec = str(section);
        synchronized (LOCK) {
            try {
                File cfg = resolve(JdmConfig.CONFIG_FILE);
                Ini ini = Ini.read(cfg);
                if (ini.find(sec) == null) {
                    return ERR_CFG_NO_SEC;
                }
                String server = ini.get(sec, "DB_ERMSV");
                String to = ini.get(sec, "DB_ERMRV");
                if (server == null || to == null) {
                    return ERR_NO_KEY;
                }
                File mail = new File(cfg.getAbsoluteFile().getParentFile(), "mailtest_" + sec + ".txt");
                Writer w = new FileWriter(mail);
                try {
                    w.write("Server: " + server + "\n");
                    w.write("From: " + str(toolName) + "\n");
                    w.write("To: " + to + "\n");
                    w.write("Subject: " + str(subject) + "\n\n");
                    w.write(str(brand) + ": " + sec + "\n");
                } finally {
                    w.close();
                }
                return 0;
            } catch (IOException e) {
                return ERR_FILE;
            }
        }
    }

    // ------------------------------------------------------------------ backup history file
    // One entry a line, tab-separated: type, backup id, time "yyyy/mm/dd hh:mm:ss", file 1, file 2, file 3.
    // Full (types 1, 3) and differential (2, 4) backups: db file, log file, backup file, grouped by backup id.
    // Incremental (5-8): backup file, item.

    public int BackupHistoryFilePath(byte[] db, byte[] file, byte[] flag, byte[] out) {
        put(out, 0, out.length, historyFile(str(db), str(file)).getPath());
        return 0;
    }

    /**
     * a bare file name in the database's backup directory (DB_BKDIR, else DB_DBDIR/backup); a path as is (a relative
     * one from the working directory, as the tools name the history files they write and read).
     */
    static File historyFile(String db, String file) {
        if (file.length() == 0) {
            file = "dmBackup.his";
        }
        if (new File(file).getParent() != null) {
            return new File(file);
        }
        String dir = System.getProperty("user.dir");
        synchronized (LOCK) {
            try {
                Ini ini = Ini.read(resolve(JdmConfig.CONFIG_FILE));
                String dbdir = ini.get(db, "DB_DBDIR");
                if (dbdir != null) {
                    dir = tokens(dbdir).get(0);
                }
                String bk = ini.get(db, "DB_BKDIR");
                if (bk != null) {
                    String b = tokens(bk).get(0);
                    dir = new File(b).isAbsolute() ? b : new File(dir, b).getPath();
                } else {
                    dir = new File(dir, JdmConfig.DEFAULT_BACKUP_DIR).getPath();
                }
            } catch (IOException e) {
                // the working directory
            }
        }
        return new File(dir, file);
    }

    /** flag "0" read only, "1" writable (the file is created when absent). */
    public int OpenBackupHistory(long[] h, byte[] db, byte[] file, byte[] flag) {
        File f = historyFile(str(db), str(file));
        boolean write = str(flag).equals("1");
        List<String> lines = new ArrayList<String>();
        try {
            if (f.exists()) {
                lines.addAll(Ini.read(f).lines);
            } else if (!write) {
                return ERR_FILE;
            }
        } catch (IOException e) {
            return ERR_FILE;
        }
        synchronized (LOCK) {
            Handle hd = new Handle();
            hd.file = f;
            hd.write = write;
            hd.his = lines;
            long id = nextId++;
            handles.put(Long.valueOf(id), hd);
            h[0] = id;
            return 0;
        }
    }

    public int CloseBackupHistory(long[] h) {
        synchronized (LOCK) {
            Handle hd = handle(h);
            if (hd == null || hd.his == null) {
                return ERR_HANDLE;
            }
            handles.remove(Long.valueOf(h[0]));
            h[0] = 0;
            return 0;
        }
    }

    static String[] entry(String line) {
        String[] e = line.split("\t", -1);
        if (e.length >= 6) {
            return e;
        }
        String[] f = new String[] {"0", "0", "", "", "", ""};
        System.arraycopy(e, 0, f, 0, e.length);
        return f;
    }

    static int type(String[] e) {
        try {
            return Integer.parseInt(e[0].trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static boolean isFull(String[] e, boolean full) {
        int t = type(e);
        return full ? (t == 1 || t == 3) : (t == 2 || t == 4);
    }

    /** backup ids of the full or differential backups in file order, each with the line of its last file. */
    static List<String[]> groups(Handle hd, boolean full) {
        List<String[]> groups = new ArrayList<String[]>();
        for (int i = 0; i < hd.his.size(); i++) {
            String[] e = entry(hd.his.get(i));
            if (!isFull(e, full)) {
                continue;
            }
            String[] last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            if (last != null && last[0].equals(e[1])) {
                last[2] = Integer.toString(i);
            } else {
                groups.add(new String[] {e[1], e[2], Integer.toString(i)});
            }
        }
        return groups;
    }

    private int list(long[] h, int[] total, boolean full) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        total[0] = groups(hd, full).size();
        return 0;
    }

    private int listInfo(long[] h, int i, byte[] out, boolean full) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        List<String[]> g = groups(hd, full);
        if (i < 1 || i > g.size()) {
            return ERR_END;
        }
        put(out, 0, out.length, g.get(i - 1)[0] + " " + g.get(i - 1)[1]);
        return 0;
    }

    /** the next file of the index-th backup; a cursor per handle, restarted when the index changes. */
    private int data(long[] h, int index, byte[] db, byte[] log, byte[] bk, boolean full) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        List<String[]> g = groups(hd, full);
        if (index < 1 || index > g.size()) {
            return ERR_END;
        }
        int key = full ? index : -index;
        if (hd.cursorKey != key) {
            hd.cursorKey = key;
            hd.cursor = 0;
        }
        for (int i = hd.cursor; i < hd.his.size(); i++) {
            String[] e = entry(hd.his.get(i));
            if (isFull(e, full) && e[1].equals(g.get(index - 1)[0])) {
                hd.cursor = i + 1;
                put(db, 0, db.length, e[3]);
                put(log, 0, log.length, e[4]);
                put(bk, 0, bk.length, e[5]);
                return 0;
            }
        }
        hd.cursor = hd.his.size();
        return ERR_END;
    }

    public int GetFullBackupList(long[] h, int[] total) {
        return list(h, total, true);
    }

    public int GetFullBackupListInfo(long[] h, int i, byte[] out) {
        return listInfo(h, i, out, true);
    }

    public int GetDiffBackupList(long[] h, int[] total) {
        return list(h, total, false);
    }

    public int GetDiffBackupListInfo(long[] h, int i, byte[] out) {
        return listInfo(h, i, out, false);
    }

    public int GetFullBackupData(long[] h, int index, byte[] db, byte[] log, byte[] bk) {
        return data(h, index, db, log, bk, true);
    }

    public int GetDiffBackupData(long[] h, int index, byte[] db, byte[] log, byte[] bk) {
        return data(h, index, db, log, bk, false);
    }

    static boolean isInc(String[] e) {
        int t = type(e);
        return t >= 5 && t <= 8;
    }

    /** the next incremental entry from line 'from' on; a cursor per handle. */
    private int nextInc(Handle hd, int key, int from, long[] bkid, byte[] file, byte[] time, byte[] item) {
        if (hd.cursorKey != key) {
            hd.cursorKey = key;
            hd.cursor = from;
        }
        for (int i = hd.cursor; i < hd.his.size(); i++) {
            String[] e = entry(hd.his.get(i));
            if (isInc(e)) {
                hd.cursor = i + 1;
                bkid[0] = Long.parseLong(e[1]);
                put(file, 0, file.length, e[3]);
                put(time, 0, time.length, e[2]);
                put(item, 0, item.length, e[4]);
                return 0;
            }
        }
        hd.cursor = hd.his.size();
        return ERR_END;
    }

    public int GetNextIncDataFromHead(long[] h, long[] bkid, byte[] file, byte[] time, byte[] item) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        return nextInc(hd, 1000000, 0, bkid, file, time, item);
    }

    /** incremental entries after the index-th full (fgFull 1) or differential backup; index 0: all. */
    public int GetNextIncData(long[] h, int index, int fgFull, long[] bkid, byte[] file, byte[] time, byte[] item) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        int from = 0;
        if (index > 0) {
            List<String[]> g = groups(hd, fgFull == 1);
            if (index > g.size()) {
                return ERR_END;
            }
            from = Integer.parseInt(g.get(index - 1)[2]) + 1;
        }
        return nextInc(hd, 2000000 + index * 2 + fgFull, from, bkid, file, time, item);
    }

    /** the incremental entry with the backup id bkid. */
    public int GetIncBackupData(long[] h, int bkid, byte[] btime, byte[] file, byte[] time) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        for (String l : hd.his) {
            String[] e = entry(l);
            if (isInc(e) && e[1].equals(Integer.toString(bkid))) {
                put(file, 0, file.length, e[3]);
                put(time, 0, time.length, e[2]);
                return 0;
            }
        }
        return ERR_END;
    }

    private int append(Handle hd, String line) {
        if (!hd.write) {
            return ERR_READONLY;
        }
        hd.his.add(line);
        try {
            Ini ini = new Ini();
            ini.file = hd.file;
            ini.lines = hd.his;
            ini.write();
            return 0;
        } catch (IOException e) {
            return ERR_FILE;
        }
    }

    /** appends an incremental entry with the next backup id; the item is "backup file[ tab item]". */
    public int AppendBKData(long[] h, byte[] item) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        long id = 0;
        for (String l : hd.his) {
            String[] e = entry(l);
            if (isInc(e)) {
                id = Math.max(id, Long.parseLong(e[1]));
            }
        }
        String it = str(item);
        int tab = it.indexOf('\t');
        String file = tab >= 0 ? it.substring(0, tab) : it;
        String rest = tab >= 0 ? it.substring(tab + 1) : it;
        String now = new SimpleDateFormat(DATE_FMT).format(new Date());
        return append(hd, "5\t" + (id + 1) + "\t" + now + "\t" + file + "\t" + rest + "\t");
    }

    public int SetBackupData(long[] h, int id, int type, byte[] db, byte[] log, byte[] bk, int flag) {
        Handle hd = handle(h);
        if (hd == null || hd.his == null) {
            return ERR_HANDLE;
        }
        String now = new SimpleDateFormat(DATE_FMT).format(new Date());
        return append(hd, type + "\t" + id + "\t" + now + "\t" + str(db) + "\t" + str(log) + "\t" + str(bk));
    }

    /** removes the incremental entries from backup id bkid on. */
    public int RemoveBackupSequence(byte[] hisFile, long bkid, byte[] errmsg) {
        File f = new File(str(hisFile));
        try {
            Ini ini = Ini.read(f);
            if (!f.exists()) {
                put(errmsg, 0, errmsg.length, "history file " + f + " not found");
                return ERR_FILE;
            }
            for (int i = ini.lines.size() - 1; i >= 0; i--) {
                String[] e = entry(ini.lines.get(i));
                if (isInc(e) && Long.parseLong(e[1]) >= bkid) {
                    ini.lines.remove(i);
                }
            }
            ini.write();
            return 0;
        } catch (IOException e) {
            put(errmsg, 0, errmsg.length, e.getMessage());
            return ERR_FILE;
        }
    }
}
