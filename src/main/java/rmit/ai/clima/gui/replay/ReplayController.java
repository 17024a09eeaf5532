package rmit.ai.clima.gui.replay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import rmit.ai.clima.gui.GuiInterface;
import rmit.ai.clima.gui.controller.Agent;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.Grid;
import rmit.ai.clima.gui.grid.GridPoint;

/**
 * Shows a loaded replay in a replay window, one step at a time, from step 0.
 */
public class ReplayController {
	private ReplayGUI replayGui;
	private Replay replay;
	private int currentStep = 0;

	public ReplayController(ReplayGUI replayGui, Replay replay, File replayFile, GuiInterface guiInterface)
	{
		this.replayGui = replayGui;
		this.replay = replay;
		// The replay's cells are the ones on the grid from now on.
		GridPoint.setBounds(replay.getGridX(), replay.getGridY());
		replayGui.setTitle("Replay of " + replay.getGameName() + " - " + replayFile.getName());
		replayGui.setGrid(new Grid(replay.getGridX(), replay.getGridY()));
		replayGui.getPreviousButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (currentStep > 0)
					showStep(currentStep - 1);
			}
		});
		replayGui.getNextButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (currentStep < ReplayController.this.replay.getNumberOfSteps() - 1)
					showStep(currentStep + 1);
			}
		});
		showStep(0);
		replayGui.setVisible(true);
	}

	/**
	 * Shows the step: the empty graphic in every cell, each agent at its last recorded place, and
	 * per agent the types of the graphics it added in the step.
	 */
	private void showStep(int step)
	{
		currentStep = step;
		Grid grid = replayGui.getGrid();
		grid.reset();
		for (int x = 0; x < replay.getGridX(); x++)
		{
			for (int y = 0; y < replay.getGridY(); y++)
				grid.addContentAt(new GridPoint(x, y), replay.getEmptyObject());
		}
		// An agent that did not move in this step stands where it last moved before it.
		Map<Integer, Agent> lastPlaces = new TreeMap<Integer, Agent>();
		for (int s = 0; s <= step; s++)
		{
			for (Agent agent : replay.getReplayStepAt(s).getAgentsArray())
				lastPlaces.put(agent.getAgentNumber(), agent);
		}
		for (Agent agent : lastPlaces.values())
		{
			if (agent.getAgentLocation() != null)
				grid.addContentAt(agent.getAgentLocation(), agent.getAgentGraphic());
		}
		StringBuilder text = new StringBuilder();
		Map<Integer, ArrayList<GameGraphic>> changes = new TreeMap<Integer, ArrayList<GameGraphic>>(replay.getReplayStepAt(step).getAgentGridChanges());
		for (Map.Entry<Integer, ArrayList<GameGraphic>> change : changes.entrySet())
		{
			text.append("Agent#").append(change.getKey()).append(":");
			for (GameGraphic graphic : change.getValue())
				text.append(" ").append(graphic.getObjectType());
			text.append("\n");
		}
		replayGui.getTextArea().setText(text.toString());
		replayGui.getStepLabel().setText("Step " + step + " of " + (replay.getNumberOfSteps() - 1));
		grid.repaint();
	}
}
