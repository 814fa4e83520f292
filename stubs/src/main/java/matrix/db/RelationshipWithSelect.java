// Stand-in for the PLM server's Java API (not the real library): a relationship with the values of the
// selectables asked for and, from an expansion, its far end.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RelationshipWithSelect extends Relationship {

    private final Map<String, String> data = new LinkedHashMap<>();
    private final BusinessObjectWithSelect target;

    RelationshipWithSelect(Store.Item item, List<String> selects, BusinessObjectWithSelect target) {
        super(item.get("id"));
        for (String select : selects) {
            String value = item.select(select);
            if (value != null)
                data.put(select, value);
        }
        this.target = target;
    }

    public Vector<String> getSelectKeys() {
        return new Vector<>(data.keySet());
    }

    public String getSelectData(String key) {
        return data.get(key);
    }

    public BusinessObjectWithSelect getTarget() {
        return target;
    }
}
