/*
 * Builds the main simulation window and keeps at most one instance of it: instance() creates the
 * frame on first use, and remoteQuit() clears it so the next call builds a fresh one. A Controller
 * attached through addController receives every menu action, both select-all check boxes and the
 * window close button, so it should be attached before the window is shown. The controller adds
 * agent and message check boxes, grid tabs and map edit items while the window may already be
 * visible. Each such addition re-lays out the affected panel.
 */
package rmit.ai.clima.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rmit.ai.clima.gui.controller.Controller;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.util.AboutBox;
import rmit.ai.clima.gui.util.Debug;
import rmit.ai.clima.gui.util.SplashScreen;

/**
 * The main window: one tab per grid, the message area, the agent and message category check
 * boxes, the map edit panel, a status line and the menus. There is one at a time.
 */
public class Gui extends JFrame {
	private static final long serialVersionUID = 2876590263315702135L;
	/**
	 * Read and written only while holding the Gui.class lock, through the static synchronized
	 * instance() and the block in remoteQuit().
	 */
	private static Gui _instance = null;
	private Controller controller = null;
	/**
	 * Set by the first setVisible(true) and never reset, so hiding the window later still reports
	 * it as started.
	 */
	private boolean started = false;
	/**
	 * One chooser is shared by every save and load dialog, so each dialog opens in the directory
	 * the previous one ended in.
	 */
	private JFileChooser fileChooser = new JFileChooser();

	private JLabel gameNameLabel = new JLabel(" ");
	private JTabbedPane displayTabs = new JTabbedPane();
	private JLabel messageLabel = new JLabel("Messages");
	private JTextArea messageTextArea = new JTextArea(8, 60);
	private JLabel statusLine = new JLabel(" ");

	private JPanel agentPanel = verticalPanel("Agents");
	private JCheckBox selectAllAgentCheckBox = new JCheckBox("Select All", true);
	/**
	 * Holds only the per-agent boxes, in the order they were added; the select-all box lives in
	 * agentPanel but not in this list.
	 */
	private ArrayList<JCheckBox> cbAgentsArray = new ArrayList<JCheckBox>();

	/**
	 * Has no title because it sits inside the titled "Messages" panel; new category boxes are
	 * added here, below the select-all box.
	 */
	private JPanel messageOptionsPanel = verticalPanel(null);
	private JCheckBox selectAllMessageCheckBox = new JCheckBox("Select All", true);
	private ArrayList<JCheckBox> cbMessagesArray = new ArrayList<JCheckBox>();

	private JPanel mapEditPanel = verticalPanel("Map Editor");
	private JCheckBox mapEditModeCheckBox = new JCheckBox("Edit Map");
	private ButtonGroup editItemGroup = new ButtonGroup();
	/**
	 * Keyed by button model because ButtonGroup.getSelection() returns the selected model, not the
	 * button.
	 */
	private HashMap<ButtonModel, GameGraphic> editItems = new HashMap<ButtonModel, GameGraphic>();

	/**
	 * @return the one main window, built anew after the last one quit.
	 */
	public static synchronized Gui instance(Debug debugWindow, SplashScreen splash)
	{
		// Because the method is static synchronized, two threads calling it at once cannot both
		// see null and build two windows.
		if (_instance == null)
			_instance = new Gui(splash);
		return _instance;
	}

