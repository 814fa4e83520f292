// Stand-in for the PLM server's Java API (not the real library): runs an MQL command on the in-memory database.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class MqlUtil {

    public static String mqlCommand(Context context, String command, String[] args) throws MatrixException {
        return Store.mql(command, args);
    }
}
