/*
 * Tab container for DbaPanel and QueryFrame pages that keeps context help in step with the
 * selected tab. Each selection change reads the page's help ID and passes it both to the frame's
 * help menu item and to the pane's context-sensitive help. fixTabbedPanelAt and releaseTabbedPanel
 * work as a pair: the first locks the user to one tab and freezes tree selection, and the second
 * undoes both.
 */
package dalravia;

import com.dravaza.dm.dba.sca.DbaAuthority;

import zenvedex.comp.DbaPanel;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import queryAnalyzer.QueryFrame;

/**
 * DbaPanel과 QueryFrame을 담는 탭 패널이다.
 * 탭이 바뀌면 선택된 패널의 도움말 ID를 설정한다.
 */
public class DbaTabbedPane extends JTabbedPane
{
	protected DbaAuthority	authority = null;   							// 권한객체
	private ChangeListener 	listener = null;                              	// 리스너
	
	/**
	 * Constructor
	 */
	public DbaTabbedPane()
	{
		// An exception during setup is only printed, which leaves a pane without the tab change
		// listener.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		listener =  new ChangeListener()
					{
						public void stateChanged(ChangeEvent e)
						{
							this_stateChanged(e);
						}
					};
		
		this.addChangeListener(listener);
	}
	
	/**
	 * 탭변환 시
	 * @param e    ChangeEvent
	 */
	public void this_stateChanged(ChangeEvent e)                      
	{
		int 		indexAt = this.getSelectedIndex();
		Component	comp	= null;
		
		// getSelectedIndex returns -1 when no tab is selected, for example after the last tab is
		// removed; that case is ignored here.
		if((indexAt < 0) || (indexAt >= this.getComponentCount()))
			return;
			
		comp = this.getComponentAt(indexAt);                          
		
		// Only these two page types supply a help ID. Any other component keeps the help ID of the
		// previously selected page.
		if(comp instanceof DbaPanel)                                  
		{                                                             
			String	helpid = ((DbaPanel)comp).getHelpIDString();      
			DbFrame.frame.setHelpMenuitem(helpid);                   
			CSH.setHelpIDString(this,helpid);                      
		}
		else if(comp instanceof QueryFrame)                           
		{                                                                                                                                                                                    
			String	helpid = ((QueryFrame)comp).getHelpIDString();  
			DbFrame.frame.setHelpMenuitem(helpid);                   
			CSH.setHelpIDString(this,helpid);                      
		}
	}                                                                 
	
	/**
	 * 지정한 탭 외의 탭을 비활성화하고 트리 선택을 고정한다.
	 * @param index
	 */
	public void fixTabbedPanelAt(int index)
	{
		// Every tab other than index is disabled. The tab at index itself is not re-enabled here,
		// so it keeps its current state.
		int	size = this.getComponentCount();
		
		if(index < 0 || index > size)
			return;
			
		for(int i = 0; i < size; i++)
		{
			if(i != index)
				this.setEnabledAt(i, false);
		}
	 
		// Tree selection is frozen as well, so the user cannot move to another object until
		// releaseTabbedPanel is called.
		DbFrame.frame.freezeTreeSelection(true);
	}
	
	/**
	 * 모든 탭을 활성화하고 트리 선택 고정을 푼다.
	 */
	public void releaseTabbedPanel()
	{
		// Re-enables every tab without exception, including ones that were disabled before
		// fixTabbedPanelAt was called.
		int	size = this.getComponentCount();
		
		for(int i = 0; i < size; i++)
			this.setEnabledAt(i, true);
		
		DbFrame.frame.freezeTreeSelection(false);
	}
	
	class MyTabbedPaneUI extends BasicTabbedPaneUI
	{
		protected int calculateTabWidth(int tabPlacement,int tabIndex,FontMetrics metrics)
		{
			// Gives every tab the same width of 100 px, whatever its title and font.
			return 100;
		}
	}
}
