/*
 * Runs the lateral inhibition demonstration either as an applet or as a standalone frame. One set
 * of static fields holds the widgets, the original and processed matrices and the model
 * parameters. Both entry points create the display before calling createGUI, which records the
 * display's model as initMatrix and wires the OK button. The first OK press reads strength and
 * length, and processMatrix then builds weights, computes each cell from a weighted sum of the
 * original cells, clamps, optionally normalizes and shows the result. The next press restores the
 * original matrix. Dialogs disable input while they are open, through enableInput.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class LimSim extends Applet implements ActionListener {

    /**
     * Decides how detail is cast in enableInput and whether killApp exits the VM or only hides the
     * applet.
     */
    private static boolean isApplet;
    /**
     * True while the display shows the processed result; the OK handler toggles on it.
     */
    static boolean processed;
    /**
     * The applet itself or the main frame. Dialogs position themselves from its bounds, and
     * setBusy sets its cursor.
     */
    static Container topLevelContainer;
    static TextField maxStrength;
    static TextField length;
    static Button OK;
    static LimDisplay display;
    static MenuBar menu;
    static MenuItem about;
    static MenuItem quit;
    static MenuItem load;
    static Object detail;   // button for applet or menu item for app
    static CellMatrix initMatrix;
    static CellMatrix processedMatrix;
    /**
     * Grid edge length. processMatrix sets it before createWeights, because distance divides by
     * it.
     */
    static protected int side;
    static protected float upperLimit = 1.0f;
    static protected float lowerLimit = 0.0f;
    /**
     * Parsed from the Length field. It scales both the decay of the weights with distance and the
     * factor applied to the weighted sum.
     */
    static protected int lengthConstant = 1;
    static protected float epsilon = 0.4f;
    static protected float maxStr = 0.2f;
    static protected int iterations = 20;
    static protected boolean delta;
    static protected boolean normalize;
    static protected float contrast;
    static protected int noise;
    static protected int eyetype;
    static protected int noiserate;
    static protected int xoffset;
    static protected int yoffset;
    /**
     * The File parameter or argument, or else the presets folder relative to the working
     * directory.
     */
    static String dataFilePath;

    public void init() {
        isApplet = true;
        topLevelContainer = this;
        String data = getParameter("File");
        // Without a File parameter, a blank 20 by 20 matrix is made and init returns before any
        // controls are built.
        if (data == null) {
            display = new LimDisplay(new CellMatrix(400));
            System.out.println("Please supply a URL to preset data");
            System.out.println("as a File parameter.");
            stop();
            return;
        }
        display = new LimDisplay(data);
        dataFilePath = data;
        setLayout(new BorderLayout());
        Panel menuStuff = new Panel();
        add("North", menuStuff);
        Panel theRest = new Panel();
        add("Center", theRest);
        Button loadButton = new Button(" Load Preset ");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                PresetFrame pf = new PresetFrame();
                enableInput(false);
                pf.setVisible(true);
            }
        });
        menuStuff.add(loadButton);
        menuStuff.add(new Label("   "));
        // The parameters button is handled by a separate LimSim instance, whose actionPerformed
        // opens the ControlPanel.
        detail = new Button(" Set Parameters ");
        ((Button)detail).addActionListener(new LimSim());
        menuStuff.add((Button)detail);
        createGUI(theRest);
        setVisible(true);
        validate();
    }

    public static void main(String[] args) {
        isApplet = false;
        // With no argument the display starts from a blank 400-cell matrix.
        if (args.length == 0) {
            display = new LimDisplay(new CellMatrix(400));
            String sep = File.separator;
            dataFilePath = "." + sep + "presets" + sep;
        } else {
            String data = args[0];
            display = new LimDisplay(data);
            dataFilePath = data;
        }
        Frame mainFrame = new Frame("LimSim");
        // This must be set before createGUI, which sets its background.
        topLevelContainer = mainFrame;
        createGUI(mainFrame);

        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                killApp();
            }
        });

        menu = new MenuBar();
        Menu file = new Menu("File");
        Menu advanced = new Menu("Advanced");
        about = new MenuItem("About...");
        load = new MenuItem("Load Preset");
        quit = new MenuItem("Quit");
        detail = new MenuItem("Set All Parameters");
        menu.add(file);
        menu.add(advanced);
        file.add(about);
        file.add(load);
        file.addSeparator();
        file.add(quit);
        advanced.add((MenuItem)detail);
        mainFrame.setMenuBar(menu);
        about.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                AboutFrame af = new AboutFrame();
                enableInput(false);
                af.setVisible(true);
            }
        });
        load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                PresetFrame pf = new PresetFrame();
                enableInput(false);
                pf.setVisible(true);
            }
        });
        quit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                killApp();
            }
        });
        ((MenuItem)detail).addActionListener(new LimSim());
        mainFrame.setBounds(300, 50, 248, 315);
        mainFrame.setVisible(true);
    }

    private static void createGUI(Container c) {

        // display

        topLevelContainer.setBackground(Color.white);
        // The main display is read-only and uses 255 gray levels.
        display.setEditable(false);
        display.setLowDepth(false);
        // The matrix shown at startup becomes the input for every later computation.
        initMatrix = display.getModel();
        c.setLayout(new BorderLayout());
        c.add("Center", display);

        // controls

        Panel controlBar = new Panel();  // holds controls
        // The default texts match the initial maxStr of 0.2 and lengthConstant of 1.
        maxStrength = new TextField(".2");
        length = new TextField("1");
        OK = new Button("  OK  ");
        controlBar.setLayout(new GridLayout(2, 3, 5, 1));
        controlBar.add(new Label("Strength:"));
        controlBar.add(new Label("Length:"));
        controlBar.add(new Label(" "));
        controlBar.add(maxStrength);
        controlBar.add(length);
        controlBar.add(OK);
        c.add("South", controlBar);

        OK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent action) {
                if (!processed) {
                    try {  // read the entered parameters
                        // Length is parsed first. If strength then fails to parse, the new length
                        // is kept and strength keeps its earlier value, and the finally block
                        // still processes the matrix.
                        lengthConstant = Integer.parseInt(length.getText());
                        maxStr = (Float.valueOf(maxStrength.getText())).floatValue();
                    }
                    catch (NumberFormatException e) {}  // nothing to do
                    finally { processMatrix(); }  // show matrix
                } else {
                    // Reset shows initMatrix again. The weights attached to it stay until the next
                    // run replaces them.
                    processed = false;
                    processedMatrix = null;
                    display.setModel(initMatrix);
                    OK.setLabel("  OK  ");
                }
            }
        } );
    }

    public void actionPerformed(ActionEvent ae) {
        ControlPanel cp = new ControlPanel();
        enableInput(false);
        cp.setVisible(true);
    }

    static void killApp() {
        if (!isApplet) {
            System.exit(0);
        } else {
            topLevelContainer.setVisible(false);
        }

    }

    static void setBusy(boolean busy) {
        int cursorType = busy ? Frame.WAIT_CURSOR : Frame.DEFAULT_CURSOR;
        topLevelContainer.setCursor(Cursor.getPredefinedCursor(cursorType));
        // OK is disabled during the computation so it cannot be pressed again mid-run.
        OK.setEnabled(!busy);
    }

    /**
     * Toggles only OK, the parameters control and the two text fields; the load and quit controls
     * stay active.
     */
    public static void enableInput(boolean enabled) {
        OK.setEnabled(enabled);
        if (isApplet) {
            ((Button)detail).setEnabled(enabled);
        } else {
            ((MenuItem)detail).setEnabled(enabled);
        }
        length.setEnabled(enabled);
        maxStrength.setEnabled(enabled);
    }

    protected static void processMatrix() {
        // Order matters here: side must be set before createWeights (distance divides by it), and
        // createWeights attaches the weights to initMatrix, which computeMatrix then reads.
        setBusy(true);
        enableInput(false);
        side = initMatrix.getDimension();
        LimSim.createWeights();
        processedMatrix = computeMatrix();
        if (normalize) {
            processedMatrix = normalize(processedMatrix);
        }
        display.setModel(processedMatrix);
        setBusy(false);
        enableInput(true);
        OK.setLabel(" Reset ");
        processed = true;
    }

    /**
     * Turns two row-major indices into the Euclidean distance between their cells. Example: side
     * 20, a = 0 and b = 21 give dx = -1 and dy = -1, so the distance is about 1.414.
     */
    private static double distance(int a, int b) {
       float x = (float)(a % side) - (b % side);
       float y = (float)(a / side) - (b / side);
       return Math.sqrt( ((double)x*x) + (y*y) );
    }

    /**
     * Gives each cell a full-size weight matrix with w(i,j) = -maxStr * exp(-d/lengthConstant),
     * including the cell itself. Example: maxStr 0.2 and length 1 give -0.2 at d = 0 and about
     * -0.0736 at d = 1. For 400 cells this is 160000 weights.
     */
    protected static void createWeights() {

        for(int i = 0; i < initMatrix.getSize(); i++) {
            CellMatrix weights = new CellMatrix(initMatrix.getSize());
            for(int j = 0; j < initMatrix.getSize(); j++) {
                Float value = new Float(
                    -1.0f * maxStr * Math.exp((-1.0 * distance(i,j)) / lengthConstant));
                weights.setCellValue(j, value);
            }
            initMatrix.setWeightMatrix(i, weights);
        }
    }

    protected static CellMatrix computeMatrix() {

        // Results go into a new matrix, so initMatrix keeps its original values.
        CellMatrix newMatrix = new CellMatrix(initMatrix.getSize());
        for(int i = 0; i < initMatrix.getSize(); i++) {
           // Each cell gets x_i + (1/(3.14*L)) * sum_j x_j*w_ij. Example: a lone cell at 1 with L
           // = 1 and maxStr 0.2 gives 1 + 0.3185 * -0.2, about 0.936.
           float value = (float)(initMatrix.floatCellAt(i) +
                         ((1.0/(3.14*lengthConstant)) *
                         innerProduct(initMatrix.getWeightMatrix(i))));
           newMatrix.setCellValue(i, new Float(value));
        }
        // Clamping to 0..1 keeps the output within the range the display's shade mapping expects.
        imposeLimits(newMatrix);
        return newMatrix;
    }

    /**
     * Only out-of-range cells are rewritten. For example -0.1 becomes 0.0 and 1.3 becomes 1.0.
     */
    protected static void imposeLimits(CellMatrix matrix) {
        for (int i = 0; i < matrix.getSize(); i++) {
            float value = matrix.floatCellAt(i);
            if (value < lowerLimit || value > upperLimit) {
                value = (value < lowerLimit) ? lowerLimit : value;
                value = (value > upperLimit) ? upperLimit : value;
                matrix.setCellValue(i, new Float(value));
            }
        }
    }

    /**
     * Reads only the original values, so every cell is computed from the same input and never from
     * partly updated results.
     */
    private static float innerProduct(CellMatrix weights) {
        float sumOfProducts = 0.0f;
        for(int i = 0; i < initMatrix.getSize(); i++) {
            sumOfProducts += initMatrix.floatCellAt(i) * weights.floatCellAt(i);
        }
        return sumOfProducts;
    }

    /**
     * Divides every cell by the largest one so the maximum becomes 1. For example, a maximum of
     * 0.8 turns 0.4 into 0.5. The values are already clamped to zero or above, so a maximum
     * starting at 0 finds the true largest.
     */
    private static CellMatrix normalize(CellMatrix matrix) {
        CellMatrix normalizedMatrix;
        float cellValue;
        float maxValue;
        maxValue = 0.0f;
        normalizedMatrix = new CellMatrix(initMatrix.getSize());
        for (int cell = 0; cell < initMatrix.getSize(); cell++) {
            cellValue = matrix.floatCellAt(cell);
            maxValue = (maxValue < cellValue) ? cellValue : maxValue;
        }
        // With no cell above zero there is nothing to scale, and dividing by zero would give NaN.
        if (maxValue == 0.0f) return matrix;
        for (int cell = 0; cell < initMatrix.getSize(); cell++) {
            cellValue = matrix.floatCellAt(cell);
            normalizedMatrix.setCellValue(cell, new Float(cellValue / maxValue));
        }
        return normalizedMatrix;
    }
}
