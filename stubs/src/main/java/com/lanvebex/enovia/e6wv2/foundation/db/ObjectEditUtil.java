// Stand-in for the PLM server's Java API (not the real library): connects and disconnects objects by id
// and records ownership on them.
package com.lanvebex.enovia.e6wv2.foundation.db;

import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class ObjectEditUtil {

    public static void connect(Context context, String fromId, String relationshipType, String toId,
            Map<String, String> attributes, boolean checkAccess) throws MatrixException {
        Store.connect(relationshipType, fromId, toId, attributes);
    }

    public static void disconnect(Context context, String fromId, String relationshipType, String toId)
            throws MatrixException {
        for (Store.Item r : Store.relationshipsOf(fromId, true, false)) {
            if (r.get("type").equals(relationshipType) && r.get("to").equals(toId)) {
                Store.removeRelationship(r.get("id"));
                return;
            }
        }
        throw new MatrixException("no " + relationshipType + " from " + fromId + " to " + toId);
    }

    public static void createPersonOwnership(Context context, String objectId, String personId, String access)
            throws MatrixException {
        Store.object(personId);
        Store.object(objectId).access.put(personId, access);
    }
}
