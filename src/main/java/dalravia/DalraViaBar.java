/*
 * Builds the main window's fixed tool bar. Each button has an icon and a localized tool tip, and
 * forwards its click to a handler on the shared DbFrame.frame or on its menubar, so the bar itself
 * only decides which buttons are enabled. DbFrame.frame must already exist when the bar is built,
 * because the resource bundle is read while the fields are set up. Privilege checks, freezing,
 * connection state and help availability each switch a different set of buttons. localeChanged
 * reapplies every tool tip, and the TDE button can be taken out and put back in its original slot.
 */
package dalravia;

import com.dravaza.dm.dba.sca.DbaAuthority;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * 메뉴바로 부터 발생된, 중요한 이벤트를 마우스 클릭을 통해, 손쉽게, 빠르게 동작, 실행시키도록 하는
 * 버튼을 모아둔 영역, 즉 도구모음이다.
 * @see DbFrame
 */
public class DalraViaBar extends JToolBar implements	LocaleChangeListener
{
	private JButton connectButton 		= new JButton(); 		// 데이타베이스 연결,
	private JButton disconnectButton 	= new JButton(); 		// 데이타베이스 접속해제,
	private JButton statisticButton 	= new JButton();	 	// 통계정보 갱신,
	private JButton autoIndexButton 	= new JButton(); 		// 오토 인덱스 동기화,	
	private JButton createObjectButton 	= new JButton(); 		// 오브젝트 생성,
	private JButton refreshButton 		= new JButton(); 		// 리프레쉬,
	private JButton settingButton 		= new JButton(); 		// 환경변수 설정,
	private JButton queryButton 		= new JButton(); 		// 질의어분석도구 실행,
	private JButton tdeButton		 	= new JButton(); 		// TDE 관리
    /**
     * Package visible and given no listener by the constructor; setHelpButton decides whether it
     * is enabled and what it opens.
     */
    JButton 		helpButton 			= new JButton(); 		// 헬프 
	/**
	 * Read once while the fields are set up; localeChanged replaces it so later lookups use the
	 * newly chosen language.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	/**
	 * Remembers the help listener now attached to helpButton, so setHelpButton can detach it
	 * before attaching a new one.
	 */
	private ActionListener cshListener_menuitem = null;  		// cshListener
	
	/**
	 * Constructor
	 */
	public DalraViaBar()
	{	
		setName("DalraViaBar");        							// 도구모음
		connectButton.setName("ConnectButton");					// 데이타베이스 연결
		disconnectButton.setName("DisconnecButton"); 			// 데이타베이스 접속해제
		createObjectButton.setName("CreateButton"); 			// 오브젝트 생성
		statisticButton.setName("StatisticsButton"); 			// 통계정보 갱신
		autoIndexButton.setName("AutoIndexButton"); 			// 오토 인덱스 동기화
		refreshButton.setName("RefreshButton"); 				// 리프레쉬
		settingButton.setName("SettingBuuton"); 				// 환경변수 설정
		queryButton.setName("QueryButton"); 					// 질의어분석도구
		
		// Left-aligned flow with a 2 px horizontal gap and no vertical gap replaces the tool bar's
		// default layout.
		setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
		setFloatable(false); 									// 사용자가 도구모음을 움직일 수 없다.
		setBorder(BorderFactory.createEtchedBorder());

		connectButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/database_connect.gif"));
		connectButton.setToolTipText(res.getString("Connect_Database"));			// 데이타베이스 연결
			
		disconnectButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/disconnection.gif"));
		disconnectButton.setToolTipText(res.getString("Disconnect_Database"));		// 데이타베이스 접속해제
			
		statisticButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/update_statistics_24.gif"));
		statisticButton.setToolTipText(res.getString("Update_Statistics"));			// 통계정보 갱신
		
		autoIndexButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/auto_index_24.gif"));
		autoIndexButton.setToolTipText(res.getString("Sync_Auto_Index"));			// 오토 인덱스 동기화
		
		createObjectButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/create_24.gif"));
		createObjectButton.setToolTipText(res.getString("Create_"));					// 오브젝트 생성
		
		refreshButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/refresh24.gif"));
		refreshButton.setToolTipText(res.getString("Refresh"));						// 리프레쉬
			
		settingButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/setting.gif"));
		settingButton.setToolTipText(res.getString("Preferences"));					// 환경변수 설정
			
		tdeButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/TDE.gif"));
		tdeButton.setToolTipText(res.getString("Manage_TDE"));							// TDE관리
		
		helpButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/About24.gif"));
		helpButton.setToolTipText(res.getString("Help"));                        // 도움말
		
		queryButton.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/query.gif"));
		queryButton.setToolTipText(res.getString("query"));						// 질의어분석도구 실행
						
		/*
		 * 이제 아이콘을 도구바에 넣어야 한다.
		 */
		addSeparator();
	    // The order of these calls fixes the component indexes: the separator is 0, connect
	    // through query are 1 to 8, tde is 9 and help is 10. addTDEButton relies on the tde button
	    // sitting at index 9.
	    add(connectButton);
	    add(disconnectButton);
	    add(createObjectButton);
	    add(statisticButton);
	    add(autoIndexButton);
	    add(refreshButton);
	    add(settingButton);
	    add(queryButton);
	    add(tdeButton);			
	    add(helpButton); 	// 도움말

		// Mnemonic 없음
		connectButton.addActionListener(new ReflectionAction(this, "connectButton_actionPerformed")); 
		// Each string is identical to the name of a public handler below, and the two are kept the
		// same. createObjectButton and helpButton get no action listener here.
		disconnectButton.addActionListener(new ReflectionAction(this,"disconnectButton_actionPerformed")); 
		statisticButton.addActionListener(new ReflectionAction(this,"statisticButton_actionPerformed")); 
		autoIndexButton.addActionListener(new ReflectionAction(this,"autoIndexButton_actionPerformed")); 
		refreshButton.addActionListener(new ReflectionAction(this,"refreshButton_actionPerformed"));     // 리프레쉬
		settingButton.addActionListener(new ReflectionAction(this,"settingButton_actionPerformed"));     // 환경변수 설정
		tdeButton.addActionListener(new ReflectionAction(this,"tdeButton_actionPerformed"));         		// TDE관리
		queryButton.addActionListener(new ReflectionAction(this,"queryButton_actionPerformed"));    		// 질의어분석도구 실행
			
		//  이하는 오브젝트 생성 버튼의 마우스 처리를 위한 것이다.
		createObjectButton.addMouseListener(new MouseAdapter()
            {
            	// Hooked to the mouse press instead of an action so the MouseEvent itself reaches
            	// the handler and then DbFrame; because of this, the handler checks the enabled
            	// state itself.
            	public void mousePressed(MouseEvent e)
            	{
                    createObjectButton_mouseReleased(e);
            	}
            });  
	}

