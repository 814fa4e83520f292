// Stand-in for the PLM server's Java API (not the real library): runs an MQL command on Store.
package matrix.db;

import matrix.util.MatrixException;

public class MQLCommand {

    private String result = "";

    public boolean executeCommand(Context context, String command, String[] args) throws MatrixException {
        result = Store.mql(command, args);
        return true;
    }

    public String getResult() {
        return result;
    }
}
