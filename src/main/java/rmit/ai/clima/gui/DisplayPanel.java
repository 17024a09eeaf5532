/*
 * Wraps a Grid in a Swing panel and turns mouse activity over its cells into Controller calls. A
 * single left click reports the clicked cell's GridPoint. Moving the mouse schedules work on the
 * event thread that builds a tooltip from the Controller's text plus the cell's contents. Press,
 * drag and release form a rectangular selection that is expanded into every GridPoint it covers
 * and sent as one region. The press point, release point and drag flag are shared across these
 * handlers and cleared on every release.
 */
package rmit.ai.clima.gui;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import rmit.ai.clima.gui.controller.Controller;
import rmit.ai.clima.gui.grid.Grid;
import rmit.ai.clima.gui.grid.GridCell;
import rmit.ai.clima.gui.grid.GridPoint;
import rmit.ai.clima.gui.util.MultiLineToolTip;

public class DisplayPanel extends JPanel implements MouseListener, MouseMotionListener, ComponentListener {

    private static final long serialVersionUID = -7285829199671605164L;
    private Grid displayedGrid;
    /**
     * Lets mouseMoved rebuild the tooltip only when the pointer reaches a different component, not
     * on every pixel of motion.
     */
    private Object previousObjectUnderMouse = null;
    /**
     * The press point, release point and drag flag are set only while over a GridCell, and read
     * together in mouseReleased.
     */
    private GridPoint mousePressedAt = null;
    private GridPoint mouseReleasedAt = null;
    private boolean mouseDragged = false;

    public DisplayPanel(Grid gridToDisplay) {
        super(new BorderLayout());
        this.displayedGrid = gridToDisplay;
        this.add(this.displayedGrid, BorderLayout.CENTER);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addComponentListener(this);
    }

    public synchronized void mouseClicked(MouseEvent mEvent) {
        // Only handle a single click of the left mouse button
        if (mEvent.getButton() == MouseEvent.BUTTON1) {
            if (mEvent.getClickCount() == 1) {
                // findComponentAt returns the deepest visible component at the point in this
                // panel's coordinates, so it can return a GridCell nested inside the grid.
                Object objectUnderMouse = this.findComponentAt(mEvent.getX(), mEvent.getY());
                if (objectUnderMouse != null && objectUnderMouse instanceof GridCell) {
                    GridPoint location = ((GridCell)objectUnderMouse).getGridPoint();
                    int gridId = this.displayedGrid.gridId();
                    // Holds the clicked cell's monitor while the Controller handles the click.
                    synchronized (objectUnderMouse) {
                        Controller.mouseClickedAtLocation(gridId, location);
                    }
                }
            }
        }
    }

    public synchronized void mouseMoved(MouseEvent mEvent) {
        final MouseEvent fMEvent = mEvent;
        Runnable displayToolTip = new Runnable() {
            @Override
            public void run() {
                Object objectUnderMouse = DisplayPanel.this.findComponentAt(fMEvent.getX(), fMEvent.getY());
                // A null result or the same component as last time leaves the current tooltip
                // unchanged.
                if (objectUnderMouse != null && !objectUnderMouse.equals(previousObjectUnderMouse)) {
                    if (objectUnderMouse instanceof GridCell) {
                        GridPoint location = ((GridCell)objectUnderMouse).getGridPoint();
                        int gridId = displayedGrid.gridId();
                        String tooltip = Controller.mouseMovedAtLocation(gridId, location);
                        // The tooltip is the Controller's text for that location followed directly
                        // by the cell's own contents.
                        tooltip += ((GridCell)objectUnderMouse).contentsToString();
                        DisplayPanel.this.setToolTipText(tooltip);
                    }
                    // This is recorded for non-cell components too, so leaving a cell and
                    // returning to it builds its tooltip again.
                    previousObjectUnderMouse = objectUnderMouse;
                }
            }
        };
        // Handle events later on the event thread, one at a time, where Swing may be called.
        SwingUtilities.invokeLater(displayToolTip);
    }

    public void mouseEntered(MouseEvent mEvent) {
    }

