package rmit.ai.clima.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rmit.ai.clima.gui.controller.Controller;
import rmit.ai.clima.gui.controller.MapEditedEventListener;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.util.AboutBox;
import rmit.ai.clima.gui.util.Debug;
import rmit.ai.clima.gui.util.SplashScreen;
import rmit.ai.clima.interfaces.ExternalAgent;

/**
 * GuiInterface encapsulates all possible operations that can be performed on
 * the GUI for gui Consumer Applications. This class is the primary interface
 * for any application to interact with the CLIMA GUI.
 * 
 */
public class GuiInterface {

	/**
	 * The single instance is created lazily on the first call to instance(); the public
	 * constructors never assign it.
	 */
	private static GuiInterface _instance = null;
	private Controller controller;
	private int maxAgents;
	private int agentCount=0;
	private Dimension gridSize;
	private boolean debug = false;
	/**
	 * This is built with debug off. newGame replaces it after quitting the old one.
	 */
	private Debug debugWindow = new Debug(debug);
	private Gui GUI = null;
	private static SplashScreen splash = null;
	/**
	 * Holds one turn counter per agent id, sized maxAgents + 1. volatile covers only the array
	 * reference, which newGame swaps, and not its elements.
	 */
	private volatile int[] agentTurn;
	private GameGraphic defaultGraphic;
	private GameGraphic emptyObject;

	/**
	 * Instance
	 * 
	 * @return the GuiInterface instance used by this GUI.
	 */
	static GuiInterface instance()
	{
		if (_instance == null) 
			_instance = new GuiInterface();
		return _instance;
	}
	
	/**
	 * Create a GuiInterface which takes the number of agents, grid size (X and Y dimensions), 
	 * the consumer application object and the default images for the Agents and the empty grid cells.
	 * 
	 * @param gameName the name of the simulation or application.
	 * @param agentName the name of the Consumer Application.
	 * @param gridx Number of cells on X (Horizontal) Axis 
	 * @param gridy  Number of cells on Y (Vertical) Axis
	 * @param maxAgents Number of Agents
	 * @param externalAgent the Agent Consumer Application Object.
	 * @param defaultObject the Agent avatar image to display.
	 * @param emptyObjectGraphic default grid cell avatar image to display.
	 */	
	public GuiInterface(String gameName, String agentName, int gridx, int gridy, int maxAgents, ExternalAgent externalAgent, GameGraphic defaultObject, GameGraphic emptyObjectGraphic)
	{
		// Shows the splash, builds the Controller and finally makes the window visible.
		commonConstructor(gameName, agentName, gridx, gridy, maxAgents, externalAgent, defaultObject, emptyObjectGraphic);
		
	}
	

	/**
	 * Create a GuiInterface which takes the GUI Window Title, the number of agents, grid size (X and Y dimensions),
	 * the consumer application object and the default images for the Agents and the empty grid cells.
	 * 
	 * @param guiTitle Name of the GUI which will appear on the Title Bar
	 * @param gameName the name of the simulation or application.
	 * @param agentName the name of the Consumer Application.
	 * @param gridx Number of cells on X (Horizontal) Axis 
	 * @param gridy  Number of cells on Y (Vertical) Axis
	 * @param maxAgents Number of Agents
	 * @param externalAgent the Agent Consumer Application Object.
	 * @param defaultObject the Agent avatar image to display.
	 * @param emptyObjectGraphic default grid cell avatar image to display.
	 */
	public GuiInterface(String guiTitle, String gameName, String agentName, int gridx, int gridy, int maxAgents, ExternalAgent externalAgent, GameGraphic defaultObject, GameGraphic emptyObjectGraphic)
	{
		// These setters must follow commonConstructor, because GUI is null until it runs.
		commonConstructor(gameName, agentName, gridx, gridy, maxAgents, externalAgent, defaultObject, emptyObjectGraphic);
		GUI.setTitle(guiTitle);
		GUI.setGameName(gameName);
		GUI.setMessageLabel(agentName);
	}
	
