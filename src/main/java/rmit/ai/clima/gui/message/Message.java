package rmit.ai.clima.gui.message;

/**
 * One message of the message panel: who sent it (agent number, 0 for the system), its category
 * and its text.
 */
public class Message {
	private int agentNumber;
	private String category;
	private String text;

	public Message(int agentNumber, String category, String text)
	{
		this.agentNumber = agentNumber;
		this.category = category;
		this.text = text;
	}

	public int getAgentNumber()
	{
		return agentNumber;
	}

	public String getCategory()
	{
		return category;
	}

	/**
	 * @return the message as a line of the panel, e.g. "Agent#2 [Error]: I'm lost!"
	 */
	@Override
	public String toString()
	{
		return (agentNumber == 0 ? "System" : "Agent#" + agentNumber) + " [" + category + "]: " + text;
	}
}
