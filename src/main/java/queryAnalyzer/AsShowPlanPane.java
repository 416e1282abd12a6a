/*
 * Shows a query's execution plan, given as a JSON string, either as a graphic or as formatted JSON
 * text, in one scroll pane whose viewport content is swapped by two grouped toggle buttons. The
 * graphic panel is built once in the constructor. The text pane is parsed and built only the first
 * time the JSON view is chosen, and is then reused. A toolbar save button writes the current view
 * to disk: the graphic as a .jpg or .png image, the JSON text as a .txt file. The SQL statement is
 * shown as a label above the content.
 */
package queryAnalyzer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import dalravia.DbFrame;
import dalravia.tableCell.JSONJTextPane;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaToggleButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ToolBarButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import executionPlan.SaveAsJpg;
import executionPlan.ShowPlanJPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AsShowPlanPane extends JPanel {
	private DBAResourceBundle res = 
        DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	/**
	 * Raw plan JSON kept for both views; the graphic reads it at construction, the text pane
	 * parses it later on demand.
	 */
	private String jsonstr = "";
	ShowPlanJPanel plan = null;
	/**
	 * Stays null until the JSON toggle is first pressed; the text-save branch reads it.
	 */
	JSONJTextPane textPane = null;
	DbaToggleButton rawJsonSource = new DbaToggleButton("JSON",DBAImageResource.getResource(getClass(), "/images/jsonsource.png"));
	DbaToggleButton showGraphic = new DbaToggleButton(res.getString("Graphic"),DBAImageResource.getResource(getClass(), "/images/graphic.png"));;
	JScrollPane contentPanel = new JScrollPane();

	public AsShowPlanPane(String sqlStatement,String json)
	{
		jsonstr = json;
		System.out.println("json="+json);
		JToolBar toolbar = new JToolBar();
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		ToolBarButton saveAsImage = new ToolBarButton("/images/save.png", res.getString("save_as_img"));
		saveAsImage.addActionListener(new ReflectionAction(this, "saveAs_actionPerformed"));
		rawJsonSource.addActionListener(new ReflectionAction(this, "rawJsonSource_actionPerformed"));
		showGraphic.addActionListener(new ReflectionAction(this, "showGraphic_actionPerformed"));
		toolbar.setFloatable(false);
        toolbar.setBorder(BorderFactory.createEtchedBorder());
        toolbar.putClientProperty( "JToolBar.isRollover", Boolean.TRUE );
        toolbar.add(rawJsonSource);
        toolbar.add(showGraphic);
        toolbar.addSeparator();
        toolbar.add(saveAsImage);
        // Grouping the toggles makes them exclusive, so saveAs can tell the current view from
        // showGraphic alone.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rawJsonSource);
        bg.add(showGraphic);
        // The graphic view is the starting state, matching the plan panel placed in the viewport
        // below.
        showGraphic.setSelected(true);
        JPanel centerPanel = new JPanel();
        JLabel sql = new JLabel("SQL> "+sqlStatement);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(sql, BorderLayout.NORTH);
        
        plan = new ShowPlanJPanel(jsonstr);
		plan.setBorder(BorderFactory.createEmptyBorder());
		contentPanel.getViewport().add(plan);
		centerPanel.add(contentPanel, BorderLayout.CENTER);
		new JPanel();
		
		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
	}
	public void saveAs_actionPerformed(ActionEvent e) {
		if (showGraphic.isSelected()) {
			DbaFileChooser outputFileChooser = new DbaFileChooser(QueryFrame.frame.px.getBlobFilePath());
			outputFileChooser.setFileFilter(new FileNameExtensionFilter(".png", "png"));
			// Each setFileFilter call also makes that filter the current one, so ".jpg" is
			// preselected when the dialog opens.
			outputFileChooser.setFileFilter(new FileNameExtensionFilter(".jpg", "jpg"));
			int saveResponse = outputFileChooser.showDialog(QueryFrame.frame, res.getString("save_as"));

			String s1;
			String s2;
			int answer;
			if (saveResponse == JFileChooser.APPROVE_OPTION) {
				// The filter description doubles as the extension to append, e.g. ".png" or
				// ".jpg".
				String extname = outputFileChooser.getFileFilter().getDescription();
				String path = outputFileChooser.getSelectedFile().getPath();
				// A name that already ends in .jpg or .png gets no extension added; only such
				// names are checked for an existing file before saving. For example, "plan" with
				// the ".jpg" filter becomes "plan.jpg", while "plan.png" stays as typed.
				if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png")) {
					extname = "";
					File file2 = new File(path);
					if (file2.exists()) {
						if (!file2.canWrite()) {
							s1 = res.getString("file_cannot_be_written");
							s2 = GuiUt.mapStringForProperty(s1, file2.toString());
							GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), s2);
							return;
						}
						s1 = res.getString("file_cannot_is_existed");
						s2 = GuiUt.mapStringForProperty(s1, file2.toString());
						answer = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Warning"), s2);
						if (answer != JOptionPane.YES_OPTION)
							return;
						// The old file is removed only after the user confirms the overwrite
						// prompt.
						file2.delete();
					}
	
				}

				// The image is taken from the plan component itself, so it holds the whole graphic
				// rather than only the visible part of the scroll pane.
				SaveAsJpg.componentToImage(plan, path + extname);
				GuiUt.showInformationDlg(DbFrame.frame,
						res.getString("Save_table_successful"));
				}
		} else {
			// This branch runs while the JSON toggle is selected, so its action has already built
			// textPane.
			DbaFileChooser outputFileChooser = new DbaFileChooser(QueryFrame.frame.px.getBlobFilePath());
			outputFileChooser.setFileFilter(new FileNameExtensionFilter(".txt", "txt"));
			int saveResponse = outputFileChooser.showDialog(QueryFrame.frame, res.getString("save_as"));
	
			File file = outputFileChooser.getSelectedFile();
	
			if (saveResponse == JFileChooser.APPROVE_OPTION) {
				// ".txt" is always appended: "out" becomes "out.txt", and "out.txt" becomes
				// "out.txt.txt".
				String ss = file.getPath() + ".txt";
	
				file = new File(ss);
				try {
					BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
					out.write(textPane.getText());
					out.close();
					GuiUt.showInformationDlg(DbFrame.frame,
							res.getString("Save_table_successful"));
				} catch (FileNotFoundException FNFE) {
					GuiUt.showErrorDlg(DbFrame.frame, res.getString("Save_table_fail"), "");
					FNFE.printStackTrace();
				} catch (IOException IOE) {
					GuiUt.showErrorDlg(DbFrame.frame, res.getString("Save_table_fail"), "");
					IOE.printStackTrace();
				}
			}

		}

	}
	public void rawJsonSource_actionPerformed(ActionEvent e) {
		if (textPane == null) {
			// Parsing happens once; later presses reuse the cached pane.
			JsonElement root = new JsonParser().parse(jsonstr);
			textPane = new JSONJTextPane(root);
		}
		// The viewport is cleared first so that it holds only one view at a time.
		contentPanel.getViewport().removeAll();
		contentPanel.getViewport().add(textPane);
	}
	public void showGraphic_actionPerformed(ActionEvent e) {
		contentPanel.getViewport().removeAll();
		contentPanel.getViewport().add(plan);
	}
}
