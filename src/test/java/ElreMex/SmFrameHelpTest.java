package ElreMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenvedex.resource.HelpResourceBundle;

/** S15 Help: jsvrmgr's main frame finds JServer.hs, the ids its dialogs ask for are in it, and Help opens. */
public class SmFrameHelpTest {

    @Test
    public void helpSetHasTheDialogsIdsAndOpens() throws Exception {
        // One frame per JVM; it is created only when no earlier test made one.
        SwingUtilities.invokeAndWait(() -> {
            if (SmFrame.frame == null)
                new SmFrame();
        });
        assertNotNull(SmFrame.mainHS);
        assertNotNull(SmFrame.frame.mainHB);
        String[] ids = {"home", "CreateDatabaseDlgHelpIDInformation", "StartDatabaseDlgHelpIDInformation",
            "StopDatabaseDlgHelpIDInformation", "DeleteDatabaseDlgHelpIDInformation", "Runtime_Setting",
            "Runtime_Setting_Backup", "LogFileDlgHelpIDInformation", "wizard_DiagnoseDB_Introduction"};
        for (String id : ids)
            assertTrue(id, SmFrame.mainHS.getCombinedMap().isValidID(id, SmFrame.mainHS));
        SwingUtilities.invokeAndWait(() -> {
            try {
                // setCurrentID throws a checked exception, which the Runnable cannot pass on, so
                // it is wrapped.
                SmFrame.frame.mainHB.setCurrentID(Map.ID.create("StopDatabaseDlgHelpIDInformation", SmFrame.mainHS));
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            SmFrame.frame.mainHB.setDisplayed(true);
        });
        assertTrue(SmFrame.frame.mainHB.isDisplayed());
        // Hidden again so the help window does not stay open for later tests.
        SwingUtilities.invokeAndWait(() -> SmFrame.frame.mainHB.setDisplayed(false));
    }

    /** Each tool's help set, its help bundle, the frames whose help it is, and the packages it serves. */
    private static final String[] TOOLS = {
        "JDBA.hs lannovia.help DbFrame DataTransferFrame MonitorFrame dalravia wizard executionPlan monitor datatransfer dorviria zenvedex",
        "JSQL.hs lannovia.help QueryFrame queryAnalyzer zenvedex", "JServer.hs svrmgrproperties.help SmFrame ElreMex zallalix zenvedex",
        "JConfig.hs configproperties.help Preferences NorviRix zenvedex", "Jsql2.hs - ui"};
    /** What takes a help id, with the index of that argument (and every method or constructor with a helpid parameter). */
    private static final String TAKERS = "enableDialogHelp:2 enableHelpAction:2 setHelpID:1 setHelpId:0 setHelpMenuitem:0 "
        + "enableHelpKey:1 enableHelpOnButton:1 enableHelp:1 setHelpIDString:1 setCurrentID:0 showHelp:0 getString:0";
    /**
     * Group 1 is the literal's content with its escapes left as written.
     */
    private static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
    /**
     * Group 1 is the dotted chain before "(", e.g. "SmFrame.frame.enableDialogHelp".
     */
    private static final Pattern CALL = Pattern.compile("\\b(\\w+(?:\\s*\\.\\s*\\w+)*)\\s*\\(");
    /**
     * Finds the frame that a call names, which decides which tools' maps the call's ids must be
     * in.
     */
    private static final Pattern FRAME = Pattern.compile(
        "\\b(DbFrame|DataTransferFrame|MonitorFrame|SmFrame|QueryFrame|Preferences)\\s*\\.\\s*(frame|helpres|mainHB|enableDialogHelp)\\b");

    /**
     * Every help id that the code hands to a help set is in the map of each tool that opens it.
     * A scan of src/main/java finds the ids: the arguments of the calls that take one (the frames' enableDialogHelp,
     * setHelpID, ..., JavaHelp's, helpres.getString, and every method or constructor with a helpid parameter), the
     * file's constants and id arrays such an argument names, the returns of getHelpId/getHelpID, the wizards' ids built
     * from their names and steps, and the help bundles' values. A call's tools are those of the frame it names, else
     * those of the frames that the file's help calls name (a dialog of jsvrmgr's that jdba opens counts in both), else
     * its package's.
     */
    @Test
    public void everyHelpIdTheCodeUsesIsInItsToolsMap() throws Exception {
        java.util.Map<String, Set<String>> hsOf = new HashMap<>();
        java.util.Map<String, String> bundleOf = new HashMap<>();
        for (String t : TOOLS) {
            String[] w = t.split(" ");
            bundleOf.put(w[0], w[1].equals("-") ? null : w[1]);
            for (int i = 2; i < w.length; i++)
                hsOf.computeIfAbsent(w[i], k -> new TreeSet<>()).add(w[0]);
        }
        java.util.Map<Path, String> src = new HashMap<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList()))
                src.put(f, stripComments(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
        }
        java.util.Map<String, Set<Integer>> takers = new HashMap<>();
        for (String t : TAKERS.split(" "))
            takers.computeIfAbsent(t.split(":")[0], k -> new HashSet<>()).add(Integer.parseInt(t.split(":")[1]));
        // Matches only parameter lists with no parentheses inside; the index taken is that of the
        // String helpId, help_id or helpID parameter.
        Pattern decl = Pattern.compile("\\b(\\w+)\\s*\\(([^()]*\\bString\\s+help_?[iI]d\\b[^()]*)\\)\\s*(throws[\\w\\s,.]*)?\\{");
        // the wizards whose ids are built from their name: layOut(dialog, title, name, last step), unless they set their own
        List<String[]> layOuts = new ArrayList<>();
        for (String text : src.values()) {
            for (Matcher m = decl.matcher(text); m.find();) {
                List<String> params = args(m.group(2));
                for (int i = 0; i < params.size(); i++)
                    if (params.get(i).matches("(?s).*String\\s+help_?[iI]d"))
                        takers.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(i);
            }
            Matcher m = Pattern.compile("layOut\\(\\s*\"[^\"]*\"\\s*,\\s*\"[^\"]*\"\\s*,\\s*\"(\\w+)\"\\s*,\\s*(\\d+)\\)").matcher(text);
            // Only the first layOut of a file counts, and a file that declares setHelpId is left
            // out.
            if (m.find() && !text.contains("void setHelpId("))
                layOuts.add(new String[] {m.group(1), m.group(2)});
        }

        TreeSet<String> missing = new TreeSet<>();
        java.util.Map<String, HelpSet> sets = new HashMap<>();
        int checked = 0;
        for (java.util.Map.Entry<Path, String> e : src.entrySet()) {
            String text = e.getValue();
            String name = e.getKey().getFileName().toString().replace(".java", "");
            // The superclass name lets super(...) be looked up as that class's constructor;
            // this(...) becomes the class's own name.
            Matcher ext = Pattern.compile("\\bclass\\s+" + name + "\\s+extends\\s+(\\w+)").matcher(text);
            String superName = ext.find() ? ext.group(1) : "";
            List<String[]> found = new ArrayList<>(); // {id, the frame its call names or null}
            for (Matcher m = CALL.matcher(text); m.find();) {
                String chain = m.group(1).replaceAll("\\s", "");
                String method = chain.substring(chain.lastIndexOf('.') + 1);
                method = method.equals("super") ? superName : method.equals("this") ? name : method;
                // getString counts only on helpres, since other bundles' getString, such as
                // res.getString, give no help ids.
                if (!takers.containsKey(method) || method.equals("getString") && !chain.endsWith("helpres.getString"))
                    continue;
                // m.end() - 1 is the "(" of the call.
                int end = close(text, m.end() - 1);
                List<String> a = args(text.substring(m.end(), end));
                // For
                // SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Server",null),
                // the frame is SmFrame and argument 2 gives "wizard_CreateDB_Server", which is
                // checked in JServer.hs.
                Matcher fm = FRAME.matcher(text.substring(m.start(), end));
                String frame = fm.find() ? fm.group(1) : null;
                for (int i : takers.get(method))
                    if (i < a.size())
                        for (String id : values(a.get(i), text, layOuts))
                            found.add(new String[] {id, frame});
            }
            // Every return in the body counts, not just the last one.
            for (Matcher m = Pattern.compile("String\\s+getHelpI[dD]\\s*\\(\\s*\\)\\s*\\{").matcher(text); m.find();)
                for (Matcher r = Pattern.compile("\\breturn\\s+([^;]*);").matcher(text.substring(m.end(), close(text, m.end() - 1))); r.find();)
                    for (String id : values(r.group(1), text, layOuts))
                        found.add(new String[] {id, null});
            Set<String> fileSets = new TreeSet<>();
            for (String[] f : found)
                if (f[1] != null)
                    fileSets.addAll(hsOf.get(f[1]));
            // getName(3) is the top package under src/main/java, e.g. zallalix gives JServer.hs;
            // deeper packages are not looked at.
            if (fileSets.isEmpty())
                fileSets.addAll(hsOf.getOrDefault(e.getKey().getName(3).toString(), Collections.emptySet()));
            for (String[] f : found) {
                // An id whose call names a frame is checked only in that frame's sets; the others
                // are checked in the file's sets.
                for (String hs : f[1] != null ? hsOf.get(f[1]) : fileSets)
                    if (!valid(sets, hs, bundleOf.get(hs), f[0]))
                        missing.add(hs + ": " + f[0] + " (" + e.getKey() + ")");
                // Counts ids found, once each, however many sets they are checked in.
                checked++;
            }
            if (!found.isEmpty() && fileSets.isEmpty())
                missing.add("no tool for the help ids of " + e.getKey());
        }
        // the ids kept in the help bundles, in the first tool of each
        for (String hs : new String[] {"JDBA.hs", "JServer.hs", "JConfig.hs"}) {
            java.util.ResourceBundle b = java.util.ResourceBundle.getBundle(bundleOf.get(hs));
            for (String k : b.keySet())
                if (!valid(sets, hs, null, b.getString(k)))
                    missing.add(hs + ": " + b.getString(k) + " (" + bundleOf.get(hs) + ")");
        }
        // Guards against a scan that a change in code layout breaks, which would otherwise pass
        // with nothing checked.
        assertTrue("too few help ids found: " + checked, checked > 300);
        // Comparing with "" prints the whole missing list when the test fails.
        assertEquals("help ids missing from their tool's map", "", String.join("\n", missing));
    }

