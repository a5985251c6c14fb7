/*
 * Shows a parameter window prefilled from LimSim's static state and writes accepted entries back
 * to it. Strength and length travel as text through LimSim's fields, while the limits and
 * normalize flag are stored straight into LimSim's static variables. Both buttons and the window's
 * close box end in close(), which re-enables LimSim input and hides this frame.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sets every parameter that the processing reads. OK applies the entries; Cancel and the window's
 * close box discard them. Either way input goes back to the main window, which the opener disabled.
 */
public class ControlPanel extends Frame implements ActionListener {

    Button OKButton;
    Button cancelButton;
    TextField strengthField;
    TextField lengthField;
    TextField upperField;
    TextField lowerField;
    Checkbox normalizeBox;

    public ControlPanel() {
        super("LimSim - Set Parameters");
        setBackground(Color.white);
        // Strength and Length show the main window's fields, since the main OK reads those.
        strengthField = new TextField(LimSim.maxStrength.getText());
        lengthField = new TextField(LimSim.length.getText());
        upperField = new TextField(String.valueOf(LimSim.upperLimit));
        lowerField = new TextField(String.valueOf(LimSim.lowerLimit));
        normalizeBox = new Checkbox("Normalize", LimSim.normalize);
        // Five rows of two cells with 5-pixel column and 1-pixel row gaps; the checkbox shares the
        // last row with an empty cell.
        Panel controls = new Panel(new GridLayout(5, 2, 5, 1));
        controls.add(new Label("Strength:"));
        controls.add(strengthField);
        controls.add(new Label("Length:"));
        controls.add(lengthField);
        controls.add(new Label("Upper limit:"));
        controls.add(upperField);
        controls.add(new Label("Lower limit:"));
        controls.add(lowerField);
        controls.add(normalizeBox);

        OKButton = new Button("   OK   ");
        cancelButton = new Button(" Cancel ");
        Panel OKPanel = new Panel(new GridLayout(1, 2, 5, 1));
        OKPanel.add(OKButton);
        OKPanel.add(cancelButton);
        OKButton.addActionListener(this);
        cancelButton.addActionListener(this);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                close();
            }
        });

        setLayout(new BorderLayout());
        add("Center", controls);
        add("South", OKPanel);
        // Places the window 40 pixels right of and below the main window, so a parent at (100,
        // 200) puts it at (140, 240); pack() then sizes it to its components.
        Rectangle parentBounds = LimSim.topLevelContainer.getBounds();
        setLocation(parentBounds.x+40, parentBounds.y+40);
        pack();
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == OKButton) {
            // An entry that fails to parse keeps the previous value, as the main OK does.
            try {
                // Parsing here only validates, and the raw text is what gets copied, so "2.50"
                // stays "2.50" in the main field.
                Float.parseFloat(strengthField.getText());
                LimSim.maxStrength.setText(strengthField.getText());
            } catch (NumberFormatException e) {}
            try {
                Integer.parseInt(lengthField.getText());
                LimSim.length.setText(lengthField.getText());
            } catch (NumberFormatException e) {}
            try {
                // Each limit is parsed on its own, so a bad upper entry still lets a valid lower
                // one apply.
                LimSim.upperLimit = Float.parseFloat(upperField.getText());
            } catch (NumberFormatException e) {}
            try {
                LimSim.lowerLimit = Float.parseFloat(lowerField.getText());
            } catch (NumberFormatException e) {}
            LimSim.normalize = normalizeBox.getState();
        }
        close();
    }

    protected void close() {
        // The frame is only hidden, not disposed, so its fields keep whatever was last typed.
        LimSim.enableInput(true);
        setVisible(false);
    }
}
