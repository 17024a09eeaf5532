package rmit.ai.clima.interfaces;

/**
 * The simulation's side of the GUI: the object a simulation hands to GuiInterface, through which
 * the user's messages reach its agents.
 */
public interface ExternalAgent {

	/**
	 * Called when the user sends a message to an agent.
	 * 
	 * @param agentNumber the id of the agent the message is for
	 * @param message the text the user typed
	 */
	public void sendAgentMessage(int agentNumber, String message);
}