	/**
	 * Private Constructor.
	 */
	private GuiInterface()
	{
		// This path builds only the splash and the Gui. controller, agentTurn and gridSize stay
		// unset until newGame runs.
		Icon icon = null;
		try {
			// If the image is not on the classpath, url is null and the splash is shown without an
			// icon.
			URL url = getClass().getResource("/images/DoubleAgents2.gif");
			if (url != null)
				icon = new ImageIcon(url);
		} catch (Exception e) { e.printStackTrace();	}
		splash = new SplashScreen(icon, "Starting Up...", AboutBox.VERSION);
		splash.setVisible(true);
		splash.showStatus("Initializing...", 10);
		GUI = Gui.instance(debugWindow, splash);
		splash.showStatus("Initialised", 20);
	}
	
	
	/**
	 * Clear the Message Window.
	 */
	public void clearMessages()
	{ controller.clearMessages(); }
	
	/**
	 * display an alert message to the user.
	 * 
	 * @param alertTitle
	 * @param alertMessage
	 */
	public synchronized void displayAlert(final String alertTitle, final String alertMessage)
	{ controller.displayAlert(alertTitle, alertMessage); }
	
	/**
	 * To displays an error message to the user
	 * 
	 * @param errorTitle
	 * @param errorMessage
	 */
	public synchronized void displayError(final String errorTitle, final String errorMessage)
	{ controller.displayError(errorTitle, errorMessage); }
	
	
	/**
	 * Get the current step number for Selected Agent .
	 * 
	 * @param agentNo the id of the Agent
	 * @return the current step number for Agent.
	 */
	public int getCurrentTurn(int agentNo)
	{ return agentTurn[agentNo]; }
	
	/**
	 * Get the Grid Size.
	 * 
	 * @return the Dimension (width and length of the grid)
	 */
	public Dimension getGridSize()
	{ return gridSize;}
	
	/**
	 * Create a new Agent with the specified name and agent Avatar.
	 * 
	 * @param name the name of the Agent
	 * @param agentGraphic the Agent Avatar as a GameGraphic
	 * @return the agent id
	 */
	public synchronized int newAgent(final String name, final GameGraphic agentGraphic)
	{
		// The caller gets -1 once the agent limit has been passed.
		int agentNo = -1;
		// Agents are numbered 1..maxAgents; slot 0 of agentTurn is the system's.
		if (agentCount<maxAgents) {
			agentNo = controller.addAgent(name, agentGraphic);
			agentCount++;
			// Each new agent starts counting from turn 0.
			agentTurn[agentNo]=0;
		}
		return agentNo;
	}
	
	/**
	 * Add the editable items to the edit panel's radio button group.
	 * 
	 * @param eItems
	 */
	public synchronized void setEditableItems(final ArrayList<GameGraphic> eItems)
	{ controller.addToRadioButtonGroup(eItems); }
	
	/**
	 * Add a custom component to the edit panel.
	 * 
	 * @param btn
	 */
	public synchronized void addCustomButtonToEditPanel(final Component btn)
	{ controller.addCustomButtonToEditPanel(btn); }
	
	/**
	 * Register a listener for map edit events.
	 * 
	 * @param listener
	 */
	public void addMapEditedEventListener(final MapEditedEventListener listener)
	{ controller.addMapEditedEventListener(listener); }
	
	/**
	 * Unregister a listener for map edit events.
	 * 
	 * @param listener
	 */
	public void removeMapEditedEventListener(final MapEditedEventListener listener)
	{ controller.removeMapEditedEventListener(listener); }
	
	/**
	 * @param gameName the name of the simulation or application.
	 * @param agentName the name of the Consumer Application.
	 * @param gridx
	 * @param gridy
	 * @param maxAgents number of Agents
	 * @param externalAgent the Agent Consumer Application Object.
	 */
	public void newGame(final String gameName, final String agentName, int gridx, int gridy, int maxAgents, final ExternalAgent externalAgent)
	{
		// The old debug window and GUI are shut down before replacements are built from them.
		debugWindow.remoteQuit();
		GUI.remoteQuit();
		debugWindow = new Debug(debug);
		GUI = Gui.instance(debugWindow, splash);
		GridPoint.setBounds(gridx, gridy);
		this.maxAgents = maxAgents;
		agentCount = 0;
		// A fresh array resets every agent's turn to 0.
		agentTurn = new int[this.maxAgents+1];
		// Unlike the constructor path, this passes null rather than this interface as the last
		// argument.
		controller = new Controller(GUI, gridx, gridy, this.maxAgents, externalAgent, debugWindow, defaultGraphic, emptyObject, splash, null);
		// This only starts the controller if the Gui reports it is not already started.
		initGui(gameName, agentName);
		gridSize = new Dimension(gridx,gridy);
	}
	
