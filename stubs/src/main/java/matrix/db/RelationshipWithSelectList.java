// Stand-in for the PLM server's Java API (not the real library): a list of relationships with selected values.
package matrix.db;

import java.util.Vector;

public class RelationshipWithSelectList extends Vector<RelationshipWithSelect> {

    private static final long serialVersionUID = 1L;
}
