/*
 * Shows a modal preview of the simulator's font and text colours and writes them back only on OK.
 * The constructor copies the simulator's font, foreground and background into fields, and init()
 * builds the layout and paints the sample label from them. The font and colour buttons open
 * choosers that change only those fields, the preview and the colour swatch buttons. OK copies all
 * three fields to the simulator and disposes; Cancel and the window close button dispose without
 * writing anything back.
 */
package ui.gui;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The dialog for showing preferences.
 * 
 */
public class JsqlPreferencesDialog extends JDialog
{

	/*
	 * objects for constructing UI.
	 */
	private JLabel sampleContents = new JLabel("How about this font?"); // for show sample
	private DbaButton fontButon = new DbaButton(new Dimension(80, 24), "Setup Font", 'S', new ReflectionAction(this, "fontButtonActionPerformed")); // font button
	private JButton foreColorButton = new JButton(); // set foreground of sample contents
	private JButton backColorButton = new JButton(); // set background of sample contents
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), "OK", 'O', DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"), new ReflectionAction(this, "okButtonActionPerformed")); // OK button
	private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), "Cancel", 'C', DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButtonActionPerformed")); // Cancel button

	private JsqlFrame parent = null; // parent frame

	// the setting data
	private Color foregroundColor = null; // foreground
	private Color backgroundColor = null; // background
	private Font font = null; // font

	private JPanel sampleConentsPanel = null; // the panel contains the sample, add for set background

	/**
	 * Class constructor.
	 * 
	 * @param frame
	 *            the parent frame
	 */
	public JsqlPreferencesDialog(JsqlFrame frame)
	{
		// The third argument makes the dialog modal, so showing it blocks its caller until the
		// dialog is hidden.
		super(frame, "Preferences", true);
		this.parent = frame;
		// These fields must be filled before init(), because init() ends with setSampleContents(),
		// which applies them to the preview.
		font = parent.getSimulator().getSimulatorFont();
		foregroundColor = parent.getSimulator().getSimulatorForeColor();
		backgroundColor = parent.getSimulator().getSimulatorBackColor();
		init();
		setResizable(false);
		setSize(480, 300);
		// pack() runs after setSize(), so the final size comes from the components' preferred
		// sizes (the sample area asks for 300x220), not from 480x300.
		pack();
	}

	/*
	 * initialize this dialog.
	 */
	private void init()
	{
		// set general layout
		JPanel contentPanel = new JPanel( new BorderLayout());
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel upCenterPanel = new JPanel(new BorderLayout());
		upCenterPanel.setBorder(BorderFactory.createTitledBorder("Sample text"));
		upCenterPanel.setPreferredSize(new Dimension(300, 220));
		// The label sits in its own panel, kept as a field, because a JLabel is not opaque by
		// default: its background is not painted. The panel's background is what shows the chosen
		// colour behind the text.
		sampleConentsPanel = new JPanel(new BorderLayout());
		sampleContents.setBorder(BorderFactory.createLoweredBevelBorder());
		sampleConentsPanel.add(sampleContents);
		upCenterPanel.add(sampleConentsPanel);
		JPanel upEastPanel1 = new JPanel(new GridLayout(2,1,10,5));
		JPanel p1 = new JPanel(new BorderLayout());
		p1.setBorder(BorderFactory.createTitledBorder("Foreground"));
		foreColorButton.setBorder(BorderFactory.createEtchedBorder());
		foreColorButton.setPreferredSize(new Dimension(100, 24));
		// The button's background acts as a swatch for the colour currently in use; the background
		// button below does the same.
		foreColorButton.setBackground(parent.getSimulator().getSimulatorForeColor());
		foreColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				foreColorButtonActionPerformed(e);
			}
		});
		p1.add(foreColorButton);
		upEastPanel1.add(p1);
		JPanel p2 = new JPanel(new BorderLayout());
		p2.setBorder(BorderFactory.createTitledBorder("Background"));
		backColorButton.setBorder(BorderFactory.createEtchedBorder());
		backColorButton.setPreferredSize(new Dimension(100, 24));
		backColorButton.setBackground(parent.getSimulator().getSimulatorBackColor());
		backColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				backColorButtonActionPerformed(e);
			}
		});
		p2.add(backColorButton);
		upEastPanel1.add(p2);
		JPanel emptyPanel1 = new JPanel();
		emptyPanel1.setPreferredSize(new Dimension(80, 80));
		JPanel localPanel = new JPanel(new BorderLayout());
		localPanel.add(upEastPanel1, BorderLayout.NORTH);
		localPanel.add(new JPanel(), BorderLayout.CENTER);
		localPanel.add(fontButon, BorderLayout.SOUTH);
		JPanel emptyPanel2 = new JPanel();
		JPanel upEastPanel = new JPanel(new BorderLayout());
		upEastPanel.add(new JPanel(), BorderLayout.WEST);
		upEastPanel.add(emptyPanel2, BorderLayout.EAST);
		upEastPanel.add(new JPanel(), BorderLayout.NORTH);
		upEastPanel.add(localPanel, BorderLayout.CENTER);
		upEastPanel.add(emptyPanel1, BorderLayout.SOUTH);
		centerPanel.add(upCenterPanel, BorderLayout.CENTER);
		centerPanel.add(upEastPanel, BorderLayout.EAST);
		JPanel southPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.CENTER));
		southPanel.add(okButton);
		southPanel.add(cancelButton);
		
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);

		getContentPane().add(contentPanel);

		// Closing the window disposes it without calling okButtonActionPerformed, so it behaves
		// like Cancel.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSampleContents();
		setNames();
	}

	private void setNames()
	{
		this.setName("JsqlPreferencesDialog");
		okButton.setName("OKButton");
		cancelButton.setName("CancelButton");
		fontButon.setName("FontButton");
		foreColorButton.setName("ForeColorButton");
		backColorButton.setName("BackColorButton");
	}

	/*
	 * set the sample contents.
	 */
	private void setSampleContents()
	{
		sampleContents.setForeground(foregroundColor);
		sampleContents.setBackground(backgroundColor);
		sampleConentsPanel.setBackground(backgroundColor);
		sampleContents.setFont(font);

	}

	/**
	 * Called when the window changed.
	 */
	public void processWindowEvent(WindowEvent e)
	{
		// The superclass runs first so the normal window handling and any listeners still get
		// every event.
		super.processWindowEvent(e);

		switch (e.getID())
		{
			case WindowEvent.WINDOW_OPENED : // open this window

				// Once the window opens, keyboard focus goes to OK. There is no break, but the
				// default branch that follows is empty.
				okButton.requestFocus();

			default :
		}
	}

	/**
	 * Called when user click the font button.
	 */
	public void fontButtonActionPerformed(ActionEvent e)
	{
		Font f = JsqlFontDialog.showDialog(parent, "Choose Font", font);
		// A null result leaves the current font and the preview unchanged.
		if (f == null) return;
		font = f;
		sampleContents.setFont(f);		
		sampleContents.revalidate();
	}

	/**
	 * Called when user click foreground button.
	 */
	public void foreColorButtonActionPerformed(ActionEvent e)
	{
		// The chooser starts from the simulator's stored colour, not from foregroundColor. A
		// second pick in the same session therefore starts from the original colour, not the one
		// just chosen.
		Color c = JColorChooser.showDialog(parent, "Choose Color", parent.getSimulator().getSimulatorForeColor());
		// JColorChooser.showDialog returns null when the user cancels the chooser, so nothing
		// changes.
		if (c == null) return;
		foregroundColor = c;
		sampleContents.setForeground(c);
		foreColorButton.setBackground(c);
		sampleContents.validate();
	}

	/**
	 * Called when user click background button.
	 */
	public void backColorButtonActionPerformed(ActionEvent e)
	{
		Color c = JColorChooser.showDialog(parent, "Choose Color", parent.getSimulator().getSimulatorBackColor());
		if (c == null) return;
		backgroundColor = c;
		sampleContents.setBackground(c);
		// The panel must change too, since the non-opaque label does not paint its own background
		// (see the note on the sample panel).
		sampleConentsPanel.setBackground(c);
		backColorButton.setBackground(c);
		sampleConentsPanel.validate();
	}

	/**
	 * Called when user click OK button.
	 */
	public void okButtonActionPerformed(ActionEvent e)
	{
		// All three values are written even if the user changed none of them; each still holds the
		// value read in the constructor.
		parent.getSimulator().setSimulatorForeColor(foregroundColor);
		parent.getSimulator().setSimulatorBackColor(backgroundColor);
		parent.getSimulator().setSimulatorFont(font);
		parent.getSimulator().validate();
		setVisible(false);
		dispose();
	}

	/**
	 * Called when user click cancel button.
	 */
	public void cancelButtonActionPerformed(ActionEvent e)
	{
		// The chosen values live only in this dialog's fields, so dropping the dialog discards
		// them and leaves the simulator as it was.
		setVisible(false);
		dispose();
	}
}
