package rmit.ai.clima.gui.util;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The debug window, which collects the Controller's debug lines. It shows at once when debug is on,
 * else when the main window's menu asks for it.
 */
public class Debug extends JFrame {
	private static final long serialVersionUID = -2466207306454958357L;
	private boolean debug;
	private JTextArea debugText = new JTextArea(20, 60);

	/**
	 * @param debug whether the window shows at once and the lines go to standard output too
	 */
	public Debug(boolean debug)
	{
		super("Debug");
		this.debug = debug;
		debugText.setEditable(false);
		add(new JScrollPane(debugText));
		// No pack(): a window never shown must not keep the program running once the others close.
		setSize(600, 400);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(debug);
	}

	/**
	 * Adds a line to the window.
	 */
	public void printDebug(String line)
	{
		debugText.append(line + "\n");
		if (debug)
			System.out.println(line);
	}

	/**
	 * Closes the window.
	 */
	public void remoteQuit()
	{
		dispose();
	}
}
