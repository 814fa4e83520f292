// Stand-in for the PLM server's Java API (not the real library): a list of strings.
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;

public class StringList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    public StringList() {
    }

    public StringList(String value) {
        add(value);
    }

    public StringList(String[] values) {
        addAll(values);
    }

    public void addAll(String[] values) {
        addAll(Arrays.asList(values));
    }
}
