/*
 * Checks the lower-level rules behind the application tests: grid distances, the weights
 * createWeights builds, normalization, the mapping between float values and integer shades, how
 * FileLoader splits a data file, and how clicks on LimDisplay cycle a cell's shade. Private static
 * methods of LimSim are reached by reflection through call. Each test that needs LimSim's static
 * fields sets them itself, so results do not depend on test order.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import org.junit.Test;

/** The rules that the jobs rest on, with the figures from the code's comments. */
public class RulesTest {

    static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod needs the exact parameter types, hence int.class; invoking with a null
        // target works only because these methods are static.
        Method m = LimSim.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    @Test
    public void distanceWeightsAndNormalize() throws Exception {
        // With side 20, cell 21 is one row down and one column over from cell 0, giving sqrt 2,
        // while cell 19 ends the first row, 19 away.
        LimSim.side = 20;
        assertEquals(Math.sqrt(2), (Double)call("distance", new Class<?>[] {int.class, int.class}, 0, 21), 1e-9);
        assertEquals(19.0, (Double)call("distance", new Class<?>[] {int.class, int.class}, 0, 19), 1e-9);

        LimSim.initMatrix = new CellMatrix(400);
        LimSim.maxStr = 0.2f;
        LimSim.lengthConstant = 1;
        LimSim.createWeights();
        // A cell's weight on itself is the full strength, negated; cell 41 is one row below 21, so
        // its weight is -0.2 * exp(-1), about -0.0736.
        assertEquals(-0.2f, LimSim.initMatrix.getWeightMatrix(21).floatCellAt(21), 1e-6);
        assertEquals(-0.0736f, LimSim.initMatrix.getWeightMatrix(21).floatCellAt(41), 1e-4);

        CellMatrix m = new CellMatrix(400);
        m.setCellValue(0, 0.5f);
        m.setCellValue(1, 0.25f);
        CellMatrix normalized = (CellMatrix)call("normalize", new Class<?>[] {CellMatrix.class}, m);
        // The largest value, 0.5, becomes 1 and the rest scale with it, so 0.25 becomes 0.5.
        assertEquals(1.0f, normalized.floatCellAt(0), 0f);
        assertEquals(0.5f, normalized.floatCellAt(1), 0f);
    }

    @Test
    public void valuesAndShadesMapBothWays() {
        CellMatrix m = new CellMatrix(3);
        m.setCellValue(0, 1.0f);
        m.setCellValue(2, 0.6f);
        // Shades run opposite to values: value 1.0 gives shade 0, the unset 0 gives 4, and 0.6
        // gives 2.
        assertArrayEquals(new int[] {0, 4, 2}, m.getIntegerRepresentation());
        // Setting cell 1 to shade 1 on a 4-step scale gives value 0.75; read on a 255 scale the
        // same cell gives 64.
        m.setCellValue(1, 1, 4);
        assertEquals(0.75f, m.floatCellAt(1), 0f);
        assertEquals(1, m.intCellAt(1));
        assertEquals(64, m.intCellAt(1, 255));
    }

    @Test
    public void aSpaceOrTheEndEndsAValue() throws Exception {
        // Single and double spaces and the newline all separate values, cells past the last value
        // stay 0 up to cell 399, and a missing file gives null.
        Float[] values = new FileLoader().loadVector(LimSimTest.write("1 .5  \n.25 .75"));
        assertEquals(1f, values[0], 0f);
        assertEquals(.5f, values[1], 0f);
        assertEquals(.25f, values[2], 0f);
        assertEquals(.75f, values[3], 0f);
        assertEquals(0f, values[399], 0f);
        assertNull(new FileLoader().loadVector("no/such/file.dat"));
    }

    @Test
    public void clicksStepTheCellUnderThePointer() {
        LimDisplay display = new LimDisplay(new CellMatrix(400));
        display.setModel(new CellMatrix(400));
        display.setEditable(true);
        display.setSize(240, 240);
        display.paint(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB).getGraphics());
        // On a 240-pixel display of 20 columns each cell is 12 pixels, so the point (30, 15) is
        // column 2, row 1, which is cell 22.
        display.mouseMoved(new MouseEvent(display, MouseEvent.MOUSE_MOVED, 0, 0, 30, 15, 0, false));
        // Each click steps the shade down by one from 4, the shade of value 0, and after 0 wraps
        // back to 4.
        for (int shade : new int[] {3, 2, 1, 0, 4}) {
            display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 15, 1, false));
            assertEquals(shade, display.getModel().intCellAt(1 * 20 + 2));
        }
        // Only the cell under the pointer changes; cell 0 keeps its value.
        assertEquals(0f, display.getModel().floatCellAt(0), 0f);
    }
}
