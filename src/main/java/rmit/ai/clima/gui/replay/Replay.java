package rmit.ai.clima.gui.replay;

import java.io.Serializable;
import java.util.ArrayList;

import rmit.ai.clima.gui.graphic.GameGraphic;

/**
 * The record of one run, step by step, as saved to and loaded from a replay file.
 */
public class Replay implements Serializable {
	private static final long serialVersionUID = -3022707005516458713L;
	private String gameName;
	private String agentName;
	private int gridX;
	private int gridY;
	private int maxAgents;
	private GameGraphic defaultObject;
	private GameGraphic emptyObject;
	private ArrayList<ReplayStep> steps = new ArrayList<ReplayStep>();

	public Replay(String gameName, String agentName, int gridX, int gridY, int maxAgents, GameGraphic defaultObject, GameGraphic emptyObject)
	{
		this.gameName = gameName;
		this.agentName = agentName;
		this.gridX = gridX;
		this.gridY = gridY;
		this.maxAgents = maxAgents;
		this.defaultObject = defaultObject;
		this.emptyObject = emptyObject;
	}

	/**
	 * @return the step, created with every missing step before it.
	 */
	public synchronized ReplayStep getReplayStepAt(int step)
	{
		while (steps.size() <= step)
			steps.add(new ReplayStep());
		return steps.get(step);
	}

	public synchronized int getNumberOfSteps()
	{
		return steps.size();
	}

	public String getGameName()
	{
		return gameName;
	}

	public int getGridX()
	{
		return gridX;
	}

	public int getGridY()
	{
		return gridY;
	}

	public GameGraphic getEmptyObject()
	{
		return emptyObject;
	}
}