    private static boolean valid(java.util.Map<String, HelpSet> sets, String hs, String bundle, String id) throws Exception {
        ClassLoader cl = SmFrameHelpTest.class.getClassLoader();
        // Each help set is loaded once and cached in sets.
        if (!sets.containsKey(hs))
            sets.put(hs, new HelpSet(cl, HelpSet.findHelpSet(cl, hs)));
        // With a bundle, the id is a key and the bundle maps it to the map's id; without one, the
        // id is used as it is.
        String mapped = bundle == null ? id : new HelpResourceBundle(bundle).getString(id);
        return sets.get(hs).getCombinedMap().isValidID(mapped, sets.get(hs));
    }

    /**
     * The ids an argument gives: its string literals, else those of the file's constant or array that it names; a
     * wizard's id built as [name +] "..._Step" + (step + 1) + "HelpIDInformation", for each step up to its last.
     */
    private static List<String> values(String arg, String text, List<String[]> layOuts) {
        List<String> ids = new ArrayList<>();
        // With a name prefix, every layOut of any file is used. For name "Wiz" with last step 2,
        // "_Step" + (step + 1) + "HelpIDInformation" gives Wiz_Step1 to
        // Wiz_Step3HelpIDInformation.
        Matcher built = Pattern.compile("(?s)(\\w+\\s*\\+\\s*)?\"(\\w*)\"\\s*\\+\\s*\\(\\s*step\\s*\\+\\s*1\\s*\\)\\s*\\+\\s*\"(\\w*)\"").matcher(arg);
        if (built.matches()) {
            Matcher last = Pattern.compile("cur_step\\s*==\\s*(\\d+)").matcher(text);
            List<String[]> names = built.group(1) != null ? layOuts
                : Collections.singletonList(new String[] {"", last.find() ? last.group(1) : "0"});
            for (String[] n : names)
                for (int step = 1; step <= Integer.parseInt(n[1]) + 1; step++)
                    ids.add(n[0] + built.group(2) + step + built.group(3));
            return ids;
        }
        for (Matcher m = STRING.matcher(arg); m.find();)
            ids.add(m.group(1));
        Matcher ident = Pattern.compile("\\s*(\\w+)\\s*(\\[[^\\]]*\\])?\\s*").matcher(arg);
        // A named constant, even indexed as ids[i], gives the literals of every definition of that
        // name in the file, but only when the argument itself has no literal.
        if (ids.isEmpty() && ident.matches()) {
            Matcher def = Pattern.compile("\\b" + ident.group(1)
                + "\\s*(\\[\\s*\\])?\\s*=\\s*(new\\s+String\\s*\\[\\s*\\]\\s*)?(\\{[^}]*\\}|\"[^\"]*\")").matcher(text);
            while (def.find())
                for (Matcher m = STRING.matcher(def.group(3)); m.find();)
                    ids.add(m.group(1));
        }
        // Empty literals are dropped.
        ids.removeIf(String::isEmpty);
        return ids;
    }

