/*
 * Drives four modal dialogs through FEST. Each is built on the event thread and shown later, so
 * the modal call does not block the test, then found by its window name and clicked by component
 * name. Its result field or getters are checked only after the robot has gone idle.
 */
package zenvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.core.Robot;
import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.finder.WindowFinder;
import org.fest.swing.fixture.DialogFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The GuiUt message dialogs answer through <code>result</code> once closed, and carry the names the
 * project's FEST harness looks up (framework/jconfig/DmconfigUt: "ShowInformationDialog", "OKButton").
 */
public class ShowDialogsTest {

	private Robot robot;

	@Before
	public void setUp() {
		// A robot with a new AWT hierarchy sees only windows opened after this point, so a dialog
		// left over from another test is not found; cleanUp in tearDown disposes the windows it
		// opened.
		robot = BasicRobot.robotWithNewAwtHierarchy();
	}

	@After
	public void tearDown() {
		robot.cleanUp();
	}

	@Test
	public void informationDialogClosesOnOK() {
		// The dialog is built inside GuiActionRunner.execute so that the Swing component is made
		// on the event thread; the query hands it back to the test thread.
		final ShowInformationDlg dlg = GuiActionRunner.execute(new GuiQuery<ShowInformationDlg>() {
			protected ShowInformationDlg executeInEDT() {
				return new ShowInformationDlg((Frame) null, "", true, "Saved.");
			}
		});
		showLater(dlg);
		DialogFixture df = WindowFinder.findDialog("ShowInformationDialog").using(robot);
		df.button("OKButton").requireEnabled();
		df.button("OKButton").click();
		// waitForIdle lets the click's events finish, so the dialog has closed before isShowing
		// and result are read.
		robot.waitForIdle();
		assertFalse(dlg.isShowing());
		assertEquals(0, dlg.result);
	}

	@Test
	public void threeWayQuestionAnswersCancel() {
		final ShowOptionsDlg dlg = GuiActionRunner.execute(new GuiQuery<ShowOptionsDlg>() {
			protected ShowOptionsDlg executeInEDT() {
				return new ShowOptionsDlg((Frame) null, "Save the changes?", 1);
			}
		});
		showLater(dlg);
		DialogFixture df = WindowFinder.findDialog("ShowOptionsDialog").using(robot);
		df.button("YesButton").requireEnabled();
		df.button("NoButton").requireEnabled();
		df.button("CancelButton").click();
		robot.waitForIdle();
		assertFalse(dlg.isShowing());
		assertEquals(2, dlg.result);
	}

	@Test
	public void dropQuestionReturnsChosenOption() {
		final ShowDropOptionsDlg dlg = GuiActionRunner.execute(new GuiQuery<ShowDropOptionsDlg>() {
			protected ShowDropOptionsDlg executeInEDT() {
				return new ShowDropOptionsDlg((Frame) null, "Drop user U1?", 0);
			}
		});
		showLater(dlg);
		DialogFixture df = WindowFinder.findDialog("ShowDropOptionsDialog").using(robot);
		df.radioButton("CascadeRadioButton").click();
		df.button("YesButton").click();
		robot.waitForIdle();
		// The Yes button sets result to 0, while the radio choice is read separately through
		// getOption, which gives 2 for the cascade button.
		assertEquals(0, dlg.result);
		assertEquals(2, dlg.getOption());
	}

	@Test
	public void integerInputTakesDigitsOnly() {
		final ShowIntegerInputDlg dlg = GuiActionRunner.execute(new GuiQuery<ShowIntegerInputDlg>() {
			protected ShowIntegerInputDlg executeInEDT() {
				return new ShowIntegerInputDlg((Frame) null, "Line width", "Please input line width number:");
			}
		});
		showLater(dlg);
		DialogFixture df = WindowFinder.findDialog("ShowIntegerInputDialog").using(robot);
		// enterText types key by key, so the field drops the letter and 12a3 becomes 123.
		df.textBox("InputTextField").enterText("12a3");
		df.button("OKButton").click();
		robot.waitForIdle();
		assertTrue(dlg.isOKPushed());
		assertEquals("123", dlg.getInputValue());
	}

	/** Shows the modal dialog without blocking the test thread, as GuiUt's callers do on the event thread. */
	private static void showLater(final java.awt.Dialog dlg) {
		// setVisible(true) on a modal dialog does not return until it closes, so it is queued here
		// instead of run; WindowFinder then waits for the dialog to appear.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dlg.setVisible(true);
			}
		});
	}
}
