package rmit.ai.clima.interfaces;

/**
 * An ExternalAgent that prints every message it receives to standard output.
 */
public class ExternalAgentConsoleExample implements ExternalAgent {

	public void sendAgentMessage(int agentNumber, String message)
	{
		System.out.println("Message for Agent#" + agentNumber + ": " + message);
	}
}
