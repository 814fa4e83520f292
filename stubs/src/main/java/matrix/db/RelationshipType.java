// Stand-in for the PLM server's Java API (not the real library): a relationship type of the schema.
package matrix.db;

import matrix.util.MatrixException;

public class RelationshipType {

    final String name;

    public RelationshipType(String name) {
        this.name = name;
    }

    public AttributeTypeList getAttributeTypes(Context context, boolean inherited) throws MatrixException {
        return new AttributeTypeList(Store.attributeKinds(name).keySet());
    }
}
