package nl.teltevex.topogps.misc;

/**
 * App-level exception that carries an int error code.
 */
public class TopoGPSException extends Exception {

    private final int code;

    public TopoGPSException(int code) {
        super("Error code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
