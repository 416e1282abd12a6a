/*
 * Maps an integer choice code to a newly built wizard dialog and returns it without showing it, or
 * null for codes it does not handle. The owner and object name set through the setters are passed
 * to the wizards that work on an existing object. Most codes pick between two constructors
 * depending on DbFrame.isWindows. Some codes also center the dialog on DbFrame.frame and lock its
 * size.
 */
package wizard;

import dalravia.DbFrame;

import zenvedex.GuiUt;

import javax.swing.JDialog;

import wizard.acl.AlterAclWizardDlg;
import wizard.acl.CreateAclWizardDlg;
import wizard.async.Wizard_async;
import wizard.copytable.CopyTableDlg;
import wizard.databaselink.CreateDatabaseLinkDlg;
import wizard.domain.Wizard_domain;
import wizard.foreignkey.Wizard_fk;
import wizard.group.Wizard_group;
import wizard.idx.Wizard_idx;
import wizard.ivftidx.IVFTidxWizardDlg;
import wizard.jarfile.AddJarfileWizardDlg;
import wizard.schedule.Wizard_schedule;
import wizard.schema.CreateSchemaWizardDlg;
import wizard.storedcommand.CreateStoredCommandDlg;
import wizard.storedprocedure.CreateProcedureWizardDlg;
import wizard.sync.Wizard_sync;
import wizard.synonym.Wizard_synonym;
import wizard.table.Wizard_tb;
import wizard.tablespace.Wizard_ts;
import wizard.task.CreateTaskDlg;
import wizard.tidx.TidxWizardDlg;
import wizard.trigger.Wizard_trg;
import wizard.user.Wizard_user;
import wizard.view.Wizard_view;

/**
 * owner and name stay set between calls, so a reused instance passes the values from earlier
 * setter calls to later dialogs.
 */
public class JdbaWizard {
    /** オーナー名 */
    private String owner = "";
    /** オブジェクト名 */
    private String name = "";

	/**
	 * コンストラクタ
	 */
	public JdbaWizard() {

	}

	/**
	 * Only code 20 is handled; any other choice returns null. The new dialog is centered on the
	 * main frame and made non-resizable, and the caller is left to show it.
	 */
	public JDialog AlterDlg(int choice, String username, String aclorder) {
		JDialog dlg = null;

	    switch(choice) {
	    case 20:
	    	dlg = new AlterAclWizardDlg(DbFrame.frame,true,username,aclorder);
			GuiUt.setCenterLocation(DbFrame.frame, dlg);
			dlg.setResizable(false);	//ウインドウを広げられないようにする
			break;
	    	default:
	    		break;
	    }
	    return dlg;
	}

