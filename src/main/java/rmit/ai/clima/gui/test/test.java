/*
 * Runs a single-threaded scripted demo of the GUI. It builds a 50 by 50 grid with three named
 * agents and turns on map editing with start, end and obstacle items. It also adds a map-change
 * listener and a custom edit-panel button, then shows the window. After a two-second pause it runs
 * ten rounds of random cell, location and message updates, pausing 150 milliseconds in each, and
 * finally moves every agent back to the origin. Inside the loop the local step counter goes to the
 * step-numbered overloads for Ken and Gouki, while Ryu's updates use the overloads without a step
 * number.
 */
package rmit.ai.clima.gui.test;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;

import rmit.ai.clima.gui.GuiInterface;
import rmit.ai.clima.gui.controller.MapEditedEvent;
import rmit.ai.clima.gui.controller.MapEditedEventListener;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel.Shape;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.interfaces.ExternalAgent;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

public class test {
	// CONSTANTS
	private static String startString = "Start";
	private static String endString = "End";
	private static String obstacleString = "Obstacle";

	/**
	 * Private method to manage delays
	 * 
	 * @param ms
	 *            - Milliseconds
	 */
	private static void delay(long ms) {
		// If the sleep is interrupted, the exception is printed and the method returns normally,
		// so the pause can be shorter than ms.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** MAIN */
	public static void main(String[] args) {
		/** CONSTANTS */
		final int gridWidth = 50;
		final int gridHeight = 50;
		final int maximumAgents = 3;
		final String gameName = "Gold Collection AI Game";
		final String agentName = "Secret Agent";
		final String title = "Agent views in the Gold Domain";
		// Coordinate cursors for the random points. Over the ten rounds they only reach 1 to 10,
		// so the % (gridWidth - 1) wrap never triggers here and every random coordinate stays in
		// 0..9.
		byte xCoOrd = 0;
		byte yCoOrd = 0;
		final String version = "Test Sequence Version 1.0";

		// Initialise Graphics
		final GameGraphic allyObject = new GameGraphic("Ally", Shape.SMALL_CIRCLE,
				Color.GREEN, 3, false);
		final GameGraphic defaultObject = GameGraphic.instance();
		final GameGraphic depotObject = new GameGraphic("Depot", Shape.OVAL, Color.PINK, 7,
				false);
		final GameGraphic emptyObject = new GameGraphic("Empty", Shape.EMPTY, Color.WHITE, 1,
				true);
		final GameGraphic enemyObject = new GameGraphic("Enemy", Shape.TRIANGLE, Color.RED,
				2, false);
		final GameGraphic goldObject = new GameGraphic("Gold", Shape.CIRCLE, Color.YELLOW, 4,
				false);
		final GameGraphic obstacleObject = new GameGraphic(obstacleString, Shape.EMPTY,
				Color.RED, 0, false);
		final GameGraphic startObject = new GameGraphic(startString, Shape.OCTAGON, Color.BLUE,
				1, false);
		final GameGraphic destinationObject = new GameGraphic(endString, Shape.PENTAGON,
				Color.LIGHT_GRAY, 1, false);

		// These are the graphics offered for placing when the map is edited; the list goes to
		// setEditableItems after the agents are created.
		ArrayList<GameGraphic> editItems = new ArrayList<GameGraphic>();
		editItems.add(startObject);
		editItems.add(destinationObject);
		editItems.add(obstacleObject);

		// Initialise a call to one of the possibilities eg. Console, Swing, or
		// Eclipse
		// Interface
		ExternalAgent externalAgent = new ExternalAgentConsoleExample();

		GuiInterface GUI = new GuiInterface(title, gameName, agentName, gridWidth, gridHeight,
				maximumAgents, externalAgent, defaultObject, emptyObject);

		// Setup a series of numbers (to be reused) to track agents
		int ryuNo = GUI.newAgent("Ryu", new GameGraphic("Agent", Shape.TRIANGLE, Color.BLUE, 1,
				false));
		// Each newAgent call returns the number that later updates use to address that agent. Ken
		// reuses the shared ally graphic, while Ryu and Gouki each get a triangle of their own.
		int kenNo = GUI.newAgent("Ken", allyObject);
		int goukiNo = GUI.newAgent("Gouki", new GameGraphic("Agent", Shape.TRIANGLE, Color.CYAN,
				1, false));

		// Turns on editing facilities of GUI
		GUI.setEditableItems(editItems);

		// Adds a MapEventListener
		GUI.addMapEditedEventListener(new MapEditedEventListener() {
			@Override
			public void mapChanged(MapEditedEvent e) {
				// Prints the event through its toString each time the map is edited.
				System.out.println(e);
			}
		});

		// Testing addition of own button
		JButton findPathButton = new JButton("Find Path");
		// The button only prints to standard output when pressed; it is added to the edit panel
		// before the window is shown.
		findPathButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Simply prints out message for now
				System.out.println("Finding Path");
			}
		});

		GUI.addCustomButtonToEditPanel(findPathButton);

		// Makes display visible
		GUI.setVisible(true);

		// Simulation
		int currentStepNo = 0;
		// The start message uses step 0. The counter rises once per round, so calls before the
		// increment use steps 0 to 9 and calls after it use 1 to 10.
		GUI.sendMessage(currentStepNo, "System", "Starting game...");

		// Gives the shown window two seconds before any agent update is sent.
		delay(2000);

		GUI.updateAgentLocation(ryuNo, new GridPoint(0, 0));
		// Change background for agent #1
		GUI.updateGridLocation(ryuNo, new GridPoint(0, 0), obstacleObject);
		GUI.updateGridLocation(ryuNo, new GridPoint(0, 0), emptyObject);
		GUI.updateGridLocation(ryuNo, new GridPoint(0, 0), enemyObject);

		// LOOP HERE TO CHECK DOTS + PAUSE
		for (short timer = 0; timer < 10; timer++) {
			// Ensures number of pixel co-ordinates are not exceeded
			xCoOrd++;
			xCoOrd %= (gridWidth - 1);
			yCoOrd++;
			yCoOrd %= (gridHeight - 1);

			// Possibility of rare combinations of foreground
			ArrayList<GameGraphic> foregroundZeroOne = new ArrayList<GameGraphic>();
			foregroundZeroOne.add(emptyObject);
			foregroundZeroOne.add(goldObject);
			foregroundZeroOne.add(allyObject);
			GUI.updateGridLocation(ryuNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), foregroundZeroOne);
			GUI.updateGridLocation(ryuNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), emptyObject);
			GUI.updateGridLocation(ryuNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), enemyObject);
			GUI.sendMessage("System", "Ryu is now displayed");
			GUI.reportMessage(ryuNo, "Error", "I'm lost! (Ryu)");
			GUI.reportMessage(ryuNo, "Retraction", "Just kidding ;)");

			// Change Agent #2
			GUI.updateGridLocation(kenNo, currentStepNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), emptyObject);
			GUI.updateAgentLocation(kenNo, currentStepNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())));
			GUI.updateGridLocation(kenNo, currentStepNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), emptyObject);
			GUI.updateGridLocation(kenNo, currentStepNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), enemyObject);
			GUI.updateGridLocation(kenNo, currentStepNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), emptyObject);
			GUI.sendMessage(currentStepNo, "System", "Ken is now displayed");
			GUI.reportMessage(kenNo, currentStepNo, "Error", "I'm lost! (Ken)");
			GUI.reportMessage(kenNo, currentStepNo, "Retraction", "Just kidding ;)");

			// Update several cells at once
			HashMap<GridPoint, ArrayList<GameGraphic>> cellMap = new HashMap<>(5);
			// The map is sized for five entries but receives four. Random points that are equal
			// keys under GridPoint's equals keep only the later list.
			GridPoint gp;
			ArrayList<GameGraphic> objectList;
			gp = new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random()));
			objectList = new ArrayList<GameGraphic>(1);
			objectList.add(emptyObject);
			cellMap.put(gp, objectList);
			gp = new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random()));
			objectList = new ArrayList<GameGraphic>(1);
			objectList.add(obstacleObject);
			cellMap.put(gp, objectList);
			gp = new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random()));
			objectList = new ArrayList<GameGraphic>(1);
			objectList.add(emptyObject);
			cellMap.put(gp, objectList);
			gp = new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random()));
			objectList = new ArrayList<GameGraphic>(3);
			objectList.add(enemyObject);
			objectList.add(obstacleObject);
			cellMap.put(gp, objectList);
			GUI.updateGridLocations(goukiNo, currentStepNo, cellMap);

			// Change Agent #3
			GUI.updateAgentLocation(goukiNo, currentStepNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())));
			GUI.sendMessage(currentStepNo, "System", "Gouki is now displayed");
			GUI.reportMessage(goukiNo, currentStepNo, "Error", "I'm lost! (Gouki)");
			GUI.reportMessage(goukiNo, currentStepNo, "Retraction", "Just kidding ;) (GOUKI)");
			// Pause
			delay(150);
			// Sent after the 150 ms pause, so this report reaches the GUI later than Gouki's other
			// messages from the same round.
			GUI.reportMessage(goukiNo, currentStepNo, "Assumption", "There's an enemy within my sight!");

			/** Reset the grid */
			currentStepNo++;
			// The counter is advanced before the three newTurn calls. The Ken updates that follow
			// therefore carry the next step: in the first round they use step 1, while Ken's
			// earlier calls used step 0.
			GUI.newTurn(ryuNo);
			GUI.newTurn(kenNo);
			GUI.newTurn(goukiNo);

			GUI.updateAgentLocation(ryuNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())));
			GUI.updateGridLocation(ryuNo, new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random())), depotObject);
			// One point is reused so that the empty graphic and then gold are both sent for the
			// same cell.
			GridPoint location = new GridPoint((int) (xCoOrd * Math.random()),
					(int) (yCoOrd * Math.random()));
			GUI.updateGridLocation(ryuNo, location, emptyObject);
			GUI.updateGridLocation(ryuNo, location, goldObject);
			GUI.updateAgentLocation(kenNo, currentStepNo,
					new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())));
			GUI.updateGridLocation(kenNo, currentStepNo,
					new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())),
					emptyObject);
			GUI.updateGridLocation(kenNo, currentStepNo,
					new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())),
					emptyObject);
		}

		// Puts agent back to origin
		GUI.updateAgentLocation(ryuNo, new GridPoint(0, 0));
		// After the last round the origin moves use the overloads without a step number, for every
		// agent.
		GUI.updateAgentLocation(goukiNo, new GridPoint(0, 0));
		GUI.updateAgentLocation(kenNo, new GridPoint(0, 0));

		/** END */
		GUI.sendMessage("System", "End of " + version);
	}
}
