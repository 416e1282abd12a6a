/*
 * Shows the welcome page of the Wizard_tidx wizard: a 640x440 panel with an image on the left and
 * introductory text on the right. The text is joined from four strings in the parent wizard's
 * resource bundle, so the wizard and its res must be ready before construction. A null wizard
 * makes jbInit fail; the exception is printed and the panel stays empty.
 */
package wizard.tidx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Panel_tidx1 extends JPanel
{
	private Wizard_tidx parentWizard    = null;
	public Panel_tidx1 (Wizard_tidx paraWizard)
	{
		try
		{
			parentWizard = paraWizard;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		WizardTextPane jTextPane1 = new WizardTextPane( 20, 14, Color.white);
		JPanel jPanel1 = new JPanel();
		JLabel jLabel1 = new JLabel();
		jTextPane1.setText(parentWizard.res.getString("Welcome_to_Create_Text") +
													   parentWizard.res.getString("This_wizard_helps_you") +
													   parentWizard.res.getString("1Name_the_text_index") +
													   parentWizard.res.getString("2Setting_information"));
		setLayout(new XYLayout(640, 440));

		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		jPanel1.add(jTextPane1, BorderLayout.CENTER);
		// Absolute positions: the image is 244 wide at x 0 and the text panel is 390 wide at x
		// 244, both spanning the full 440 height.
		add(jLabel1, new XYConstraints(0, 0, 244, 440));
		add(jPanel1, new XYConstraints(244, 0, 390, 440));

		ImageIcon imgIcon = DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-1.gif");
		jLabel1.setIcon(imgIcon);
	}
}
