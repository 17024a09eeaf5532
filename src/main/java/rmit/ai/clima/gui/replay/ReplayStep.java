package rmit.ai.clima.gui.replay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import rmit.ai.clima.gui.controller.Agent;
import rmit.ai.clima.gui.graphic.GameGraphic;

/**
 * One step of a replay: a copy of each agent at each of its moves in the step, and the graphics
 * each agent added in it.
 */
public class ReplayStep implements Serializable {
	private static final long serialVersionUID = 5914063297016185216L;
	private ArrayList<Agent> agentsArray = new ArrayList<Agent>();
	private HashMap<Integer, ArrayList<GameGraphic>> agentGridChanges = new HashMap<Integer, ArrayList<GameGraphic>>();

	/**
	 * @return the agent copies in the order recorded; an agent's last one is where it ended the step.
	 */
	public ArrayList<Agent> getAgentsArray()
	{
		return agentsArray;
	}

	/**
	 * @return the graphics each agent, by number, added in this step.
	 */
	public HashMap<Integer, ArrayList<GameGraphic>> getAgentGridChanges()
	{
		return agentGridChanges;
	}
}
