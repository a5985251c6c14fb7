/*
 * Drives the standalone application through LimSim.main and the real listeners on its buttons and
 * menu items, reading results from the static display model. LimSim keeps its parameters in static
 * fields, so @Before resets them and @After disposes every frame, letting each test start from a
 * fresh main call. The helpers write temporary data files, call listeners directly rather than
 * through the AWT event queue, find the visible frame of a class, and compare the 400-cell grid
 * with a preset file. The tests cover starting blank or from a file, OK and Reset, the About and
 * parameter dialogs, and preset loading.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The application's jobs, driven through LimSim.main and its real menu items and buttons. */
public class LimSimTest {

    /** Cells 0 and 1 are 1, the rest 0. */
    static final String TWO_CELLS = "1 1 " + "0 ".repeat(398);
    /** 0.2 self weight plus 0.2 * exp(-1) from the neighbor, over 3.14 (createWeights, computeMatrix). */
    static final float PROCESSED_CELL_0 = 1f - (0.2f + 0.073576f) / 3.14f;

    /**
     * Processed is cleared so the first OK processes rather than resets; strength 0.2 and length
     * constant 1 are the values PROCESSED_CELL_0 is worked out from, and limits 0 to 1 with
     * normalization off are what the clipping checks assume.
     */
    @Before
    public void resetParameters() {
        LimSim.processed = false;
        LimSim.maxStr = 0.2f;
        LimSim.lengthConstant = 1;
        LimSim.upperLimit = 1.0f;
        LimSim.lowerLimit = 0.0f;
        LimSim.normalize = false;
    }

    @After
    public void closeFrames() {
        // Frame.getFrames also returns frames that close() only hid, so hidden dialogs are
        // disposed as well.
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    static String write(String values) throws Exception {
        // deleteOnExit removes the file when the JVM exits, not when the test ends.
        File f = File.createTempFile("limsim", ".dat");
        f.deleteOnExit();
        Files.writeString(f.toPath(), values);
        return f.getPath();
    }

    static void fire(Object source) {
        // Anything that is not a Button is cast to MenuItem, so LimSim.detail can be fired whether
        // it is a Button (as under the applet) or a MenuItem (as under main).
        ActionListener[] listeners = source instanceof Button
            ? ((Button)source).getActionListeners() : ((MenuItem)source).getActionListeners();
        // Listeners run on the calling thread, so their effects are in place as soon as fire
        // returns.
        for (ActionListener l : listeners)
            l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
    }

    @SuppressWarnings("unchecked")
    static <T extends Frame> T shown(Class<T> type) {
        // The first visible match is returned; dialogs hidden by an earlier close are skipped,
        // which is why a reopened ControlPanel is looked up again.
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isVisible()) return (T)f;
        throw new AssertionError("no visible " + type.getName());
    }

    static float shown(int cell) {
        return LimSim.display.getModel().floatCellAt(cell);
    }

    static void assertShows(String dataFile) {
        CellMatrix expected = new CellMatrix(dataFile);
        for (int i = 0; i < 400; i++) assertEquals(expected.floatCellAt(i), shown(i), 0f);
    }

    static float maxShown() {
        // Starting below every value makes an all-zero grid report 0.
        float max = -1;
        for (int i = 0; i < 400; i++) max = Math.max(max, shown(i));
        return max;
    }

    @Test
    public void startsBlankOrFromDataFile() throws Exception {
        LimSim.main(new String[0]);
        assertEquals(400, LimSim.display.getModel().getSize());
        assertEquals(0f, maxShown(), 0f);
        closeFrames();

        StringBuilder values = new StringBuilder();
        // Cell i gets i % 10 / 10, so cell 13 gets 0.3, and every position's value can be checked.
        for (int i = 0; i < 400; i++) values.append(i % 10 / 10f).append(' ');
        LimSim.main(new String[] {write(values.toString())});
        for (int i = 0; i < 400; i++) assertEquals(i % 10 / 10f, shown(i), 0f);
    }

    @Test
    public void okProcessesAndResetRestores() throws Exception {
        LimSim.main(new String[] {write(TWO_CELLS)});
        // The first OK processes the two-cell pattern and relabels the button Reset; the next
        // press restores the loaded values and the OK label.
        fire(LimSim.OK);
        assertEquals(PROCESSED_CELL_0, shown(0), 1e-4);
        assertEquals(0f, shown(2), 0f);  // pushed below the lower limit
        assertEquals(" Reset ", LimSim.OK.getLabel());
        fire(LimSim.OK);
        assertEquals(1f, shown(0), 0f);
        assertEquals("  OK  ", LimSim.OK.getLabel());

        // An unparsable strength leaves the previous 0.2 in effect, so processing gives the same
        // cell 0 as before.
        LimSim.maxStrength.setText("strong");
        fire(LimSim.OK);
        assertEquals(PROCESSED_CELL_0, shown(0), 1e-4);
        assertEquals(" Reset ", LimSim.OK.getLabel());
    }

