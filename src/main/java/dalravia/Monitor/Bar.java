/*
 * Models a row of small colored panels, one per block, whose color and flags record whether each
 * block is free, held or in use. Callers address blocks by index through the outer methods, which
 * forward to the Block at that position. A block can carry a mouse listener holding a list of data
 * rows. Pressing the block opens a window listing the rows whose journal number and offset match
 * that block, each with a button that closes the window and hands the row's connection ID to the
 * owning JournalStatus.
 */
package dalravia.Monitor;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Bar{
	/**
	 * Mouse listener for one block; only mousePressed does anything, and isOpen keeps a second
	 * press from opening another window while one is showing.
	 */
	private class HighlightJPanelsContainerMouseListener implements MouseListener{
		ArrayList<ArrayList<String>> data = null;
		int journalNumber = 0;
		int journalOffset = 0;
		int block_size = 0;
		int CONNECTION_ID =0;
		boolean isSet = false;
		boolean isOpen = false;
		JFrame frame = null;
		/**
		 * Replaces the rows and matching keys each time the block is refreshed; the same listener
		 * object stays attached, so a later press uses the latest values.
		 */
		public void set(ArrayList<ArrayList<String>> data, int journalNumber, int journalOffset, int block_size, int CONNECTION_ID)
		{
			this.data = data;
			this.journalNumber = journalNumber;
			this.journalOffset = journalOffset;
			this.block_size = block_size;
			this.isSet = true;
			this.CONNECTION_ID = CONNECTION_ID;
		}
		@Override
		public void mouseClicked(MouseEvent arg0) {
			
		}

		@Override
		public void mouseEntered(MouseEvent arg0) {
			
		}

		@Override
		public void mouseExited(MouseEvent arg0) {
			
		}

		@Override
		public void mousePressed(MouseEvent e) {

			if(isOpen)
				return;
			frame = new JFrame(res.getTitle("JOURNAL_STATUS_POP_TITLE"));
			frame.setAlwaysOnTop(true);
			frame.setBounds(100,100,600,600);
			frame.setResizable(false);
			// Closing the window, by the user or by the delete button's synthetic closing event,
			// clears isOpen so the next press can open a fresh window.
			frame.addWindowListener(new WindowAdapter(){
			
				public void windowClosing(WindowEvent e){
					isOpen=false;
				}
			});

			JPanel panelALL = new JPanel(null);
			panelALL.setLayout(new BoxLayout(panelALL, BoxLayout.Y_AXIS));
	        panelALL.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
	        JScrollPane jsp = new JScrollPane(panelALL, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	        frame.add(jsp);
			int colorIndex=0;
			int t1=0;
			int t2=0;
			String message = "";
			boolean isShow=false;
			// Each row is read by position: index 1 is parsed as the connection ID, index 2 as the
			// journal number and index 3 as an offset. All three must be integer text, and
			// block_size must not be zero.
			for(ArrayList<String> b: data)
			{
				//先比对编号
				t1 = Integer.parseInt(b.get(2));
				// Turns the row's offset into a block offset by integer division, so with
				// block_size 512 an offset of "1600" gives 3 and matches a block whose
				// journalOffset is 3.
				t2 = Integer.parseInt(b.get(3))/block_size;
				if(journalNumber==t1)
				{
					if(journalOffset==t2)
					{
						ButtonActionListener AL = new ButtonActionListener();
						AL.set(
								Integer.parseInt(b.get(1)),
								journalNumber,
								journalOffset);
						JButton ButtonDelete = new JButton();
						ButtonDelete.setText(res.getTitle("JOURNAL_STATUS_DELETE_CONNECTION"));
						ButtonDelete.addActionListener(AL);
						// The row whose connection ID equals the CONNECTION_ID given to this
						// listener gets a disabled delete button and a note that it cannot be
						// removed.
						if(CONNECTION_ID==Integer.parseInt(b.get(1)))
						{
							ButtonDelete.setEnabled(false);
							message = "<html><body border='1' style=\"background-color:#EEEEEE;\">"; 
							message+=res.getTitle("JOURNAL_STATUS_UNABLE_TO_DELETE")+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_ID")+" : "+b.get(0)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_CID")+" : "+b.get(1)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_FWJF")+" : "+b.get(2)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_BN")+" : "+b.get(3)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_TIME")+" : "+b.get(4)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_COMMAND")+" : "+b.get(5)+"<br>";
							message+="<body></html>";
							
							
						}else{
							
							if(colorIndex++%2==1)
								message = "<html><body border='1' style=\"background-color:#f2f2f2;padding:5px\" width='800px'>"; 
							else
								message = "<html><body border='1' style=\"background-color:#f2f2f2;padding:5px\" width='800px'>"; 
							message+=res.getTitle("JOURNAL_STATUS_ID")+" : "+b.get(0)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_CID")+" : "+b.get(1)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_FWJF")+" : "+b.get(2)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_BN")+" : "+b.get(3)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_TIME")+" : "+b.get(4)+"<br>";
							message+=res.getTitle("JOURNAL_STATUS_COMMAND")+" : "+b.get(5)+"<br>";
							message+="<body></html>";
							
						}
						// Each matched row adds three stacked pieces to the vertical box: the
						// button, the HTML label and a spacer panel 24 pixels high.
						JLabel label = new JLabel(message);
						JPanel panelLine = new JPanel();
						
						panelLine.setPreferredSize(new Dimension(20,24));
						panelALL.add(ButtonDelete);
						panelALL.add(label);
						panelALL.add(panelLine);
						isShow = true;
					}
				}
			}
			// The window is shown only if at least one row matched; otherwise the built frame is
			// never shown and isOpen stays false.
			if(isShow && !isOpen)
			{
				frame.show();
				isOpen=true;
			}
		}

		@Override
		public void mouseReleased(MouseEvent arg0) {
			
		}
		/**
		 * Bound to one row's delete button; set stores that row's keys when the button is built.
		 */
		public class ButtonActionListener implements ActionListener
		{
			int connectionID = 0;
			int journalNumber = 0;
			int journalOffset = 0;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Dispatching WINDOW_CLOSING runs the window listener above, so isOpen is reset
				// before the action is created.
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				// Creates a JournalAction on the owning JournalStatus with code 2 and this row's
				// connection ID.
				journalStatus.new JournalAction(2, connectionID);
			}
			public void set(int connectionID, int journalNumber, int journalOffset)
			{
				this.connectionID = connectionID;
				this.journalNumber = journalNumber;
				this.journalOffset = journalOffset;
				
			}
			
		}
	}
	JournalStatus journalStatus=null;
	int getNumbers;
	public static  Color tjColor = new Color(240, 241, 245);//总空闲颜色
	public static  Color ijColor = new Color(244, 245, 249);//块空闲颜色
	public static  Color jhColor = new Color(0, 128, 255);//保留颜色
	public static  Color juColor = new Color(163, 218, 255);//占用颜色
	public static  Color testColor = new Color(163, 255, 0);
	/**
	 * State of one block: the panel that draws it, three status flags and an optional press
	 * listener. The flags are not always exclusive, because setHoldingColor leaves isUsing alone
	 * and setUsingColor leaves isHold alone.
	 */
	@SuppressWarnings("serial")

	private class Block{

		private JPanel jPanel = null;
		private Boolean isClick = false;
		private Boolean hasListen = false;
		private  HighlightJPanelsContainerMouseListener  HJPCML = null;
		private  Boolean isHold = null;
		private  Boolean isUsing = null;
		private  Boolean isFree = null;
		/**
		 * A new block starts free, neither held nor in use.
		 */
		public Block(){
			//创建默认状态为空
			isHold = false;
			isUsing = false;
			isFree = true;
		}
		
		/**
		 * Builds a tiny panel in the block-free color; the later border call replaces the first,
		 * leaving a line border around an empty inset of 2 pixels at top and left.
		 */
		public void createJPanel(){
			jPanel = new JPanel();
			jPanel.setPreferredSize(new Dimension(2, 2));
			jPanel.setBorder(BorderFactory.createLineBorder(ijColor));
			jPanel.setBackground(ijColor);
			jPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(ijColor), BorderFactory
							.createEmptyBorder(2, 2, 0, 0)));
			jPanel.setPreferredSize(new Dimension(2, 2));
		}
		
		/**
		 * Creates the listener on first use and reuses it afterwards, attaching it only while
		 * hasListen is false so repeated calls never add it twice. Calling setHasListen(true)
		 * while no listener is attached would therefore stop it being attached here.
		 */
		public void createHJPCML(ArrayList<ArrayList<String>> data, int journalNumber,
				int journalOffset, int block_size, int CONNECTION_ID)
		{		
			if(HJPCML==null)
				HJPCML = new HighlightJPanelsContainerMouseListener();
			HJPCML.set(data, journalNumber, journalOffset, block_size, CONNECTION_ID);
			if(!hasListen)
			{
				jPanel.addMouseListener(HJPCML);
				hasListen=true;
			}
			jPanel.setToolTipText(res.getString("JOURNAL_STATUS_CLICK_ON_OCCUPIED"));
		}
		
		/**
		 * Detaches the listener but keeps the object and clears hasListen, so the next
		 * createHJPCML reattaches the same one with fresh values; the tooltip stays.
		 */
		public void removeHJPCML(int journalNumber, int journalOffset)
		{
			if(HJPCML != null){
				jPanel.removeMouseListener(HJPCML);
				hasListen = false;
			}
		}
		
		public void setIsClick(boolean isClick)
		{
			this.isClick = isClick;
		}
		
		public boolean GetIsClick()
		{
			return isClick;
		}
		
		public void setHasListen(Boolean isListen)
		{
			this.hasListen = isListen;
		}
		
		
		public void setHoldingColor(){
			jPanel.setBackground(jhColor);
			jPanel.setBorder(BorderFactory.createLineBorder(jhColor));
			isHold = true;
			isFree = false;
		}
		
		/**
		 * Free and total-free differ only in color; both clear isHold and isUsing and set isFree.
		 */
		public void setFreeColor(){
			jPanel.setBackground(ijColor);//空闲颜色
			jPanel.setBorder(BorderFactory.createLineBorder(ijColor));
			isHold = false;
			isUsing = false;
			isFree = true;
		}
		
		public void setTotalFreeColor(){
			jPanel.setBackground(tjColor);//空闲颜色
			jPanel.setBorder(BorderFactory.createLineBorder(tjColor));
			isHold = false;
			isUsing = false;
			isFree = true;
		}
		
		public void setUsingColor(){
			jPanel.setBackground(juColor);
			jPanel.setBorder(BorderFactory.createLineBorder(juColor));
			isUsing = true;
			isFree = false;
		}
		
		public Boolean isHold(){
			return isHold;
		}
		
		public Boolean isUsing(){
			return isUsing;
		}
		
		public Boolean isFree(){
			return isFree;
		}
		
		public JPanel getJPanel(){
			return jPanel;
		}
		
		public Boolean getIsListen()
		{
			return hasListen;
		}	
		
		public HighlightJPanelsContainerMouseListener getHJPCML(){
			return HJPCML;
		}
	}
	Block[] block = null;
	private DBAResourceBundle res;
	/**
	 * Loads the monitor resource bundle for the current locale. The block array is built only by
	 * the two-argument constructor, which calls this first so res is ready before any block uses
	 * it.
	 */
	public Bar(){
		res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.MonitorRes", LocaleManager.getLocale());
	}
	public Bar(JournalStatus journalStatus, int getNumbers){
		this();
		this.getNumbers = getNumbers;
		this.journalStatus = journalStatus;
		block = new Block[getNumbers];
		// Each index from 0 to getNumbers - 1 gets a block with its panel, so callers must keep
		// block indexes in that range.
		for (int i = 0; i < getNumbers; i++) {
			block[i] = new Block();
			block[i].createJPanel();
			block[i].setHasListen(false);
		}
	}
	
	public void createBlockHJPCML(int block, ArrayList<ArrayList<String>> data, int journalNumber,
			int journalOffset, int block_size, int CONNECTION_ID){
		
		this.block[block].createHJPCML(data, journalNumber, journalOffset, block_size, CONNECTION_ID);
	}
	
	public void removeBlockHJPCML(int block, int journalNumber, int journalOffset){
		this.block[block].removeHJPCML(journalNumber, journalOffset);
	}
	
	public void setBlockHoldingColor(int block){
		this.block[block].setHoldingColor();
	}
	
	public void setBlockFreeColor(int block){
		this.block[block].setFreeColor();
	}
	
	public void setTotalBlockFreeColor(int block){
		this.block[block].setTotalFreeColor();
	}
	
	public void setBlockUsingColor(int block){
		this.block[block].setUsingColor();
	}
	
	public void setBlockHasListen(int block){
		this.block[block].setHasListen(true);
	}
	
	public void setBlockNoListen(int block){
		this.block[block].setHasListen(false);
	}
	
	public void setBlockIsClick(int block,boolean isClick)
	{
		this.block[block].setIsClick(isClick);
	}
	
	public boolean GetBlockIsClick(int block)
	{
		return this.block[block].GetIsClick();
	}
	
	public Boolean getBlockIsListen(int block){
		return this.block[block].getIsListen();
	}
	
	/**
	 * Resets every block to the block-free color and clears its held and in-use flags; attached
	 * listeners stay.
	 */
	public void setAllBlockFreeColor(){
		for (int i = 0; i < getNumbers; i++) {
			this.block[i].setFreeColor();
		}
	}
	
	/**
	 * Checks free first, then held, then in use, so a block set in use and later held returns 2.
	 * Each setter shown leaves at least one flag true, so 0 is not reached through them.
	 */
	public int getBlockStatus(int block){
		if(this.block[block].isFree()){
			return 1;
		}
		if(this.block[block].isHold()){
			return 2;
		}
		if(this.block[block].isUsing()){
			return 3;
		}
		return 0;
	}
	
	public int getNumbers(){
		return getNumbers;
	}
	
	public JPanel getBlock(int block){
		return this.block[block].getJPanel();
	}
	
	public HighlightJPanelsContainerMouseListener getBlockHJPCML(int block)
	{
		return this.block[block].getHJPCML();
	}
	static JFrame frame=null;

}
