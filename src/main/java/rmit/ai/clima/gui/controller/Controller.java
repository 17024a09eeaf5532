/*
 * Connects the Swing GUI, the external agent side and the replay: each agent added gets its own
 * grid, display panel and check box, and its updates are drawn on that grid, copied to the
 * combined grid 0 while the agent is shown, and recorded into the current replay step. Agent and
 * category check boxes filter the message record and rebuild grid 0. In map edit mode, clicks and
 * region selections toggle the current edit item and notify MapEditedEventListeners. Much state is
 * static and shared with the static mouse handlers, and startGUI must run before agents are added
 * or messages sent.
 */
package rmit.ai.clima.gui.controller;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

import rmit.ai.clima.gui.DisplayPanel;
import rmit.ai.clima.gui.Gui;
import rmit.ai.clima.gui.GuiInterface;
import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel;
import rmit.ai.clima.gui.grid.Grid;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.message.Message;
import rmit.ai.clima.gui.message.MessageRecord;
import rmit.ai.clima.gui.replay.Replay;
import rmit.ai.clima.gui.replay.ReplayController;
import rmit.ai.clima.gui.replay.ReplayGUI;
import rmit.ai.clima.gui.replay.ReplayStep;
import rmit.ai.clima.gui.util.Debug;
import rmit.ai.clima.gui.util.SplashScreen;
import rmit.ai.clima.interfaces.ExternalAgent;

public class Controller 
{
	/**
	 * Slot 0 is the combined grid shown as "View All"; slot n holds the grid of agent number n, so
	 * the array has maxAgents + 1 entries.
	 */
	private static Grid[] agentGrids;
	/**
	 * Indexed like agentGrids; true means that agent's updates are also copied onto grid 0.
	 * Allocated only in startGUI.
	 */
	private static boolean[] agentGridDisplayed;
	/**
	 * Agents are numbered from 1 in the order they are added, so agent n sits at index n - 1.
	 */
	private static ArrayList<Agent> agentsArray;
	
	private Replay currentReplay;
	private Debug debugWindow;
	private GameGraphic defaultObject;
	private GameGraphic emptyObject;
	private static ExternalAgent externalAgent;
	private int gridX = 0;
	private int gridY = 0;
	private static Dimension gridDimension = null;
	private static Gui gui;
	private GuiInterface guiInterface = null;
	private int maxAgents;
	private MessageRecord messageRecord;
	/**
	 * Agent numbers last passed to the message filter, always led by 0 from the constructor. Used
	 * to skip refiltering when the selection is unchanged.
	 */
	private ArrayList<Integer> selectedAgentsMemory;
	/**
	 * Numbers of the agents whose check boxes are ticked; grid 0 is built from exactly these
	 * grids.
	 */
	private static ArrayList<Integer> selectedAgentsOnlyList;
	private SplashScreen splash = null;
	private ArrayList<String> categoryList = new ArrayList<String>();
	/**
	 * Start and end are single-instance map items: each flag and location pair records whether and
	 * where that item is placed.
	 */
	private static boolean startAdded = false;
	private static GridPoint startLocation; 
	private static boolean endAdded = false;
	private static GridPoint endLocation; 
	/**
	 * Static, so listeners registered through any Controller receive events fired from the static
	 * edit handlers.
	 */
	protected static EventListenerList listenerList = new EventListenerList();
	
	public Controller(Gui guiA, int gridXA, int gridYA, int maxAgentsA, ExternalAgent externalAgentA, Debug debugger, GameGraphic defaultObjectA, 
					  GameGraphic emptyObjectA, SplashScreen splash, GuiInterface guiInterface)
	{
		this.splash = splash;
		splash.showStatus("Loading Controller...", 30);
		gui = guiA;
		this.guiInterface = guiInterface;
		// Negative sizes and counts are clamped to 0, so a gridXA of -5 gives a grid 0 cells wide.
		gridX = (gridXA > 0) ? gridXA : 0;
		gridY = (gridYA > 0) ? gridYA : 0;
		gridDimension = new Dimension(gridX, gridY);
		maxAgents = (maxAgentsA > 0) ? maxAgentsA : 0;
		externalAgent = externalAgentA;
		debugWindow = debugger;
		defaultObject = defaultObjectA;
		emptyObject = emptyObjectA;
		selectedAgentsMemory = new ArrayList<Integer>();
		selectedAgentsOnlyList = new ArrayList<Integer>();
		// One extra slot because slot 0 is the combined grid and agents use 1 to maxAgents.
		agentGrids = new Grid[maxAgents+1];
		agentsArray = new ArrayList<Agent>();
		// Agent number 0 always stays in the filter list, the number the system grid uses.
		selectedAgentsMemory.add(0);
	}
	
