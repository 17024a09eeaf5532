/*
 * Registers three agents on a 10x10 grid that has room for three, then checks the window. It
 * checks the title, the game-name label, and a View All tab followed by one tab per agent in the
 * order they were added. It sends each kind of grid update and checks that each lands on the
 * agent's own tab and on View All but on no other agent's tab, and that a removal clears both. It
 * also checks the turn rule for agent moves. The second test checks that a fourth agent is
 * refused.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.EMPTY;
import static rmit.ai.clima.gui.GuiTestSupport.GOLD;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.find;
import static rmit.ai.clima.gui.GuiTestSupport.flushEdt;
import static rmit.ai.clima.gui.GuiTestSupport.grid;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * Drives the GuiInterface as the test demo does.
 */
public class GuiInterfaceTest {
	private GuiInterface gui = GuiTestSupport.start(10, 3, new ExternalAgentConsoleExample());

	@After
	public void quit() {
		gui.remoteQuit();
	}

	@Test
	public void agentsGetTabsAndTheirUpdatesShowOnTheirGridAndViewAll() throws Exception {
		GameGraphic ryu = agentGraphic(Color.BLUE);
		int ryuNo = gui.newAgent("Ryu", ryu);
		int kenNo = gui.newAgent("Ken", agentGraphic(Color.GREEN));
		int goukiNo = gui.newAgent("Gouki", agentGraphic(Color.CYAN));
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(ryuNo, kenNo, goukiNo));
		assertEquals("Test Title", window().getTitle());
		assertTrue(window().isShowing());
		// Drains pending event-thread work so the tab pane read next is current.
		flushEdt();
		JTabbedPane tabs = find(window(), JTabbedPane.class).get(0);
		assertEquals(4, tabs.getTabCount());
		assertEquals("View All", tabs.getTitleAt(0));
		assertEquals("Gouki", tabs.getTitleAt(3));
		boolean gameNameShown = false;
		for (JLabel label : find(window(), JLabel.class))
			gameNameShown |= "Test Game".equals(label.getText());
		assertTrue(gameNameShown);

		gui.updateAgentLocation(ryuNo, new GridPoint(1, 1));
		gui.updateGridLocation(ryuNo, new GridPoint(2, 2), GOLD);
		// The overload with an extra 0 and a list that starts with EMPTY; afterwards only GOLD is
		// checked at (3, 3).
		gui.updateGridLocation(kenNo, 0, new GridPoint(3, 3), new ArrayList<GameGraphic>(Arrays.asList(EMPTY, GOLD)));
		HashMap<GridPoint, ArrayList<GameGraphic>> cells = new HashMap<GridPoint, ArrayList<GameGraphic>>();
		cells.put(new GridPoint(4, 4), new ArrayList<GameGraphic>(Arrays.asList(GOLD)));
		cells.put(new GridPoint(5, 5), new ArrayList<GameGraphic>(Arrays.asList(GOLD)));
		gui.updateGridLocations(goukiNo, cells);
		// (10, 10) lies one past the last cell (9, 9). Nothing is asserted on it, so this call
		// only has to return.
		gui.updateGridLocation(goukiNo, new GridPoint(10, 10), GOLD);

		assertTrue(grid("Ryu").hasContentAt(new GridPoint(1, 1), ryu));
		assertTrue(grid("View All").hasContentAt(new GridPoint(1, 1), ryu));
		assertTrue(grid("Ryu").hasContentAt(new GridPoint(2, 2), GOLD));
		// One agent's gold must not show up on another agent's tab.
		assertFalse(grid("Ken").hasContentAt(new GridPoint(2, 2), GOLD));
		assertTrue(grid("Ken").hasContentAt(new GridPoint(3, 3), GOLD));
		assertTrue(grid("Gouki").hasContentAt(new GridPoint(5, 5), GOLD));
		assertTrue(grid("View All").hasContentAt(new GridPoint(4, 4), GOLD));

		gui.removeFromGridLocation(goukiNo, new GridPoint(4, 4), GOLD);
		assertFalse(grid("Gouki").hasContentAt(new GridPoint(4, 4), GOLD));
		assertFalse(grid("View All").hasContentAt(new GridPoint(4, 4), GOLD));

		// Step 0 keeps the old place; a move after step 0 clears it.
		gui.updateAgentLocation(ryuNo, new GridPoint(6, 6));
		// In turn 0 the earlier place (1, 1) still shows after the move to (6, 6).
		assertTrue(grid("Ryu").hasContentAt(new GridPoint(1, 1), ryu));
		// newTurn returns the turn just ended, 0, and the current turn becomes 1.
		assertEquals(0, gui.newTurn(ryuNo));
		assertEquals(1, gui.getCurrentTurn(ryuNo));
		gui.updateAgentLocation(ryuNo, new GridPoint(7, 7));
		// Now that a turn has ended, moving from (6, 6) to (7, 7) removes the graphic at (6, 6)
		// from both grids.
		assertFalse(grid("Ryu").hasContentAt(new GridPoint(6, 6), ryu));
		assertFalse(grid("View All").hasContentAt(new GridPoint(6, 6), ryu));
		assertTrue(grid("View All").hasContentAt(new GridPoint(7, 7), ryu));
		assertEquals(new Dimension(10, 10), gui.getGridSize());
	}

	@Test
	public void anAgentPastMaxAgentsIsRefused() throws Exception {
		for (String name : new String[] {"A", "B", "C"})
			gui.newAgent(name, GOLD);
		// With a maximum of 3, a fourth registration returns -1 and adds no tab, so the count
		// stays at View All plus three.
		assertEquals(-1, gui.newAgent("D", GOLD));
		flushEdt();
		assertEquals(4, find(window(), JTabbedPane.class).get(0).getTabCount());
	}
}
