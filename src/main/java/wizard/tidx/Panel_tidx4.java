/*
 * Fourth step of the text index wizard: it shows the text index creation SQL in a scrolling
 * SQLTextPane on the right, beside the shared image and a help text built from two resource
 * strings. The pane is a package-visible field, and nothing in this class sets its text.
 */
package wizard.tidx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 텍스트 인덱스 생성에 대한 스크립트를 사용자가 확인할 수 있도록 해주는 화면입니다. 
 *
 */
public class Panel_tidx4 extends JPanel {
	SQLTextPane jEditorPane1 = new SQLTextPane();
	private Wizard_tidx parentWizard= null;

	public Panel_tidx4(Wizard_tidx paraWizard) {
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		//Declartions.
		JPanel jPanel1 = new JPanel(new XYLayout());
		JScrollPane jScrollPane1 = new JScrollPane();
		// The help text is the final-review message followed directly by the script note, with no
		// separator added between them.
		WizardTextPane jTextPane1 = new WizardTextPane(18, 14
                            ,new String(parentWizard.res.getString("Final_review_tidx4")
                                    + parentWizard.res.getString("The_sql_script_will"))); 
		JScrollPane jScrollPane2 = new JScrollPane();
		//Properties
		jScrollPane1.setBorder(null);
		// The SQL pane fills most of the right panel, below the caption placed at y 12.
		jPanel1.add(jScrollPane2, new XYConstraints(12, 33, 363, 390));
		jPanel1.add(new JLabel(parentWizard.res.getString("Create_Text_Index_SQL")),
			new XYConstraints(12, 12, -1, -1));
		jScrollPane2.getViewport().add(jEditorPane1, null);
		jScrollPane1.getViewport().add(jTextPane1, null);
		this.setLayout(new XYLayout(640, 440));
		//Add components
		this.add(jPanel1, new XYConstraints(250, 0, 390, 440));
		this.add(jScrollPane1, new XYConstraints(0, 150, 250, 290));
		this.add(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/tidxwizard-2.gif")),
			new XYConstraints(0, 0, 250, 150));
	}
}