	/**
	 * 접속된 DBMS의 Role에 따라, 오브젝트 생성, 통계정보 갱신, 오토 인덱스 동기화
	 * 버튼의 활성화를 달리하는 것이다. 
	 * @param authority DbaAuthority
	 */
	public void checkUserPrivilege(DbaAuthority authority)
	{
		// Checked from the highest role down, and the first match wins. DBA or above enables all
		// three buttons, resource enables only object creation, and connect disables all three. If
		// none of the three checks is true, the buttons keep their current state.
		if(authority.isAboveDba())
		{
			createObjectButton.setEnabled(true);
			statisticButton.setEnabled(true);
			autoIndexButton.setEnabled(true);
		}
		else if(authority.isResource())
		{
			createObjectButton.setEnabled(true);
			statisticButton.setEnabled(false);
			autoIndexButton.setEnabled(false);
		}
		else if(authority.isConnect())
		{
			createObjectButton.setEnabled(false);
			statisticButton.setEnabled(false);
			autoIndexButton.setEnabled(false);
		}
	}
	
	/**
	 * 오브젝트 생성 버튼이 눌리면 활성 상태일 때 DbFrame에 처리를 넘긴다.
	 * @param e MouseEvent
	 */
	public void createObjectButton_mouseReleased(MouseEvent e)
	{
		// A selected button is ignored just like a disabled one; only an enabled, unselected
		// button passes the press on.
		if(createObjectButton.isSelected())
			return;
		
		if(createObjectButton.isEnabled() == false)
			return;

		DbFrame.frame.createObjectButton_mouseReleased(e);
	}
	
	/**
	 * Like the other one-line handlers, this hands the event to the matching menu handler on
	 * DbFrame, so the button and its menu item share the same behavior.
	 */
	public void refreshButton_actionPerformed(ActionEvent e)      
	{
		DbFrame.frame.Refresh_menuitem_actionPerformed(e);                   
	}
    	                                   
	public void statisticButton_actionPerformed(ActionEvent e)      
	{
		DbFrame.frame.Update_Statistics_MenuItem_actionPerformed(e);                   
	}
	
	public void autoIndexButton_actionPerformed(ActionEvent e)      
	{
		DbFrame.frame.Sync_Auto_Index_Menuitem_actionPerformed(e);                   
	}
		                                   
	public void connectButton_actionPerformed(ActionEvent e)      
	{
		DbFrame.frame.Connect_MenuItem_actionPerformed(e);
	}
		
	// DBMS의 접속해제 (데이타베이스연결 X!) 
	public static void disconnectButton_actionPerformed(ActionEvent e)      
	{
		int		result;
		// The method is static and cannot use the res field, so it fetches the bundle from the
		// frame itself.
		DBAResourceBundle res2 = DbFrame.frame.getResourceBundle();
		
		result = GuiUt.showOptionDlg(DbFrame.frame, res2.getString("Warning"), 
									res2.getString("Do_you_disconnect"));
		
		// Only a dialog result of 0 goes on to disconnect; any other result leaves the connection
		// as it is.
		if(result == 0)
		{
			DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
			DbFrame.frame.Disconnect_MenuItem_actionPerformed(e); 	 // 데이타베이스 접속해제
		}
	}
	
