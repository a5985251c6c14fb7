/*
 * A small AWT window lets the user pick a preset shape and background, then loads the matching
 * data file into the simulator's shared LimSim state. The shape list is filled once with source
 * codes shown through the translation table, and each shape change rebuilds the background list.
 * Pressing Load maps both shown labels back to codes, builds a file name beside the current data
 * file, and on success swaps in the new matrix and clears any processed result. Closing, by button
 * or window, re-enables input elsewhere.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

public class PresetFrame extends Frame implements ActionListener, ItemListener {

  Choice letter, contrast;
  Button select;

  protected final String SEPARATOR = ".";
  protected final String EXTENSION = ".dat";

  String[] availableSources = {"A", "B", "C", "D", "E", "F", "G", "H", "sq", "sq2"};
  String[] availableBackgrounds = {"orig", "contr", "hi", "noisy"};

  /**
   * Codes without an entry, such as "A", are shown as the code itself.
   */
  String[][] translations = { {"hi", "Low Contrast"},
                              {"contr", "High Contrast"},
                              {"orig", "Highest Contrast"},
                              {"noisy", "Noisy Data"},
                              {"sq", "Solid Square"},
                              {"sq2", "Hollow Square"}
                            };
  Hashtable translationHash;

  public PresetFrame() {
    super("LimSim - Load Preset Matrix");
    setBackground(Color.white);

    initializeTranslations();

    letter = new Choice();
    for(int i = 0; i < availableSources.length; i++)
      letter.add(getTranslation(availableSources[i]));

    contrast = new Choice();

    letter.select(0);
    // Needs contrast to exist already, since it fills that list for the first shape.
    setChoiceForSource(0);
    letter.addItemListener(this);

    select = new Button(" Load ");
    select.addActionListener(this);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        close();
      }
    });
    setLayout(new FlowLayout());

    add(new Label("  Shape:  "));
    add(letter);
    add(new Label("  Background:  "));
    add(contrast);
    add(new Label("    "));
    add(select);

    // LimSim.topLevelContainer must be set before this frame is built; the window opens 40 pixels
    // right and down from it.
    Rectangle parentBounds = LimSim.topLevelContainer.getBounds();
    setLocation(parentBounds.x + 40, parentBounds.y + 40);
    pack();
  }

  public void actionPerformed(ActionEvent ae) {
    setNewValues();
    close();
  }

  public void itemStateChanged(ItemEvent ie) {
    int selected = letter.getSelectedIndex();
    setChoiceForSource(selected);
  }

  /**
   * Source is an index into availableSources; for example index 9 ("sq2") keeps only "contr" and
   * "hi", shown as "High Contrast" and "Low Contrast".
   */
  protected void setChoiceForSource(int source) {
    contrast.removeAll();
    for(int i = 0; i < availableBackgrounds.length; i++) {
      // some shape/background combinations are not offered
      if((source==2)&&(i==3)) continue;
      if((source==7)&&(i==2)) continue;
      if((source==9)&&(i==0 || i==3)) continue;
      contrast.add(getTranslation(availableBackgrounds[i]));
    }
    repaint();
  }

  protected void initializeTranslations() {
    translationHash = new Hashtable();
    for(int i = 0; i < translations.length; i++)
      translationHash.put(translations[i][0], translations[i][1]);
  }

  /**
   * Returns the key unchanged when no translation exists, so lookups never yield null for a known
   * key.
   */
  protected String getTranslation(String key) {
    String trans = key;
    if(translationHash.containsKey(key)) trans = (String)translationHash.get(key);
    return trans;
  }

  protected void setNewValues() {
    String source = letter.getSelectedItem();
    String backgr = contrast.getSelectedItem();

    // Reverse lookup from label to code; for example "Solid Square" with "Highest Contrast"
    // becomes "sq" and "orig", giving "sq.orig.dat".
    for(int i = 0; i < translations.length; i++) {
      if(source.equals(translations[i][1])) source = translations[i][0];
      if(backgr.equals(translations[i][1])) backgr = translations[i][0];
    }

    String newFile = new StringBuffer(source).append(SEPARATOR)
                     .append(backgr).append(EXTENSION).toString();

    String newFilePath = null;
    // Paths starting with "http" are cut at the last "/", others at File.separator; if neither
    // occurs, lastIndexOf gives -1 and the path becomes just the file name.
    if(LimSim.dataFilePath.startsWith("http"))
      newFilePath = new StringBuffer(LimSim.dataFilePath.substring(0,
                      LimSim.dataFilePath.lastIndexOf("/") + 1))
                      .append(newFile).toString();
    else
      newFilePath = new StringBuffer(LimSim.dataFilePath.substring(0,
                      LimSim.dataFilePath.lastIndexOf(File.separator) + 1))
                      .append(newFile).toString();

    try {
      // State changes only after the constructor returns, so a throwing load leaves the current
      // matrix in place; so does a file that can't be read, which gives an empty matrix.
      CellMatrix newMatrix = new CellMatrix(newFilePath);
      if (newMatrix.getSize() == 0) {System.out.println("Unable to load file."); return;}
      LimSim.display.setModel(newMatrix);
      LimSim.initMatrix = newMatrix;
      LimSim.processedMatrix = null;
      LimSim.processed = false;
      LimSim.OK.setLabel("  OK  ");
    } catch (NullPointerException e) {System.out.println("Unable to load file.");}
  }

  /**
   * The frame is only hidden, not disposed.
   */
  public void close() {
    LimSim.enableInput(true);
    setVisible(false);
  }

}
