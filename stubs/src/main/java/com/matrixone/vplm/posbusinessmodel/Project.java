// Stand-in for the PLM server's Java API (not the real library): a collaborative space (a PnOProject
// object) and its members.
package com.matrixone.vplm.posbusinessmodel;

import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Project extends BusinessObject {

    public static final String ATTRIBUTE_SOLUTION = "Solution";
    public static final String ATTRIBUTE_FAMILY = "Family";
    public static final String ATTRIBUTE_VISIBILITY = "Visibility";

    public Project(String id) {
        super(id);
    }

    /** The selected keys of the Person object of each member whose name matches the pattern. */
    public MapList getProjectAssignees(Context context, String namePattern, StringList selects, String where,
            String relationshipPattern, String typePattern) throws MatrixException {
        MapList members = new MapList();
        for (String personId : Store.object(getObjectId(context)).access.keySet()) {
            Store.Item person = Store.object(personId);
            if (Store.matches(namePattern, person.get("name"))) {
                Map<String, String> row = new HashMap<>();
                for (String select : selects)
                    row.put(select, person.select(select));
                members.add(row);
            }
        }
        return members;
    }

    /** The space's files; the in-memory database has no way to add any. */
    public MapList getAllFiles(Context context) throws MatrixException {
        getObjectId(context);
        return new MapList();
    }
}
