package rmit.ai.clima.gui.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComponent;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel;

/**
 * GridCell class, that is an individual cell in a grid. By extending JComponent,
 * it can be added and drawn on JPanel.
 * 
 * @see JComponent
 * @see GameGraphic
 * @see GridPoint
 */
public class GridCell extends JComponent implements Cloneable, Serializable {
	/**
	 * Default class's serialVersionUID
	 */
	private static final long serialVersionUID = -3629676084667497468L;

	/**
	 * Each grid cell's current location on simulation environment (spatial location
	 * in simulation).
	 */
	private GridPoint mLocation;
	/**
	 * Width and height of each grid cell, shared by all cells.
	 */
	private static Dimension mDimension;
	/**
	 * Background, a backdrop for cell's terrain and other components.
	 */
	private GameGraphic backgroundContent;

	/**
	 * Dynamic contents of the grid cell.
	 */
	private SortedSet<GameGraphic> foregroundContents;

	// Variable for buffered/double-buffered graphics
	private Graphics bufferedGraphics;
	private Image offscreenImage;

	/**
	 * Create components within the grid not at any specified gridPoints.
	 */
	GridCell() {
		// mDimension is static, so each new cell replaces the shared size with 10 x 10 and
		// discards any earlier setDimension value.
		mDimension = new Dimension(10, 10);
		mLocation = new GridPoint();
		backgroundContent = null;

		// A TreeSet with no comparator needs GameGraphic to be Comparable. Its ordering sets the
		// paint order, and two items that compare as equal are kept only once.
		this.foregroundContents = Collections.synchronizedSortedSet(new TreeSet<GameGraphic>());
		foregroundContents.clear();
		this.setBackground(Color.DARK_GRAY);
		this.setPreferredSize(new Dimension(100, 100));
		this.setMinimumSize(mDimension);
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		this.setVisible(true);
	}

	/**
	 * Create a GridCell at the given GridPoint with default dimension but no
	 * contents.
	 */
	GridCell(GridPoint gridPoint) {
		mDimension = new Dimension(10, 10);
		mLocation = gridPoint;
		backgroundContent = null;

		this.foregroundContents = Collections.synchronizedSortedSet(new TreeSet<GameGraphic>());
		foregroundContents.clear();
		this.setBackground(Color.DARK_GRAY);
		this.setPreferredSize(new Dimension(100, 100));
		this.setMinimumSize(mDimension);
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		this.setVisible(true);
	}

	/**
	 * Create a new GridCell at specified location with one GameGraphic object,
	 * stored as background or foreground content.
	 * 
	 * @param gridPoint
	 *            Specified GridPoint
	 * @param newContent
	 *            New GameGraphic to be added to content.
	 */
	GridCell(GridPoint gridPoint, GameGraphic newContent) {
		mLocation = gridPoint;
		mDimension = new Dimension(10, 10);

		this.foregroundContents = Collections.synchronizedSortedSet(new TreeSet<GameGraphic>());
		// One item is either the background or a foreground item, never both.
		if (newContent.isBackground()) {
			backgroundContent = newContent;
			foregroundContents.clear();
		} else {
			foregroundContents.add(newContent);

			backgroundContent = null;
		}
		this.setBackground(Color.DARK_GRAY);
		this.setPreferredSize(new Dimension(100, 100));
		this.setMinimumSize(mDimension);
		this.setVisible(true);
	}

	/**
	 * Create a new GridCell at specified location with a list of GameGraphic
	 * contents.
	 * 
	 * @param gp
	 *            Specified by the method's caller.
	 * @param contentList
	 *            An ArrayList<GameGraphic> content to be added to the cell.
	 */
	GridCell(GridPoint gp, ArrayList<GameGraphic> contentList) {
		mLocation = gp;
		mDimension = new Dimension(10, 10);

		this.foregroundContents = Collections.synchronizedSortedSet(new TreeSet<GameGraphic>());
		// If the list holds several backgrounds, the last one wins. A null element throws.
		for (GameGraphic gameObject : contentList) {
			if (gameObject.isBackground()) {
				backgroundContent = gameObject;
			} else {
				foregroundContents.add(gameObject);
			}
		}
		this.setBackground(Color.DARK_GRAY);
		this.setPreferredSize(new Dimension(100, 100));
		this.setMinimumSize(mDimension);
		this.setVisible(true);
	}

	/**
	 * Setting the width and height of each individual grid cell.
	 * 
	 * @param width
	 *            The new width of the grid cell
	 * @param height
	 *            The new height of the grid cell
	 */
	static void setDimension(int width, int height) {
		// Changes the shared size of all cells. This throws if no cell has been constructed yet,
		// because the field is only set in the constructors.
		GridCell.mDimension.setSize(width, height);
	}