	/**
	 * Same as the other constructor but without a splash screen, so splash stays null and startGUI
	 * skips its status updates.
	 */
	public Controller(Gui guiA, int gridXA, int gridYA, int maxAgentsA, ExternalAgent externalAgentA, Debug debugger, GameGraphic defaultObjectA, 
					  GameGraphic emptyObjectA, GuiInterface guiInterface)
	{
		gui = guiA;
		this.guiInterface = guiInterface;
		gridX = (gridXA > 0) ? gridXA : 0;
		gridY = (gridYA > 0) ? gridYA : 0;
		gridDimension = new Dimension(gridX, gridY);
		maxAgents = (maxAgentsA > 0) ? maxAgentsA : 0;
		externalAgent = externalAgentA;
		debugWindow = debugger;
		defaultObject = defaultObjectA;
		emptyObject = emptyObjectA;
		selectedAgentsMemory = new ArrayList<Integer>();
		selectedAgentsOnlyList = new ArrayList<Integer>();
		agentGrids = new Grid[maxAgents+1];
		agentsArray = new ArrayList<Agent>();
		selectedAgentsMemory.add(0);
	}
	
	/**
	 * Grid 0 is the combined view, any other id is that agent's own grid. Outside edit mode,
	 * clicking the cell an agent occupies opens a dialog and forwards a non-empty reply to that
	 * agent through the external agent.
	 */
	public static void mouseClickedAtLocation(int gridId, GridPoint location) 
	{
		if(gui.isInMapEditMode())
		{
			editMapInGui(gridId, location);
		}
		else if(gridId == 0)
		{
			Agent currentAgent;
			// On the combined grid every selected agent is checked, so one click can prompt once
			// for each agent standing on that cell.
			for(Integer currentAgentNum: selectedAgentsOnlyList)
			{
				synchronized(agentsArray)
				{
					currentAgent = agentsArray.get(currentAgentNum-1);
					if(currentAgent != null)
					{
						if(location.equals(currentAgent.getAgentLocation()))
						{
							String toExternalAgent = JOptionPane.showInputDialog(null, "What message would you like to send " + currentAgent.getAgentName() + "?", "Send a Message to an Agent", JOptionPane.QUESTION_MESSAGE);
							// A cancelled dialog returns null and an empty answer is dropped, so
							// nothing is sent in either case.
							if(toExternalAgent != null && toExternalAgent.length() > 0)
							{
								externalAgent.sendAgentMessage(currentAgent.getAgentNumber(), toExternalAgent);
							}
						}
					}
				}
			}
		}
		else
		{
			Agent currentAgent = agentsArray.get(gridId-1);
			if(currentAgent != null)
			{
				if(location.equals(currentAgent.getAgentLocation()))
				{
					String toExternalAgent = JOptionPane.showInputDialog(null, "What message would you like to send " + currentAgent.getAgentName() + "?", "Send a Message to an Agent", JOptionPane.QUESTION_MESSAGE);
					if(toExternalAgent != null && toExternalAgent.length() > 0)
					{
						externalAgent.sendAgentMessage(currentAgent.getAgentNumber(), toExternalAgent);
					}
				}
			}
		}
	}
	
	public static void regionSelectedOnGrid(int gridId, ArrayList<GridPoint> region)
	{
		if(gui.isInMapEditMode())
		{
			editRegionInMap(gridId, region);
		}
	}
	
	/**
	 * Builds the tooltip text for a cell. Example: on grid 0 with agents 1 and 3 selected and
	 * agent 3 on the cell, the result is "Agent#3: name", a newline, "Location: " plus the point,
	 * a newline, then "Contents: ".
	 */
	public static String mouseMovedAtLocation(int gridId, GridPoint location)
	{
		String toolTipMessage = "";
		Agent currentAgent;
		
		if(gridId == 0)
		{
			for(Integer currentAgentNum: selectedAgentsOnlyList)
			{
				try
				{
					synchronized(agentsArray)
					{
						currentAgent = agentsArray.get(currentAgentNum-1);
						if(currentAgent != null)
						{
							if(location.equals(currentAgent.getAgentLocation()))
							{
								toolTipMessage += "Agent#" + currentAgent.getAgentNumber() + ": " + currentAgent.getAgentName();
								toolTipMessage += "\n";
							}
						}
					}
				}
				catch(NullPointerException e)
				{
					
				}
			}
			toolTipMessage += "Location: " + location + "\n";
			toolTipMessage += "Contents: ";
			return toolTipMessage;
		}
		else
		{
			try
			{
				synchronized(agentsArray)
				{
					currentAgent = agentsArray.get(gridId-1);
					if(currentAgent != null)
					{
						if(location.equals(currentAgent.getAgentLocation()))
						{
							toolTipMessage += "Agent#" + currentAgent.getAgentNumber() + ": " + currentAgent.getAgentName();
							toolTipMessage += "\n";
						}
					}
					toolTipMessage += "Location: " + location + "\n";
					toolTipMessage += "Contents: ";
				}
			}
			catch(NullPointerException e)
			{
				
			}
			return toolTipMessage;
		}
	}
	