	/**
	 * @param title
	 * @param gameName the name of the simulation or application.
	 * @param agentName the name of the Consumer Application.
	 * @param gridx
	 * @param gridy
	 * @param maxAgents number of Agents
	 * @param externalAgent the Agent Consumer Application Object.
	 */
	public void newGame(final String title, final String gameName, final String agentName, int gridx, int gridy, int maxAgents, final ExternalAgent externalAgent)
	{
		newGame(gameName, agentName, gridx, gridy, maxAgents, externalAgent);
		// The title is set after newGame because newGame replaces GUI.
		GUI.setTitle(title);
	}
	
	/**
	 * Increase by one the number of simulation turns/steps.
	 * 
	 * @param agentNo the agent id
	 * @return the simulation turn/step number before the increase
	 */
	public int newTurn(final int agentNo)
	{
		int newTurnNumber = 0;
		// This locks the counter array rather than this object, so counting turns does not wait on
		// the synchronized GUI methods.
		synchronized (agentTurn) {
			// Post-increment returns the old value. If the turn is 4, this returns 4 and stores 5.
			newTurnNumber = agentTurn[agentNo]++;
		}
		return newTurnNumber;
	}
	
	/**
	 * Perform the specified operations if the GUI has been forced to shut down remotely 
	 *
	 */
	public synchronized void remoteQuit()
	{ GUI.remoteQuit(); }
	
	/**
	 * Trigger GUI Repaint
	 */
	public synchronized void repaintGUI()
	{ GUI.repaint(); }
	
	/**
	 * Send a Message to the Message Panel
	 * 
	 * @param agentNo the Agent id
	 * @param stepNo the simulation step that this message applies to
	 * @param messageType the type of message e.g. Warning, Error, etc.
	 * @param message the message to send
	 */
	public void reportMessage(final int agentNo, final int stepNo, final String messageType, final String message)
	{ controller.sendMessage(agentNo, stepNo, messageType, message); }
	
	/**
	 * Send a Message to the Message Panel
	 * 
	 * @param agentNo the Agent id
	 * @param messageType the type of message e.g. Warning, Error, etc.
	 * @param message the message to send
	 */
	public void reportMessage(final int agentNo, final String messageType, final String message)
	{ 
		// agentNo must be 0..maxAgents; otherwise getCurrentTurn throws
		// ArrayIndexOutOfBoundsException.
		int stepNo = getCurrentTurn(agentNo);
		if(stepNo!=-1) controller.sendMessage(agentNo, stepNo, messageType, message); 
	}
	
	/**
	 * Reset the GUI.
	 */
	public synchronized void resetGUI()
	{ controller.resetGUI(); }
	
	/**
	 * Send a Message to the Message Panel
	 * 
	 * @param stepNo the simulation step that this message applies to
	 * @param messageType the type of message e.g. Warning, Error, etc.
	 * @param message the message to send
	 */
	public void sendMessage(int stepNo, String messageType, String message)
	{ reportMessage(0, stepNo, messageType, message); }
	
	
	/**
	 * Send a Message to the Message Panel
	 * 
	 * @param messageType the type of message e.g. Warning, Error, etc.
	 * @param message the message to send
	 */
	public void sendMessage(final String messageType, final String message)
	{ 
		// The message is stamped with the highest turn of any agent and attributed to agent 0.
		// Turns {2, 5, 3} give step 5.
		int stepNo = -1;
		for(int i =0;i<agentTurn.length; i++) {
			if(agentTurn[i]>stepNo)
				stepNo = agentTurn[i];
		}
		// The step stays -1 only when agentTurn is empty, and then nothing is sent.
		if(stepNo!=-1) reportMessage(0, stepNo, messageType, message); 
	}
	
	/**
	 * Set the Title on the GUI Title Bar.
	 * 
	 * @param title of the Application Window
	 */
	public synchronized void setTitle(final String title)
	{ GUI.setTitle(title); }
	
