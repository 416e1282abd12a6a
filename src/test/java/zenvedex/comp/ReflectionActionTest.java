/*
 * Checks ReflectionAction, which runs a handler method named by a string on a target: through the
 * Add button of a DbaListChooser, and with a throwing handler, a method that does not exist and a
 * null target. None of these cases may throw out of actionPerformed.
 */
package zenvedex.comp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Every button and menu item of the tools reaches its handler through ReflectionAction. */
public class ReflectionActionTest {

	@Test
	public void addButtonOfListChooserMovesTheSelectedItem() throws Exception {
		// A one-slot array carries the selection out of the anonymous Runnable, which can only
		// capture final variables.
		final Object[][] selection = new Object[1][];
		// invokeAndWait runs the Swing work on the event thread and returns only once it has
		// finished, so the selection is set before the assertion.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DbaListChooser chooser = new DbaListChooser();
				chooser.setLeftList(new Object[] {"A", "B", "C"});
				// Index 1 of the first list found, searching depth first, is B.
				List<Component> lists = find(chooser, DragNDrogList.class, null);
				((DragNDrogList) lists.get(0)).setSelectedIndex(1);
				((AbstractButton) find(chooser, AbstractButton.class, "AddButton").get(0)).doClick();
				selection[0] = chooser.getSelection();
			}
		});
		assertArrayEquals(new Object[] {"B"}, selection[0]);
	}

	/** A failing handler, or one that does not exist (ui/gui/JsqlMenuBar.java:58), throws nothing. */
	@Test
	public void failingOrMissingHandlerIsReportedNotThrown() {
		Failing target = new Failing();
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "x");
		new ReflectionAction(target, "fail_actionPerformed").actionPerformed(e);
		new ReflectionAction(target, "no_such_method").actionPerformed(e);
		// A null target must also be absorbed; only the first call reaches the handler, so calls
		// ends at 1.
		new ReflectionAction(null, "fail_actionPerformed").actionPerformed(e);
		assertEquals(1, target.calls);
	}

	public static class Failing {
		int calls;

		public void fail_actionPerformed(ActionEvent e) {
			calls++;
			throw new IllegalStateException("handler failed on purpose");
		}
	}

	/**
	 * Depth-first search for components of the given type, with the given name unless name is
	 * null; every child Container is searched too, including one that matched.
	 */
	private static List<Component> find(Container c, Class<?> type, String name) {
		List<Component> found = new ArrayList<Component>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
				found.add(child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type, name));
			}
		}
		return found;
	}
}