	public static Dimension getCurrentGridSize()
	{
		return gridDimension;
	}
	
	/**
	 * Agent number is the list size plus one, so numbers run 1, 2, 3 in call order and match the
	 * agentGrids slots. Requires startGUI first, because agentGridDisplayed is written here, and
	 * more than maxAgents agents overflow agentGrids.
	 */
	public int addAgent(String agentName, GameGraphic agentGraphic)
	{
		int currentNumberOfAgents = agentsArray.size();
		Agent newAgent = new Agent(agentName, currentNumberOfAgents + 1, agentGraphic);
		// Every new agent starts at (0, 0) until its first location update.
		newAgent.setAgentLocation(new GridPoint(0, 0));
		agentsArray.add(newAgent);
		int agentNumber = newAgent.getAgentNumber();
		agentGrids[agentNumber] = new Grid(gridX, gridY, agentNumber, agentName);
		DisplayPanel newDisplayPanel = new DisplayPanel(agentGrids[agentNumber]);
		gui.addAgentDisplayPanel(agentName, newDisplayPanel);
		JCheckBox cbAgentNew = new JCheckBox();
		cbAgentNew.setText(agentName);
		cbAgentNew.setSelected(true);
		// Any toggle re-reads every agent check box rather than just this one.
		cbAgentNew.addActionListener(new ActionListener() 
		{
	        public void actionPerformed(ActionEvent e)
	        {
	            agentCheckBoxAction();
	        }
		});
		gui.addAgentCheckBox(cbAgentNew);
		// A new agent starts shown and selected, matching its ticked check box.
		agentGridDisplayed[agentNumber] = true;
		selectedAgentsOnlyList.add(agentNumber);
		selectedAgentsMemory.add(agentNumber);
		return agentNumber;
	}
	
	public void addToRadioButtonGroup(ArrayList<GameGraphic> items)
	{
		gui.addEditableItemRadioButtons(items);
	}
	
	public void addCustomButtonToEditPanel(Component comp)
	{
		gui.addToMapEditPanel(comp);
	}
	
	public void addMapEditedEventListener(MapEditedEventListener listener)
	{
		synchronized(listenerList)
		{
			listenerList.add(MapEditedEventListener.class, listener);
		}
	}
	
	public void removeMapEditedEventListener(MapEditedEventListener listener)
	{
		synchronized(listenerList)
		{
			listenerList.remove(MapEditedEventListener.class, listener);
		}
	}
	
	/**
	 * Relies on the check box list and agentsArray being in the same order, box i belonging to
	 * agent i + 1; if the counts differ nothing is changed and only a message is printed.
	 */
	public void agentCheckBoxAction()
	{
		ArrayList<JCheckBox> agentCheckBoxes = gui.getCbAgentsArray();
		JCheckBox tempCheckBox;
		int noOfAgentCheckBoxes = agentCheckBoxes.size(), count, noOfAgents = agentsArray.size();

		boolean checkBoxSelected;
		ArrayList<Integer> selectedAgents = new ArrayList<Integer>();
		
		if(noOfAgentCheckBoxes == noOfAgents)
		{
			int numAgentsSelected = 0;
			for(count = 0; count < noOfAgentCheckBoxes; count++)
			{
				tempCheckBox = agentCheckBoxes.get(count);
				checkBoxSelected = tempCheckBox.isSelected();
				agentGridDisplayed[agentsArray.get(count).getAgentNumber()] = checkBoxSelected;
				if(checkBoxSelected)
				{
					selectedAgents.add(agentsArray.get(count).getAgentNumber());
					numAgentsSelected++;
				}
				else
				{
					// Unticking any agent also unticks the select-all box; it is ticked again
					// below only when every box is ticked.
					gui.getSelectAllAgentCheckBox().setSelected(false);
				}
			}
			if(numAgentsSelected == noOfAgentCheckBoxes)
			{
				gui.getSelectAllAgentCheckBox().setSelected(true);
			}
			selectedAgentsOnlyList.clear();
			selectedAgentsOnlyList.addAll(selectedAgents);
			// Grid 0 is rebuilt from the new selection before the filter list gets its 0.
			combineGrids();
			// The 0 is appended after the agent numbers, so the list is in a different order from
			// selectedAgentsMemory, which starts with 0; the equals check compares order as well
			// as contents.
			selectedAgents.add(0);
			// if the selected agents have changed
			if(!selectedAgents.equals(selectedAgentsMemory))
			{
				messageRecord.filterbyAgent(selectedAgents);
			}
			selectedAgentsMemory.clear();
			selectedAgentsMemory.addAll(selectedAgents);
			debugWindow.printDebug("Selected Agent numbers: " + selectedAgents.toString());
		}
		else
		{
			System.out.println("numAgntCB: " + noOfAgentCheckBoxes + " Num Agents: " + noOfAgents);
			System.out.println("Error: Agents and Agent Checkboxes don't matchup!!!");
		}
	}
	
