// Stand-in for the PLM server's Java API (not the real library): its checked exception.
package matrix.util;

public class MatrixException extends Exception {

    private static final long serialVersionUID = 1L;

    public MatrixException(String message) {
        super(message);
    }
}
