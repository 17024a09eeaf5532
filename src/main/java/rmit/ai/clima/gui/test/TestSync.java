/*
 * Drives one shared GuiInterface from three threads at once, to check that the display keeps
 * working while several agents send updates concurrently. The main method builds the GUI and
 * starts three RunnableAgent threads. It then shows the window and spins until every thread has
 * ended before posting a closing message. Each thread registers its own agent under a class-wide
 * lock, then runs 100000 rounds of random cell, location, message and turn updates. The threads
 * share the static GUI reference and the volatile step counter, which is incremented only while
 * holding the TestSync lock.
 */
package rmit.ai.clima.gui.test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import rmit.ai.clima.gui.GuiInterface;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel.Shape;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.interfaces.ExternalAgent;
import rmit.ai.clima.interfaces.ExternalAgentConsoleExample;

/**
 * A test case to determine if the gui can run in threads with updates at the
 * same time.
 */
public class TestSync {
	// CONSTANTS
	final static int gridWidth = 50;
	final static int gridHeight = 50;

	// Object Graphics
	final static GameGraphic allyObject = new GameGraphic("Ally", Shape.SMALL_CIRCLE, Color.GREEN, 3, false);
	final static GameGraphic defaultObject = GameGraphic.instance();
	final static GameGraphic depotObject = new GameGraphic("Depot", Shape.OVAL, Color.PINK, 7, false);
	final static GameGraphic emptyObject = new GameGraphic("Empty", Shape.EMPTY, Color.WHITE, 1, true);
	final static GameGraphic enemyObject = new GameGraphic("Enemy", Shape.TRIANGLE, Color.RED, 2, false);
	final static GameGraphic goldObject = new GameGraphic("Gold", Shape.CIRCLE, Color.YELLOW, 4, false);
	final static GameGraphic obstacleObject = new GameGraphic("Obstacle", Shape.ROUNDED_RECTANGLE, Color.RED, 0, false);

	// Declarations
	volatile static int currentStepNo = 0;
	/**
	 * Assigned once in main before any thread starts, and Thread.start makes that write visible to
	 * each new thread, so run never sees it unset.
	 */
	static GuiInterface GUI;

	private static class RunnableAgent implements Runnable {
		/**
		 * Read and pre-incremented only inside the RunnableAgent.class lock, so the three threads
		 * get distinct names Agent#1 to Agent#3 whatever order they reach the lock in.
		 */
		static int agentNum = 0;

		// The (x,y) co-ordinates
		byte xCoOrd = 0;
		byte yCoOrd = 0;

		int agent;

