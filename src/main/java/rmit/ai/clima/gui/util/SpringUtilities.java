package rmit.ai.clima.gui.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the children of a container that uses a SpringLayout.
 */
public class SpringUtilities {

	/**
	 * Lays the parent's first rows * cols children, added row by row, out in a grid in which
	 * each column is as wide as its widest cell and each row as tall as its tallest. The parent's
	 * size follows the grid's, so when the parent is stretched or shrunk the cells are too.
	 * 
	 * @param parent the container, whose layout must be a SpringLayout
	 * @param rows number of rows
	 * @param cols number of columns
	 * @param initialX x of the first column
	 * @param initialY y of the first row
	 * @param xPad space between columns
	 * @param yPad space between rows
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad)
	{
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++)
		{
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
				width = Spring.max(width, constraintsAt(parent, layout, r * cols + c).getWidth());
			for (int r = 0; r < rows; r++)
			{
				SpringLayout.Constraints constraints = constraintsAt(parent, layout, r * cols + c);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(c + 1 < cols ? xPad : 0)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++)
		{
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
				height = Spring.max(height, constraintsAt(parent, layout, r * cols + c).getHeight());
			for (int c = 0; c < cols; c++)
			{
				SpringLayout.Constraints constraints = constraintsAt(parent, layout, r * cols + c);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(r + 1 < rows ? yPad : 0)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
	}

	private static SpringLayout.Constraints constraintsAt(Container parent, SpringLayout layout, int index)
	{
		Component component = parent.getComponent(index);
		return layout.getConstraints(component);
	}
}
