/*
 * Builds a console front end that reads commands from a file or stream, hands them to a UIManager
 * and writes results to standard output or a file. Each constructor first loads stored
 * preferences. The -ienc, -o and -oenc parameters then override status slots 2, 3 and 4. The input
 * is wrapped in a reader using slot 2's encoding, and the writer is opened from slots 3 and 4.
 * callUIManagerToProcess drives the run, output writes each result, and closeWriter ends it.
 */
package ui.cmdui;

import controller.UIManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import ui.Jsql2Preferences;
import ui.JsqlUI;

public class JsqlCMDUI extends JsqlUI {
    /**
     * Stays null if openWriter fails, and output then drops every message.
     */
    private BufferedWriter bWrite = null;//输出使用
    private UIManager uiManager = null;
    private InputStreamReader ipsr = null;
    /**
     * Overrides are applied after preferences load and before the reader and writer are built, so
     * they take effect. A missing file or unknown encoding becomes IllegalArgumentException, and
     * any other failure becomes IllegalStateException.
     */
    public JsqlCMDUI(File f, HashMap<String, String> paras) {
        try {
            Jsql2Preferences pref = Jsql2Preferences.getPreferencesXml(this);
            pref.setPreferences();

            ips = new FileInputStream(f);

            String ienc = paras.get("-ienc");
            String outputFile = paras.get("-o");
            String oenc = paras.get("-oenc");
            if (ienc!=null){
                setIsqlStatus(2, ienc);
            }
            if (outputFile!=null){
                setIsqlStatus(3, outputFile);
            }
            if (oenc!=null){
                setIsqlStatus(4, oenc);
            }

            uiManager = new UIManager(this);
            ipsr = new InputStreamReader(ips, getIsqlStatus(2));

            openWriter();

        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Follows the same order as the file constructor, but the caller supplies an open stream, so
     * only an unknown encoding maps to IllegalArgumentException.
     */
    public JsqlCMDUI(InputStream in, HashMap<String, String> paras) {
        try {
            Jsql2Preferences pref = Jsql2Preferences.getPreferencesXml(this);
            pref.setPreferences();

            ips = in;

            String ienc = paras.get("-ienc");
            String outputFile = paras.get("-o");
            String oenc = paras.get("-oenc");
            if (ienc!=null){
                setIsqlStatus(2, ienc);
            }
            if (outputFile!=null){
                setIsqlStatus(3, outputFile);
            }
            if (oenc!=null){
                setIsqlStatus(4, oenc);
            }
            uiManager = new UIManager(this);
            ipsr = new InputStreamReader(ips, getIsqlStatus(2));

            openWriter();

        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the preference values alone, with no overrides. Failures are only printed, so the
     * object can be left with a null manager, reader or writer.
     */
    public JsqlCMDUI(InputStream in) {
        try {
            Jsql2Preferences pref = Jsql2Preferences.getPreferencesXml(this);
            pref.setPreferences();

            ips = in;
            uiManager = new UIManager(this);
            ipsr = new InputStreamReader(ips, getIsqlStatus(2));

            openWriter();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callUIManagerToProcess() {
        // Passes the whole reader to the manager, which consumes the input from it.
        uiManager.process(ipsr);
    }

    @Override
    public UIManager getUIManager() {
        return uiManager;
    }
    @Override
    public void openWriter() {
        try {
            BufferedWriter writer = null;

            String output = getIsqlStatus(3);
            String oenc = getIsqlStatus(4);
            // "off" in slot 3 sends output to the console. Any other value is treated as a path,
            // and FileOutputStream replaces an existing file's contents.
            if (output.equalsIgnoreCase("off")) {
                writer = new BufferedWriter(new OutputStreamWriter(System.out, oenc));
            } else {
                FileOutputStream fops = new FileOutputStream(output);
                writer = new BufferedWriter(new OutputStreamWriter(fops, oenc));
            }

            bWrite = writer;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void output(String message) {
        try {
            if (bWrite != null) {
                bWrite.write(message);
                // Flushing after every message makes each result visible at once instead of when
                // the buffer fills.
                bWrite.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closeWriter() {
        if (bWrite != null) {
            try {
                // Closing the writer also closes the stream beneath it, which is System.out when
                // output is "off".
                bWrite.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