    public void mouseExited(MouseEvent mEvent) {
    }

    public void mousePressed(MouseEvent mEvent) {
        // A press outside any GridCell leaves mousePressedAt null, so the matching release sends
        // no region.
        Object objectUnderMouse = this.findComponentAt(mEvent.getX(), mEvent.getY());
        if (objectUnderMouse != null && objectUnderMouse instanceof GridCell) {
            this.mousePressedAt = ((GridCell)objectUnderMouse).getGridPoint();
        }
    }

    public void mouseReleased(MouseEvent mEvent) {
        Object objectUnderMouse = this.findComponentAt(mEvent.getX(), mEvent.getY());
        if (objectUnderMouse != null && objectUnderMouse instanceof GridCell) {
            this.mouseReleasedAt = ((GridCell)objectUnderMouse).getGridPoint();
        }

        // A region is sent only when the press and the release were both on cells and at least one
        // drag event came between them; a plain click falls through to the reset.
        if (this.mousePressedAt != null) {
            synchronized (this.mousePressedAt) {
                if (mouseDragged && mouseReleasedAt != null) {
                    // For example, a press on (2,5) and a release on (4,3) give x from 2 to 4 and
                    // y from 3 to 5, so nine points.
                    Controller.regionSelectedOnGrid(displayedGrid.gridId(), getCellsBetween(mousePressedAt, mouseReleasedAt));
                }
                mouseDragged = false;
            }
        }
        // The reset runs on every release so the next gesture starts with no stale press, release
        // or drag state.
        mouseDragged = false;
        this.mouseReleasedAt = null;
        this.mousePressedAt = null;
    }

    public void mouseDragged(MouseEvent mEvent) {
        // Any drag counts, even one within a single cell, so press and release on the same cell
        // after a small drag send a one-cell region.
        mouseDragged = true;
    }

    public void componentHidden(ComponentEvent compEvent) {
    }

    public void componentMoved(ComponentEvent compEvent) {
    }

    public void componentResized(ComponentEvent compEvent) {
    }

    public void componentShown(ComponentEvent compEvent) {
    }

    @Override
    public JToolTip createToolTip() {
        // Gives the panel a MultiLineToolTip in place of the default tooltip.
        MultiLineToolTip tip = new MultiLineToolTip();
        tip.setComponent(DisplayPanel.this);
        return tip;
    }

    /**
     * Returns a status string describing the grid cell under the mouse.
     */
    public String getStatusMessage(MouseEvent evt) {
        // Stays empty when the pointer is not over a GridCell.
        String message = "";
        Object objectUnderMouse = this.findComponentAt(evt.getX(), evt.getY());
        if (objectUnderMouse != null && objectUnderMouse instanceof GridCell) {
            GridPoint location = ((GridCell)objectUnderMouse).getGridPoint();
            String content = ((GridCell)objectUnderMouse).contentsToString();
            message += "Location: " + location + ", Content: " + content;
        }
        return message;
    }

    /**
     * Calculates a list of grid coordinates inside the rectangle formed between two 
     * coordinates points.
     * 
     * @param start  One corner of the search rectangle
     * @param end    The opposite corner of the search rectangle
     * @return       A list of grid coordinates
     */
    private ArrayList<GridPoint> getCellsBetween(GridPoint start, GridPoint end) {
        ArrayList<GridPoint> cells = new ArrayList<GridPoint>();
        // Taking min and max of each axis makes the result independent of drag direction.
        int topLeftX = Math.min(start.x, end.x);
        int topLeftY = Math.min(start.y, end.y);
        int bottomRightX = Math.max(start.x, end.x);
        int bottomRightY = Math.max(start.y, end.y);
        // Both bounds are inclusive, giving (width+1)*(height+1) points in x-major order; equal
        // corners yield exactly one point.
        for (int x = topLeftX; x <= bottomRightX; x++) {
            for (int y = topLeftY; y <= bottomRightY; y++) {
                cells.add(new GridPoint(x, y));
            }
        }
        return cells;
    }


}
