/*
 * Drives a started GUI through two agents and two turns, saves that run from the File menu, and
 * loads the file back into a replay window whose Next and Previous buttons step through the
 * recorded moves. A second test gives the loader a plain text file and expects an error dialog
 * while the main window stays open. Each test gets a fresh GUI from the field initialiser and a
 * temporary folder from the rule. quit then closes the main window and any replay window that was
 * opened.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.EMPTY;
import static rmit.ai.clima.gui.GuiTestSupport.GOLD;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.dialog;
import static rmit.ai.clima.gui.GuiTestSupport.find;
import static rmit.ai.clima.gui.GuiTestSupport.menuWithFile;
import static rmit.ai.clima.gui.GuiTestSupport.text;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.Grid;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.replay.ReplayGUI;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * Saving a run as a replay from the File menu, and loading it back.
 */
public class ReplayTest {
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so saved replays never
	 * outlive a test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * JUnit builds a new instance for each test method, so every test starts its own GUI here.
	 */
	private GuiInterface gui = GuiTestSupport.start(10, 2, new ExternalAgentConsoleExample());
	/**
	 * Stays null unless a replay was loaded, and quit disposes it only in that case.
	 */
	private ReplayGUI replayWindow = null;

	@After
	public void quit() {
		gui.remoteQuit();
		// The replay window is disposed on its own, apart from the main GUI that remoteQuit
		// closes.
		if (replayWindow != null)
			replayWindow.dispose();
	}

	@Test
	public void aSavedReplayLoadsIntoTheReplayWindowStepByStep() throws Exception {
		GameGraphic ryu = agentGraphic(Color.BLUE);
		int ryuNo = gui.newAgent("Ryu", ryu);
		int kenNo = gui.newAgent("Ken", agentGraphic(Color.GREEN));
		gui.updateAgentLocation(ryuNo, new GridPoint(1, 1));
		// Ken's cell at (5,5) gets Empty and Gold before the first turn; the replay text later
		// shows these as Agent#2's contents.
		gui.updateGridLocation(kenNo, new GridPoint(5, 5), new ArrayList<GameGraphic>(Arrays.asList(EMPTY, GOLD)));
		// The newTurn calls split the run into the steps the replay window walks through, labelled
		// Step 0 to Step 1.
		gui.newTurn(ryuNo);
		gui.updateAgentLocation(ryuNo, new GridPoint(2, 3));
		gui.newTurn(kenNo);
		gui.updateGridLocation(kenNo, new GridPoint(6, 6), new ArrayList<GameGraphic>(Arrays.asList(GOLD)));

		// The chosen name has no extension, and the next lines check that the saved file gets .air
		// appended.
		menuWithFile("Save Replay...", new File(folder.getRoot(), "run"));
		File saved = new File(folder.getRoot(), "run.air");
		assertTrue(saved.exists());
		// Taken before loading because loading the replay closes this window, as the assertion
		// below checks.
		final Gui mainWindow = window();
		menuWithFile("Load Replay...", saved);

		assertFalse(mainWindow.isDisplayable());
		replayWindow = GuiTestSupport.replayWindow();
		assertEquals("Replay of Test Game - run.air", replayWindow.getTitle());
		Grid grid = replayWindow.getGrid();
		assertTrue(grid.hasContentAt(new GridPoint(1, 1), ryu));
		assertEquals("Agent#2: Empty Gold\n", text(replayWindow));
		// Before any click the replay shows the first recorded state: Ryu at (1,1) and Ken's cell
		// holding Empty and Gold.
		assertEquals("Step 0 of 1", replayWindow.getStepLabel().getText());

		replayWindow.getNextButton().doClick();
		assertFalse(grid.hasContentAt(new GridPoint(1, 1), ryu));
		assertTrue(grid.hasContentAt(new GridPoint(2, 3), ryu));
		assertEquals("Agent#2: Gold\n", text(replayWindow));
		replayWindow.getNextButton().doClick();
		// After two Next clicks the label reads Step 1 of 1, the last step of the run.
		assertEquals("Step 1 of 1", replayWindow.getStepLabel().getText());
		replayWindow.getPreviousButton().doClick();
		replayWindow.getPreviousButton().doClick();
		// Two Previous clicks bring the label back to Step 0 and Ryu back to (1,1), so stepping
		// back undoes his move.
		assertEquals("Step 0 of 1", replayWindow.getStepLabel().getText());
		assertTrue(grid.hasContentAt(new GridPoint(1, 1), ryu));
	}

	@Test
	public void aFileThatIsNotAReplayShowsAnErrorDialog() throws Exception {
		File notReplay = folder.newFile("notes.txt");
		// Plain text that is not a replay, so loading it fails.
		Files.write(notReplay.toPath(), "just some text\n".getBytes("UTF-8"));
		menuWithFile("Load Replay...", notReplay);
		// The failed load shows up as an error dialog titled IO Exception.
		JDialog error = dialog("IO Exception");
		assertEquals(JOptionPane.ERROR_MESSAGE, find(error, JOptionPane.class).get(0).getMessageType());
		error.dispose();
		// Unlike a successful load, a failed one leaves the main window showing.
		assertTrue(window().isShowing());
	}
}