	/**
	 * Empties the shown text and the stored messages, then drops every category check box.
	 */
	public void clearMessages()
	{
		messageRecord.clearTextArea();
		messageRecord.nukeRecord();
		clearCategories();
	}
	
	public void displayAlert(String alertTitle, String alertMessage)
	{
		if(gui != null)
		{
			gui.createAlert(alertTitle, alertMessage);
		}
	}
	
	public void displayError(String errorTitle, String errorMessage)
	{
		if(gui != null)
		{
			gui.createError(errorTitle, errorMessage);
		}
	}
	
	public void exit()
	{
		gui.remoteQuit();
	}
	
	public Debug getDebugWindow()
	{
		return debugWindow;
	}
	
	/**
	 * Reads one serialized object; anything that is not a Replay is reported as a wrong file type.
	 * On success the live GUI is closed and the replay viewer opened.
	 */
	public void loadReplay(File replayFile)
	{
		debugWindow.printDebug("Attempting to load: " + replayFile.getPath());
		try(FileInputStream f_in = new FileInputStream(replayFile.getPath());
			ObjectInputStream obj_in = new ObjectInputStream(f_in))
		{
			Object obj = obj_in.readObject();
			if(obj instanceof Replay)
			{
				Replay replayToShow = (Replay)obj;
				debugWindow.printDebug("Successfully loaded " + replayFile.getPath());
				showReplay(replayToShow, replayFile);
			}
			else
			{
				displayError("File Error", replayFile.getPath() + " is not a replay file");
			}
		}
		catch(FileNotFoundException e)
		{
			displayError("File Not Found Exception", "Could not find the file");
		}
		catch(IOException e)
		{
			displayError("IO Exception", "Please check your permissions");
		}
		catch(ClassNotFoundException e)
		{
			displayError("Class Not Found Exception", "Could not find the class");
		}
	}
	
	/**
	 * Unticked categories form a blacklist: with boxes "move" and "info" and only "info" unticked,
	 * filterbyCategory receives ["info"].
	 */
	public void messageCheckBoxAction()
	{
		JCheckBox tempCheckBox;
		ArrayList<JCheckBox> messageCheckBoxes = gui.getCbMessagesArray();
		boolean checkBoxSelected;
		String checkBoxText;
		ArrayList<String> selectedFilters = new ArrayList<String>(); //blacklisted messages
		int numMessageCbSelected = 0;
		
		for(int count = 0; count < messageCheckBoxes.size(); count++)
		{
			tempCheckBox = messageCheckBoxes.get(count);
			checkBoxText = tempCheckBox.getText();
			checkBoxSelected = tempCheckBox.isSelected();
			if(checkBoxSelected)
			{
				numMessageCbSelected++;
			}
			else
			{
				selectedFilters.add(checkBoxText);
				gui.getSelectAllMessageCheckBox().setSelected(false);
			}
		}
		if(numMessageCbSelected == messageCheckBoxes.size())
		{
			gui.getSelectAllMessageCheckBox().setSelected(true);
		}
		messageRecord.filterbyCategory(selectedFilters);
	}
	
	/**
	 * Agent locations are nulled last so the next location update has no old cell to clear.
	 */
	public void resetGUI()
	{
		clearMessages();
		clearAllGrids();
		nullAgentPosition();
	}
	
	public void saveFilteredMessage(File logFile)
	{
		messageRecord.saveFilteredMessages(logFile);
	}
	
	public void saveMessage(File logFile)
	{
		messageRecord.saveMessages(logFile);
	}
	
