package rmit.ai.clima.gui.controller;

import java.util.EventListener;

/**
 * A Listener interface for receiving map edited events. The class that is
 * interested in processing a map edited event implements this interface, and
 * the object created with that class is registered with the controller.
 */
 public interface MapEditedEventListener extends EventListener {

	/**
	 * Invoked when an object is added, removed, or moved on the map.
	 * 
	 * @param mEvent the map edit event.
	 */
	public void mapChanged(MapEditedEvent mEvent);
}
