package zallalix.startDB;

import ElreMex.SmFrame;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The start-database wizard: choose a database, edit the keys of its dmconfig.ini section that ConfigKeys lists
 * (origkeys as read, keys as edited), write the changed keys and start the database server.
 */
public class StartDBDialog extends JDialog
{
	String dbname = null;
	ConfigKeys keys = null;
	ConfigKeys origkeys = null;

	private JPanel master = new JPanel(new BorderLayout());
	private AbstractWizardPanel current = null;

	public StartDBDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setName("StartDatabaseDialogWizard");
		setSize(700, 540);
		getContentPane().add(master);
		Next(new StartDB_Introduction(this));
	}

	public void Next(AbstractWizardPanel panel)
	{
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes", LocaleManager.getLocale());

		master.removeAll();

		current = panel;
		setTitle(res.getString("Welcome_to_Start_Title") + " -- " + panel.getTitle());
		master.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		master.revalidate();
		master.repaint();

		Component comp = current.getFocusComponent();
		if(comp != null)
			comp.requestFocus();

		current.grabFocus();
	}

	/** The keys of ConfigKeys, in their order: a String field is one keyword, a String[] field a multi-file keyword. */
	static Field[] keyFields()
	{
		List<Field> list = new ArrayList<Field>();
		for(Field f : ConfigKeys.class.getDeclaredFields())
			if(f.getType() == String.class || f.getType() == String[].class)
				list.add(f);
		return list.toArray(new Field[list.size()]);
	}

	static Object get(ConfigKeys k, Field f)
	{
		try
		{
			return f.get(k);
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void set(ConfigKeys k, Field f, Object value)
	{
		try
		{
			f.set(k, value);
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Reads the keys of the section of db; null when the section can't be opened. */
	static ConfigKeys readKeys(String db)
	{
		JdmConfig config = new JdmConfig();
		if(config.fileOpen("dmconfig.ini", db, "r") != 0)
		{
			config.fileClose();
			return null;
		}
		ConfigKeys k = new ConfigKeys();
		for(Field f : keyFields())
		{
			if(f.getType() == String[].class)
			{
				String_array sa = (String_array) config.getPara(f.getName(), 53504);
				String[] v = new String[8];
				if(sa != null)
					for(int i = 0; i < v.length && i < sa.content.length; i++)
						v[i] = sa.content[i].length() > 0 ? sa.content[i] : null;
				set(k, f, v);
			}
			else
			{
				String v = (String) config.getPara(f.getName(), 51200);
				set(k, f, v != null && v.length() > 0 ? v : null);
			}
		}
		config.fileClose();
		return k;
	}

	/** The text of a key's value as the pages show it; "" when unset. */
	static String text(Object value)
	{
		if(value instanceof String[])
			return new String_array((String[]) value).toDisplay();
		return value == null ? "" : (String) value;
	}

	/** The names of the keys whose value in keys differs from origkeys. */
	List<String> changedKeys()
	{
		List<String> changed = new ArrayList<String>();
		for(Field f : keyFields())
			if(!text(get(keys, f)).equals(text(get(origkeys, f))))
				changed.add(f.getName());
		return changed;
	}

	/** Writes the changed keys into the database's section (an emptied key is removed); 0 on success. */
	int writeKeys()
	{
		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", dbname, "r+");
		if(rc != 0)
		{
			config.fileClose();
			return rc;
		}
		for(String name : changedKeys())
		{
			Field f;
			try
			{
				f = ConfigKeys.class.getDeclaredField(name);
			}
			catch(NoSuchFieldException e)
			{
				throw new IllegalStateException(e);
			}
			Object value = get(keys, f);
			if(text(value).length() == 0)
				config.procDelete(name, 0);
			else if(value instanceof String[])
				rc = config.insertPara(name, new String_array((String[]) value), 53504);
			else
				rc = config.insertPara(name, value, 4096);
			if(rc != 0)
				break;
		}
		config.fileClose();
		if(rc == 0)
			origkeys = keys.duplicate();
		return rc;
	}

	/** Starts the server of the database as the start-database panel does; null on success, else the error text. */
	String startDatabase()
	{
		if(SmFrame.isWindows())
		{
			String result = new winlib().StartDatabase(dbname, "", "", DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale()));
			return result != null && result.length() > 0 ? result : null;
		}
		try
		{
			Process p = Runtime.getRuntime().exec(new String[] { "dmserver", dbname });
			int rc = p.waitFor();
			if(rc == 0)
				return null;
			System.out.println("rc = " + rc);
			return "";
		}
		catch(Exception ex)
		{
			return ex.getMessage() == null ? "" : ex.getMessage();
		}
	}
}
