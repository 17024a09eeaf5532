/*
 * Helpers the GUI tests share. start builds a GuiInterface the way a simulation does, with fixed
 * titles, a square grid and EMPTY as the last argument. The other helpers walk Swing component
 * trees, wait on the event thread, and drive menus and file choosers. find is a recursive search
 * that button, panel, grid, mouseAt and text all build on. Calls that change components run on the
 * event thread through invokeAndWait or invokeLater, and waitFor polls for windows that open
 * asynchronously.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel.Shape;
import rmit.ai.clima.gui.grid.Grid;
import rmit.ai.clima.gui.grid.GridCell;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.replay.ReplayGUI;
import rmit.ai.clima.interfaces.ExternalAgent;

/**
 * Builds a GuiInterface as a simulation does, and finds and drives the windows it opens.
 */
public class GuiTestSupport {
	public static final GameGraphic EMPTY = new GameGraphic("Empty", Shape.EMPTY, Color.WHITE, 1, true);
	public static final GameGraphic GOLD = new GameGraphic("Gold", Shape.CIRCLE, Color.YELLOW, 4, false);

	public static GuiInterface start(int gridSize, int maxAgents, ExternalAgent externalAgent) {
		return new GuiInterface("Test Title", "Test Game", "Test Agents", gridSize, gridSize, maxAgents, externalAgent,
				GameGraphic.instance(), EMPTY);
	}

	public static GameGraphic agentGraphic(Color color) {
		return new GameGraphic("Agent", Shape.TRIANGLE, color, 1, false);
	}

	/** The main window now open. */
	public static Gui window() {
		// Both arguments are null; tests treat the result as whichever main window is current,
		// including the one newGame creates.
		return Gui.instance(null, null);
	}

	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first in component order, parent before children. A match that is itself a
		// Container is searched too, so nested matches are also found.
		for (Component child : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
		for (T button : find(root, type))
			if (text.equals(button.getText()))
				return button;
		// Fails the test with the type's short name, for example "no JCheckBox Warn".
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	public static DisplayPanel panel(String tab) throws Exception {
		flushEdt();
		JTabbedPane tabs = find(window(), JTabbedPane.class).get(0);
		// Takes the first JTabbedPane in the window. An unknown title gives index -1, and
		// getComponentAt then throws.
		return (DisplayPanel) tabs.getComponentAt(tabs.indexOfTab(tab));
	}

	/** Brings the tab to the front, as a click on it does, and returns its panel. */
	public static DisplayPanel showTab(String tab) throws Exception {
		final DisplayPanel panel = panel(tab);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTabbedPane tabs = (JTabbedPane) panel.getParent();
				// Runs on the event thread. validate lays out the newly selected tab so its cells
				// have bounds before positions are computed from them.
				tabs.setSelectedComponent(panel);
				tabs.validate();
			}
		});
		return panel;
	}

	public static Grid grid(String tab) throws Exception {
		return find(panel(tab), Grid.class).get(0);
	}

	/** A mouse event of the given id at the centre of the cell on the panel. */
	public static MouseEvent mouseAt(DisplayPanel panel, int id, int x, int y) {
		for (GridCell cell : find(panel, GridCell.class)) {
			if (cell.getGridPoint().equals(new GridPoint(x, y))) {
				// Takes the cell's centre in the cell's own coordinates and converts it to the
				// panel's. For example, a 40x40 cell at (80, 120) in the panel gives (100, 140).
				Point p = SwingUtilities.convertPoint(cell, cell.getWidth() / 2, cell.getHeight() / 2, panel);
				// One click, no modifiers, button 1, not a popup trigger; the panel is the source,
				// so callers dispatch the event straight to it.
				return new MouseEvent(panel, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1);
			}
		}
		throw new AssertionError("no cell " + x + "," + y);
	}

	/** The replay window now showing. */
	public static ReplayGUI replayWindow() {
		for (Window w : Window.getWindows())
			if (w instanceof ReplayGUI && w.isShowing())
				return (ReplayGUI) w;
		throw new AssertionError("no replay window");
	}

	public static String text(Window window) {
		StringBuilder text = new StringBuilder();
		// Joins the text areas in tree order with no separator.
		for (JTextArea area : find(window, JTextArea.class))
			text.append(area.getText());
		return text.toString();
	}

	public static void flushEdt() throws Exception {
		// An empty task that returns only after every event queued before it has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 100 tries spaced 50 ms apart give the 5 s named in the failure message, plus the time
		// the condition itself takes.
		for (int i = 0; i < 100; i++) {
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		fail("condition not met in 5 s");
	}

	/** Waits for a dialog with the title to show. */
	public static JDialog dialog(final String title) throws Exception {
		final JDialog[] shown = new JDialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
						shown[0] = (JDialog) w;
				return shown[0] != null;
			}
		});
		return shown[0];
	}

	/** Clicks the main window's menu item on the event thread, without waiting for what it opens. */
	public static void menu(String item) {
		JMenuBar bar = window().getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			// getItem returns null for a separator, hence the null check below.
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				final JMenuItem menuItem = bar.getMenu(m).getItem(i);
				if (menuItem != null && item.equals(menuItem.getText())) {
					// invokeLater, because the click may open a modal chooser that blocks its
					// caller until closed; waiting here would stall the test thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							menuItem.doClick();
						}
					});
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** Clicks the menu item and picks the file in the chooser it opens. */
	public static void menuWithFile(String item, final File file) throws Exception {
		menu(item);
		final JFileChooser[] chooser = new JFileChooser[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JFileChooser.class).isEmpty())
						chooser[0] = find((JDialog) w, JFileChooser.class).get(0);
				return chooser[0] != null;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser[0].setSelectedFile(file);
				// approveSelection closes the chooser as if the user had approved it. flushEdt
				// then waits for the event-thread work queued before it.
				chooser[0].approveSelection();
			}
		});
		flushEdt();
	}
}
