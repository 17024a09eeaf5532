package rmit.ai.clima.gui.graphic;

import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Draws a GameGraphic's shape in its colour inside a box.
 */
public class GraphicModel {

	/**
	 * The shapes a GameGraphic can take. EMPTY fills the whole box.
	 */
	public enum Shape {EMPTY, CIRCLE, SMALL_CIRCLE, OVAL, TRIANGLE, PENTAGON, OCTAGON, ROUNDED_RECTANGLE};

	/**
	 * Draws the graphic inside the box at (x, y) of the given width and height.
	 */
	public static void drawGraphicFromObject(GameGraphic graphic, Graphics2D g, int x, int y, int width, int height)
	{
		g.setColor(graphic.getColor());
		// Shapes other than EMPTY keep a margin of a tenth of the box on each side.
		int mx = width / 10;
		int my = height / 10;
		switch (graphic.getShape())
		{
		case EMPTY:
			g.fillRect(x, y, width, height);
			break;
		case CIRCLE:
			g.fillOval(x + mx, y + my, width - 2 * mx, height - 2 * my);
			break;
		case SMALL_CIRCLE:
			g.fillOval(x + width / 3, y + height / 3, width / 3, height / 3);
			break;
		case OVAL:
			g.fillOval(x + mx, y + height / 4, width - 2 * mx, height / 2);
			break;
		case TRIANGLE:
			g.fillPolygon(new int[] {x + width / 2, x + width - mx, x + mx},
					new int[] {y + my, y + height - my, y + height - my}, 3);
			break;
		case PENTAGON:
			g.fillPolygon(regularPolygon(5, x, y, width, height));
			break;
		case OCTAGON:
			g.fillPolygon(regularPolygon(8, x, y, width, height));
			break;
		case ROUNDED_RECTANGLE:
			g.fillRoundRect(x + mx, y + my, width - 2 * mx, height - 2 * my, width / 3, height / 3);
			break;
		}
	}

	/**
	 * A polygon of the given number of equal sides inside the box, its first corner at the top.
	 */
	private static Polygon regularPolygon(int sides, int x, int y, int width, int height)
	{
		Polygon polygon = new Polygon();
		double radiusX = width * 0.4;
		double radiusY = height * 0.4;
		for (int i = 0; i < sides; i++)
		{
			double angle = -Math.PI / 2 + 2 * Math.PI * i / sides;
			polygon.addPoint((int) Math.round(x + width / 2.0 + radiusX * Math.cos(angle)),
					(int) Math.round(y + height / 2.0 + radiusY * Math.sin(angle)));
		}
		return polygon;
	}
}