	public void saveReplay(File replayFile)
	{
		String filePath = replayFile.getPath();
		// Adds the replay extension when missing: "run1" becomes "run1.air", while "run1.air" is
		// kept as is.
		if(!filePath.endsWith(".air"))
		{
			filePath += ".air";
		}
		debugWindow.printDebug("Attempting to save replay file: " + filePath);
		try(FileOutputStream f_out = new FileOutputStream(filePath);
			ObjectOutputStream obj_out = new ObjectOutputStream(f_out))
		{
			// The agents' threads record into the replay under the same lock
			synchronized(this)
			{
				obj_out.writeObject(currentReplay);
			}
			obj_out.flush();
			obj_out.close();
			debugWindow.printDebug("Save appears to be successful");
		}
		catch(FileNotFoundException e)
		{
			displayError("File Not Found Exception", "Could not find the file");
		}
		catch(IOException e)
		{
			displayError("IO Exception", "Please check your permissions");
			e.printStackTrace();
		}
	}
	
	/**
	 * The first message of a category creates its check box and registers it with the record;
	 * stepNo is not used. Requires startGUI to have created messageRecord.
	 */
	public void sendMessage(int agentNo, int stepNo, String category, String message)
	{
		// Locking categoryList keeps two concurrent first messages of one category from adding it
		// twice.
		synchronized(categoryList)
		{
			if(!categoryList.contains(category))
			{
				categoryList.add(category);
				addMessageCheckBox(category);
				messageRecord.addCategory(category);
				// Re-applies the current agent filter after the new category is registered.
				messageRecord.filterbyAgent(selectedAgentsMemory);
			}
		}
		messageRecord.addMessage(new Message(agentNo, category, message));
	}
	
	/**
	 * Must run once after construction and before addAgent, sendMessage or any grid update: it
	 * creates the display flags, grid 0, the message record and the replay that those calls use.
	 */
	public void startGUI(String gameName, String agentName)
	{
		agentGridDisplayed = new boolean[maxAgents+1];
		agentGrids[0] = new Grid(gridX, gridY, 0, "System");
		DisplayPanel systemDisplayPanel = new DisplayPanel(agentGrids[0]);
		gui.addAgentDisplayPanel("View All", systemDisplayPanel);
		if(splash != null) splash.showStatus("System grid loaded...", 55);
		messageRecord = new MessageRecord(gui.getMessageTextArea(), debugWindow);
		currentReplay = new Replay(gameName, agentName, gridX, gridY, maxAgents, defaultObject, emptyObject);
		if(splash != null) splash.showStatus("Replay components initialised...", 90);
	}
	
	/**
	 * Order matters: the old cell is cleared using the location still stored in the agent, then
	 * the new location is stored, drawn and recorded in the replay step.
	 */
	public void updateAgentLocation(int agentNo, int stepNo, GridPoint agentLocation)
	{
		for(int i = 0; i < agentsArray.size(); i++)
		{
			if(agentNo == agentsArray.get(i).getAgentNumber())
			{
				// The previous position is only cleared after the first step
				if(stepNo > 0) restoreObjectAtAgentLocation(agentNo, stepNo);
				agentsArray.get(i).setAgentLocation(agentLocation);
				updateGridPointAgent(agentNo, stepNo, agentLocation, getAgentGraphic(agentNo));
				updateReplayStepAgentLocation(agentNo, stepNo, agentLocation);
			}
		}
	}
	
	/**
	 * Every graphic in the list is recorded in the replay step for any existing agent, even when
	 * the drawing is skipped because the grid slot is empty.
	 */
	public void updateGridLocation(int agentNo, int stepNo, GridPoint location, ArrayList<GameGraphic> contentListToAdd)
	{
		if(agentExists(agentNo))
		{
			if(agentGrids[agentNo]!= null)
			{
				agentGrids[agentNo].addContentsAt(location, contentListToAdd);
				if(agentGridDisplayed[agentNo])
				{
					agentGrids[0].addContentsAt(location, contentListToAdd);
				}
			}
			for(GameGraphic gameGraphic: contentListToAdd)
			{
				updateReplayStepGridChanges(agentNo, stepNo, gameGraphic);
			}
		}
	}
	
	/**
	 * Static variant used by map editing; it draws on the agent grid and grid 0 but records
	 * nothing in the replay.
	 */
	public static void updateGridLocation(int agentNo, int stepNo, GridPoint location, GameGraphic gameObject) 
	{
		if(agentExists(agentNo))
		{
			if(agentGrids[agentNo] != null)
			{
				agentGrids[agentNo].addContentAt(location, gameObject);
				if(agentGridDisplayed[agentNo])
				{
					agentGrids[0].addContentAt(location, gameObject);
				}
			}
		}
		Grid grid = agentGrids[agentNo];
	}
	
