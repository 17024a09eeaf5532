/*
 * Holds an agent's name, number and graphic, which are fixed at construction, and a grid location
 * that stays null until setAgentLocation is called. It is Serializable, so copies of it can be
 * written into replay files along with each step.
 */
package rmit.ai.clima.gui.controller;

import java.io.Serializable;

import rmit.ai.clima.gui.graphic.GameGraphic;
import rmit.ai.clima.gui.grid.GridPoint;

/**
 * An agent of the simulation: its name, its number, its graphic and where it stands.
 */
public class Agent implements Serializable
{
	private static final long serialVersionUID = 6015487375913452601L;
	private String agentName;
	private int agentNumber;
	private GameGraphic agentGraphic;
	/**
	 * Null until first set; the replay view draws no agent whose location is still null.
	 */
	private GridPoint agentLocation;
	
	public Agent(String name, int number, GameGraphic graphic)
	{
		agentName = name;
		agentNumber = number;
		agentGraphic = graphic;
	}
	
	public String getAgentName()
	{
		return agentName;
	}
	
	public int getAgentNumber()
	{
		return agentNumber;
	}
	
	public GameGraphic getAgentGraphic()
	{
		return agentGraphic;
	}
	
	public GridPoint getAgentLocation()
	{
		return agentLocation;
	}
	
	public void setAgentLocation(GridPoint location)
	{
		agentLocation = location;
	}
}