	/**
	 * Add dynamic contents to grid cell.
	 * 
	 * @param location
	 *            The specified grid cell location.
	 * @param gameContent
	 *            The dynamic game contents
	 * 
	 * @see GridPoint
	 */
	void addContent(GridPoint location, GameGraphic gameContent) {
		// A location that does not match this cell, or null content, is ignored without an error.
		// A new background replaces the old one.
		if (this.mLocation.equals(location) && gameContent != null) {
			if (gameContent.isBackground()) {
				backgroundContent = gameContent;
			} else {
				// The synchronized wrapper locks on itself, so this excludes the iteration in
				// paint.
				synchronized (foregroundContents) {
					foregroundContents.add(gameContent);
				}
			}
			this.repaint();
		}
	}

	/**
	 * Add dynamic contents to grid cell.
	 * 
	 * @param location
	 *            The specified grid cell location.
	 * @param contentListToAdd
	 *            The list of dynamic game contents
	 * 
	 * @see GridPoint
	 */
	void addContents(GridPoint location, ArrayList<GameGraphic> contentListToAdd) {
		if (this.mLocation.equals(location) && contentListToAdd != null) {
			for (GameGraphic gameObject : contentListToAdd) {
				if (gameObject.isBackground()) {
					backgroundContent = gameObject;
				} else {
					synchronized (foregroundContents) {
						foregroundContents.add(gameObject);
					}
				}
			}
			this.repaint();
		}
	}

	/**
	 * Remove content from grid cell at specified location.
	 * 
	 * @param location
	 *            The specified grid cell location.
	 * @param contentToRemove
	 *            The content that is going to be removed from this cell.
	 * 
	 * @see GridPoint
	 */
	boolean removeContent(GridPoint location, GameGraphic contentToRemove) {
		if (this.mLocation.equals(location) && contentToRemove != null) {
			if (contentToRemove.isBackground()) {
				return this.removeBackground(contentToRemove);
			} else {
				return this.removeForeground(contentToRemove);
			}

		}
		return false;
	}

	/**
	 * Remove contents from grid cell at specified location.
	 * 
	 * @param location
	 *            The specified grid cell location.
	 * @param contentListToRemove
	 *            The list of content that is going to be removed.
	 * 
	 * @see GridPoint
	 */
	boolean removeContents(GridPoint location, ArrayList<GameGraphic> contentListToRemove) {
		boolean removedAll = false;
		if (this.mLocation.equals(location) && contentListToRemove != null) {
			byte removeCount = 0;
			for (GameGraphic gameObject : contentListToRemove) {
				if (gameObject.isBackground()) {
					if (this.removeBackground(gameObject)) {
						removeCount++;
					}
				} else {
					if (this.removeForeground(gameObject)) {
						removeCount++;
					}
				}
			}
			// The result is all or nothing, but partial removals still take effect. For example,
			// with 3 items of which 2 are found, the 2 are removed and false is returned. An empty
			// list returns true.
			if (removeCount == contentListToRemove.size()) {
				removedAll = true;
			}
		}
		return removedAll;
	}

	/**
	 * Delete the cell's background and all of its dynamic game objects.
	 */
	void removeAllContents() {
		// With the background cleared, the cell paints and reports as unknown.
		this.backgroundContent = null;
		synchronized (foregroundContents) {
			foregroundContents.clear();
		}
	}

	/**
	 * Check whether the cell has a particular content or object
	 * 
	 * @param location
	 *            The specified grid cell location.
	 * @param content
	 *            The object to be checked.
	 * @return Whether the content exists in the cell.
	 * 
	 * @see GridPoint
	 */
	boolean hasContent(GridPoint location, GameGraphic content) {
		if (this.mLocation.equals(location) && content != null) {
			if (content.isBackground()) {
				System.out.println("Is BG");
				// The background is matched by identity here, while removeBackground matches by
				// equals.
				return backgroundContent == content;
			} else {
				// TreeSet membership uses the ordering, not equals.
				return foregroundContents.contains(content);
			}
		} else {
			return false;
		}

	}

	void mergeContents(GridCell fromCell) {
		// Only a cell at the same location is merged. The lock is on fromCell's content set, which
		// its own adds and removes take too.
		if (fromCell != null && mLocation.equals(fromCell.mLocation)) {
			synchronized (fromCell.foregroundContents) {
				// The incoming background is taken when this cell has none or the incoming one has
				// a lower z-order. If both are null, addContent ignores the null.
				if (this.backgroundContent == null
						|| (fromCell.backgroundContent != null && this.backgroundContent
								.getZOrder() > fromCell.backgroundContent.getZOrder())) {
					this.addContent(fromCell.mLocation, fromCell.backgroundContent);

				}
				for (GameGraphic content : fromCell.foregroundContents) {
					this.addContent(fromCell.mLocation, content);
				}
			}
		}
	}

