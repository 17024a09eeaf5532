package rmit.ai.clima.gui.grid;

import java.io.Serializable;

/**
 * A cell coordinate on the grid. The grid's size is shared by every point through
 * {@link #setBounds(int, int)}, and {@link #isBounded()} tells whether a point lies on it.
 */
public class GridPoint implements Serializable {
	private static final long serialVersionUID = 4625398361592358771L;
	/**
	 * Width and height of the grid in cells, set by GuiInterface.
	 */
	private static int boundX = 0;
	private static int boundY = 0;

	public int x;
	public int y;

	public GridPoint() {
		this(0, 0);
	}

	public GridPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Sets the size of the grid that every point is checked against.
	 */
	public static void setBounds(int width, int height) {
		boundX = width;
		boundY = height;
	}

	/**
	 * @return whether this point lies on the grid set by setBounds.
	 */
	public boolean isBounded() {
		return x >= 0 && x < boundX && y >= 0 && y < boundY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GridPoint)) {
			return false;
		}
		GridPoint other = (GridPoint) obj;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
