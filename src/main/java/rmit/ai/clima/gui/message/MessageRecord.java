package rmit.ai.clima.gui.message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JTextArea;

import rmit.ai.clima.gui.util.Debug;

/**
 * Keeps every message sent and shows in a text area those that pass two filters: the agents
 * whose messages show, and the categories hidden.
 */
public class MessageRecord {
	private JTextArea textArea;
	private Debug debugWindow;
	private ArrayList<Message> messages = new ArrayList<Message>();
	/**
	 * The agents whose messages show; null until the first filter, when every agent's show.
	 */
	private ArrayList<Integer> shownAgents = null;
	private ArrayList<String> hiddenCategories = new ArrayList<String>();

	public MessageRecord(JTextArea area, Debug debug)
	{
		textArea = area;
		debugWindow = debug;
	}

	/**
	 * Shows only the messages of these agents (0 is the system). The list is kept, so agents
	 * added to it later show too.
	 */
	public synchronized void filterbyAgent(ArrayList<Integer> agentNumbers)
	{
		shownAgents = agentNumbers;
		refill();
	}

	/**
	 * Hides the messages of these categories.
	 */
	public synchronized void filterbyCategory(ArrayList<String> categories)
	{
		hiddenCategories = new ArrayList<String>(categories);
		refill();
	}

	/**
	 * A new category, which shows until a filter hides it.
	 */
	public synchronized void addCategory(String category)
	{
		hiddenCategories.remove(category);
	}

	/**
	 * Keeps the message, and shows it when it passes the filters.
	 */
	public synchronized void addMessage(Message message)
	{
		messages.add(message);
		if (passes(message))
			textArea.append(message + "\n");
	}

	public synchronized void clearTextArea()
	{
		textArea.setText("");
	}

	/**
	 * Forgets every message.
	 */
	public synchronized void nukeRecord()
	{
		messages.clear();
	}

	/**
	 * Writes every kept message to the file, one a line.
	 */
	public void saveMessages(File file)
	{
		save(file, false);
	}

	/**
	 * Writes the messages that pass the filters to the file, one a line.
	 */
	public void saveFilteredMessages(File file)
	{
		save(file, true);
	}

	private synchronized void save(File file, boolean filtered)
	{
		try
		{
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			for (Message message : messages)
			{
				if (!filtered || passes(message))
					writer.println(message);
			}
			writer.close();
			debugWindow.printDebug("Saved messages to " + file.getPath());
		}
		catch (IOException e)
		{
			debugWindow.printDebug("Could not save messages to " + file.getPath() + ": " + e.getMessage());
		}
	}

	private boolean passes(Message message)
	{
		return (shownAgents == null || shownAgents.contains(message.getAgentNumber()))
				&& !hiddenCategories.contains(message.getCategory());
	}

	private void refill()
	{
		StringBuilder text = new StringBuilder();
		for (Message message : messages)
		{
			if (passes(message))
				text.append(message).append('\n');
		}
		textArea.setText(text.toString());
	}
}