    /**
     * ウィザードダイアログを生成する
     * @param choice
     */
    public JDialog createDlg(int choice) {
		// Stays null when the code is not handled, including 17 and anything above 23, or when
		// case 22 rejects its input.
		JDialog dlg = null;
        switch (choice){
        	case 0:
               // On Windows the constructor takes only the frame; elsewhere the wizard gets an
               // empty title string and true.
               if (DbFrame.isWindows) {
                   dlg = new Wizard_ts(DbFrame.frame);
               } else {
                   dlg = new Wizard_ts(DbFrame.frame, "", true);
               }
               break;
           case 1:
               // Both values must be non-null and non-empty to open the table wizard on an
               // existing table. For example, an owner with an empty name falls through to the
               // plain constructors.
               if (owner != null && name != null
                   && owner.length() > 0 && name.length() > 0) {
                   // オーナーとテーブル名が指定されている場合
                   dlg = new Wizard_tb(DbFrame.frame, "", true, owner, name);
               } else {
               	if (DbFrame.isWindows) {
               		dlg = new Wizard_tb(DbFrame.frame);
               	} else {
               		dlg = new Wizard_tb(DbFrame.frame, "", true);
               	}
               }
               break;
           case 2:
           	if (DbFrame.isWindows) {
           		// Unlike case 1, owner and name are passed on as they are, even when empty.
           		dlg = new Wizard_fk(DbFrame.frame, owner, name);
           	} else {
           		dlg = new Wizard_fk(DbFrame.frame, "", true, owner, name);
           	}
           	break;
           case 3:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_idx(DbFrame.frame, owner, name);
           	} else {
           		dlg = new Wizard_idx(DbFrame.frame, "", true, owner, name);
           	}
           	break;
           	
           case 4:
				// Same handling as AlterDlg: the dialog is centered and locked in size, with no
				// platform branch.
				dlg = new TidxWizardDlg(DbFrame.frame, owner, name, true);
				GuiUt.setCenterLocation(DbFrame.frame, dlg);
				dlg.setResizable(false);	//ウインドウを広げられないようにする
				break;
           case 5:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_trg(DbFrame.frame, owner, name);
           	} else {
           		dlg = new Wizard_trg(DbFrame.frame, "", true, owner, name);
           	}
           	break;
           case 6:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_view(DbFrame.frame);
           	} else {
           		dlg = new Wizard_view(DbFrame.frame, "", true);
           	}
           	break;
           case 7:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_user(DbFrame.frame);
           	} else {
           		dlg = new Wizard_user(DbFrame.frame, "", true);
           	}
           	break;
           case 8:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_group(DbFrame.frame);
           	} else {
           		dlg = new Wizard_group(DbFrame.frame, "", true);
           	}
           	break;
           case 9:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_domain(DbFrame.frame);
           	} else {
           		dlg = new Wizard_domain(DbFrame.frame, "", true);
           	}
           	break;
           case 10:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_synonym(DbFrame.frame);
           	} else {
           		dlg = new Wizard_synonym(DbFrame.frame, "", true);
           	}
           	break;
           case 11:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_schedule(DbFrame.frame);
           	} else {
           		dlg = new Wizard_schedule(DbFrame.frame, "", true);
           	}
           	break;
           case 12:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_sync(DbFrame.frame, owner, name);
           	} else {
           		dlg = new Wizard_sync(DbFrame.frame, "", true, owner, name);
           	}
           	break;
           case 13:
           	if (DbFrame.isWindows) {
           		dlg = new Wizard_async(DbFrame.frame, owner, name);
           	} else {
           		dlg = new Wizard_async(DbFrame.frame, "", true, owner, name);
           	}
           	break;
           case 14:
              if (DbFrame.isWindows) {
                  dlg = new CreateStoredCommandDlg(DbFrame.frame);
              } else {
                  dlg = new CreateStoredCommandDlg(DbFrame.frame, "", true);
              }
              break;
           case 15:
              // No platform branch, centering or size lock is applied for this code.
              dlg = new CreateProcedureWizardDlg(DbFrame.frame, true);
              break;
            case 16:
            	if (DbFrame.isWindows) {
               		dlg = new CreateDatabaseLinkDlg(DbFrame.frame);
              } else {
               		dlg = new CreateDatabaseLinkDlg(DbFrame.frame, "", true);
              }
            	break;
			case 18:
				dlg = new IVFTidxWizardDlg(DbFrame.frame, true, owner, name);
				GuiUt.setCenterLocation(DbFrame.frame, dlg);
				dlg.setResizable(false);	//ウインドウを広げられないようにする
				break;
			case 19:
				dlg = new CreateSchemaWizardDlg(DbFrame.frame, true);
				GuiUt.setCenterLocation(DbFrame.frame, dlg);
				dlg.setResizable(false);	//ウインドウを広げられないようにする
				break;
			case 20:
				dlg = new CreateAclWizardDlg(DbFrame.frame, true);
				GuiUt.setCenterLocation(DbFrame.frame, dlg);
				dlg.setResizable(false);	//ウインドウを広げられないようにする
				break;
			case 21:
				//jarを追加するダイアログを表示
				dlg = new AddJarfileWizardDlg(DbFrame.frame, true);
				GuiUt.setCenterLocation(DbFrame.frame, dlg);
				dlg.setResizable(false);	//ウインドウを広げられないようにする
				break;
			case 22:
				// Only null is rejected here, so the default empty strings still reach
				// CopyTableDlg. Null can only come from a setter call.
				if (owner != null && name != null) {
					dlg = new CopyTableDlg(DbFrame.frame, "", true, owner, name);
				}
				break;
			case 23:
				// Gets an empty title and true on every platform and is neither centered nor
				// locked in size.
				dlg = new CreateTaskDlg(DbFrame.frame, "", true);
				break;				
		    default:
		        break;
        }
        return dlg;
    }

    /**
     * オーナー名を設定する
     * @param owner オーナー名
     */
    public void setOwner(String owner) {
        // Null is accepted. Case 1 treats it like an empty string, and case 22 then returns null.
        this.owner = owner;
    }

    /**
     * オブジェクト名を設定する
     * @param name オブジェクト名
     */
    public void setName(String name) {
        // Accepts null, with the same effect on cases 1 and 22 as setOwner.
        this.name = name;
    }
}