	public void settingButton_actionPerformed(ActionEvent e)      
	{
		// Preferences and TDE settings are handled by the frame's menubar, not by the frame
		// itself.
		DbFrame.frame.menubar.Preferences_Menitem_actionPerformed(e);                   
	}  
	
	public void tdeButton_actionPerformed(ActionEvent e)      
	{
		DbFrame.frame.menubar.TDE_Setting_Menuitem_actionPerformed(e);                   
	} 
	
	public void queryButton_actionPerformed(ActionEvent e)      // jsql의 질의분석시작에 해당하는것
	{
		DbFrame.frame.createJsqlQuery_actionPerformed(e); 
	}
	
	/**
	 * Switches off work buttons while an operation runs and switches them back on afterwards.
	 * Connect, disconnect, settings and help are left as they are, and a later unfreeze enables
	 * tde even if the database lacks TDE.
	 */
	public void freezeMenuitem(boolean freeze)
	{
		createObjectButton.setEnabled(!freeze);
		statisticButton.setEnabled(!freeze);
		autoIndexButton.setEnabled(!freeze);
		refreshButton.setEnabled(!freeze);
		queryButton.setEnabled(!freeze);
		tdeButton.setEnabled(!freeze);
	}
	
	/**
	 * Enables help only when the frame has a help broker, and attaches a context-help listener
	 * built from that broker. On later calls the previous listener is removed first, so each click
	 * opens help only once.
	 */
	public void setHelpButton(boolean first)
	{
		if(DbFrame.frame.mainHB != null)
		{
			helpButton.setEnabled(true);
		
			if(first)
			{
				cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
				helpButton.addActionListener(cshListener_menuitem);
			}
			else
			{
				helpButton.removeActionListener(cshListener_menuitem);
				cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.frame.mainHB);
				helpButton.addActionListener(cshListener_menuitem);
			}
		}
		else
			helpButton.setEnabled(false);
	}
	
	/**
	 * Follows the connection state; unlike freezeMenuitem it also covers disconnect, and it leaves
	 * connect and settings alone.
	 */
	public void setToolBarButtonEnable(boolean enable)                          
	{                                                               
		createObjectButton.setEnabled(enable);                      
		statisticButton.setEnabled(enable);                          
		autoIndexButton.setEnabled(enable); 
		refreshButton.setEnabled(enable);        		
		disconnectButton.setEnabled(enable);
		queryButton.setEnabled(enable);
		
		// The TDE button is enabled only when enabling and the current connection reports TDE;
		// every other case disables it.
		if(enable && DbFrame.conn_DatabaseConnection.isDBTDE())
			tdeButton.setEnabled(enable);
		else
			tdeButton.setEnabled(false);
	}    
	
	/**
	 * 언어가 바뀌면 툴팁을 다시 설정한다.
	 * @param e LocaleChangeEvent
	 */
	public void localeChanged(LocaleChangeEvent e)                                
	{	
		// Uses the same keys as the constructor, so adding a button means adding its key in both
		// places.
		res = DbFrame.frame.getResourceBundle();
		connectButton.setToolTipText(res.getString("Connect_Database"));
		disconnectButton.setToolTipText(res.getString("Disconnect_Database"));
		statisticButton.setToolTipText(res.getString("Update_Statistics"));
		autoIndexButton.setToolTipText(res.getString("Sync_Auto_Index"));
		createObjectButton.setToolTipText(res.getString("Create_"));
		refreshButton.setToolTipText(res.getString("Refresh"));
		settingButton.setToolTipText(res.getString("Preferences"));
		helpButton.setToolTipText(res.getString("Help"));
		queryButton.setToolTipText(res.getString("query"));
		tdeButton.setToolTipText(res.getString("Manage_TDE")); 
	}
	
	public void removeTDEButton()
	{
		// The button object is kept, so addTDEButton can insert the same instance again later.
		remove(tdeButton);
	}
	
	public void addTDEButton()
	{
		// The check prevents adding the button twice. Index 9 puts it back between query (8) and
		// help, which then moves to 10.
		if(!containsButton(this, tdeButton))
		{
			add(tdeButton, 9);
		}
	}
	
	private static boolean containsButton(JToolBar toolBar, JButton buttonToFind)
	{
	    // Compares by identity, not equals, so only this exact button instance counts as present.
	    for(int i = 0; i < toolBar.getComponentCount(); i++)
	    {
	        Component component = toolBar.getComponent(i);
	        if(component == buttonToFind)
	        	return true;
	    }
	    
	    return false;
	}
}