	/**
	 * Update the agent image location on the grid (window) to the specified grid grid location.
	 * 
	 * @param agentNo the Agent ID
	 * @param agentLocation the grid location coordinates i.e. cell to update.
	 */
	public void updateAgentLocation(int agentNo, final GridPoint agentLocation)
	{
		// The update is stamped with this agent's current turn.
		int stepNo = getCurrentTurn(agentNo);
		if (stepNo!=-1)
			controller.updateAgentLocation(agentNo, stepNo, agentLocation); 
	}
	
	/**
	 * Update the agent image location on the grid (window) to the specified grid grid location.
	 * 
	 * @param agentNo the Agent ID
	 * @param stepNo the simulation step for which this update is valid
	 * @param agentLocation the grid location coordinates i.e. cell to update.
	 */
	public void updateAgentLocation(final int agentNo, final int stepNo, final GridPoint agentLocation)
	{ controller.updateAgentLocation(agentNo, stepNo, agentLocation); }
	
	/**
	 * Update or adds the avatar to the cell at the specified grid location..
	 * 
	 * @param agentNo the Agent ID
	 * @param location the grid coordinates i.e. cell to update.
	 * @param gameGraphicObject the avatar to add
	 */
	public void updateGridLocation(int agentNo, final GridPoint location, final GameGraphic gameGraphicObject)
	{
		int stepNo = getCurrentTurn(agentNo);
		if(stepNo!=-1)
			Controller.updateGridLocation(agentNo, stepNo, location, gameGraphicObject); 
	}
	
	/**
	 * Update or adds a list of avatars to the cell at the specified grid location.
	 * 
	 * @param agentNo the Agent ID
	 * @param location the grid coordinates i.e. cell to update.
	 * @param contentListToAdd the list of avatar image to add.
	 */
	public void updateGridLocation(int agentNo, final GridPoint location, final ArrayList<GameGraphic> contentListToAdd)
	{
		int stepNo = getCurrentTurn(agentNo);
		if(stepNo!=-1)
			controller.updateGridLocation(agentNo, stepNo, location, contentListToAdd); 
	}
	
	/**
	 * Update or adds the avatar to the cell at the specified grid location..
	 * 
	 * @param agentNo the Agent ID
	 * @param stepNo the simulation step for which this update is valid
	 * @param location the grid coordinates i.e. cell to update.
	 * @param gameObject the avatar to add
	 */
	public void updateGridLocation(int agentNo, int stepNo, final GridPoint location, final GameGraphic gameObject)
	{ Controller.updateGridLocation(agentNo, stepNo, location, gameObject); }
	
	/**
	 * Update or adds a list of avatars to the cell at the specified grid location.
	 * 
	 * @param agentNo the Agent ID
	 * @param stepNo the simulation step for which this update is valid
	 * @param location the grid coordinates i.e. cell to update.
	 * @param contentListToAdd the list if avatars to add.
	 */
	public void updateGridLocation(int agentNo, final int stepNo, final GridPoint location, final ArrayList<GameGraphic> contentListToAdd)
	{ controller.updateGridLocation(agentNo, stepNo, location, contentListToAdd); }
	
	/**
	 * Update or add multiple lists of avatar at the specified grid locations.
	 * 
	 * @param agentNo the Agent ID
	 * @param cellMap hashmap of the cell coordinates (grid points) and the list of avatars
	 */
	public void updateGridLocations(int agentNo, final HashMap<GridPoint, ArrayList<GameGraphic>> cellMap)
	{
		int stepNo = getCurrentTurn(agentNo);
		if(stepNo!=-1)
			controller.updateGridLocations(agentNo, stepNo, cellMap); 
	}
	
	/**
	 * Update or add multiple lists of avatar at the specified grid locations.
	 * 
	 * @param agentNo the Agent ID
	 * @param stepNo the simulation step for which this update is valid
	 * @param cellMap hashmap of the cell coordinates (grid points) and the list of avatars
	 */
	public void updateGridLocations(int agentNo, final int stepNo, final HashMap<GridPoint, ArrayList<GameGraphic>> cellMap)
	{ controller.updateGridLocations(agentNo, stepNo, cellMap); }
	
