/*
 * Third step of the text index wizard: four integer fields, each with a range hint beside it, and
 * a button that puts back their default values. The left side repeats the other steps' layout of
 * an image above a scrolling help text, and the right panel holds the input group. The fields are
 * package-visible, and this class only fills and resets them.
 */
package wizard.tidx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * 텍스트 인덱스를 생성할 때의 필요한 정보를 지정하는 화면입니다. 각각의 디폴트 값과 설명을 위한 화면구성입니다.
 *
 */
public class Panel_tidx3 extends JPanel{

	/**
	 * Matched by row position to the labels: intField1 sits beside Text_Block_Size_ (20 ~ 32767,
	 * default 500) and intField2 beside Basic_Bit_Length_ (default 1024). intField3 is beside
	 * Extened_Bit_Length_ (default 1024) and intField4 beside Cluster_Width_ (default 4096). The
	 * last three show the range 1 ~ 32767.
	 */
	IntegerField intField1 = new IntegerField(0, 0, 5); 
	IntegerField intField2 = new IntegerField(0, 0, 5);
	IntegerField intField3 = new IntegerField(0, 0, 5); 
	IntegerField intField4 = new IntegerField(0, 0, 5); 
	private Wizard_tidx parentWizard= null;

	public Panel_tidx3(Wizard_tidx paraWizard) {
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the 640 by 440 layout. The input group sits at y 232 in the right panel, with the
	 * default-setting button just above it at y 202.
	 */
	private void jbInit() throws Exception {
		//declarations
		DbaButton Default_Button = new DbaButton(new Dimension(120, 24),true);
		JLabel jLabel4 = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		JPanel jPanel1 = new JPanel(new XYLayout());
		JPanel jPanel2 = new JPanel(new XYLayout());
		JLabel jLabel3 = new JLabel();

		//properties
		this.setLayout(new XYLayout(640, 440));
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel3.setText(parentWizard.res.getString("Basic_Bit_Length_"));
		jLabel4.setText(parentWizard.res.getString("Extened_Bit_Length_"));
		jLabel6.setText(parentWizard.res.getString("Cluster_Width_"));
		Default_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Default_Button.setText(parentWizard.res.getString("Use_Default_Setting"));
		Default_Button.addActionListener(new ReflectionAction(this, "Default_Button_actionPerformed"));
		// Range hints are literal strings rather than resource lookups, so they read the same in
		// every locale.
		jLabel1.setText("(1 ~ 32767)");
		jLabel5.setText(parentWizard.res.getString("Text_Block_Size_"));
		jLabel2.setText("(1 ~ 32767)");
		jLabel7.setText("(1 ~ 32767)");
		jLabel8.setText("(20 ~ 32767)");
		// These starting values must stay equal to the ones Default_Button_actionPerformed writes,
		// or the reset button would disagree with the initial screen.
		intField1.setText("500");
		intField1.setHorizontalAlignment(SwingConstants.RIGHT);
		intField2.setText("1024");
		intField2.setHorizontalAlignment(SwingConstants.RIGHT);
		intField3.setText("1024");
		intField3.setHorizontalAlignment(SwingConstants.RIGHT);
		intField4.setText("4096");
		intField4.setHorizontalAlignment(SwingConstants.RIGHT);
		

		//Add components
		jPanel1.add(jPanel2, new XYConstraints(14, 232, 359, 188));
		jPanel2.add(intField3, new XYConstraints(168, 98, 65, 21));
		jPanel2.add(intField4, new XYConstraints(168, 142, 65, 21));
		jPanel2.add(intField2, new XYConstraints(168, 55, 65, 21));
		jPanel2.add(intField1, new XYConstraints(168, 11, 65, 21));
		jPanel2.add(jLabel6, new XYConstraints(5, 142,  -1, 20));
		jPanel2.add(jLabel5, new XYConstraints(5, 11,  -1, 20));
		jPanel2.add(jLabel3, new XYConstraints(5, 55,  -1, 20));
		jPanel2.add(jLabel4, new XYConstraints(5, 98,  -1, 20));
		jPanel2.add(jLabel8, new XYConstraints(241, 14, -1, -1));
		jPanel2.add(jLabel7, new XYConstraints(241, 59, -1, -1));
		jPanel2.add(jLabel2, new XYConstraints(241, 100, -1, -1));
		jPanel2.add(jLabel1, new XYConstraints(241, 144, 102, -1));
		jPanel1.add(Default_Button, new XYConstraints(14, 202, 135, -1));
		
		//Default Overview comments
		JScrollPane jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setSize(new Dimension(250,290));
		jScrollPane1.setBorder(null);
		WizardTextPane jTextPane1 = new WizardTextPane(18,14
                                ,parentWizard.res.getString("Advance_information_tidx")); 
                JPanel tempPane =new JPanel(new BorderLayout());
		JPanel emptyPane = new JPanel();
		// Gives a 10-pixel gap to the right of the help text inside tempPane.
		emptyPane.setPreferredSize(new Dimension(10,0)); 
		tempPane.add(jTextPane1, BorderLayout.CENTER);
                tempPane.add(emptyPane, BorderLayout.EAST);
		jScrollPane1.getViewport().add(tempPane, null);

		this.add(new JLabel(
                    DBAImageResource.getResource(getClass(),"/jdbaimages/tidxwizard-2.gif")),
                    new XYConstraints(0, 0, 250, 150));
		this.add(jScrollPane1, new XYConstraints(0, 150, 250, 290));
		this.add(jPanel1, new XYConstraints(250, 0, 390, 440));
	}


/***************************************************************************
**
** 디폴트 값을 textfield 안에 넣습니다.
**
****************************************************************************/
	public void Default_Button_actionPerformed(ActionEvent e) {
		// Overwrites whatever the user typed with the same four values jbInit sets, so both places
		// must change together.
		intField1.setText("500");
		intField2.setText("1024");
		intField3.setText("1024");
		intField4.setText("4096");
	}
}
