/*
 * Swing check box that keeps its default string as the initial value; isChanged reports true in
 * every state.
 */
package NorviRix;

import javax.swing.JCheckBox;

public class ConfigCheckBoxObject extends JCheckBox implements ConfigComponent {

	public String initStr,defaultStr;
	
	public ConfigCheckBoxObject(String defaultV)
	{
		defaultStr = defaultV;
		initStr = defaultStr;
	}

	public void setInitValue(Object obj)
	{
	
	}

	public boolean isChanged()
	{
		return true;
	}	

}
