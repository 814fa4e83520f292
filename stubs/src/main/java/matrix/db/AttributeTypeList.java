// Stand-in for the PLM server's Java API (not the real library): the attributes of a type.
package matrix.db;

import java.util.Collection;

public class AttributeTypeList {

    private final String[] names;

    AttributeTypeList(Collection<String> names) {
        this.names = names.toArray(new String[0]);
    }

    public String[] getNames() {
        return names;
    }
}
