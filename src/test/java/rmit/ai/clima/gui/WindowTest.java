/*
 * Exercises the main window's extras against a started GUI with one agent, Ryu, whose
 * ExternalAgent records each message sent to it as number:text in received. The tests cover the
 * tooltip and status line shown on hover, the message dialog opened by clicking an agent's cell,
 * and alert and error dialogs raised from another thread. They also cover the debug window, the
 * about box, and setTitle, repaintGUI and remoteQuit. Actions that open dialogs are started on
 * another thread or through invokeLater, so the test thread stays free to find, check and close
 * each dialog.
 */
package rmit.ai.clima.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rmit.ai.clima.gui.GuiTestSupport.GOLD;
import static rmit.ai.clima.gui.GuiTestSupport.agentGraphic;
import static rmit.ai.clima.gui.GuiTestSupport.button;
import static rmit.ai.clima.gui.GuiTestSupport.dialog;
import static rmit.ai.clima.gui.GuiTestSupport.find;
import static rmit.ai.clima.gui.GuiTestSupport.flushEdt;
import static rmit.ai.clima.gui.GuiTestSupport.menu;
import static rmit.ai.clima.gui.GuiTestSupport.mouseAt;
import static rmit.ai.clima.gui.GuiTestSupport.panel;
import static rmit.ai.clima.gui.GuiTestSupport.waitFor;
import static rmit.ai.clima.gui.GuiTestSupport.window;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.util.Debug;
import rmit.ai.clima.interfaces.ExternalAgent;

/**
 * What the main window offers beside the grids and messages: hover, messages to agents, dialogs,
 * the debug window, the about box, and the window calls of GuiInterface.
 */
public class WindowTest {
	/**
	 * Filled by the agent callback; its toString gives a compact form such as [1:go north] for the
	 * assertions.
	 */
	private final List<String> received = new ArrayList<String>();
	private GuiInterface gui = GuiTestSupport.start(10, 2, new ExternalAgent() {
		public void sendAgentMessage(int agentNumber, String message) {
			received.add(agentNumber + ":" + message);
		}
	});
	/**
	 * Ryu's number, used to place him on the grid and seen again as the prefix of the messages he
	 * receives.
	 */
	private int ryuNo = gui.newAgent("Ryu", agentGraphic(Color.BLUE));

	@After
	public void quit() {
		gui.remoteQuit();
	}