	/**
	 * Remove an avatar from the specified grid location.
	 * 
	 * @param agentNo the Agent ID
	 * @param location the grid coordinates i.e. cell to update.
	 * @param contentToRemove the avatar to remove
	 */
	public void removeFromGridLocation(int agentNo, final GridPoint location, final GameGraphic contentToRemove)
	{
		int stepNo = getCurrentTurn(agentNo);
		if(stepNo!=-1)
			Controller.removeFromGridLocation(agentNo, stepNo, location, contentToRemove); 
	}
	
	/**
	 * Remove an avatar from the specified grid location.
	 * 
	 * @param agentNo the Agent ID
	 * @param stepNo the simulation step for which this update is valid
	 * @param location the grid coordinates i.e. cell to update.
	 * @param contentToRemove the avatar to remove
	 */
	public void removeFromGridLocation(int agentNo, final int stepNo, final GridPoint location, final GameGraphic contentToRemove)
	{ Controller.removeFromGridLocation(agentNo, stepNo, location, contentToRemove); }
	
	/**
	 * Update or Add the Unmovable Grid Object to the list of Grid Objects.
	 * 
	 * @param gridId
	 * @param location
	 * @param currentEditItem
	 */
	public void updateGraphicObjectLocation(int gridId, final GridPoint location, final GameGraphic currentEditItem)
	{ Controller.updateGraphicObjectLocation(gridId, location, currentEditItem); }


	/**
	 * Set the GUI visibility.
	 * 
	 * @param isVisible status
	 */
	public void setVisible(boolean isVisible)
	{
		// Once the Gui is started this whole method does nothing, including for isVisible = false.
		if ( ! GUI.isStarted()) {
			// The sequence is: splash at 100%, a one-second pause, close the splash, another
			// second, then show the window.
			splash.showStatus("GUI Loaded",100);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupted pause is cut short and the sequence continues.
				e.printStackTrace();

			}
			splash.close();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GUI.setVisible(isVisible);
		}
	}
	
	/**
	 * @param gameName the name of the simulation or application.
	 * @param agentName the name of the Consumer Application.
	 * @param gridx
	 * @param gridy
	 * @param maxAgents number of Agents
	 * @param externalAgent the Agent Consumer Application Object.
	 * @param defaultObject the Agent avatar image to display.
	 * @param emptyObjectGraphic default grid cell avatar image to display.
	 */
	private void commonConstructor(final String gameName, final String agentName, int gridx, int gridy, int maxAgents, 
			ExternalAgent externalAgent, GameGraphic defaultObject, GameGraphic emptyObjectGraphic){
		// Grid bounds are set first, before the Controller is built with this grid.
		GridPoint.setBounds(gridx, gridy);
		Icon icon = null;
		try {
			URL url = getClass().getResource("/images/DoubleAgents2.gif");
			if (url != null)
				icon = new ImageIcon(url);
		} catch (Exception e) { e.printStackTrace();	}
		// The splash is static, so this replaces any splash held by an earlier instance.
		splash = new SplashScreen(icon, "Starting Up...", AboutBox.VERSION);
		splash.setVisible(true);
		splash.showStatus("Initializing...", 10);
		this.maxAgents = maxAgents;
		// The turn array must exist before the Controller is built, because it may call back into
		// this interface.
		this.agentTurn = new int[this.maxAgents+1];
		// The defaults are kept in fields because newGame reuses them when it rebuilds the
		// Controller.
		defaultGraphic = defaultObject;
		emptyObject = emptyObjectGraphic;
		GUI = Gui.instance(debugWindow, splash);
		splash.showStatus("Initialised", 20);
		// This interface is passed to the Controller as its last argument.
		controller = new Controller(GUI, gridx, gridy, this.maxAgents, externalAgent, debugWindow, defaultGraphic, emptyObject, splash, this);
		splash.showStatus("Controller loaded", 35);
		initGui(gameName, agentName);
		splash.showStatus("GUI Created", 90);
		gridSize = new Dimension(gridx,gridy);
		// This shows the window only if the Gui has not already been started.
		setVisible(true);
	}

	/**
	 * Initialize GUI.
	 * 
	 * @param gameName the name of the simulation or application.
	 * @param agentName the name of the Consumer Application.
	 */
	private void initGui(final String gameName, final String agentName) {

		// This guard keeps the controller from being started and added twice to an already running
		// Gui.
		if ( ! GUI.isStarted()) {
			controller.startGUI(gameName, agentName);
			GUI.addController(controller);
		}
		
	}

	

}
