/*
 * An About window that lists fixed lines of text, one left-aligned Label per line in a
 * single-column grid, with an OK button underneath. LimSim disables its own input before showing
 * this frame. The OK button and the window's close box both call close(), which re-enables that
 * input and hides the frame. The frame is placed 40 pixels right of and below
 * LimSim.topLevelContainer, so that field must be set before one is built.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class AboutFrame extends Frame implements ActionListener {

    Button OKButton;
    Panel labels;

    public AboutFrame() {
        super("LimSim - About");
        setBackground(Color.white);
        // Spaces pad the label so the button is wider than its text.
        OKButton = new Button("   OK   ");
        Panel OKPanel = new Panel(new BorderLayout());
        OKPanel.add("Center", OKButton);
        OKButton.addActionListener(this);
        Vector<String> words = new Vector<String>();
        words.addElement("LimSim v 1.0:  A Demonstration of Lateral Inhibition");
        words.addElement("GUI code copyright 1998 by Pat Sample");
        words.addElement("");
        words.addElement("This program is freeware.  The algorithm");
        words.addElement("used to compute the inhibitory effect is derived");
        words.addElement("from code released in conjuction with the book");
        words.addElement("\"An Introduction to Neural Networks\" by James");
        words.addElement("Anderson.  The remainder of the code has evolved");
        words.addElement("over the last year and a half out of a class");
        words.addElement("project.  Please contact me if interested in a more");
        words.addElement("advanced version.");
        words.addElement("");
        words.addElement("I can be reached at:");
        words.addElement("  pat.sample@mail.example");
        // One grid row per text line gives every label an equal-height row. The panel must exist
        // before addLabels runs, because addLabels adds to this field.
        labels = new Panel(new GridLayout(words.size(), 1));
        addLabels(words);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                close();
            }
        });

        setLayout(new BorderLayout());
        add("Center", labels);
        add("South", OKPanel);
        Rectangle parentBounds = LimSim.topLevelContainer.getBounds();
        setLocation(parentBounds.x+40, parentBounds.y+40);
        pack();
    }

    protected void addLabels(Vector words) {
        for(int i = 0; i < words.size(); i++) {
            // Two leading spaces keep each line off the window's left edge.
            Label text = new Label("  " + words.elementAt(i));
            text.setAlignment(Label.LEFT);
            labels.add(text);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        close();
    }

    protected void close() {
        LimSim.enableInput(true);
        // The frame is only hidden, not disposed. LimSim builds a new AboutFrame each time About
        // is chosen.
        setVisible(false);
    }
}
