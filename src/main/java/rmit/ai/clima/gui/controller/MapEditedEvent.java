package rmit.ai.clima.gui.controller;

import java.util.EventObject;

import rmit.ai.clima.gui.grid.GridPoint;

/**
 * A MapEditedEvent object is created when an item is moved, added, removed or edited on the map. 
 * The source is the Object which sends the event.
 */
public class MapEditedEvent extends EventObject {

	/**
	 * A fixed id keeps serialized events compatible as long as the fields do not change.
	 */
	private static final long serialVersionUID = -2506055162196209949L;
	public enum EditableObjectType{START, END, OBSTACLE};
	private EditableObjectType editedObjectType = null;
	private GridPoint editLocation = null;
	/**
	 * false marks a removal; true means the object is now at editLocation.
	 */
	private boolean isPresent = false;
	
	/**
	 * Constructor.
	 * 
	 * @param source is the Object that generates the event.
	 * @param obj is the type of the Object that has been added, moved or removed from the map.
	 * @param loc is the grid location where the Object has been added or moved to.
	 * @param isPresent if the item is present on the map at this grid location.
	 */
	public MapEditedEvent(Object source, final EditableObjectType obj, final GridPoint loc, final boolean isPresent) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		editedObjectType = obj;
		editLocation = loc;
		this.isPresent = isPresent;
	}
	
	/** 
	 * @see java.util.EventObject#toString()
	 */
	@Override
	public String toString() {
		// A null object type throws NullPointerException here. A null location prints as "null".
		return "Source:" + source + "; Object:" + editedObjectType.toString() + "; Location:" + editLocation + "; Status:" + isPresent;
	}
	
	/**
	 * @return the type of the Object that has been edited on the map, i.e. START, END, OBSTACLE
	 */
	public EditableObjectType editedObjectType() {
		return editedObjectType;
	}
	
	/**
	 * @return the Grid Point location where the Object has been added or moved to.
	 */
	public GridPoint editedAt() {
		return editLocation;
	}
	
	/**
	 * @return if the Object exists at this location, false if it is a remove action.
	 */
	public boolean objectExists() {
		return isPresent;
	}
}
