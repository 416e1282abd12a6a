/*
 * Declares the contract for one wizard step: subclasses supply the next and previous steps, a
 * title, a help ID and a validation check, and a step counts as non-final unless a subclass
 * overrides isFinal.
 */
package wizard;

public abstract class AbstractWizardPanel extends WizardPanel {
	private static final long serialVersionUID = 5153964210164589088L;

	/**
	 * コンストラクタ
	 */
	public AbstractWizardPanel(int pos) {
		super(pos);
	}

	public abstract AbstractWizardPanel next();

	public abstract AbstractWizardPanel previous();

	/**
	 * このウィンドウのタイトルを返す
	 * @return
	 */
	public abstract String getTitle();

    /**
     * このパネルのヘルプIDを返す
     * @return
     */
    public abstract String getHelpId();

    /**
     * 画面のチェックを行う
     * @return
     */
    public abstract boolean check();

    /**
     * このパネルがファイナルであるかを返す
     * @return
     */
    public boolean isFinal () {
    	return false;
    }
}
