/*
 * Before each test, registers two agents, three editable items and a listener that records every
 * event, then turns edit mode on through the Edit Map box. Tests pick an item with its radio
 * button and dispatch synthetic mouse events to the View All panel. They then check the cells on
 * each tab and the last MapEditedEvent recorded. After each test the listener is removed before
 * quitting.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.button;
import static rmit.ai.clima.gui.GuiTestSupport.grid;
import static rmit.ai.clima.gui.GuiTestSupport.mouseAt;
import static rmit.ai.clima.gui.GuiTestSupport.panel;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rmit.ai.clima.gui.controller.Controller;
import rmit.ai.clima.gui.controller.MapEditedEvent;
import rmit.ai.clima.gui.controller.MapEditedEvent.EditableObjectType;
import rmit.ai.clima.gui.controller.MapEditedEventListener;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel.Shape;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * Map editing as the test demo sets it up: Start, End and Obstacle, a listener, and edit mode on.
 */
public class MapEditTest {
	private static final GameGraphic START = new GameGraphic("Start", Shape.OCTAGON, Color.BLUE, 1, false);
	private static final GameGraphic END = new GameGraphic("End", Shape.PENTAGON, Color.LIGHT_GRAY, 1, false);
	private static final GameGraphic OBSTACLE = new GameGraphic("Obstacle", Shape.EMPTY, Color.RED, 0, false);
	private GuiInterface gui = GuiTestSupport.start(10, 2, new ExternalAgentConsoleExample());
	/**
	 * Events in arrival order; assertEvent reads the last one.
	 */
	private final List<MapEditedEvent> events = new ArrayList<MapEditedEvent>();
	private final MapEditedEventListener listener = new MapEditedEventListener() {
		public void mapChanged(MapEditedEvent e) {
			events.add(e);
		}
	};

	@Before
	public void editMode() {
		gui.newAgent("Ryu", agentGraphic(Color.BLUE));
		gui.newAgent("Ken", agentGraphic(Color.GREEN));
		// The radio buttons the tests click carry these graphics' names: Start, End and Obstacle.
		gui.setEditableItems(new ArrayList<GameGraphic>(Arrays.asList(START, END, OBSTACLE)));
		gui.addMapEditedEventListener(listener);
		button(window(), JCheckBox.class, "Edit Map").doClick();
	}

	@After
	public void quit() {
		gui.removeMapEditedEventListener(listener);
		gui.remoteQuit();
	}

	private void click(int x, int y) throws Exception {
		// panel drains the event thread and finds View All. dispatchEvent delivers straight to the
		// panel without the system queue, so its effect is in place when the call returns.
		DisplayPanel viewAll = panel("View All");
		viewAll.dispatchEvent(mouseAt(viewAll, MouseEvent.MOUSE_CLICKED, x, y));
	}

	private void assertEvent(EditableObjectType type, GridPoint at, boolean present) {
		// Throws if nothing has been recorded yet, which ends the test.
		MapEditedEvent last = events.get(events.size() - 1);
		assertEquals(type, last.editedObjectType());
		assertEquals(at, last.editedAt());
		assertEquals(present, last.objectExists());
	}

	@Test
	public void aClickTogglesAnObstacleOnEveryShownGrid() throws Exception {
		button(window(), JRadioButton.class, "Obstacle").doClick();
		click(3, 4);
		for (String tab : new String[] {"View All", "Ryu", "Ken"})
			assertTrue(tab, grid(tab).hasContentAt(new GridPoint(3, 4), OBSTACLE));
		assertEvent(EditableObjectType.OBSTACLE, new GridPoint(3, 4), true);
		// A second click on the same cell removes the obstacle and reports objectExists false.
		click(3, 4);
		assertFalse(grid("Ken").hasContentAt(new GridPoint(3, 4), OBSTACLE));
		assertEvent(EditableObjectType.OBSTACLE, new GridPoint(3, 4), false);

		gui.removeMapEditedEventListener(listener);
		click(5, 5);
		// Two events, one per earlier click; the click at (5, 5) after removal adds none.
		assertEquals("no events once removed", 2, events.size());
	}

	@Test
	public void aDragLaysObstaclesOverTheRegion() throws Exception {
		button(window(), JRadioButton.class, "Obstacle").doClick();
		DisplayPanel viewAll = panel("View All");
		// Press at (1, 1), drag through (2, 2), release at (2, 3): the rectangle from press to
		// release spans x 1..2 and y 1..3, which is 6 cells with one event each.
		viewAll.dispatchEvent(mouseAt(viewAll, MouseEvent.MOUSE_PRESSED, 1, 1));
		viewAll.dispatchEvent(mouseAt(viewAll, MouseEvent.MOUSE_DRAGGED, 2, 2));
		viewAll.dispatchEvent(mouseAt(viewAll, MouseEvent.MOUSE_RELEASED, 2, 3));
		assertEquals(6, events.size());
		for (int x = 1; x <= 2; x++)
			for (int y = 1; y <= 3; y++)
				assertTrue(grid("Ryu").hasContentAt(new GridPoint(x, y), OBSTACLE));
	}

	@Test
	public void startMovesToTheNewCellAndEndIsRefusedOnIt() throws Exception {
		button(window(), JRadioButton.class, "Start").doClick();
		// Start is kept in one place: the second click moves it from (1, 1) to (2, 2).
		click(1, 1);
		click(2, 2);
		assertFalse(grid("View All").hasContentAt(new GridPoint(1, 1), START));
		assertTrue(grid("View All").hasContentAt(new GridPoint(2, 2), START));
		assertEvent(EditableObjectType.START, new GridPoint(2, 2), true);

		button(window(), JRadioButton.class, "End").doClick();
		// End on the Start cell is refused. It is not drawn, and the event carries a null place
		// and false.
		click(2, 2);
		assertFalse(grid("View All").hasContentAt(new GridPoint(2, 2), END));
		assertEvent(EditableObjectType.END, null, false);
		click(3, 3);
		assertTrue(grid("Ryu").hasContentAt(new GridPoint(3, 3), END));
		assertEvent(EditableObjectType.END, new GridPoint(3, 3), true);
	}

	@Test
	public void nothingHappensWithoutASelectedItem() throws Exception {
		// No radio button has been clicked yet, so there is no current item. A click sent straight
		// to the Controller then records no event.
		assertNull(window().getCurrentEditItem());
		Controller.mouseClickedAtLocation(0, new GridPoint(1, 1));
		assertTrue(events.isEmpty());
	}

	@Test
	public void aCustomButtonShowsInTheEditPanelAndWorks() throws Exception {
		final int[] clicks = new int[1];
		JButton findPath = new JButton("Find Path");
		findPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clicks[0]++;
			}
		});
		// Added while edit mode is on; the button is found by its text anywhere in the window, and
		// each doClick runs its listener once.
		gui.addCustomButtonToEditPanel(findPath);
		button(window(), JButton.class, "Find Path").doClick();
		assertEquals(1, clicks[0]);
	}
}
