/*
 * Help button for product screens that opens the frame's help broker as context-sensitive help and
 * is disabled when no broker exists.
 */
package dalravia;

import zenvedex.comp.DbaButton;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;

/**
 * product들에서 도움말을 표현해 주는 버튼
 */
public class HelpButton extends DbaButton
{
	/**
	 * Both fields are read from DbFrame.frame before the constructor body runs, so the frame and
	 * its help broker must be set up before this button is created.
	 */
	DBAResourceBundle res = DbFrame.frame.res;  // 다국어지원용 자원
	DefaultHelpBroker broker = DbFrame.frame.mainHB;
	
	/**
	 * Constructor
	 * @param d    Dimension
	 */
	public HelpButton(Dimension d)
	{
		super(d, true);
		// 도움말버튼 자원 구하기                      
		setText(res.getString("Help"));     
		// A fixed 'H' mnemonic, whatever language the "Help" text is shown in.
		setMnemonic('H');                        
		setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/help.gif"));
		setToolTipText(res.getString("Help"));  
		
		// The broker is captured once, so a broker created later does not enable an existing
		// button.
		if(broker==null)
			setEnabled(false);                   
		else                                     
			super.addActionListener(new CSH.DisplayHelpFromSource(broker));
		
		setBorder(null);
	}
	
	/**
	 * Constructor
	 */
	public HelpButton()
	{
		// Default size is 80 by 24.
		this(new Dimension(80, 24));
	}
}
