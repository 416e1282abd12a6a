/*
 * Collects the XML formatting options for the export: whether each column becomes an element or an
 * attribute, plus check boxes for file links, upper-case tag names, a temporary file and leaving
 * out the DTD or schema. Next copies every control's state into the matching ExXmlDialog field and
 * moves to an XmlHeader page that is created once and then reused. Two listeners keep attribute
 * mode and the temporary-file option from both being on: choosing attribute clears the check box,
 * and checking it while attribute is chosen switches back to element.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class FormatSetting extends AbstractWizardPanel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes",
			LocaleManager.getLocale());
	private String title = res.getString("Page_title_FormatSetting");

	private ExXmlDialog exx = null;
	private AbstractWizardPanel next1 = null;
	private AbstractWizardPanel previous = null;

	/**
	 * Unchecked by default while the dialog's linkFileNameToFileType starts true, so unless the
	 * user checks it, Next stores false.
	 */
	private JCheckBox exportFileLink_CheckBox = new JCheckBox(res.getString("Export_file_link"));
	private JCheckBox uppercaseTagName_CheckBox = new JCheckBox(res.getString("Translate_all_tag"), true);
	private JCheckBox buildTempFile_CheckBox = new JCheckBox(res.getString("Build_temp_file"), true);
	private JCheckBox notIncludeDtd_CheckBox = new JCheckBox(res.getString("Xml_file_cannot_include"), false);

	private JRadioButton element_RadioButton = new JRadioButton(res.getString("element"), true);
	private JRadioButton attribute_RadioButton = new JRadioButton(res.getString("attribute"));
	/**
	 * An exception from jbInit is printed and swallowed, which can leave the panel only partly
	 * built.
	 */
	public FormatSetting(ExXmlDialog exx, AbstractWizardPanel previous) {
		try {
			this.exx = exx;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
				new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
				new ReflectionAction(this, "cancel_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
				new ReflectionAction(this, "next_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
		JPanel panel7 = new JPanel();

		WizardTextArea area1 = new WizardTextArea(title, res.getString("Choose_each_as_an"));
		JLabel jlabel = new JLabel(res.getString("Each_column_as_an"));

		ButtonGroup group = new ButtonGroup();

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));

		panel7.setPreferredSize(new Dimension(80, 0));
		panel7.setBorder(null);

		group.add(element_RadioButton);
		group.add(attribute_RadioButton);
		// Only the attribute button gets a listener, so clicking element afterwards does not
		// re-check the temporary-file box.
		attribute_RadioButton.addActionListener(new ReflectionAction(this, "attribute_RadioButton_actionPerformed"));
		buildTempFile_CheckBox.addActionListener(new ReflectionAction(this, "buildTempFile_CheckBox_actionPerformed"));
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel5.add(jlabel);
		panel5.add(element_RadioButton);
		panel5.add(attribute_RadioButton);
		panel6.add(panel5);
		panel6.add(exportFileLink_CheckBox);
		panel6.add(uppercaseTagName_CheckBox);
		panel6.add(buildTempFile_CheckBox);
		panel6.add(notIncludeDtd_CheckBox);

		setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportXML.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_FormatSetting", null);
	}

	/**
	 * Settings are written on every click, not only when the next page is first created, so
	 * changes made after going back are picked up.
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		if (next1 == null)
			next1 = new XmlHeader(exx, this);
		// For example, with attribute selected and the temporary-file box cleared by its listener,
		// Next stores asElement false and createTempFile false.
		if (element_RadioButton.isSelected())
			exx.asElement = true;
		else
			exx.asElement = false;
		if (exportFileLink_CheckBox.isSelected())
			exx.linkFileNameToFileType = true;
		else
			exx.linkFileNameToFileType = false;
		if (uppercaseTagName_CheckBox.isSelected())
			exx.uppercaseTagName = true;
		else
			exx.uppercaseTagName = false;
		if (buildTempFile_CheckBox.isSelected())
			exx.createTempFile = true;
		else
			exx.createTempFile = false;
		if (notIncludeDtd_CheckBox.isSelected())
			exx.noschemadtd = true;
		else
			exx.noschemadtd = false;
		exx.Next(next1);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		exx.dispose();
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		exx.Next(previous);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Example: clicking attribute clears the temporary-file box, and checking that box again
	 * triggers the handler below, which reselects element, so Next would store asElement true and
	 * createTempFile true.
	 */
	public void attribute_RadioButton_actionPerformed(ActionEvent e) {
		if (attribute_RadioButton.isSelected()) {
			buildTempFile_CheckBox.setSelected(false);
		} else {
			buildTempFile_CheckBox.setSelected(true);
		}
	}

	public void buildTempFile_CheckBox_actionPerformed(ActionEvent e) {
		// The check box action fires after the toggle, so isSelected already reports the new state
		// here.
		if (buildTempFile_CheckBox.isSelected() && attribute_RadioButton.isSelected())
			element_RadioButton.setSelected(true);
	}
}