	@Test
	public void hoverShowsAgentsLocationAndContentsOnSeveralLinesAndInTheStatusLine() throws Exception {
		gui.updateAgentLocation(ryuNo, new GridPoint(2, 2));
		// Putting Gold in Ryu's own cell makes the contents read Agent, Gold in the expected
		// tooltip and status texts.
		gui.updateGridLocation(ryuNo, new GridPoint(2, 2), GOLD);
		final DisplayPanel viewAll = panel("View All");
		// Records, for each tooltip change, whether it ran on the event thread; the expected
		// [true] means exactly one change, made on that thread.
		final List<Boolean> setOnEventThread = new ArrayList<Boolean>();
		viewAll.addPropertyChangeListener(JComponent.TOOL_TIP_TEXT_KEY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				setOnEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		});
		// The event is dispatched directly, but the tooltip may be set later, so waitFor polls
		// until it appears.
		viewAll.dispatchEvent(mouseAt(viewAll, MouseEvent.MOUSE_MOVED, 2, 2));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewAll.getToolTipText() != null;
			}
		});
		assertEquals("Agent#1: Ryu\nLocation: (2,2)\nContents: FG: Agent, Gold, ", viewAll.getToolTipText());
		assertEquals("[true]", setOnEventThread.toString());
		boolean statusShown = false;
		// The status line is one JLabel somewhere in the window, so the loop only checks that some
		// label holds the text.
		for (JLabel label : find(window(), JLabel.class))
			statusShown |= "Location: (2,2), Content: FG: Agent, Gold, ".equals(label.getText());
		assertTrue(statusShown);
		// Sizes the same tooltip with one line and then with the three-line hover text; a height
		// of at least three lines minus 10 pixels shows that the newlines render as line breaks.
		JToolTip tip = viewAll.createToolTip();
		tip.setTipText("one");
		int oneLine = tip.getPreferredSize().height;
		tip.setTipText(viewAll.getToolTipText());
		assertTrue(tip.getPreferredSize().height >= 3 * oneLine - 10);
	}

	/**
	 * Moves Ryu to (3,3), clicks that cell on Ryu's tab, types answer into the dialog that opens
	 * and presses OK.
	 */
	private void clickRyuAndAnswer(String answer) throws Exception {
		gui.updateAgentLocation(ryuNo, new GridPoint(3, 3));
		final DisplayPanel ryu = GuiTestSupport.showTab("Ryu");
		final MouseEvent click = mouseAt(ryu, MouseEvent.MOUSE_CLICKED, 3, 3);
		// The click runs later on the event thread, so this thread is free to find and answer the
		// dialog it opens.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ryu.dispatchEvent(click);
			}
		});
		JDialog ask = dialog("Send a Message to an Agent");
		find(ask, JTextField.class).get(0).setText(answer);
		button(ask, JButton.class, "OK").doClick();
		// Waits until the event thread has handled OK, so any message is delivered before the
		// caller asserts.
		flushEdt();
	}

	@Test
	public void clickingAnAgentsCellSendsItTheTypedMessage() throws Exception {
		clickRyuAndAnswer("go north");
		assertEquals("[1:go north]", received.toString());
		clickRyuAndAnswer("");
		assertEquals("an empty answer sends nothing", 1, received.size());
	}

	@Test
	public void alertsAndErrorsOpenDialogs() throws Exception {
		// Both calls run on a separate thread so the test thread can find and dispose each dialog
		// in turn.
		new Thread(new Runnable() {
			public void run() {
				gui.displayAlert("Note", "All gold collected");
				gui.displayError("Oops", "Agent lost");
			}
		}).start();
		JDialog alert = dialog("Note");
		assertEquals(JOptionPane.INFORMATION_MESSAGE, find(alert, JOptionPane.class).get(0).getMessageType());
		alert.dispose();
		JDialog error = dialog("Oops");
		assertEquals("Agent lost", find(error, JOptionPane.class).get(0).getMessage());
		assertEquals(JOptionPane.ERROR_MESSAGE, find(error, JOptionPane.class).get(0).getMessageType());
		error.dispose();
	}

	@Test
	public void theDebugWindowShowsTheControllersLines() throws Exception {
		// Selecting Ryu's check box is what makes the debug window print an entry under Selected
		// Agent numbers.
		button(window(), JCheckBox.class, "Ryu").doClick();
		menu("Debug Window");
		// Lets the menu action finish on the event thread before the list of open windows is
		// searched.
		flushEdt();
		Debug debug = null;
		// The debug window is picked out of all open windows by its type and visibility, not by
		// its title.
		for (Window w : Window.getWindows())
			if (w instanceof Debug && w.isShowing())
				debug = (Debug) w;
		assertTrue(GuiTestSupport.text(debug).contains("Selected Agent numbers: [0]"));
		debug.dispose();
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		menu("About");
		JDialog about = dialog("About");
		boolean versionShown = false;
		for (JLabel label : find(about, JLabel.class))
			versionShown |= "Version 1.0".equals(label.getText());
		assertTrue(versionShown);
		about.dispose();
	}

	@Test
	public void titleRepaintAndRemoteQuit() throws Exception {
		gui.setTitle("Renamed");
		assertEquals("Renamed", window().getTitle());
		// repaintGUI is only checked to run without throwing.
		gui.repaintGUI();
		// Kept before remoteQuit so the closed window can still be checked afterwards.
		Gui open = window();
		gui.remoteQuit();
		assertFalse(open.isDisplayable());
	}
}
