/*
 * Before each test, registers two agents and sends four messages: a system message, an error from
 * each agent and a retraction. These make lines such as "Agent#1 [Error]: ..." and three category
 * boxes. Tests clear category or agent boxes and check which lines and graphics stay shown. They
 * save all messages and the filtered messages through the file menu. They also check that a save
 * into a folder that does not exist is reported in the Debug window and leaves the shown lines as
 * they were.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.GOLD;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.button;
import static rmit.ai.clima.gui.GuiTestSupport.flushEdt;
import static rmit.ai.clima.gui.GuiTestSupport.grid;
import static rmit.ai.clima.gui.GuiTestSupport.menuWithFile;
import static rmit.ai.clima.gui.GuiTestSupport.text;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.util.Debug;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * The message panel and the agent and category check boxes, as the test demo uses them.
 */
public class MessagesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GuiInterface gui = GuiTestSupport.start(10, 2, new ExternalAgentConsoleExample());
	private GameGraphic kenGraphic = agentGraphic(Color.GREEN);
	private int ryuNo;
	private int kenNo;

	@Before
	public void sendMessages() {
		ryuNo = gui.newAgent("Ryu", agentGraphic(Color.BLUE));
		kenNo = gui.newAgent("Ken", kenGraphic);
		gui.sendMessage(0, "System", "Starting game...");
		gui.reportMessage(ryuNo, "Error", "I'm lost! (Ryu)");
		gui.reportMessage(kenNo, 0, "Error", "I'm lost! (Ken)");
		gui.reportMessage(kenNo, "Retraction", "Just kidding ;)");
	}

	@After
	public void quit() {
		gui.remoteQuit();
	}

	private String shown() {
		return window().getMessageTextArea().getText();
	}

	@Test
	public void aClearedCategoryBoxHidesItsLinesAndSelectAllBringsThemBack() throws Exception {
		assertEquals(4, shown().split("\n").length);
		// Three categories, System, Error and Retraction, even though Error is used twice.
		assertEquals(3, window().getCbMessagesArray().size());
		// Unchecking Error hides both error lines, and the Select All box clears because not every
		// box is checked.
		button(window(), JCheckBox.class, "Error").doClick();
		assertFalse(shown().contains("Error"));
		assertTrue(shown().contains("Agent#2 [Retraction]: Just kidding ;)"));
		assertFalse(window().getSelectAllMessageCheckBox().isSelected());

		// Select All checks every box again, Error included.
		window().getSelectAllMessageCheckBox().doClick();
		assertTrue(shown().contains("Agent#1 [Error]: I'm lost! (Ryu)"));
		assertTrue(button(window(), JCheckBox.class, "Error").isSelected());
	}

	@Test
	public void aClearedAgentBoxHidesItsGraphicsAndLines() throws Exception {
		gui.updateAgentLocation(kenNo, new GridPoint(2, 2));
		gui.updateGridLocation(kenNo, new GridPoint(3, 3), GOLD);
		// Clearing an agent's box hides that agent's graphics from View All but not from its own
		// tab, and its lines leave the message panel.
		button(window(), JCheckBox.class, "Ken").doClick();
		assertFalse(grid("View All").hasContentAt(new GridPoint(2, 2), kenGraphic));
		assertFalse(grid("View All").hasContentAt(new GridPoint(3, 3), GOLD));
		assertTrue(grid("Ken").hasContentAt(new GridPoint(3, 3), GOLD));
		assertFalse(shown().contains("Ken"));
		assertTrue(shown().contains("(Ryu)"));
		assertFalse(window().getSelectAllAgentCheckBox().isSelected());
		// Updates made while the agent is hidden must stay off View All, yet they appear once
		// Select All checks the box again.
		gui.updateGridLocation(kenNo, new GridPoint(4, 4), GOLD);
		assertFalse("a hidden agent's updates stay off View All", grid("View All").hasContentAt(new GridPoint(4, 4), GOLD));

		window().getSelectAllAgentCheckBox().doClick();
		assertTrue(grid("View All").hasContentAt(new GridPoint(2, 2), kenGraphic));
		assertTrue(grid("View All").hasContentAt(new GridPoint(4, 4), GOLD));
		assertTrue(shown().contains("(Ken)"));
	}

	@Test
	public void saveWritesEveryLineAndSaveFilteredOnlyTheShownOnes() throws Exception {
		File all = folder.newFile("all.txt");
		File filtered = folder.newFile("filtered.txt");
		button(window(), JCheckBox.class, "Error").doClick();
		// Save Messages writes all four lines even though Error is unchecked; Save Filtered writes
		// only the two lines still shown.
		menuWithFile("Save Messages...", all);
		menuWithFile("Save Filtered Messages...", filtered);
		List<String> allLines = Files.readAllLines(all.toPath());
		assertEquals(4, allLines.size());
		assertEquals("System [System]: Starting game...", allLines.get(0));
		// Index 2 is the third message sent: lines keep send order in the form "Agent#n
		// [Category]: text".
		assertEquals("Agent#2 [Error]: I'm lost! (Ken)", allLines.get(2));
		List<String> shownLines = Files.readAllLines(filtered.toPath());
		assertEquals(2, shownLines.size());
		assertFalse(shownLines.toString().contains("Error"));
	}

	@Test
	public void aFileThatCannotBeWrittenIsReportedInTheDebugWindow() throws Exception {
		// The folder "missing" is never created, so the write cannot succeed.
		File unwritable = new File(folder.getRoot(), "missing/messages.txt");
		menuWithFile("Save Messages...", unwritable);
		flushEdt();
		assertFalse(unwritable.exists());
		String debugLines = "";
		for (Window w : Window.getWindows())
			if (w instanceof Debug)
				debugLines += text(w);
		// The Debug windows' text areas must contain the failure line with the path, and the four
		// shown lines must stay unchanged.
		assertTrue(debugLines, debugLines.contains("Could not save messages to " + unwritable.getPath()));
		assertEquals(4, shown().split("\n").length);
	}
}