	/**
	 * Returns an empty list of foreground contents.
	 * 
	 * @return an empty list
	 */
	@Deprecated
	ArrayList<GameGraphic> getForegroundContents() {
		ArrayList<GameGraphic> foregroundContentsList = new ArrayList<GameGraphic>();
		return foregroundContentsList;
	}

	@Deprecated
	GameGraphic getBackgroundContent() {
		return backgroundContent;
	}

	/**
	 * Matches the paint fallback: no background draws GameGraphic.instance().
	 */
	boolean isUnknown() {
		// A missing background is drawn as the unknown graphic
		return this.backgroundContent == null || this.backgroundContent.equals(GameGraphic.instance());
	}

	public GridPoint getGridPoint() {
		return this.mLocation;
	}

	public String contentsToString() {
		String contents = "";
		if (this.backgroundContent != null) {
			contents += "BG: " + this.backgroundContent.getObjectType();
			if (this.backgroundContent.getDescription() != null) {
				contents += " " + this.backgroundContent.getDescription();
			}
			contents += " \n";
		}

		if (!foregroundContents.isEmpty()) {
			contents += "FG: ";
			for (GameGraphic fgObject : foregroundContents) {
				contents += fgObject.getObjectType() + ", ";
			}
		}
		return contents;
	}

	@Override
	public void paint(Graphics g) {
		// A new offscreen image is made on every paint, sized to the cell's current bounds.
		offscreenImage = this.createImage(this.getWidth(), this.getHeight());
		// assign the buffered graphics to the image object
		bufferedGraphics = offscreenImage.getGraphics();
		Graphics2D bufferedGraphics2D = (Graphics2D) bufferedGraphics;
		bufferedGraphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Clears the image and fills it black, so nothing from an earlier frame shows through
		// transparent graphics.
		bufferedGraphics2D.clearRect(0, 0, this.getWidth(), this.getHeight());
		bufferedGraphics2D.setColor(Color.BLACK);
		bufferedGraphics2D.fillRect(0, 0, this.getWidth(), this.getHeight());

		// Draw this gridCell's background
		if (backgroundContent != null) {
			GraphicModel.drawGraphicFromObject(backgroundContent, bufferedGraphics2D, 0, 0, getWidth(), getHeight());
		} else {
			GraphicModel.drawGraphicFromObject(GameGraphic.instance(), bufferedGraphics2D, 0, 0, getWidth(), getHeight());
		}
		// Draw this gridCell's foreground if any
		if (!foregroundContents.isEmpty()) {
			synchronized (foregroundContents) {
				for (GameGraphic foregroundContent : foregroundContents) {
					GraphicModel.drawGraphicFromObject(foregroundContent, bufferedGraphics2D, 0, 0, getWidth(),
							getHeight());
				}
			}
		}
		// The finished frame is drawn in one call, so no partial frame is shown.
		g.drawImage(offscreenImage, 0, 0, null);
		bufferedGraphics.dispose();
	}

	@Override
	public void update(Graphics g) {
		// Goes straight to paint, since paint covers the whole area.
		paint(g);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("GridCell [backgroundContent=").append(this.backgroundContent)
				.append(", foregroundContents=").append(this.foregroundContents).append(", mLocation=")
				.append(this.mLocation).append("]").toString();
	}

	private boolean removeForeground(GameGraphic foregroundObject) {
		boolean removed = false;
		// Returns true only if the item was present. A repaint follows each removal.
		if (foregroundContents.contains(foregroundObject)) {
			synchronized (foregroundContents) {
				foregroundContents.remove(foregroundObject);
				removed = true;
				this.repaint();
			}
		}
		return removed;
	}

	/**
	 * Remove the background content from the grid cell. If the cell has a
	 * different background, nothing is removed and false is returned; otherwise
	 * the background is cleared and true is returned.
	 * 
	 * @param contentToRemove
	 *            The background content to remove.
	 * @return Whether the background is now cleared.
	 */
	private boolean removeBackground(GameGraphic contentToRemove) {
		// A different background is left alone. An empty cell, or a matching background, yields
		// true, so removing from a cell with no background still counts as removed.
		if (backgroundContent != null && !backgroundContent.equals(contentToRemove)) {
			this.repaint();
			return false;
		}
		backgroundContent = null;
		this.repaint();
		return true;
	}
}
