// Stand-in for the PLM server's Java API (not the real library): a list of relationships.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class RelationshipList extends ArrayList<Relationship> {

    private static final long serialVersionUID = 1L;

    RelationshipList(List<Store.Item> relationships) {
        for (Store.Item r : relationships)
            add(new Relationship(r.get("id")));
    }
}