    @Test
    public void aboutDisablesInputUntilOk() {
        LimSim.main(new String[0]);
        fire(LimSim.about);
        AboutFrame about = shown(AboutFrame.class);
        assertFalse(LimSim.OK.isEnabled());
        // Under main, detail is a menu item, and it is disabled along with OK while About is open.
        assertFalse(((MenuItem)LimSim.detail).isEnabled());
        fire(about.OKButton);
        assertTrue(LimSim.OK.isEnabled());
        assertFalse(about.isVisible());
    }

    @Test
    public void setAllParametersAppliesOnOkOnly() throws Exception {
        LimSim.main(new String[] {write(TWO_CELLS)});
        fire(LimSim.detail);
        ControlPanel panel = shown(ControlPanel.class);
        assertFalse(LimSim.OK.isEnabled());
        // Only the upper limit changes; after the panel's OK copies it into LimSim.upperLimit,
        // processing caps cell 0, about 0.913, at 0.5.
        panel.upperField.setText(".5");
        fire(panel.OKButton);
        assertTrue(LimSim.OK.isEnabled());
        fire(LimSim.OK);
        assertEquals(.5f, maxShown(), 0f);
        // Resets to the loaded grid so the next OK processes again.
        fire(LimSim.OK);

        fire(LimSim.detail);
        panel = shown(ControlPanel.class);
        panel.upperField.setText("1");
        panel.normalizeBox.setState(true);
        // Cancel discards both the limit of 1 and the Normalize tick, so the 0.5 cap still holds
        // after processing.
        fire(panel.cancelButton);
        assertFalse(panel.isVisible());
        fire(LimSim.OK);
        assertEquals(.5f, maxShown(), 0f);
        fire(LimSim.OK);

        fire(LimSim.detail);
        panel = shown(ControlPanel.class);
        // The upper limit is still 0.5 here, yet with Normalize applied the test expects the
        // largest cell back at 1; the strength entry is copied into the main window's field, which
        // the main OK reads.
        panel.normalizeBox.setState(true);
        panel.strengthField.setText(".3");
        fire(panel.OKButton);
        assertEquals(".3", LimSim.maxStrength.getText());
        fire(LimSim.OK);
        assertEquals(1f, maxShown(), 1e-6);
    }

    static PresetFrame choose(String shape) {
        PresetFrame pf = shown(PresetFrame.class);
        // Selecting from code fires no ItemEvent, so itemStateChanged is called by hand to refill
        // the contrast choices for the shape.
        pf.letter.select(shape);
        pf.itemStateChanged(new ItemEvent(pf.letter, ItemEvent.ITEM_STATE_CHANGED, shape, ItemEvent.SELECTED));
        return pf;
    }

    @Test
    public void loadPresetShowsChosenFile() {
        LimSim.main(new String[0]);
        // Processing first lets the test check that loading a preset puts the OK label back.
        fire(LimSim.OK);
        fire(LimSim.load);
        PresetFrame pf = choose("Solid Square");
        pf.contrast.select("Low Contrast");
        fire(pf.select);
        assertShows("presets/sq.hi.dat");
        assertEquals("  OK  ", LimSim.OK.getLabel());
        assertFalse(pf.isVisible());
    }

    @Test
    public void everyOfferedPresetLoads() {
        LimSim.main(new String[0]);
        fire(LimSim.load);
        PresetFrame pf = shown(PresetFrame.class);
        int loaded = 0;
        // Walks every shape and each contrast offered for it, calling setNewValues directly
        // instead of firing select.
        for (int s = 0; s < pf.letter.getItemCount(); s++) {
            choose(pf.letter.getItem(s));
            for (int b = 0; b < pf.contrast.getItemCount(); b++) {
                pf.contrast.select(b);
                pf.setNewValues();
                CellMatrix shownMatrix = LimSim.display.getModel();
                assertEquals(shownMatrix.getName(), 400, shownMatrix.getSize());
                for (int i = 0; i < 400; i++) shownMatrix.floatCellAt(i);  // a null cell throws
                loaded++;
            }
        }
        // 36 shape and contrast pairs in all, since the number of contrasts differs by shape, such
        // as three for C and two for Hollow Square.
        assertEquals(36, loaded);

        assertEquals(3, choose("C").contrast.getItemCount());
        assertEquals("Highest Contrast", pf.contrast.getItem(0));
        assertEquals("Low Contrast", pf.contrast.getItem(2));
        choose("Hollow Square");
        assertEquals(2, pf.contrast.getItemCount());
        assertEquals("High Contrast", pf.contrast.getItem(0));
        assertEquals("Low Contrast", pf.contrast.getItem(1));
    }
}
