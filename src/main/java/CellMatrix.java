/**
 * Holds a square grid of cell values as one flat Float array in row-major order, plus one weight
 * matrix per cell for the inhibition step. Values come from a file through FileLoader, from a
 * blank grid of a given size, or from setCells. The int accessors map a value v to shades -
 * round(v*shades), so with 4 shades 1.0 gives 0 (drawn black) and 0.0 gives 4 (white).
 * setCellValue(position, value, shades) maps back as 1 - value/shades.
 */
public class CellMatrix {

    private Float[] limArray;
    /**
     * One weight matrix per cell. The array is created on the first setWeightMatrix call and sized
     * to the cell count at that moment.
     */
    private CellMatrix[] weights;
    private String name;
    private FileLoader input;

    public CellMatrix(String fileName) {
        input = new FileLoader(fileName);
        limArray = input.loadVector(fileName);
        name = fileName;
    }

    public CellMatrix() {
        limArray = null;
        name = "";
    }

    /**
     * Every cell starts at zero, and each cell's weight matrix is this matrix itself. The cells
     * are filled first so that the size check in setWeightMatrix passes.
     */
    public CellMatrix(int size) {
        limArray = new Float[size];
        for(int i = 0; i < size; i++) {
            limArray[i] = new Float(0.0f);
        }
        for(int i = 0; i < size; i++) {
            setWeightMatrix(i, this);
        }
        name = "";
    }

    public void loadMatrix(String fileName) {
        input = new FileLoader(fileName);
        limArray = input.loadVector(fileName);
        name = fileName;
    }

    public void dumpVector() {
        for (int i = 0; i < limArray.length; i++) {
            System.out.print(limArray[i] + " ");
        }
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return limArray == null ? 0  : limArray.length;
    }

    /**
     * Gives the grid's edge length as the integer square root of the cell count, for example 400
     * cells give 20.
     */
    public int getDimension() {
        if (limArray == null) return 0;
        return (int)Math.sqrt(limArray.length);
    }

    public void setCellValue(int cellNumber, Float value) {
        limArray[cellNumber] = value;
    }

    public void setCells(Float[] array) {
        limArray = array;
    }

    public CellMatrix getWeightMatrix(int cellNumber) {
        return weights[cellNumber];
    }

    public void setWeightMatrix(int cellNumber, CellMatrix newWeights) {
        if (weights == null) {
            weights = new CellMatrix[getSize()];
        }
        // A weight matrix whose size differs from this grid is dropped without notice.
        if (newWeights.getSize() != limArray.length) return;
        weights[cellNumber] = newWeights;
    }

    public int[] getIntegerRepresentation() {
        if (limArray == null) return null;
        int[] matrix = new int[limArray.length];
        for (int index = 0; index < limArray.length; index++) {
            matrix[index] = (4 - Math.round(limArray[index].floatValue() * 4.0f));
        }
        return matrix;
    }

    /**
     * Example: value 1 with 4 shades stores 1 - 1/4 = 0.75.
     */
    public void setCellValue(int position, int value, int shades) {
        if((limArray == null) || (position > limArray.length)) return;
        setCellValue(position, new Float(1 - (float)value / shades));
    }

    public void setCellValue(int position, int value) {
        setCellValue(position, value, 4);
    }

    public int intCellAt(int position) {
        return intCellAt(position, 4);
    }

    public int intCellAt(int position, int shades) {
        if ((limArray == null) || (position > limArray.length)) return 0;
        // Example: 0.75 with 4 shades gives 4 - round(3.0) = 1.
        return shades - Math.round(limArray[position].floatValue() * shades);
    }

    public float floatCellAt(int position) {
        if ((limArray == null) || (position > limArray.length)) return 0.0f;
        return limArray[position].floatValue();
    }
}