	/**
	 * Applies a whole map of cells to one agent; unlike the single-cell variant, replay changes
	 * are recorded only when the agent's grid exists.
	 */
	public void updateGridLocations(int agentNum, int stepNum, HashMap<GridPoint, ArrayList<GameGraphic>> cellMap)
	{
		if(agentExists(agentNum))
		{
			Set<Map.Entry<GridPoint, ArrayList<GameGraphic>>> cellMapEntrySet = cellMap.entrySet();
			Iterator<Map.Entry<GridPoint, ArrayList<GameGraphic>>> iter = cellMapEntrySet.iterator();
			while(iter.hasNext())
			{
				Map.Entry<GridPoint, ArrayList<GameGraphic>> mapEntry = iter.next();
				if(agentGrids[agentNum]!= null)
				{
					agentGrids[agentNum].addContentsAt(mapEntry.getKey(), mapEntry.getValue());
					if(agentGridDisplayed[agentNum])
					{
						agentGrids[0].addContentsAt(mapEntry.getKey(), mapEntry.getValue());
					}
					for(GameGraphic gameGraphic: mapEntry.getValue())
					{
						updateReplayStepGridChanges(agentNum, stepNum, gameGraphic);
					}
				}
				
			}
		}
	}
	
	/**
	 * Returns true only when the agent's grid removed the content, the grid is shown and grid 0
	 * also removed it; a hidden grid gives false and grid 0 is left alone.
	 */
	public static boolean removeFromGridLocation(int agentNum, int stepNum, GridPoint location, GameGraphic contentToRemove) 
	{
		if(agentExists(agentNum))
		{
			return (agentGrids[agentNum].removeContentAt(location, contentToRemove) && agentGridDisplayed[agentNum] ? 
					agentGrids[0].removeContentAt(location, contentToRemove) : false);
		}
		return false;
	}
	
	

	private static void editMapInGui(int gridId, GridPoint location)
	{
		GameGraphic currentEditItem = gui.getCurrentEditItem();
		updateGraphicObjectLocation(gridId, location, currentEditItem);
	}
	
	/**
	 * Start and end each exist at most once and never share a cell. Example: with start at (1,1),
	 * choosing start at (2,2) removes it from (1,1) and places it at (2,2); choosing (1,1) again
	 * toggles it off; choosing the end's cell removes the start and places nothing. One event with
	 * the resulting location and flag is fired every time.
	 */
	public static void updateGraphicObjectLocation(int gridId, GridPoint location, GameGraphic currentEditItem)
	{
		if(currentEditItem == null)
		{
			return;
		}
		if(currentEditItem.getObjectType().equalsIgnoreCase("start"))
		{
			if(!startAdded && startLocation == null)
			{
				if(!(endLocation != null && location.equals(endLocation)))
				{
					updateEditCell(gridId, location, currentEditItem);
					startAdded = true;
					startLocation = location;
				}
			}
			else if(startLocation != null && location.equals(startLocation))
			{
				updateEditCell(gridId, location, currentEditItem);
				startAdded = false;
				startLocation = null;
			}
			else
			{
				removeFromAllAgentGrids(startLocation, currentEditItem);
				startAdded = false;
				startLocation = null;
				if(!(endLocation != null && location.equals(endLocation)))
				{
					updateEditCell(gridId, location, currentEditItem);
					startAdded = true;
					startLocation = location;
				}
			}
			fireMapEditedEvent(
					new MapEditedEvent(gui, MapEditedEvent.EditableObjectType.START, startLocation, startAdded));
		}
		else if (currentEditItem.getObjectType().equalsIgnoreCase("end"))
		{
			if(!endAdded && endLocation == null)
			{
				if(!(startLocation != null && location.equals(startLocation)))
				{
					updateEditCell(gridId, location, currentEditItem);
					endAdded = true;
					endLocation = location;
				}
			}
			else if(endLocation != null && location.equals(endLocation))
			{
				updateEditCell(gridId, location, currentEditItem);
				endAdded = false;
				endLocation = null;
			}
			else
			{
				removeFromAllAgentGrids(endLocation, currentEditItem);
				endAdded = false;
				endLocation = null;
				if(!(startLocation != null && location.equals(startLocation)))
				{
					updateEditCell(gridId, location, currentEditItem);
					endAdded = true;
					endLocation = location;
				}
			}
			fireMapEditedEvent(
					new MapEditedEvent(gui, MapEditedEvent.EditableObjectType.END, endLocation, endAdded));
		}
		else
		{
			// Any other item type is a plain toggle: present becomes absent and absent becomes
			// present.
			boolean obstacleAdded = updateEditCell(gridId, location, currentEditItem);
			fireMapEditedEvent(
					new MapEditedEvent(gui, MapEditedEvent.EditableObjectType.OBSTACLE, location, obstacleAdded));
		}
	}
	
