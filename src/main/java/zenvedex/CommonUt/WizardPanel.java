package zenvedex.CommonUt;

import java.awt.Component;

/**
 * A page of the Data Transfer and server manager wizards (see {@link AbstractWizardPanel}): its title, the
 * check run before it is shown, the component to focus, and what to do when the wizard window closes.
 */
public interface WizardPanel {
	String getTitle();

	boolean initResult();

	Component getFocusComponent();

	void windowClosing();
}
