// Stand-in for the PLM server's Java API (not the real library): walks the relationships of the given
// types out of (getFrom) or into (getTo) an object, level by level, each relationship once.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.util.MatrixException;

public class ExpansionIterator {

    private final Iterator<RelationshipWithSelect> found;

    ExpansionIterator(Store.Item root, String relationshipPattern, String typePattern, List<String> objectSelects,
            List<String> relationshipSelects, boolean getTo, boolean getFrom, short recurse) throws MatrixException {
        // Each name in relationshipPattern must equal a relationship type exactly here, so a * in
        // it matches nothing, unlike the server's patterns, where * matches any name.
        List<String> relationshipTypes = Arrays.asList(relationshipPattern.split(","));
        List<String> types = Arrays.asList(typePattern.split(","));
        boolean anyType = typePattern.equals("*") || typePattern.equals("**");
        List<RelationshipWithSelect> walked = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        List<String> level = Arrays.asList(root.get("id"));
        for (int depth = 1; !level.isEmpty() && (recurse == 0 || depth <= recurse); depth++) {
            List<String> next = new ArrayList<>();
            for (String id : level) {
                for (Store.Item r : Store.relationshipsOf(id, getFrom, getTo)) {
                    String far = r.get("from").equals(id) ? r.get("to") : r.get("from");
                    Store.Item target = Store.object(far);
                    if (relationshipTypes.contains(r.get("type")) && (anyType || types.contains(target.get("type")))
                            && seen.add(r.get("id"))) {
                        walked.add(new RelationshipWithSelect(r, relationshipSelects,
                                new BusinessObjectWithSelect(target, objectSelects)));
                        next.add(far);
                    }
                }
            }
            level = next;
        }
        found = walked.iterator();
    }

    public boolean hasNext() {
        return found.hasNext();
    }

    public RelationshipWithSelect next() {
        return found.next();
    }

    public void close() {
    }
}