	/**
	 * Only obstacles can be drawn over a region; one event is fired per cell.
	 */
	private static void editRegionInMap(int gridId, ArrayList<GridPoint> region)
	{
		GameGraphic currentEditItem = gui.getCurrentEditItem();
		if(currentEditItem == null) 
		{
			return;
		}
		if(currentEditItem.getObjectType().equalsIgnoreCase("obstacle"))
		{
			for(GridPoint gridPoint: region)
			{
				boolean obstacleAdded = updateEditCell(gridId, gridPoint, currentEditItem);
				fireMapEditedEvent(
						new MapEditedEvent(gui, MapEditedEvent.EditableObjectType.OBSTACLE, gridPoint, obstacleAdded));
			}
		}
	}
	
	// This method returns a boolean that can be used to update edit panel components
	private static boolean updateEditCell(int gridId, GridPoint location, GameGraphic item)
	{
		// On grid 0 presence is tested on the combined grid and the toggle is applied to every
		// selected agent's grid, which also updates grid 0 because selected agents are shown.
		if(gridId == 0)
		{
			if(agentGrids[0].hasContentAt(location, item))
			{
				removeFromAllAgentGrids(location, item);
				return false;
			}
			else
			{
				addToAllAgentGrids(location, item);
				return true;
			}
		}
		else
		{
			// For an agent grid the id is the agent number, so index id - 1; edits are applied at
			// step 0.
			Agent currentAgent = agentsArray.get(gridId-1);
			if(agentGrids[currentAgent.getAgentNumber()].hasContentAt(location, item))
			{
				removeFromGridLocation(currentAgent.getAgentNumber(), 0, location, item);
				return false;
			}
			else
			{
				updateGridLocation(currentAgent.getAgentNumber(), 0, location, item);
				return true;
			}
		}
	}
	
	private static void removeFromAllAgentGrids(GridPoint location, GameGraphic item)
	{
		for(Integer currentAgentNum: selectedAgentsOnlyList)
		{
			removeFromGridLocation(currentAgentNum, 0, location, item);
		}
	}
	
	private static void addToAllAgentGrids(GridPoint location, GameGraphic item)
	{
		for(Integer currentAgentNum: selectedAgentsOnlyList)
		{
			synchronized(agentsArray)
			{
				updateGridLocation(currentAgentNum, 0, location, item);
			}
		}
	}
	
	/**
	 * EventListenerList stores class and listener pairs in one array, so the loop steps by two and
	 * casts the element after each matching class.
	 */
	private static void fireMapEditedEvent(MapEditedEvent event) 
	{
		synchronized(listenerList)
		{
		    Object[] listeners = listenerList.getListenerList();
		    for (int i = 0; i < listeners.length; i += 2)
		    {
				if(listeners[i] == MapEditedEventListener.class)
				{
					((MapEditedEventListener)listeners[i + 1]).mapChanged(event);
				}
		    }
		}
	}
	
	private void addMessageCheckBox(String description)
	{
		JCheckBox cbMessageNew = new JCheckBox();
		cbMessageNew.setText(description);
		cbMessageNew.setSelected(true);
		cbMessageNew.addActionListener(new ActionListener() 
		{
	        public void actionPerformed(ActionEvent e)
	        {
	            messageCheckBoxAction();
	        }
		});
		gui.addMessageCheckBox(cbMessageNew);
	}
	
	/**
	 * Valid numbers run from 1 to the number of agents added; 0, the combined grid, is not an
	 * agent.
	 */
	private static boolean agentExists(int agentNum)
	{
		if(agentNum > 0 && agentNum <= agentsArray.size()) return true;
		return false;
	}
	
	private void clearAllGrids()
	{
		// Slots of agents never added stay null and are skipped; grid 0 is reset too.
		for(Grid agentGrid: agentGrids)
		{
			System.out.println(agentGrid);
			if(agentGrid != null)
			{
				agentGrid.reset();
				agentGrid.repaint();
			}
		}
	}
	
	private void clearCategories()
	{
		// The check boxes are taken off the panel and both lists cleared under the category lock,
		// then an empty blacklist shows all categories again.
		ArrayList<JCheckBox> categories = gui.getCbMessagesArray();
		synchronized(categoryList)
		{
			for(int i = 0; i < categories.size(); i++)
			{
				gui.getMessageOptionsPanel().remove(categories.get(i));
			}
			categories.clear();
			categoryList.clear();
			messageRecord.filterbyCategory(new ArrayList<String>());
		}
		gui.getMessageOptionsPanel().revalidate();
		gui.getMessageOptionsPanel().repaint();
	}
	
