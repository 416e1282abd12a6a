package wizard.tidx;

import dalravia.TableNameObject;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

/**
 * 텍스트 인덱스를 생성하는 화면입니다.  이 화면에서는 4개의 화면이 순서대로 구성되며 CREATE TEXT INDEX명령을 
 * 만들기 위해 화면이 구성됩니다. 첫번째 화면은 간단한 텍스트 인덱스에 대한 소개와 기능에 대한 설명을 합니다.
 * 두번째 화면에서는 사용자에게 텍스트 인덱스의 이름과 색인할 칼럼, 순서와 연결될 칼럼을 만들 수 있는
 * TextAreaComponent를 갖습니다. 3번째 화면에서는 텍스트 인덱스를 생성할 때의 필요한 정보를 지정하고 각각의 디폴트 값과 
 * 설명을 위한 화면구성입니다. 마지막 4번째 화면에서는 지금까지 생성되어진 스크립트를 보여줍니다.
 * 
 *
 */
public class TidxWizardDlg extends JDialog {

	
	private static final long serialVersionUID = 6372919234647198370L;
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "lannovia.wizard.ResWizard", LocaleManager.getLocale());

    TableNameObject selectedTableNameObject =null;
    TableNameObject oldSelectedTableNameObject=null;
    AbstractWizardPanel2 current = null;
    JPanel self = new JPanel(new BorderLayout(10,0));
    Object selected_columns[] = null;
    int totalTextSize=500;
    int scale=40;

    boolean isOrder = false;
    boolean isAscending = true;
    ColumnObject orderColumnObject = null;
    String indexName = null;

    String table_owner = null;
    String table_name = null;
    

    /**
     * Tidx에 대한 Wizard Dialog
     * 
     * @param parent
     * @param table_owner
     * @param table_name
     * @param modal
     */
    public TidxWizardDlg(Frame parent, String table_owner, String table_name,
            boolean modal) {
        super(parent, modal);
        this.table_name = table_name;
        this.table_owner = table_owner;
        setSize(640, 510);
        setName("SignatureTextIndexDialogWizard");
        // The first panel receives the table owner and name, and it passes them on when the second
        // step is built.
        Next(new TidxWizardPanel1(this, table_owner, table_name));
        getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    /**
     * Tidx에 대한  WizardDialog
     * 
     * @param parent
     * @param modal
     */
    public TidxWizardDlg(Frame parent, boolean modal) {
        this(parent, "", "", modal);
    }

    /**
     * 다음 화면으로 넘어가는 method
     * 
     * 
     */
    public void Next(AbstractWizardPanel2 panel) {
        // Only one panel is shown at a time. removeAll drops the previous one, and revalidate and
        // repaint are needed because the container changes while visible.
        self.removeAll();
        current = panel;
        setTitle(res.getString("Create_Signature_Text_Index_Wizard") + " "
                + panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        self.revalidate();
        self.repaint();
        // Focus is requested only after the panel has been added, since a detached component
        // cannot take it.
        current.grabFocus();
    }
}
