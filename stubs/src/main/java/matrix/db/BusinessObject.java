// Stand-in for the PLM server's Java API (not the real library): a handle on a business object of Store.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {

    String id;
    private String type;
    private String name;
    private String revision;
    private String vault;

    public BusinessObject(String id) {
        this.id = id;
    }

    public BusinessObject(String type, String name, String revision, String vault) {
        this.type = type;
        this.name = name;
        this.revision = revision;
        this.vault = vault;
    }

    Store.Item item() throws MatrixException {
        return Store.object(id);
    }

    public void create(Context context, String policy, Visuals visuals, AttributeList attributes)
            throws MatrixException {
        id = Store.create(type, name, revision, vault, policy, context.getUser(), Store.values(attributes)).get("id");
    }

    /**
     * Here open only checks that the object exists and close does nothing, whereas the real API
     * opens the object on the server and releases it again on close.
     */
    public void open(Context context) throws MatrixException {
        item();
    }

    public void close(Context context) {
    }

    public String getObjectId(Context context) throws MatrixException {
        return item().get("id");
    }

    public String getTypeName() throws MatrixException {
        return item().get("type");
    }

    public BusinessObjectWithSelect select(Context context, StringList selects) throws MatrixException {
        return new BusinessObjectWithSelect(item(), selects);
    }

    public AttributeList getAttributeValues(Context context, boolean all) throws MatrixException {
        return Store.attributeList(item());
    }

    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        Store.setAttributes(item(), Store.values(attributes));
    }

    public void update(Context context) throws MatrixException {
        item().basics.put("modified", Store.now());
    }

    public void remove(Context context, boolean all) throws MatrixException {
        Store.remove(id);
    }

    public RelationshipList getFromRelationship(Context context) throws MatrixException {
        return new RelationshipList(Store.relationshipsOf(item().get("id"), true, false));
    }

    public RelationshipList getToRelationship(Context context) throws MatrixException {
        return new RelationshipList(Store.relationshipsOf(item().get("id"), false, true));
    }

    /** Connects this object to the other one, from this object when from is true. */
    public Relationship connect(Context context, Visuals visuals, RelationshipType type, boolean from,
            BusinessObject other, AttributeList attributes) throws MatrixException {
        Store.Item r = Store.connect(type.name, from ? id : other.id, from ? other.id : id, Store.values(attributes));
        return new Relationship(r.get("id"));
    }

    public ExpansionIterator getExpansionIterator(Context context, String relationshipPattern, String typePattern,
            StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom, short recurse,
            String objectWhere, String relationshipWhere, short limit, boolean checkHidden,
            boolean preventDuplicates, short pageSize) throws MatrixException {
        // This stub ignores objectWhere, relationshipWhere, limit and pageSize, unlike the real
        // API, which filters the expansion by the where clauses and stops at the limit.
        return new ExpansionIterator(item(), relationshipPattern, typePattern, objectSelects, relationshipSelects,
                getTo, getFrom, recurse);
    }
}