	/**
	 * Grid 0 is hidden, cleared and refilled by merging each selected agent's grid, then shown and
	 * repainted.
	 */
	private void combineGrids()
	{
		synchronized(agentGrids)
		{
			agentGrids[0].setVisible(false);
			agentGrids[0].reset();
			for(Integer agentId: selectedAgentsOnlyList)
			{
				agentGrids[0].merge(agentGrids[agentId]);
			}
			agentGrids[0].setVisible(true);
			agentGrids[0].repaint();
		}
	}
	
	private GameGraphic getAgentGraphic(int agentNo)
	{
		Agent temp;
		for(int i = 0; i < agentsArray.size(); i++)
		{
			temp = agentsArray.get(i);
			if(temp.getAgentNumber() == agentNo)
			{
				return temp.getAgentGraphic();
			}
		}
		// Fallback graphic for an unknown agent number: a green circle named "Agent".
		return new GameGraphic("Agent", GraphicModel.Shape.CIRCLE, Color.GREEN, 1, false);
	}
	
	private void nullAgentPosition()
	{
		Agent currentAgent;
		
		for(int i = 0; i < agentsArray.size(); i++)
		{
			currentAgent = agentsArray.get(i);
			currentAgent.setAgentLocation(null);
		}
	}
	
	private void restoreObjectAtAgentLocation(int agentNo, int stepNo)
	{
		if(agentExists(agentNo))
		{
			// Looks the agent up by index and checks its number matches before clearing.
			Agent agent = agentsArray.get(agentNo-1);
			if(agent.getAgentNumber() == agentNo)
			{
				GridPoint agentLocation = agent.getAgentLocation();
				GameGraphic agentGraphic = agent.getAgentGraphic();
				// resetGUI leaves no location and nothing to clear
				if(agentLocation == null) return;
				// Removes only the agent's own graphic from the old cell, leaving other contents
				// there.
				agentGrids[agentNo].removeContentAt(agentLocation, agentGraphic);
				if(agentGridDisplayed[agentNo])
				{
					agentGrids[0].removeContentAt(agentLocation, agentGraphic);
				}
			}
		}
	}
	
	private void showReplay(Replay replayToShow, File replayFile)
	{
		// The live GUI is closed before the replay window is built.
		gui.remoteQuit();
		ReplayGUI replayGui = new ReplayGUI();
		
		new ReplayController(replayGui, replayToShow, replayFile, guiInterface);
	}
	
	private void updateGridPointAgent(int agentNo, int stepNo, GridPoint location, GameGraphic customAgentForeground)
	{
		if(agentGrids[agentNo] != null)
		{
			agentGrids[agentNo].addContentAt(location, customAgentForeground);
			if(agentGridDisplayed[agentNo])
			{
				agentGrids[0].addContentAt(location, customAgentForeground);
			}
		}
	}
	
	/**
	 * Stores a new Agent with the same name, number and graphic plus the new location in the step,
	 * rather than the live agent whose location keeps changing.
	 */
	private synchronized void updateReplayStepAgentLocation(int agentNo, int stepNo, GridPoint agentLocation)
	{
		ReplayStep currentStep = currentReplay.getReplayStepAt(stepNo);
		ArrayList<Agent> currentStepAgents = currentStep.getAgentsArray();
		Agent tempAgent;
		Agent currentAgent = null;
		
		for(int j = 0; j < agentsArray.size(); j++)
		{
			if(agentNo == agentsArray.get(j).getAgentNumber())
			{
				tempAgent = agentsArray.get(j);
				currentAgent = new Agent(tempAgent.getAgentName(), tempAgent.getAgentNumber(), tempAgent.getAgentGraphic());
			}
		}
		if(currentAgent != null)
		{
			currentAgent.setAgentLocation(agentLocation);
			currentStepAgents.add(currentAgent);
		}
	}
	
	/**
	 * Changes are grouped per agent number in the step; the first change of an agent creates its
	 * list.
	 */
	private synchronized void updateReplayStepGridChanges(int agentNo, int stepNo, GameGraphic change)
	{
		Integer theAgentNo = agentNo;
		ReplayStep currentStep = currentReplay.getReplayStepAt(stepNo);
		ArrayList<GameGraphic> currentGridObjects;
		if(currentStep.getAgentGridChanges().containsKey(theAgentNo))
		{
			currentGridObjects = currentStep.getAgentGridChanges().get(theAgentNo);
			currentGridObjects.add(change);
		}
		else
		{
			ArrayList<GameGraphic> theChange = new ArrayList<GameGraphic>();
			theChange.add(change);
			currentStep.getAgentGridChanges().put(theAgentNo, theChange);
		}
	}
}