    /** The text's top-level arguments, split at the commas outside brackets and strings. */
    private static List<String> args(String s) {
        List<String> a = new ArrayList<>();
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Literals are jumped whole, so commas and brackets inside them do not split; e.g.
            // f(a, b), "x,y" gives two arguments.
            if (c == '"' || c == '\'')
                i = skipLiteral(s, i);
            else if (c == '(' || c == '{' || c == '[')
                depth++;
            else if (c == ')' || c == '}' || c == ']')
                depth--;
            else if (c == ',' && depth == 0) {
                a.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        // Empty or blank text gives no arguments at all.
        if (s.trim().length() > 0)
            a.add(s.substring(start).trim());
        return a;
    }

    /** The index of the bracket that closes the one at open. */
    private static int close(String s, int open) {
        // Counts only () and {}; starting at open, the first bracket makes depth 1. Returns
        // s.length() when nothing closes it.
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'')
                i = skipLiteral(s, i);
            else if (c == '(' || c == '{')
                depth++;
            else if ((c == ')' || c == '}') && --depth == 0)
                return i;
        }
        return s.length();
    }

    private static int skipLiteral(String s, int i) {
        char q = s.charAt(i);
        // A backslash skips the next character, so \" does not end the literal. Returns the
        // closing quote's index, or s.length() when none is found.
        for (i++; i < s.length() && s.charAt(i) != q; i++)
            if (s.charAt(i) == '\\')
                i++;
        return i;
    }

    private static String stripComments(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'') {
                int j = skipLiteral(s, i);
                // Math.min keeps an unterminated literal at the end of s from going past it.
                b.append(s, i, Math.min(j + 1, s.length()));
                i = j;
            }
            else if (s.startsWith("//", i))
                i = s.indexOf('\n', i) < 0 ? s.length() : s.indexOf('\n', i) - 1;
            else if (s.startsWith("/*", i))
                i = s.indexOf("*/", i) < 0 ? s.length() : s.indexOf("*/", i) + 1;
            else
                b.append(c);
        }
        return b.toString();
    }
}
