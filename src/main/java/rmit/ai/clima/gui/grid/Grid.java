package rmit.ai.clima.gui.grid;

import java.awt.ComponentOrientation;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.util.SpringUtilities;

/**
 * A {@code JPanel} class for handling the whole grid being displayed to the user
 * on the surface.
 * <p>
 * This implementation uses a nested array of {@link GridCell} to act as display's
 * and repository for {@link GameGraphic} contents.
 * </p>
 * 
 * @see JPanel
 * @see GridCell
 * @see GridPoint
 */
public class Grid extends JPanel {
	/**
	 * Default class's serialVersionUID
	 */
	private static final long serialVersionUID = -5180745385572273060L;
	/**
	 * A nested GridCell array consisting of GridCells that act as discrete tiles
	 * for this grid.
	 */
	private GridCell[][] grid;
	/**
	 * The Grid ID, used to differentiate between grids.
	 */
	private int gridId;
	/**
	 * Grid Name is used as a label for the grid
	 */
	private String gridName;
	/**
	 * Number of cells on the x-axis or on each row.
	 */
	private int numOfCellsOnX;
	/**
	 * Number of cells on the y-axis or on each column.
	 */
	private int numOfCellsOnY;

	/**
	 * Grid class's constructor. For this grid's dimension, the simplest approach
	 * for grid cell approach is one cell per x,y position of the grid, which
	 * coincides with grid cell's position index on the grid's own coordinate
	 * system.
	 * 
	 * @param gridX
	 *            Number of cells along the x-axis or the number of columns.
	 * @param gridY
	 *            Number of cells along the y-axis or the number of rows.
	 * @param id
	 *            The Grid's unique id.
	 * @param gridName
	 *            Any name given to the particular grid to aid in grid indexing or
	 *            labelling.
	 */
	public Grid(int gridX, int gridY, int id, String gridName) {
		super(new SpringLayout());
		this.numOfCellsOnX = gridX;
		this.numOfCellsOnY = gridY;
		this.gridId = id;
		this.gridName = gridName;

		// Rows come first: the array is indexed [y][x], so every lookup below reads
		// grid[gp.getY()][gp.getX()].
		this.grid = new GridCell[gridY][gridX];

		// Left-to-right order keeps column x on the left of column x + 1, in the same order the
		// cells are added.
		this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		// Cells must be added before makeCompactGrid runs, because it lays out the children
		// already in the panel. After this call every slot holds a cell.
		this.initGrid();
		// Expects exactly gridY * gridX children, added row by row with zero offset and padding.
		// For example, a 4 x 3 grid needs 12 cells.
		SpringUtilities.makeCompactGrid(this, gridY, gridX, // rows, cols
				0, 0, // initX, initY
				0, 0);// xPad, yPad
		this.validate();
		this.setVisible(true);
		this.repaint();
	}

	/**
	 * Grid class's constructor without id or name.
	 * 
	 * @param gridX
	 *            Number of cells along the x-axis.
	 * @param gridY
	 *            Number of cells along the y-axis.
	 */
	public Grid(int gridX, int gridY) {
		super(new SpringLayout());
		this.numOfCellsOnX = gridX;
		this.numOfCellsOnY = gridY;
		// -99 marks a grid built without an id. gridName stays null, so tooString prints
		// "GridName:null".
		this.gridId = -99;
		this.grid = new GridCell[gridY][gridX];
		this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		this.initGrid();
		SpringUtilities.makeCompactGrid(this, gridY, gridX, // rows, cols
				0, 0, // initX, initY
				0, 0);// xPad, yPad
		this.validate();
		this.setVisible(true);
		this.repaint();
	}

	/**
	 * Add content or graphical object to the Grid at the specified grid point.
	 * 
	 * @param gp
	 *            The Grid Point the content was located at.
	 * @param contentToAdd
	 *            The graphical object to be added.
	 */
	public void addContentAt(GridPoint gp, GameGraphic contentToAdd) {
		// Points for which isBounded is false are ignored without an error.
		if (gp.isBounded()) {
			if (this.grid[gp.getY()][gp.getX()] != null) {
				this.grid[gp.getY()][gp.getX()].addContent(gp, contentToAdd);
			} else {
				// If grid cell is null, create new grid cell then set the content
				this.grid[gp.getY()][gp.getX()] = new GridCell(gp);
				this.add(this.grid[gp.getY()][gp.getX()]);
				this.grid[gp.getY()][gp.getX()].setVisible(true);
				this.grid[gp.getY()][gp.getX()].addContent(gp, contentToAdd);
				// A child added after layout needs revalidate before the panel places and sizes
				// it.
				this.revalidate();
			}
		}

	}

	/**
	 * Add contents or graphical objects to the Grid at the specified grid point.
	 * 
	 * @param gp
	 *            The Grid Point the content was located at.
	 * @param contentListToAdd
	 *            The graphical objects to be added.
	 */
	public void addContentsAt(GridPoint gp, ArrayList<GameGraphic> contentListToAdd) {
		if (gp.isBounded()) {
			if (this.grid[gp.getY()][gp.getX()] != null) {
				this.grid[gp.getY()][gp.getX()].addContents(gp, contentListToAdd);
			} else {
				// If grid cell is null, create new grid cell then set the content
				this.grid[gp.getY()][gp.getX()] = new GridCell(gp);
				this.add(this.grid[gp.getY()][gp.getX()]);
				this.grid[gp.getY()][gp.getX()].setVisible(true);
				this.grid[gp.getY()][gp.getX()].addContents(gp, contentListToAdd);
				this.revalidate();
			}
		}
	}

