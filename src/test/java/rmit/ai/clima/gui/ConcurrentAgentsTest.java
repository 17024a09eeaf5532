/*
 * Runs three threads against one GuiInterface. Each thread registers an agent and then, for 300
 * turns, moves the agent, puts gold on a cell, posts a system line and an error line, and ends its
 * turn. After the threads join, the test checks that no thread threw, that every message line
 * arrived, and that each agent's last gold is on View All. It then saves the run as a replay,
 * reloads it and steps through every turn, checking each agent's place. The threads share the
 * failures list, which is synchronized, and the agentGraphics array, which each thread writes at
 * its own agent number.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.GOLD;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.grid;
import static rmit.ai.clima.gui.GuiTestSupport.menuWithFile;
import static rmit.ai.clima.gui.GuiTestSupport.text;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.replay.ReplayGUI;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * Three agent threads drive one GuiInterface at once, as the TestSync demo does.
 */
public class ConcurrentAgentsTest {
	private static final int TURNS = 300;
	private GuiInterface gui = GuiTestSupport.start(10, 3, new ExternalAgentConsoleExample());

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ReplayGUI replayWindow = null;

	@After
	public void quit() {
		gui.remoteQuit();
		if (replayWindow != null)
			replayWindow.dispose();
	}

	@Test
	public void threeAgentThreadsLoseNoUpdateOrMessage() throws Exception {
		final List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
		List<Thread> threads = new ArrayList<Thread>();
		// Indexed by agent number, which the test expects to run from 1 to 3, so slot 0 stays
		// unused. The main thread reads the array only after join, and join makes the workers'
		// writes visible to it.
		final GameGraphic[] agentGraphics = new GameGraphic[4];
		for (final Color color : new Color[] {Color.BLUE, Color.GREEN, Color.CYAN}) {
			threads.add(new Thread(new Runnable() {
				public void run() {
					try {
						int agent = gui.newAgent("Agent" + color.getRGB(), agentGraphic(color));
						agentGraphics[agent] = agentGraphic(color);
						for (int turn = 0; turn < TURNS; turn++) {
							// The agent's row is its number and its column cycles 0 to 9; for
							// example, agent 2 at turn 13 stands at (3, 2).
							gui.updateAgentLocation(agent, new GridPoint(turn % 10, agent));
							// Gold goes at column = agent number and row = turn % 10. The last
							// turn, 299, gives row 9, which is why the check after the join looks
							// at (agent, 9).
							gui.updateGridLocation(agent, new GridPoint(agent, turn % 10),
									new ArrayList<GameGraphic>(Arrays.asList(GOLD)));
							gui.sendMessage("System", "turn");
							gui.reportMessage(agent, "Error", "lost");
							gui.newTurn(agent);
						}
					} catch (Throwable t) {
						// Collected rather than rethrown, because an exception in a worker thread
						// would not fail the test on its own.
						failures.add(t);
					}
				}
			}));
		}
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads)
			thread.join();
		// Comparing against "[]" puts any collected throwables into the assertion message.
		assertEquals("[]", failures.toString());
		String[] lines = window().getMessageTextArea().getText().split("\n");
		// Each turn adds two lines per thread, the system one and the error one, so 3 * 300 * 2 =
		// 1800 lines.
		assertEquals(3 * TURNS * 2, lines.length);
		for (int agent = 1; agent <= 3; agent++) {
			int count = 0;
			for (String line : lines)
				count += line.equals("Agent#" + agent + " [Error]: lost") ? 1 : 0;
			assertEquals(TURNS, count);
			assertTrue(grid("View All").hasContentAt(new GridPoint(agent, 9), GOLD));
		}

		// Every agent's graphics and place are in every step of the replay.
		File replay = folder.newFile("sync.air");
		menuWithFile("Save Replay...", replay);
		menuWithFile("Load Replay...", replay);
		replayWindow = GuiTestSupport.replayWindow();
		// Each replay step must list gold for all three agents and show each agent at (turn % 10,
		// agent number). doClick(0) presses Next with no press delay.
		for (int turn = 0; turn < TURNS; turn++) {
			assertEquals("Agent#1: Gold\nAgent#2: Gold\nAgent#3: Gold\n", text(replayWindow));
			for (int agent = 1; agent <= 3; agent++)
				assertTrue(replayWindow.getGrid().hasContentAt(new GridPoint(turn % 10, agent), agentGraphics[agent]));
			replayWindow.getNextButton().doClick(0);
		}
	}
}
