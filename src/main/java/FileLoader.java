import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads space-separated float values from a local file or, for names beginning with "http", from a
 * URL.
 */
public class FileLoader {

    private String fileName;

    private DataInputStream filteredIn;

    public FileLoader(String name) {
        fileName = name;
    }

    public FileLoader() {
    }

    public boolean openFile() {
        boolean result = true;
        try {
            if (fileName.startsWith("http")) {
                URL inputFile = new URL(fileName);
                filteredIn = new DataInputStream(inputFile.openStream());
            } else {
                File inputFile = new File(fileName);
                FileInputStream fis = new FileInputStream(inputFile);
                filteredIn = new DataInputStream(fis);
            }
        } catch (MalformedURLException e) {
            System.out.println(e);
            result = false;
        } catch (IOException e) {
            System.out.println(e);
            result = false;
        }
        return result;
    }

    public Float[] loadVector(String file) {
        fileName = file;
        if (!openFile()) return null;
        boolean exit = false;
        String buffer = "";
        Integer I = null;
        int index = 0;
        // Capacity is fixed at 400 values, a 20 by 20 grid. Slots not filled stay null.
        Float[] limVector = new Float[400];
        while(!exit) {
            try {
                char input = (char)filteredIn.readByte();
                Character inputChar = new Character(input);
                // Only a space ends a value, so the last value counts only if a space follows it.
                // Newlines go into the buffer, and Float parsing trims surrounding whitespace.
                if (input != ' ') {
                   buffer = buffer + inputChar.charValue();
                } else {
                    limVector[index] = new Float(buffer);
                    buffer = "";
                    index++;
                }
            } catch (IOException e) {
               exit = true;
            }
        }
        return limVector;
    }

    public Float[] loadVector() {
        return (fileName == null) ? null : loadVector(fileName);
    }
}
