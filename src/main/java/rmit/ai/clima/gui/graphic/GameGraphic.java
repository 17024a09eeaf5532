package rmit.ai.clima.gui.graphic;

import java.awt.Color;
import java.io.Serializable;

import rmit.ai.clima.gui.graphic.GraphicModel.Shape;

/**
 * What is drawn in a grid cell: a typed shape in a colour, either as the cell's background or as
 * one of its foreground items.
 * <p>
 * Graphics are ordered by zOrder (lower painted first), then by type, shape and colour, so that
 * different graphics with the same zOrder can share a cell while the same graphic is kept once.
 * </p>
 */
public class GameGraphic implements Comparable<GameGraphic>, Serializable {
	private static final long serialVersionUID = -1734406417391398326L;
	/**
	 * The graphic drawn where a cell has no background.
	 */
	private static final GameGraphic unknownGraphic = new GameGraphic("Unknown", Shape.EMPTY, Color.GRAY, 0, true);

	private String objectType;
	private String description = null;
	private Shape shape;
	private Color color;
	private int zOrder;
	private boolean isBackground;

	/**
	 * @param objectType the type of the object, e.g. Gold, Obstacle.
	 * @param shape the shape drawn.
	 * @param color the colour it is drawn in.
	 * @param zOrder the paint order, lower first.
	 * @param isBackground whether it is a cell's background rather than a foreground item.
	 */
	public GameGraphic(String objectType, Shape shape, Color color, int zOrder, boolean isBackground)
	{
		this.objectType = objectType;
		this.shape = shape;
		this.color = color;
		this.zOrder = zOrder;
		this.isBackground = isBackground;
	}

	/**
	 * @return the one shared graphic for a cell whose contents are unknown.
	 */
	public static GameGraphic instance()
	{
		return unknownGraphic;
	}

	public String getObjectType()
	{
		return objectType;
	}

	public String getDescription()
	{
		return description;
	}

	public Shape getShape()
	{
		return shape;
	}

	public Color getColor()
	{
		return color;
	}

	public int getZOrder()
	{
		return zOrder;
	}

	public boolean isBackground()
	{
		return isBackground;
	}

	public int compareTo(GameGraphic other)
	{
		if (zOrder != other.zOrder)
			return zOrder < other.zOrder ? -1 : 1;
		int result = objectType.compareTo(other.objectType);
		if (result == 0)
			result = shape.compareTo(other.shape);
		if (result == 0 && color.getRGB() != other.color.getRGB())
			result = color.getRGB() < other.color.getRGB() ? -1 : 1;
		if (result == 0 && isBackground != other.isBackground)
			result = isBackground ? 1 : -1;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof GameGraphic && compareTo((GameGraphic) obj) == 0;
	}

	@Override
	public int hashCode()
	{
		return ((zOrder * 31 + objectType.hashCode()) * 31 + shape.ordinal()) * 31 + color.getRGB() + (isBackground ? 1 : 0);
	}

	@Override
	public String toString()
	{
		return objectType;
	}
}