		@Override
		public void run() {
			// The graphic depends on the order in which threads acquire this lock, not the order
			// main started them. The first thread to enter gets a new blue triangle, the second
			// gets the shared ally graphic, and any later one gets a new cyan triangle.
			synchronized (RunnableAgent.class) {
				if (agentNum == 0) {
					agent = GUI.newAgent("Agent#" + ++agentNum, new GameGraphic("Agent", Shape.TRIANGLE, Color.BLUE, 1, false));
				} else {
					if (agentNum == 1) {
						agent = GUI.newAgent("Agent#" + ++agentNum, allyObject);
					} else {
						agent = GUI.newAgent("Agent#" + ++agentNum, new GameGraphic("Agent", Shape.TRIANGLE, Color.CYAN, 1, false));
					}
				}
			}

			// Initialise agent in (0,0) where the agent is in the inset

			GUI.updateAgentLocation(agent, new GridPoint(0, 0));
			GUI.updateGridLocation(agent, new GridPoint(0, 0), obstacleObject);
			GUI.updateGridLocation(agent, new GridPoint(0, 0), emptyObject);
			GUI.updateGridLocation(agent, new GridPoint(0, 0), enemyObject);

			// LOOP HERE TO CHECK DOTS
			for (int timer = 0; timer < 100000; timer++) {
				// Ensures number of pixel co-ordinates are not exceeded
				xCoOrd++;
				// The cursor runs 1, 2, ..., 48, then 49 % 49 wraps it to 0, so it stays in 0..48;
				// the compound %= casts back to byte. A random coordinate (int)(cursor *
				// Math.random()) lies in 0..cursor-1, or is 0 when the cursor is 0. With cursor 10
				// it lands in 0..9, and in the first round every point is (0,0).
				xCoOrd %= (gridWidth - 1);
				yCoOrd++;
				yCoOrd %= (gridHeight - 1);

				// Possibility of rare combinations of foreground
				ArrayList<GameGraphic> foregroundZeroOne = new ArrayList<GameGraphic>();
				foregroundZeroOne.add(emptyObject);
				foregroundZeroOne.add(goldObject);
				foregroundZeroOne.add(allyObject);
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), foregroundZeroOne);
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), emptyObject);
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), enemyObject);
				// This message uses the overload without a step number, while later messages pass
				// currentStepNo, which the other threads may be advancing at the same moment.
				GUI.sendMessage("System", "Ryu is now displayed");
				GUI.reportMessage(agent, "Error", "I'm lost! (Ryu)");
				GUI.reportMessage(agent, "Retraction", "Just kidding ;)");

				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), emptyObject);
				GUI.updateAgentLocation(agent,new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())));
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), emptyObject);
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), enemyObject);
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())), emptyObject);
				GUI.sendMessage(currentStepNo, "System", "Ken is now displayed");
				GUI.reportMessage(agent, "Error", "I'm lost! (Ken)");
				GUI.reportMessage(agent, "Retraction", "Just kidding ;)");

				// Update several cells at once
				HashMap<GridPoint, ArrayList<GameGraphic>> cellMap = new HashMap<GridPoint, ArrayList<GameGraphic>>(
						5);
				// The four cells are random, so two of them may be equal keys under GridPoint's
				// equals and hashCode; the HashMap then keeps only the later list for that point.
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
				GUI.updateGridLocations(agent, cellMap);

				GUI.updateAgentLocation(agent,new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())));
				GUI.sendMessage(currentStepNo, "System", "Gouki is now displayed");
				GUI.reportMessage(agent, "Error", "I'm lost! (Gouki)");
				GUI.reportMessage(agent, "Retraction", "Just kidding ;) (GOUKI)");
				GUI.reportMessage(agent, "Assumption", "There's an enemy within my sight!");

				/** Reset the grid */
				synchronized (TestSync.class) {
					// The lock makes the read-add-write of ++ atomic across threads, which
					// volatile alone does not. Each thread adds one per round, so three full runs
					// take the counter from 0 to 300000.
					currentStepNo++;
				}
				GUI.newTurn(agent);

				GUI.updateAgentLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())));
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())),depotObject);
				GridPoint location = new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random()));
				GUI.updateGridLocation(agent, location, emptyObject);
				GUI.updateGridLocation(agent, location, goldObject);
				GUI.updateAgentLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())));
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())),emptyObject);
				GUI.updateGridLocation(agent, new GridPoint((int) (xCoOrd * Math.random()), (int) (yCoOrd * Math.random())),emptyObject);
			}

			// Puts agent back to origin
			GUI.updateAgentLocation(agent, new GridPoint(0, 0));
		}
	}

	/** MAIN */
	public static void main(String[] args) {
		final int maximumAgents = 3;
		final String gameName = "Gold Collection AI Game";
		final String agentName = "Secret Agent";
		final String title = "Agent views in the Gold Domain";
		final String version = "Test Sequence Version 1.2";

		// Initialise a call to one of the possibilities eg. Console, Swing, or
		// Eclipse
		// Interface
		final ExternalAgent externalAgent = new ExternalAgentConsoleExample();

		// The GUI must exist before the threads start, because each run uses the static GUI as
		// soon as it begins.
		GUI = new GuiInterface(title, gameName, agentName, gridWidth, gridHeight, maximumAgents, externalAgent, defaultObject, emptyObject);
		// Initialises first message
		GUI.sendMessage(currentStepNo, "System", "Starting game...");

		Thread t1 = new Thread(new RunnableAgent());
		Thread t2 = new Thread(new RunnableAgent());
		Thread t3 = new Thread(new RunnableAgent());

		t1.start();
		t2.start();
		t3.start();

		// Makes display visible
		GUI.setVisible(true);
		// Spins without sleeping until all three threads have ended, so the closing message
		// follows every agent's updates. The window was shown only after the threads started, so
		// their first updates may arrive before it appears.
		while (t1.isAlive() || t2.isAlive() || t3.isAlive()) {
			// Do nothing
		}

		/** END */
		GUI.sendMessage("System", "End of " + version);
	}
}
