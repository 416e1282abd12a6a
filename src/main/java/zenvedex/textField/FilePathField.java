/*
 * A Swing panel that pairs a path text field with a "..." browse button. Clicking the button
 * builds a new chooser, seeds its start directory and selection from the typed text, and on
 * approval writes the chosen path back into the field before firing the one stored ActionListener
 * with a null event. Key releases in the field go to the one stored KeyListener if set; otherwise
 * Enter fires the ActionListener. Every constructor ends in the six-argument array form, which
 * stores the settings before jbInit lays out the two components.
 */
package zenvedex.textField;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.LockedJFileChooser;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * 	【処理内容】
 * 		パスの入力框です。
 *
 */
public class FilePathField extends JPanel {

	private static final long serialVersionUID = 6522048506071122157L;

	/**
	 * Read only to fetch the localized default label "Open" for the chooser's approve button.
	 */
	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());
	
	/**
	 * Paths longer than LEN_FNAME - 1 are rejected, so the default 255 accepts at most 254
	 * characters; only the int-taking constructor changes it, and passing 0 keeps 255.
	 */
	private int LEN_FNAME = 255;

	/**
	 * Stays null until the first browse click and is replaced on every click; getFileFilter reads
	 * whichever chooser was built last.
	 */
	DbaFileChooser chooser = null;
	String fileseparator = System.getProperty("file.separator");

	public CharField File_Path = new CharField(255,true);
	public JButton Browse_Button = new JButton();

	boolean isDirectorlyOnly = false;
	
	private Component parent_comp = null;
	private String button_text = null;
	private String default_dir = null;
	private boolean islocked = false;
	private FileFilter[] filter = null;

	/**
	 * Single slots: addActionListener and addKeyListener overwrite them instead of adding to a
	 * list.
	 */
	ActionListener listener = null;
	KeyListener keyListener = null;


	/**
	 * 【処理内容】
	 * KeyListenerを登録します。
	 * @param l
	 */
	public void addKeyListener(KeyListener l){
		// The listener is not registered on the panel; it is only stored for File_Path_keyReleased
		// to forward to, and a second call replaces the first.
		keyListener = l;
	}

	/**
	 * constructor. 
	 * @param isDirectoryOnly
	 */
	public FilePathField(boolean isDirectoryOnly){
		this(null,null,null,isDirectoryOnly,false,(FileFilter)null);
	}

	/**
	 * constructor. 
	 * @param isDirectoryOnly
	 */
	public FilePathField(boolean isDirectoryOnly,FileFilter[] filter){
		this(null,null,null,isDirectoryOnly,false,filter);
	}
	
	
	/**
	 * constructor.
	 */
	public FilePathField(Component comp,boolean isDirectoryOnly, FileFilter filter){
		this(comp,null,null,isDirectoryOnly,false,filter);
	}

	/**
	 * constructor.
	 */
	public FilePathField(Component comp,boolean isDirectoryOnly, FileFilter[] filter){
		this(comp,null,null,isDirectoryOnly,false,filter);
	}


	/**
	 * constructor.
	 */
	public FilePathField(Component comp,String default_dir,String buttonText,boolean isDirectoryOnly){
		this(comp,default_dir,buttonText,isDirectoryOnly,false,(FileFilter)null);
	}

	/**
	 * constructor.
	 */
	public FilePathField(Component comp,String default_dir,String buttonText,boolean isDirectoryOnly,int pLEN_FNAME) {
		this(comp,default_dir,buttonText,isDirectoryOnly,false,(FileFilter)null);
		if (pLEN_FNAME != 0) {
			LEN_FNAME = pLEN_FNAME;
		}
	}

	/**
	 * constructor.
	 */
	public FilePathField(Component comp,boolean isDirectoryOnly){
		this(comp,null,null,isDirectoryOnly,false,(FileFilter)null);
	}


	/**
	 * constructor.
	 */
	public FilePathField(Component comp,String default_dir,String buttonText,boolean isDirectoryOnly,
								boolean islocked,FileFilter filter){
		// Filters are only read when the browse button is pressed, so wrapping the single filter
		// into a one-element array after delegation still takes effect.
		this(comp,default_dir,buttonText,isDirectoryOnly,islocked,(FileFilter[])null);
		if (filter != null) {
			this.filter = new FileFilter[1];
			this.filter[0] = filter;
		}
	}

	
	/**
	 * constructor.
	 */
	public FilePathField(Component comp,String default_dir,String buttonText,boolean isDirectoryOnly,
								boolean islocked,FileFilter[] filter){
		
		this.parent_comp = comp;
		this.default_dir = default_dir;
		this.button_text = buttonText;
		this.isDirectorlyOnly = isDirectoryOnly;
		this.islocked = islocked;
		this.filter = filter;
		
		// A failure during layout is printed and swallowed, leaving the panel possibly half built.
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	
	/**
	 * 【処理内容】
	 * ActionListener を登録します。
	 */
	public void addActionListener(ActionListener l) {
		listener = l;
	}
	
	/**
	 * 【処理内容】
	 * 内部部品を画面に配置します。
	 */
	private void jbInit() throws Exception {
		
		File_Path.setName("FilePathField");
		File_Path.setCaretPosition(0);

		this.setLayout(new BorderLayout());

		Browse_Button.setMargin(new Insets(2,2,2,2));
		Browse_Button.setText("...");

		Browse_Button.setPreferredSize(new Dimension(22,22));
		Browse_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Browse_Button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Browse_Button_actionPerformed(e);
			}
		});
		File_Path.setBorder(null);
		// When PlatformUtil.isKeyTypedEnabled is true, both typed and released events are
		// forwarded; otherwise only key releases are.
		File_Path.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					File_Path_keyReleased(e);
				}
			}
			public void keyReleased (KeyEvent e) {
				File_Path_keyReleased(e);
			}
		});	
		
		this.add(File_Path, BorderLayout.CENTER);
		this.add(Browse_Button, BorderLayout.EAST);
		// A locked field with no default directory starts with its browse button disabled; a later
		// setEnabled(true) turns it back on.
		if (islocked && default_dir == null) {
			Browse_Button.setEnabled(false);
		}
	}

	
	/**
	 * 【処理内容】
	 * 背景色の変更を行います。
	 * @param color
	 */
	public void setTextBackground(Color color) {
		File_Path.setBackground(color);
	}
	
	
	/**
	 * 【処理内容】
	 * ファイルオープンボタンの表示テキストを設定します。
	 * @param text
	 */
	public void setButtonText(String text) {
		// Read at the next browse click; if still null then, the localized "Open" label is used
		// and stored here.
		button_text = text;
	}

	
	/**
	 * 【処理内容】
	 * JTextField のインスタンスを返します。
	 * @return
	 */
	public JTextField getPathField() {
		return File_Path;
	}

	
	/**
	 * 【処理内容】
	 * テキストの値を設定します。
	 * @param text
	 */
	public void setText(String text) {
		File_Path.setText(text);
	}

	
	/**
	 * 【処理内容】
	 * テキストの値を返します。
	 * @return
	 */
	public String getText() {
		String textContent = File_Path.getText();
		
		return textContent;
	}

	
	/**
	 * 【処理内容】
	 * 現在のファイルフィルタを返します。
	 * @return
	 */
	public String getFileFilter(){
		// Returns an empty string until the first browse click, then the description of the filter
		// active in the most recent chooser.
		String filterName = "";
		if (null != chooser) {
			filterName = chooser.getFileFilter().getDescription();
		}

		return filterName;
	}


	/**
	 * 【処理内容】
	 * オブジェクトの使用可否を設定します。
	 */
	public void setEnabled(boolean enable) {
		// Enables or disables both children together, overriding the initial disabling done in
		// jbInit.
		super.setEnabled(enable);
		File_Path.setEnabled(enable);
		Browse_Button.setEnabled(enable);
	}

	
	/**
	 * 【処理内容】
	 * ファイル選択ボタンのクリック時処理を行います。
	 * @param e
	 */
	void Browse_Button_actionPerformed(ActionEvent e) {

		// A new chooser per click means filters and settings from the previous dialog are not
		// carried over.
		if (islocked) {
			chooser = new LockedJFileChooser(default_dir);
		} else {
			chooser = new DbaFileChooser();
		}

		if (filter != null) {
			int size = filter.length;
			for (int i = 0;i < size;i++) {
				chooser.addChoosableFileFilter(filter[i]);
			}
		}

		chooser.setLocale(LocaleManager.getLocale());

		String path = File_Path.getText();
		// Typed text is used as the start directory only when the separator appears after index 0:
		// "C:\data\x" (index 2) qualifies, but "/tmp/a" (index 0) falls through to default_dir or
		// user.dir.
		if ((path != null) && (path.length() > 0) && (path.indexOf(fileseparator) > 0)){
			chooser.setCurrentDirectory(path);
		}
		else if (default_dir != null) {
			chooser.setCurrentDirectory(default_dir);
		}
		else{
			chooser.setCurrentDirectory(System.getProperty("user.dir"));
		}

		String filename = null;

		// Any non-empty text, even a bare name, is preselected in the chooser.
		if (((filename = File_Path.getText()) != null ) && (filename.length() > 0)){
			chooser.setSelectedFile(new File(filename));
		}

		if (isDirectorlyOnly) {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}


		chooser.setMultiSelectionEnabled(false);
		chooser.setFileHidingEnabled(false);

		if (button_text == null){
			button_text = res.getString("Open");
		}

		int state = chooser.showDialog(parent_comp,button_text);

		// Cancel or error closes without touching the field or firing the listener.
		if(state != JFileChooser.APPROVE_OPTION){//キャンセルボタン
			return;
		}

		File f  = chooser.getSelectedFile();

		if(f == null){
			return;
		}
		if(f.getPath()==null){
			return;
		}

		// With the default 255, a 255-character path is reported and the field keeps its old text;
		// 254 characters are accepted.
		if( f.getPath().length() >(LEN_FNAME -1) ){

			if(parent_comp !=null){
				GuiUt.showErrorDlg(parent_comp,"File path is longer than " + (LEN_FNAME -1) + ".",null);
			}else{
				System.out.println("File path is longer than " + (LEN_FNAME -1) + ".");
			}

		}else{

			if (isDirectorlyOnly ){
				File_Path.setText(f.getPath());
				File_Path.setCaretPosition(0);
			}else{

				// A file whose parent string equals default_dir exactly is stored by bare name,
				// e.g. default_dir "C:\in" and "C:\in\a.csv" give "a.csv"; a trailing separator on
				// default_dir makes them differ and keeps the full path.
				String pathname = f.getParent();
				if(pathname.equals(default_dir)){
					File_Path.setText(f.getName());
					File_Path.setCaretPosition(0);
				}else{
					File_Path.setText(f.getPath());
					File_Path.setCaretPosition(0);
				}
			}

			if (listener != null) {
				// The event passed is null, so handlers must not dereference it.
				listener.actionPerformed(null);
			}
		}
	}

	
	/**
	 * 【処理内容】
	 * 改行キー押下イベントのチェックを行います。
	 * @param e
	 */
	void File_Path_keyReleased(KeyEvent e) {
		// A stored KeyListener takes precedence: it receives every forwarded event as keyReleased,
		// and Enter then no longer fires the ActionListener.
		if (keyListener != null) {
			keyListener.keyReleased(e);
			return ;
		}
		// For typed events AWT reports VK_UNDEFINED as the key code, so only a real key release of
		// Enter matches here.
		if (listener != null && e.getKeyCode() == KeyEvent.VK_ENTER) {
			listener.actionPerformed(null);
		}
	}
}
