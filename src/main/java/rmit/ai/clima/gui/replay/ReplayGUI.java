package rmit.ai.clima.gui.replay;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import rmit.ai.clima.gui.grid.Grid;

/**
 * The replay window: the replay's grid, a label with the step, Previous and Next buttons, and a
 * text area for what happened in the step.
 */
public class ReplayGUI extends JFrame {
	private static final long serialVersionUID = 8052340915470411021L;
	private Grid grid;
	private JLabel stepLabel = new JLabel(" ", SwingConstants.CENTER);
	private JButton previousButton = new JButton("Previous");
	private JButton nextButton = new JButton("Next");
	private JTextArea textArea = new JTextArea(8, 40);

	public ReplayGUI()
	{
		super("Replay");
		// Closing the replay window ends the program when no other window or thread runs.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		textArea.setEditable(false);
		JPanel controls = new JPanel(new BorderLayout());
		controls.add(previousButton, BorderLayout.WEST);
		controls.add(stepLabel, BorderLayout.CENTER);
		controls.add(nextButton, BorderLayout.EAST);
		controls.add(new JScrollPane(textArea), BorderLayout.SOUTH);
		add(controls, BorderLayout.SOUTH);
	}

	/**
	 * Shows the grid of the replay's size.
	 */
	public void setGrid(Grid replayGrid)
	{
		grid = replayGrid;
		add(grid, BorderLayout.CENTER);
		setSize(new Dimension(800, 800));
		setLocationRelativeTo(null);
	}

	public Grid getGrid()
	{
		return grid;
	}

	public JLabel getStepLabel()
	{
		return stepLabel;
	}

	public JButton getPreviousButton()
	{
		return previousButton;
	}

	public JButton getNextButton()
	{
		return nextButton;
	}

	public JTextArea getTextArea()
	{
		return textArea;
	}
}