	/**
	 * Remove content or graphical object from the grid at the specified position
	 * (grid point).
	 * 
	 * @param gp
	 *            Position where we remove the content from.
	 * @param contentToRemove
	 *            The object we want to remove.
	 * @return Whether the content was successfully removed or not.
	 */
	public boolean removeContentAt(GridPoint gp, GameGraphic contentToRemove) {
		if (gp.isBounded()) {
			if (this.grid[gp.getY()][gp.getX()] != null) {
				// The cell also checks that gp equals its own location, so a mismatched point
				// returns false.
				return this.grid[gp.getY()][gp.getX()].removeContent(gp, contentToRemove);
			} else {
				// Grid Cell doesn't exist, hence the object can't exist at this given
				// position.
				return false;
			}
		} else {
			return false; // As long as it didn't remove anything
		}

	}

	/**
	 * Remove contents or graphical objects from the grid at the specified position
	 * (grid point).
	 * 
	 * @param gp
	 *            Position where we remove the content from.
	 * @param contentListToRemove
	 *            List of objects we want to remove.
	 * @return Whether the contents were all successfully removed or not.
	 */
	public boolean removeContentsAt(GridPoint gp, ArrayList<GameGraphic> contentListToRemove) {
		if (gp.isBounded()) {
			if (this.grid[gp.getY()][gp.getX()] != null) {
				return this.grid[gp.getY()][gp.getX()].removeContents(gp, contentListToRemove);
			} else {
				// Grid Cell doesn't exist, hence the object can't exist at this given
				// position.
				return false;
			}
		} else {
			return false; // As long as it didn't remove them all, it will return false.
		}

	}

	/**
	 * Check whether content exists on the grid at the specified position (grid
	 * point).
	 * 
	 * @param gp
	 *            Position
	 * @param content
	 *            Object that is checked.
	 * @return whether the object is located or exists at the specified position.
	 */
	public boolean hasContentAt(GridPoint gp, GameGraphic content) {
		if (gp.isBounded()) {
			if (this.grid[gp.getY()][gp.getX()] != null) {
				return this.grid[gp.getY()][gp.getX()].hasContent(gp, content);
			} else {
				// Grid Cell doesn't exist, hence the object can't exist at this given
				// position.
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Remove/clear all contents from the grid at the specified position (grid
	 * point). However, if grid cell doesn't exist, do nothing.
	 * 
	 * @param gp
	 *            Position where we remove the content from.
	 */
	public void removeAllContentsAt(GridPoint gp) {
		if (gp.isBounded()) {
			if (this.grid[gp.getY()][gp.getX()] != null) {
				this.grid[gp.getY()][gp.getX()].removeAllContents();
			}
			// DO NOTHING IF NO GRID CELL
		}
	}

	/**
	 * Reset the grid by clearing all contents of every existing grid cell.
	 */
	public void reset() {
		// Cells and panel children are kept; only their contents are cleared.
		for (GridCell[] gridLine : this.grid) {
			for (GridCell gridCell : gridLine) {
				if (gridCell != null) {
					gridCell.removeAllContents();
				}
				// DO NOTHING IF GRID CELL IS NULL
			} // GRID CELL ITERATION (JTH COLUMN)
		} // GRID'S ROW ITERATION (ITH ROW)
	}

	/**
	 * Merges the contents of the given grid into this grid, cell by cell.
	 * 
	 * @param fromGrid
	 *            The grid whose contents are merged into this one.
	 */
	public void merge(Grid fromGrid) {
		// Loops over this grid's size, so fromGrid must be at least as large in both dimensions or
		// indexing throws. A null cell in fromGrid is skipped by mergeContents.
		for (int y = 0; y < this.numOfCellsOnY; y++) {
			for (int x = 0; x < this.numOfCellsOnX; x++) {
				this.grid[y][x].mergeContents(fromGrid.grid[y][x]);
			}
		}
	}

	public int gridId() {
		return this.gridId;
	}

	/**
	 * Method to set the dimension of each grid cell based on the surface panel's
	 * dimension
	 * 
	 * @param panelWidth
	 *            The width of the panel the grid will draw on (usually simulation
	 *            panel).
	 * @param panelHeight
	 *            The height of the panel the grid will draw on.
	 */
	public void setCellDimension(int panelWidth, int panelHeight) {
		// Integer division truncates, e.g. 805 px over 8 cells gives 100 px. Zero cells on either
		// axis throws ArithmeticException. The size is stored in a static field shared by all
		// cells of every grid.
		int cellWidth = panelWidth / this.numOfCellsOnX;
		int cellHeight = panelHeight / this.numOfCellsOnY;
		GridCell.setDimension(cellWidth, cellHeight);
	}

	public String tooString() {
		// Produces text such as "GridID:3,GridName:Map,GridSize:8x6".
		return new StringBuilder().append("GridID:").append(this.gridId).append(",GridName:")
				.append(this.gridName).append(",GridSize:").append(this.numOfCellsOnX).append("x")
				.append(this.numOfCellsOnY).toString();
	}

	/**
	 * Only the first argument is used, and it goes into every cell. The constructors pass none, so
	 * each cell starts empty.
	 */
	private void initGrid(GameGraphic... gameObjects) { // gameObject is default content for each cell instead of null
		// Initialising grid content array
		if (gameObjects.length > 0) {
			for (int y = 0; y < this.numOfCellsOnY; y++) {
				for (int x = 0; x < this.numOfCellsOnX; x++) {
					this.grid[y][x] = new GridCell(new GridPoint(x, y), gameObjects[0]);
					this.add(this.grid[y][x]);
				}
			}
		} else {
			for (int y = 0; y < this.numOfCellsOnY; y++) {
				for (int x = 0; x < this.numOfCellsOnX; x++) {
					this.grid[y][x] = new GridCell(new GridPoint(x, y));
					this.add(this.grid[y][x]);
				}
			}
		}
	}
}
