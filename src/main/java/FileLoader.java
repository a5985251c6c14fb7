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
        int index = 0;
        // Capacity is fixed at 400 values, a 20 by 20 grid. Slots not filled are blank (0.0).
        Float[] limVector = new Float[400];
        while(!exit) {
            try {
                char input = (char)filteredIn.readByte();
                // A space ends a value, and so does the end of the file. Newlines go into the
                // buffer, and Float parsing trims surrounding whitespace; a blank buffer, as between
                // two spaces, holds no value.
                if (input != ' ') {
                   buffer = buffer + input;
                } else if (buffer.trim().length() > 0) {
                    limVector[index] = new Float(buffer);
                    buffer = "";
                    index++;
                }
            } catch (IOException e) {
               exit = true;
            }
        }
        try { filteredIn.close(); } catch (IOException e) { }
        if (buffer.trim().length() > 0) limVector[index++] = new Float(buffer);
        while (index < limVector.length) limVector[index++] = new Float(0.0f);
        return limVector;
    }

    public Float[] loadVector() {
        return (fileName == null) ? null : loadVector(fileName);
    }
}
