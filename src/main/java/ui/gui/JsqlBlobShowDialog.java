/*
 * Shows a modal dialog for choosing how BLOB values are displayed: as their size, written to files
 * under a name prefix, or printed with a byte width. The three radio buttons share one group, and
 * each button's change listener enables only the fields its choice uses. Initial selections come
 * from GUI status slots 9, 10 and 11. OK turns the choice into set commands and runs each one
 * through the frame's simulator. It also records the new status, echoes the command to the
 * reporter and history, then closes the dialog.
 */
package ui.gui;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerRangeField2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JsqlBlobShowDialog extends JDialog {
    private JRadioButton size = new JRadioButton("Show size");
    private JRadioButton file = new JRadioButton("Show as file");
    private JLabel prefLable = new JLabel("File prefix:");
    private JTextField filePref = new JTextField();
    private JLabel maxLabel = new JLabel("Max rows:");
    private IntegerRangeField2 maxRows = new IntegerRangeField2(1, Integer.MAX_VALUE,true);
    private JRadioButton print = new JRadioButton("Show contents");
    private JLabel printLabel = new JLabel("Blob width:");
    private IntegerRangeField2 blobWidth = new IntegerRangeField2(1, Integer.MAX_VALUE,true);//注意，bytes
    private JLabel unitLabel = new JLabel("bytes");
    private DbaButton okButton = new
            DbaButton(new Dimension(80,24), "OK", 'O',
                      DBAImageResource.getResource(
                              getClass(),"/dbautimages/ok.gif"),
                      new ReflectionAction(this, "okButtonActionPerformed"));
    private DbaButton cancelButton =
            new DbaButton(new Dimension(80,24), "Cancel", 'C',
                          DBAImageResource.getResource(
                                  getClass(),"/dbautimages/cancel.gif"),
                          new ReflectionAction(
                                  this, "cancelButtonActionPerformed"));
    /**
     * The owning GUI supplies the parent frame, the status slots read and written here, and the
     * command simulator.
     */
    private JsqlGUI gui = null;

    public JsqlBlobShowDialog(JsqlGUI gui) {
        super(gui.getFrame());
        this.gui = gui;
        init();
        pack();
    }

    private void init() {
        setTitle("Blob Show");
        setModal(true);
        setResizable(false);
        // Closing the window is routed through windowClosing to the cancel handler, so it discards
        // the choice just as Cancel does.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                okButton.grabFocus();
            }
            public void windowClosing(WindowEvent e) {
                cancelButtonActionPerformed(null);
            }
        });
        // Grouping makes the three choices exclusive, so selecting one deselects the others.
        ButtonGroup bg = new ButtonGroup();
        bg.add(size);
        bg.add(file);
        bg.add(print);
        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        sizePanel.setBorder(BorderFactory.createEtchedBorder());
        sizePanel.add(size);

        JPanel centerPanel = new JPanel(new BorderLayout());

        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        filePanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel tPanel = new JPanel(new FlowLayout(FlowLayout.CENTER)); //tPanel的组件相距flowlayout中心左右
        tPanel.add(prefLable);
        filePref.setPreferredSize(new Dimension(100, 24));
        tPanel.add(filePref);
        JPanel t1Panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        t1Panel.add(maxLabel);
        t1Panel.add(maxRows);
        filePanel.add(file);
        filePanel.add(tPanel);

        JPanel printPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        printPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel t2Panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        t2Panel.add(printLabel);
        t2Panel.add(blobWidth);
        t2Panel.add(unitLabel);
        printPanel.add(print);
        printPanel.add(t2Panel);

        centerPanel.add(sizePanel, BorderLayout.NORTH);
        centerPanel.add(filePanel, BorderLayout.CENTER);
        centerPanel.add(printPanel, BorderLayout.SOUTH);
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        southPanel.add(okButton);
        southPanel.add(cancelButton);
        Container container = getContentPane();
        // An empty panel in the north slot adds space above the options.
        container.add(new JPanel(), BorderLayout.NORTH);
        container.add(centerPanel, BorderLayout.CENTER);
        container.add(southPanel, BorderLayout.SOUTH);
        // Change listeners fire on many button state changes, such as rollover and press, so each
        // one acts only while its own button is selected. "Show size" disables every input field.
        size.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (size.isSelected()) {
                    prefLable.setEnabled(false);
                    filePref.setEnabled(false);
                    maxLabel.setEnabled(false);
                    maxRows.setEnabled(false);
                    printLabel.setEnabled(false);
                    blobWidth.setEnabled(false);
                }
            }
        });
        file.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (file.isSelected()) {
                    prefLable.setEnabled(true);
                    filePref.setEnabled(true);
                    maxLabel.setEnabled(true);
                    maxRows.setEnabled(true);
                    printLabel.setEnabled(false);
                    blobWidth.setEnabled(false);
                }
            }
        });
        print.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (print.isSelected()) {
                    printLabel.setEnabled(true);
                    blobWidth.setEnabled(true);
                    prefLable.setEnabled(false);
                    filePref.setEnabled(false);
                    maxLabel.setEnabled(false);
                    maxRows.setEnabled(false);
                }
            }
        });
        // Status loading runs after the listeners are attached, so selecting the stored choice
        // also sets which fields are enabled.
        setNames();
        initBlobShowStatus();
    }

    private void initBlobShowStatus() {
        String blobShow = gui.getIsqlStatus(9);  
        String blobPref = gui.getIsqlStatus(10);    
        String blobWidth = gui.getIsqlStatus(11);    
        // Matching ignores case. A stored value matching none of the three leaves no button
        // selected and every field enabled.
        if (blobShow.equalsIgnoreCase("size")) {
            size.setSelected(true);
        } else if (blobShow.equalsIgnoreCase("file")) {
            file.setSelected(true);
        } else if(blobShow.equalsIgnoreCase("print")){
            print.setSelected(true);
        }
        // The prefix and width fields are filled whatever the choice, so switching options shows
        // the stored values.
        filePref.setText(blobPref);
        this.blobWidth.setText(blobWidth);
    }

    private void setNames() {
        setName("BlobShowDialog");
        okButton.setName("OKButton");
        cancelButton.setName("CancelButton");
        size.setName("SizeRadioButton");
        file.setName("FileRadioButton");
        print.setName("PrintRadioButton");
        filePref.setName("PrefixField");
        blobWidth.setName("BlobWidthField");
    }

    /**
     * Each command goes through the same steps in the same order. It is typed into the simulator,
     * stored in its status slot, echoed with a "jsql> " prompt and added to history, then
     * submitted by cmdLineKeyPressed(null).
     */
    public void okButtonActionPerformed(ActionEvent e) {
        if (size.isSelected()) {
            String cmd = "set blobshow size;";
            gui.getFrame().getSimulator().inputCmd(cmd); 
            
            gui.setIsqlStatus(9, "size");   
                   
            gui.getUIManager().getReporter().reportln("jsql> " + cmd);
            gui.addCmdToHisLists(cmd);  
            gui.getFrame().getSimulator().cmdLineKeyPressed(null);
        } else if (file.isSelected()) {
            String pref = filePref.getText();   
            // An empty prefix returns before any command is issued and leaves the dialog open.
            if (pref == null || pref.length() < 1) {
                return;
            }
            
            String cmd = "set blobshow file;";
            gui.getFrame().getSimulator().inputCmd(cmd); 
            gui.setIsqlStatus(9, "file");   
            
            gui.getUIManager().getReporter().reportln("jsql> " + cmd);
            gui.addCmdToHisLists(cmd);  
            gui.getFrame().getSimulator().cmdLineKeyPressed(null);
            
            // The mode command is sent first. The prefix is then wrapped in single quotes, so
            // "img" gives set blobpref 'img'; and stores "img" in slot 10.
            cmd = "set blobpref '" + pref + "';";
            gui.getFrame().getSimulator().inputCmd(cmd); 
            gui.setIsqlStatus(10, pref);
            gui.getUIManager().getReporter().reportln("jsql> " + cmd);
            gui.addCmdToHisLists(cmd);  
            gui.getFrame().getSimulator().cmdLineKeyPressed(null);
        } else if(print.isSelected()){
            String width = blobWidth.getText();
            // An empty width likewise returns without issuing anything and keeps the dialog open.
            if(width==null||width.length()<1){
                return;
            }
            String cmd = "set blobshow print;";
            gui.getFrame().getSimulator().inputCmd(cmd); 
            gui.setIsqlStatus(9, "print");   
    
            gui.getUIManager().getReporter().reportln("jsql> " + cmd);
            gui.addCmdToHisLists(cmd);  
            gui.getFrame().getSimulator().cmdLineKeyPressed(null);
    
            // A width of 64 produces set blobwidth 64; and stores "64" in slot 11.
            cmd = "set blobwidth "+width+";";
            gui.getFrame().getSimulator().inputCmd(cmd); 
            gui.setIsqlStatus(11, width);
            gui.getUIManager().getReporter().reportln("jsql> " + cmd);
            gui.addCmdToHisLists(cmd);  
            gui.getFrame().getSimulator().cmdLineKeyPressed(null);
        }
        // If no button is selected, OK issues no command and just closes the dialog.
        setVisible(false);
        dispose();
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Because the dialog is modal, setVisible blocks until OK or Cancel disposes it.
     */
    public static void showDialog(JsqlGUI gui) {
        JsqlBlobShowDialog dlg = new JsqlBlobShowDialog(gui);
        GuiUt.setCenterLocation(gui.getFrame(), dlg);
        dlg.setVisible(true);
    }
}
