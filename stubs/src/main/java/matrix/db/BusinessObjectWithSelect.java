// Stand-in for the PLM server's Java API (not the real library): a business object with the values of
// the selectables asked for.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BusinessObjectWithSelect extends BusinessObject {

    private final Map<String, String> data = new LinkedHashMap<>();

    BusinessObjectWithSelect(Store.Item item, List<String> selects) {
        super(item.get("id"));
        for (String select : selects) {
            String value = item.select(select);
            if (value != null)
                data.put(select, value);
        }
    }

    public Vector<String> getSelectKeys() {
        return new Vector<>(data.keySet());
    }

    public String getSelectData(String key) {
        return data.get(key);
    }
}
