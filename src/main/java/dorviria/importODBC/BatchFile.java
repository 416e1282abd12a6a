/*
 * Asks for the batch file path and, on Next, records it on the odbcDialog and opens a fresh source
 * tables page. When the path names an existing file, it is parsed as XML and its root goes to that
 * page's loadBatch. When the file does not exist yet, the page opens empty and only the folder is
 * checked. A file that fails to load keeps the wizard on this page. Each press of Next builds a
 * new SourceTableView, so every visit starts again from the file.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.XmlFile;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Batch file page of the ODBC import wizard (flow BATCH_TYPE): an XML file that lists the source tables to copy and
 * their destination tables. When the file exists its list is loaded into the source tables page (odbcdlg.xmlFile,
 * isLoadSuccess); the list confirmed there is saved to the file (SourceTableView.saveBatch) before the copy runs.
 * <pre>
 * &lt;batch&gt;
 *   &lt;table&gt;&lt;source&gt;OWNER.NAME&lt;/source&gt;&lt;destination&gt;OWNER.NAME&lt;/destination&gt;&lt;/table&gt; ...
 * &lt;/batch&gt;
 * </pre>
 */
public class BatchFile extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_BatchFile");
	private odbcDialog odbcdlg = null;
	private AbstractWizardPanel previous = null;
	private FilePathField filePath_TextField = null;

	public BatchFile(odbcDialog odbcdlg, AbstractWizardPanel previous) {
		try {
			this.odbcdlg = odbcdlg;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel gap = new JPanel();
		back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		gap.setPreferredSize(new Dimension(80, 0));
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(gap);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		// Only .xml files are offered in the file chooser.
		filePath_TextField = new FilePathField(odbcdlg, false, new DbaFileFilter("xml", "XML Files (*.xml)"));
		filePath_TextField.setPreferredSize(new Dimension(380, 24));
		filePanel.add(new JLabel(res.getString("Batch_file")));
		filePanel.add(filePath_TextField);
		panel6.add(filePanel);
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(new WizardTextArea(title, res.getString("Batch_file_load_or_save")));
		setContent(panel6);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_BatchFile", null);
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		odbcdlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		String name = filePath_TextField.getText().trim();
		// Made absolute so that a bare name resolves against the working folder and has a parent,
		// e.g. batch.xml gets the working folder as its parent instead of null.
		File file = new File(name).getAbsoluteFile();
		// The empty check comes first, since an empty name would otherwise resolve to the working
		// folder itself. Only the folder must exist; a missing file is accepted.
		if (name.length() == 0 || !file.getParentFile().isDirectory()) {
			GuiUt.showErrorDlg(odbcdlg, res.getString("Batch_file") + " " + name + " " + res.getString("Not_exist"), null);
			return;
		}
		// The absolute path is stored even if loading fails below.
		odbcdlg.batchFileName = file.getPath();
		SourceTableView stv = new SourceTableView(odbcdlg, this);
		// Cleared so that a file loaded on an earlier visit does not carry over when the new path
		// names no existing file.
		odbcdlg.xmlFile = null;
		if (file.isFile()) {
			odbcdlg.xmlFile = new XmlFile(file.getPath());
			// Loading counts as a success only when getFileContent returns 0 and a root element
			// was read. isLoadSuccess is assigned only on this path.
			odbcdlg.isLoadSuccess = odbcdlg.xmlFile.getFileContent() == 0 && odbcdlg.xmlFile.root != null;
			if (!odbcdlg.isLoadSuccess) {
				GuiUt.showErrorDlg(odbcdlg, res.getString("Cannot_load_batch_file") + " " + file.getPath(), null);
				return;
			}
			// The list is loaded into the page built above before that page is shown.
			stv.loadBatch(odbcdlg.xmlFile.root);
		}
		odbcdlg.Next(stv);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		odbcdlg.dispose();
	}

	public String getTitle() {
		return title;
	}
}