	private Gui(SplashScreen splash)
	{
		super("Agent Simulation");
		if (splash != null) splash.showStatus("Building main window...", 15);
		// Swing does not dispose the frame itself, so closing always goes through
		// controller.exit() or remoteQuit(), and _instance never points at a window Swing disposed
		// on its own.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Before a controller is attached, closing the window simply disposes it and frees
				// the singleton slot.
				if (controller != null) controller.exit();
				else remoteQuit();
			}
		});
		setJMenuBar(createMenuBar());

		gameNameLabel.setFont(gameNameLabel.getFont().deriveFont(Font.BOLD, 16f));
		gameNameLabel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		add(gameNameLabel, BorderLayout.NORTH);

		messageTextArea.setEditable(false);
		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.add(messageLabel, BorderLayout.NORTH);
		messagePanel.add(new JScrollPane(messageTextArea), BorderLayout.CENTER);
		// The tabs' preferred size feeds pack(); a resize weight of 0.8 gives the tabs 80% of any
		// extra height and the message area the rest.
		displayTabs.setPreferredSize(new Dimension(700, 520));
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, displayTabs, messagePanel);
		splitPane.setResizeWeight(0.8);
		add(splitPane, BorderLayout.CENTER);

		selectAllAgentCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// setSelected fires no action events, so the individual agent boxes' listeners
				// stay silent and the controller is told once, after all boxes have changed.
				selectAll(cbAgentsArray, selectAllAgentCheckBox.isSelected());
				controller.agentCheckBoxAction();
			}
		});
		agentPanel.add(selectAllAgentCheckBox);
		selectAllMessageCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				selectAll(cbMessagesArray, selectAllMessageCheckBox.isSelected());
				controller.messageCheckBoxAction();
			}
		});
		JPanel messageFilterPanel = verticalPanel("Messages");
		messageFilterPanel.add(selectAllMessageCheckBox);
		messageFilterPanel.add(messageOptionsPanel);
		mapEditPanel.add(mapEditModeCheckBox);

		Box sidePanel = Box.createVerticalBox();
		sidePanel.add(agentPanel);
		sidePanel.add(messageFilterPanel);
		sidePanel.add(mapEditPanel);
		// The glue absorbs leftover height, so the three panels stay packed at the top of the side
		// bar.
		sidePanel.add(Box.createVerticalGlue());
		add(sidePanel, BorderLayout.EAST);

		statusLine.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
		add(statusLine, BorderLayout.SOUTH);
		// Packing after every component is added sizes the frame to fit them; the null argument
		// centres it on the screen.
		pack();
		setLocationRelativeTo(null);
	}

	public void addController(Controller controller)
	{
		this.controller = controller;
	}

	public boolean isStarted()
	{
		return started;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible) started = true;
		super.setVisible(visible);
	}

	public void setGameName(String gameName)
	{
		gameNameLabel.setText(gameName);
	}

	/**
	 * Sets the label over the message area.
	 */
	public void setMessageLabel(String label)
	{
		messageLabel.setText(label);
	}

	/**
	 * Adds a tab showing the panel; the status line follows the mouse over its cells.
	 */
	public void addAgentDisplayPanel(final String name, final DisplayPanel panel)
	{
		panel.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e)
			{
				// The panel recomputes the text on every mouse move, so the status line always
				// describes the cell under the pointer.
				statusLine.setText(panel.getStatusMessage(e));
			}
		});
		// The tabs are added on the event thread: painting them while another thread adds one
		// reads past their end.
		Runnable addTab = new Runnable() {
			public void run()
			{
				displayTabs.addTab(name, panel);
			}
		};
		// On the event thread the tab exists when this method returns; from any other thread it
		// appears only after the queued task runs.
		if (SwingUtilities.isEventDispatchThread()) addTab.run();
		else SwingUtilities.invokeLater(addTab);
	}

	public void addAgentCheckBox(JCheckBox agentCheckBox)
	{
		cbAgentsArray.add(agentCheckBox);
		agentPanel.add(agentCheckBox);
		// The box may arrive after the window is shown, so the panel must be laid out and painted
		// again for it to appear.
		refresh(agentPanel);
	}

	public ArrayList<JCheckBox> getCbAgentsArray()
	{
		// Returns the live list, so the caller sees every box added later and shares its contents
		// with this window.
		return cbAgentsArray;
	}

	public JCheckBox getSelectAllAgentCheckBox()
	{
		return selectAllAgentCheckBox;
	}

	public void addMessageCheckBox(JCheckBox messageCheckBox)
	{
		cbMessagesArray.add(messageCheckBox);
		messageOptionsPanel.add(messageCheckBox);
		refresh(messageOptionsPanel);
	}

	public ArrayList<JCheckBox> getCbMessagesArray()
	{
		return cbMessagesArray;
	}

	public JCheckBox getSelectAllMessageCheckBox()
	{
		return selectAllMessageCheckBox;
	}

	/**
	 * @return the panel that holds the message category check boxes.
	 */
	public JPanel getMessageOptionsPanel()
	{
		return messageOptionsPanel;
	}

	public JTextArea getMessageTextArea()
	{
		return messageTextArea;
	}

	public boolean isInMapEditMode()
	{
		return mapEditModeCheckBox.isSelected();
	}

	/**
	 * Adds one radio button per item, labelled with its type, to the edit panel's group.
	 */
	public void addEditableItemRadioButtons(ArrayList<GameGraphic> items)
	{
		for (GameGraphic item : items)
		{
			JRadioButton itemButton = new JRadioButton(item.getObjectType());
			editItemGroup.add(itemButton);
			// The same model is returned by editItemGroup.getSelection(), which lets
			// getCurrentEditItem() look the graphic up.
			editItems.put(itemButton.getModel(), item);
			mapEditPanel.add(itemButton);
		}
		refresh(mapEditPanel);
	}

	/**
	 * @return the selected edit item, or null when none is selected.
	 */
	public GameGraphic getCurrentEditItem()
	{
		ButtonModel selected = editItemGroup.getSelection();
		// Returns null both before the user picks a button and when no items have been added.
		return selected == null ? null : editItems.get(selected);
	}

	public void addToMapEditPanel(Component component)
	{
		mapEditPanel.add(component);
		refresh(mapEditPanel);
	}

	public void createAlert(String title, String message)
	{
		// The dialog is modal, so the calling thread waits here until the user dismisses it.
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void createError(String title, String message)
	{
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Closes this window for good; the next instance() call builds a new one.
	 */
	public void remoteQuit()
	{
		// This is the same lock the static synchronized instance() holds, so a concurrent
		// instance() call sees either this window or null.
		synchronized (Gui.class)
		{
			// The slot is cleared only if it still holds this window, so an older window quitting
			// late cannot drop a newer one.
			if (_instance == this) _instance = null;
		}
		dispose();
	}

	private JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(menuItem("Save Messages...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				File file = chooseFile(true);
				// A cancelled dialog returns null, and then nothing is saved.
				if (file != null) controller.saveMessage(file);
			}
		}));
		fileMenu.add(menuItem("Save Filtered Messages...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				File file = chooseFile(true);
				if (file != null) controller.saveFilteredMessage(file);
			}
		}));
		fileMenu.addSeparator();
		fileMenu.add(menuItem("Save Replay...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				File file = chooseFile(true);
				if (file != null) controller.saveReplay(file);
			}
		}));
		fileMenu.add(menuItem("Load Replay...", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				File file = chooseFile(false);
				if (file != null) controller.loadReplay(file);
			}
		}));
		fileMenu.addSeparator();
		fileMenu.add(menuItem("Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Exit takes the same route as the close button, through the controller.
				controller.exit();
			}
		}));
		menuBar.add(fileMenu);
		JMenu viewMenu = new JMenu("View");
		viewMenu.add(menuItem("Debug Window", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				controller.getDebugWindow().setVisible(true);
			}
		}));
		menuBar.add(viewMenu);
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(menuItem("About", new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// A new modal box is built on each click; the user's OK disposes it.
				new AboutBox(Gui.this).setVisible(true);
			}
		}));
		menuBar.add(helpMenu);
		return menuBar;
	}

	private static JMenuItem menuItem(String text, ActionListener action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		return item;
	}

	/**
	 * @return the file the user chose, or null when the dialog was cancelled.
	 */
	private File chooseFile(boolean save)
	{
		// The save flag picks between the save and open variants; only APPROVE_OPTION yields a
		// file.
		int answer = save ? fileChooser.showSaveDialog(this) : fileChooser.showOpenDialog(this);
		return answer == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
	}

	private static JPanel verticalPanel(String title)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// A null title leaves the panel without a border, as with messageOptionsPanel.
		if (title != null) panel.setBorder(BorderFactory.createTitledBorder(title));
		return panel;
	}

	private static void selectAll(ArrayList<JCheckBox> checkBoxes, boolean selected)
	{
		for (JCheckBox checkBox : checkBoxes)
			checkBox.setSelected(selected);
	}

	/**
	 * Lays out and shows a container whose children changed while the window may be visible.
	 */
	private static void refresh(Container container)
	{
		// revalidate() redoes the layout for the changed children, and repaint() draws the result.
		container.revalidate();
		container.repaint();
	}
}
