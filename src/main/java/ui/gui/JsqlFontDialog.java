/*
 * Lets the user pick a font from three single-selection lists (installed families, four styles,
 * twelve sizes) and previews it in a sample label. showDialog builds a modal dialog owned by the
 * parent's window, and setVisible blocks until OK or Cancel disposes it; the font field then
 * carries the result back. Every selection change rebuilds the sample's font through selectedFont,
 * which OK also uses, so the preview and the returned font come from the same code.
 */
package ui.gui;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A font chooser: family, style and size lists with a sample.
 */
public class JsqlFontDialog extends JDialog
{
	/**
	 * Index order matches the Font style constants, PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3,
	 * so a list index doubles as the style value.
	 */
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
	private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36"};

	private JList familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getAvailableFontFamilyNames());
	private JList styleList = new JList(STYLES);
	private JList sizeList = new JList(SIZES);
	private JLabel sample = new JLabel("AaBbYyZz 0123", JLabel.CENTER);
	/**
	 * The action is given okButtonActionPerformed by name as a string, so that public method's
	 * name must stay in step with it; the same holds for the Cancel button.
	 */
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), "OK", 'O',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
			new ReflectionAction(this, "okButtonActionPerformed"));
	private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), "Cancel", 'C',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancelButtonActionPerformed"));
	/**
	 * Set only by the two button handlers; closing the window another way leaves it null.
	 */
	private Font font = null; // the chosen font, null when cancelled

	/**
	 * Show the dialog.
	 * @return the chosen font, null on cancel
	 */
	public static Font showDialog(Component parent, String title, Font initial)
	{
		// A null parent gives a null owner, so the Frame cast below passes null and the dialog has
		// no owner. A parent that is itself a window owns the dialog directly.
		Window w = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		if (parent instanceof Window)
			w = (Window) parent;
		JsqlFontDialog dlg = w instanceof Dialog ? new JsqlFontDialog((Dialog) w, title, initial)
				: new JsqlFontDialog((Frame) w, title, initial);
		dlg.setLocationRelativeTo(parent);
		// Blocks here because the dialog is modal; font has been set by the time it returns.
		dlg.setVisible(true);
		return dlg.font;
	}

	private JsqlFontDialog(Frame owner, String title, Font initial)
	{
		super(owner, title, true);
		jbInit(initial);
	}

	private JsqlFontDialog(Dialog owner, String title, Font initial)
	{
		super(owner, title, true);
		jbInit(initial);
	}

	private void jbInit(Font initial)
	{
		setName("FontDialog");
		familyList.setName("FontFamilyList");
		styleList.setName("FontStyleList");
		sizeList.setName("FontSizeList");
		okButton.setName("OKButton");
		cancelButton.setName("CancelButton");

		// A null initial font behaves as Monospaced, plain, size 12.
		if (initial == null)
			initial = new Font("Monospaced", Font.PLAIN, 12);
		familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		familyList.setSelectedValue(initial.getFamily(), true);
		// The style value is used directly as the list index, e.g. Font.BOLD (1) selects "Bold".
		styleList.setSelectedIndex(initial.getStyle());
		sizeList.setSelectedValue(Integer.toString(initial.getSize()), true);
		// A size missing from SIZES, e.g. 13, leaves no selection (index -1), so 12 is chosen
		// instead; a family not installed stays unselected and selectedFont falls back to
		// Monospaced.
		if (sizeList.getSelectedIndex() < 0)
			sizeList.setSelectedValue("12", true);

		// Added after the initial selections so that they do not fire it; the sample gets the
		// initial font directly below.
		ListSelectionListener update = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				sample.setFont(selectedFont());
			}
		};
		familyList.addListSelectionListener(update);
		styleList.addListSelectionListener(update);
		sizeList.addListSelectionListener(update);
		sample.setFont(initial);
		sample.setPreferredSize(new Dimension(360, 60));
		sample.setBorder(BorderFactory.createTitledBorder("Sample"));

		JPanel lists = new JPanel(new GridLayout(1, 3, 5, 0));
		lists.add(titled(familyList, "Font"));
		lists.add(titled(styleList, "Style"));
		lists.add(titled(sizeList, "Size"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(sample, BorderLayout.CENTER);
		south.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	private JScrollPane titled(JList list, String title)
	{
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(150, 160));
		scroll.setBorder(BorderFactory.createTitledBorder(title));
		return scroll;
	}

	private Font selectedFont()
	{
		String family = (String) familyList.getSelectedValue();
		// No style selection gives index -1, clamped to 0 (plain); with no size selected, 12 is
		// used.
		int style = Math.max(0, styleList.getSelectedIndex());
		String size = (String) sizeList.getSelectedValue();
		return new Font(family == null ? "Monospaced" : family, style, size == null ? 12 : Integer.parseInt(size));
	}

	public void okButtonActionPerformed(ActionEvent e)
	{
		font = selectedFont();
		setVisible(false);
		dispose();
	}

	public void cancelButtonActionPerformed(ActionEvent e)
	{
		font = null;
		setVisible(false);
		dispose();
	}
}
