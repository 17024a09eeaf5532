/*
 * Tests Grid directly, without the main GUI. Points outside the bounds set on GridPoint are
 * ignored by add, has and remove. Graphics that differ in colour share a cell, while a new graphic
 * identical to one already there is kept once. A 50 by 50 grid stretches evenly over a 600 by 400
 * panel.
 */
package rmit.ai.clima.gui.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.graphic.GraphicModel.Shape;

public class GridTest {
	/**
	 * The two agent graphics differ only in colour.
	 */
	private static final GameGraphic BLUE_AGENT = new GameGraphic("Agent", Shape.TRIANGLE, Color.BLUE, 1, false);
	private static final GameGraphic CYAN_AGENT = new GameGraphic("Agent", Shape.TRIANGLE, Color.CYAN, 1, false);

	@Test
	public void pointsOutsideTheBoundsAreIgnored() {
		// GridPoint bounds are static, so this test sets them to match its own 4 by 3 grid.
		GridPoint.setBounds(4, 3);
		Grid grid = new Grid(4, 3);
		grid.addContentAt(new GridPoint(3, 2), BLUE_AGENT);
		// x=4 is one past the last column of a 4-wide grid and y=-1 is below zero, so both adds
		// are dropped.
		grid.addContentAt(new GridPoint(4, 0), BLUE_AGENT);
		grid.addContentAt(new GridPoint(0, -1), BLUE_AGENT);
		assertTrue(grid.hasContentAt(new GridPoint(3, 2), BLUE_AGENT));
		assertFalse(grid.hasContentAt(new GridPoint(4, 0), BLUE_AGENT));
		assertFalse(grid.removeContentAt(new GridPoint(0, -1), BLUE_AGENT));
	}

	@Test
	public void sameZOrderGraphicsShareACellAndTheSameGraphicIsKeptOnce() {
		GridPoint.setBounds(2, 2);
		Grid grid = new Grid(2, 2);
		GridPoint cell = new GridPoint(1, 1);
		grid.addContentAt(cell, BLUE_AGENT);
		grid.addContentAt(cell, CYAN_AGENT);
		// A new graphic with the same fields as BLUE_AGENT; a single removal below clears blue
		// from the cell, so this add kept no second copy.
		grid.addContentAt(cell, new GameGraphic("Agent", Shape.TRIANGLE, Color.BLUE, 1, false));
		assertTrue(grid.hasContentAt(cell, BLUE_AGENT));
		assertTrue(grid.hasContentAt(cell, CYAN_AGENT));
		assertTrue(grid.removeContentAt(cell, BLUE_AGENT));
		assertFalse("added twice, kept once", grid.hasContentAt(cell, BLUE_AGENT));
		assertTrue(grid.hasContentAt(cell, CYAN_AGENT));
		assertTrue(grid.removeContentAt(cell, CYAN_AGENT));
	}

	@Test
	public void compactGridStretchesFiftyByFiftyCellsOverThePanel() {
		long start = System.currentTimeMillis();
		Grid grid = new Grid(50, 50);
		grid.setSize(600, 400);
		grid.doLayout();
		// The last child, index 2499, is the cell at (49,49).
		GridCell last = (GridCell) grid.getComponent(50 * 50 - 1);
		assertEquals(new GridPoint(49, 49), last.getGridPoint());
		// 600/50 = 12 and 400/50 = 8 pixels per cell, so the last cell starts at 49*12 = 588 and
		// 49*8 = 392.
		assertEquals(12, last.getWidth());
		assertEquals(8, last.getHeight());
		assertEquals(588, last.getX());
		assertEquals(392, last.getY());
		// Building and laying out all 2500 cells must finish within five seconds.
		assertTrue("layout took too long", System.currentTimeMillis() - start < 5000);
	}
}
