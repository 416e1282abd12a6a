package dalravia.Qbe.treetable;

import javax.swing.ImageIcon;

/**
 * Tree node contract: an icon and display text used instead of toString().
 */
public interface DmTreeNodeInterface
{

	/**
	 * 専用のイメージアイコンを取得します.
	 * @return ImageIcon
	 */
	public ImageIcon getImageIcon();

	/**
	 * 画面に表示するテキストを取得します.<br>
	 * TreeNodeRendererとの関連でtoString()ではなくこのメソッドを覚えさせました.
	 * @return String
	 */
	public String getText();
}
