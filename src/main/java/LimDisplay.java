/*
 * Draws a CellMatrix as a square grid of gray cells on an AWT panel and, when editable, lets the
 * user click a cell to step its shade. paint takes cell sizes either from fixed pixel values given
 * to the constructor or by dividing the panel size by the edge length. It stores those sizes for
 * the mouse handlers, which ignore input until the first paint has set them. mouseMoved tracks the
 * cell under the pointer in activeCell and mouseClicked changes that cell in the model. A red
 * outline marks the active cell while the pointer is inside the panel.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class LimDisplay extends Panel
                        implements MouseMotionListener, MouseListener {

    /**
     * A value of -1 means the cell width is derived from the panel width; otherwise it is a fixed
     * cell width in pixels. maxY works the same way for height.
     */
    private int maxX = -1;
    private int maxY = -1;
    private int cellWidth;
    private int cellHeight;
    /**
     * Cells per row and per column, taken from the model's getDimension.
     */
    private int edgeLength;

    private CellMatrix model;
    private int[] cells;
    /**
     * 4 selects five fixed AWT grays; 255 selects continuous gray levels.
     */
    private int shadesOfGray = 4;
    private boolean editable = false;
    private boolean mouseInFrame = false;

    private Point mousePoint;  // current mouse position
    private Point activeCell;  // cell under mouse
    private Point oldCell;     // previous cell under mouse

    /**
     * The height argument comes before width, and the two become fixed per-cell pixel sizes, not
     * panel sizes.
     */
    public LimDisplay(CellMatrix cm, int height, int width) {
        model = cm;
        maxX = width;
        maxY = height;
        edgeLength = model.getDimension();
        initialize();
    }

    public LimDisplay(String name, int height, int width) {
        model = new CellMatrix(name);
        maxX = width;
        maxY = height;
        edgeLength = model.getDimension();
        initialize();
    }

    /**
     * With no model, paint draws nothing until setModel supplies one.
     */
    public LimDisplay() {
        model = null;
        edgeLength = 0;
        initialize();
    }

    public LimDisplay(String name) {
        model = new CellMatrix(name);
        edgeLength = model.getDimension();
        initialize();
    }

    public LimDisplay(CellMatrix cm) {
        model = cm;
        edgeLength = model.getDimension();
        initialize();
    }

    /**
     * A null model is ignored. initialize runs again and resets activeCell to the top-left cell.
     */
    public void setModel(CellMatrix newModel) {
        if (newModel == null) {
            return;
        }
        model = newModel;
        edgeLength = model.getDimension();
        repaint();
        initialize();
    }

    protected void initialize() {
        setLayout(null);
        // setModel calls this again, so the listeners are removed first to be added only once.
        removeMouseMotionListener(this);
        addMouseMotionListener(this);
        removeMouseListener(this);
        addMouseListener(this);
        activeCell = new Point();
        oldCell = new Point();
    }

    public CellMatrix getModel() {
        return model;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean edit) {
        editable = edit;
    }

    public void setLowDepth(boolean fourGray) {
        shadesOfGray = fourGray ? 4 : 255;
    }

    public void mouseDragged(MouseEvent me) {
    }

    /*
       We use the mouse position to determine where the active
       cell is.  This is defined as that one in which the user may
       click to change its value.

       activeCell holds the column and row of the active cell.
    */

    public void mouseMoved(MouseEvent me) {
        if (!editable || cellWidth <= 0 || cellHeight <= 0) return;
        mousePoint = me.getPoint();
        // The column is clamped to the last one. Example: cellWidth 10, edgeLength 20 and x = 215
        // give 21, which becomes 19.
        int x = ((mousePoint.x / cellWidth) < edgeLength-1) ? (mousePoint.x / cellWidth) : edgeLength-1;
        int y = ((mousePoint.y / cellHeight) < edgeLength-1) ? (mousePoint.y / cellHeight) : edgeLength-1;
        // Repainting only when the cell changes avoids a redraw on every pixel of movement.
        if (activeCell.x != x || activeCell.y != y) {
            activeCell = new Point(x, y);
            repaint();
        }
    }

    /*
       The active cell defines the value that is to be changed
       on a mouse click.  That value is fetched from the
       vector array, changed, then reset back into the array.
    */

    public void mouseClicked(MouseEvent me) {
        if (!editable || cellWidth <= 0 || cellHeight <= 0) return;
        // Row-major index, the same layout CellMatrix uses.
        int cellNumber = activeCell.y * edgeLength + activeCell.x;
        int value = model.intCellAt(cellNumber, shadesOfGray);
        // Each click darkens the cell one step and wraps from black back to white. With 4 shades
        // the sequence is 4 (white), 3, 2, 1, 0 (black), 4.
        int newValue = (value <= 0 ? shadesOfGray : value - 1);
        model.setCellValue(cellNumber, newValue, shadesOfGray);
        repaint();
    }

    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
        mouseInFrame = false;
        // need to set mouse outside to erase mouse square
        repaint();
    }

    public void mouseEntered(MouseEvent me) {
        mouseInFrame = true;
    }

    /**
     * Skipping the background clear avoids flicker, since paint fills every cell anyway.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {

        if (model == null) return;

        Dimension d = getSize();
        // An edgeLength of 0, as for an empty model, makes the divisions below throw
        // ArithmeticException, which is caught so nothing is drawn.
        try {
            // A panel with less than one pixel per cell draws nothing.
            if (d.width < edgeLength || d.height < edgeLength) return;
            cellWidth = (maxX > -1) ? maxX : (d.width / edgeLength);
            cellHeight = (maxY > -1) ? maxY : (d.height / edgeLength);
            g.setColor(Color.black);
            if (shadesOfGray == 4) {
                for (int x = 0; x < edgeLength; x++) {
                    for (int y = 0; y < edgeLength; y++) {
                        int index = y * edgeLength + x;
                        switch (model.intCellAt(index)) {
                        case 0:
                            g.setColor(Color.black);
                            break;
                        case 1:
                            g.setColor(Color.darkGray);
                            break;
                        case 2:
                            g.setColor(Color.gray);
                            break;
                        case 3:
                            g.setColor(Color.lightGray);
                            break;
                        default:
                            g.setColor(Color.white);
                            break;
                        }
                        // Subtracting one pixel leaves a one-pixel gap that shows as grid lines
                        // between cells.
                        g.fillRect(x * cellWidth, y * cellHeight,
                         cellWidth - 1, cellHeight - 1);
                    }
                }
            } else {
                for (int x = 0; x < edgeLength; x++) {
                    for (int y = 0; y < edgeLength; y++) {
                        int index = y * edgeLength + x;
                        // For model values from 0 to 1 this is 0 to 255, the range Color accepts.
                        int value = model.intCellAt(index, shadesOfGray);
                        g.setColor(new Color(value, value, value));
                        g.fillRect(x * cellWidth, y * cellHeight,
                         cellWidth - 1, cellHeight - 1);
                    }
                }
            }
        } catch (ArithmeticException e) { }
        // The outline is drawn after the cells so it sits on top, and it is inset by the -2 so it
        // stays inside the cell.
        if (editable && mouseInFrame) {
            g.setColor(Color.red);
            g.drawRect(activeCell.x * cellWidth, activeCell.y * cellHeight,
                       cellWidth - 2, cellHeight - 2);
        }
    }
}
