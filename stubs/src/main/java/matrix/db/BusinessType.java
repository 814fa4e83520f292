// Stand-in for the PLM server's Java API (not the real library): a business type of the schema.
package matrix.db;

import matrix.util.MatrixException;

public class BusinessType {

    private final String name;

    public BusinessType(String name, String vault) {
        this.name = name;
    }

    /** The type's attributes, its parents' included. */
    public AttributeTypeList getAttributeTypes(Context context, boolean inherited) throws MatrixException {
        return new AttributeTypeList(Store.attributeKinds(name).keySet());
    }
}
