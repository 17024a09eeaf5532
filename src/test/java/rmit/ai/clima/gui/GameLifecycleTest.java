/*
 * Checks three ways of resetting state while a simulation runs. newGame replaces the main window
 * with a new one of its own grid size, and agent numbering restarts at 1. resetGUI empties the
 * grids and the message text but keeps the agents, so later turns still draw. clearMessages
 * removes the message lines and the category boxes, and the next message builds its box again.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.GOLD;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.button;
import static rmit.ai.clima.gui.GuiTestSupport.grid;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * newGame, resetGUI and clearMessages: the simulation goes on after each.
 */
public class GameLifecycleTest {
	private GuiInterface gui = GuiTestSupport.start(10, 3, new ExternalAgentConsoleExample());

	@After
	public void quit() {
		gui.remoteQuit();
	}

	@Test
	public void aNewGameTakesItsOwnGridSizeAndAgents() throws Exception {
		for (String name : new String[] {"A", "B", "C"})
			gui.newAgent(name, GOLD);
		// Kept so the test can check that newGame disposed it: isDisplayable turns false.
		Gui oldWindow = window();
		gui.newGame("Game 2", "Agents 2", 20, 20, 3, new ExternalAgentConsoleExample());
		// The new window is checked as showing only after this explicit setVisible.
		gui.setVisible(true);
		assertFalse(oldWindow.isDisplayable());
		assertTrue(window().isShowing());
		// Numbering restarts at 1 even though three agents existed before newGame, so three new
		// ones still fit under the maximum of 3.
		assertEquals(1, gui.newAgent("X", GOLD));
		assertEquals(2, gui.newAgent("Y", GOLD));
		assertEquals(3, gui.newAgent("Z", GOLD));
		// (19, 19) is the last cell of the new 20x20 grid and lies outside the old 10x10 one.
		gui.updateGridLocation(3, new GridPoint(19, 19), GOLD);
		assertTrue(grid("Z").hasContentAt(new GridPoint(19, 19), GOLD));
		assertTrue(grid("View All").hasContentAt(new GridPoint(19, 19), GOLD));
		assertEquals(new Dimension(20, 20), gui.getGridSize());
	}

	@Test
	public void afterAResetTheGridsAreEmptyAndAgentsMoveOn() throws Exception {
		GameGraphic ryu = agentGraphic(Color.BLUE);
		int ryuNo = gui.newAgent("Ryu", ryu);
		int kenNo = gui.newAgent("Ken", GOLD);
		gui.updateAgentLocation(ryuNo, new GridPoint(1, 1));
		gui.updateGridLocation(kenNo, new GridPoint(2, 2), GOLD);
		gui.sendMessage("Info", "before reset");
		gui.resetGUI();
		assertFalse(grid("Ryu").hasContentAt(new GridPoint(1, 1), ryu));
		assertFalse(grid("View All").hasContentAt(new GridPoint(2, 2), GOLD));
		assertEquals("", window().getMessageTextArea().getText());

		// Once a turn has ended after the reset, a move is drawn on both the agent's own tab and
		// View All.
		gui.newTurn(ryuNo);
		gui.updateAgentLocation(ryuNo, new GridPoint(4, 4));
		assertTrue(grid("Ryu").hasContentAt(new GridPoint(4, 4), ryu));
		assertTrue(grid("View All").hasContentAt(new GridPoint(4, 4), ryu));
	}

	@Test
	public void clearMessagesRemovesLinesAndBoxesUntilTheNextMessage() throws Exception {
		gui.sendMessage("Info", "hello");
		gui.sendMessage("Warn", "careful");
		// Warn is unchecked before clearing, so the later check shows that a rebuilt box starts
		// selected and does not keep the old state.
		button(window(), JCheckBox.class, "Warn").doClick();
		gui.clearMessages();
		assertEquals("", window().getMessageTextArea().getText());
		assertEquals(0, window().getMessageOptionsPanel().getComponentCount());
		assertTrue(window().getCbMessagesArray().isEmpty());

		gui.sendMessage("Warn", "again");
		assertEquals("System [Warn]: again\n", window().getMessageTextArea().getText());
		assertTrue(button(window().getMessageOptionsPanel(), JCheckBox.class, "Warn").isSelected());
		assertEquals(1, window().getMessageOptionsPanel().getComponentCount());
	}
}
