// Stand-in for the PLM server's Java API (not the real library): a handle on a relationship of Store.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship {

    final String id;

    public Relationship(String id) {
        this.id = id;
    }

    Store.Item item() throws MatrixException {
        return Store.relationship(id);
    }

    /**
     * In this stub open only checks that the relationship exists and close does nothing, while the
     * real API opens the relationship on the server and releases it on close.
     */
    public void open(Context context) throws MatrixException {
        item();
    }

    public void close(Context context) {
    }

    public BusinessObject getFrom() throws MatrixException {
        return new BusinessObject(item().get("from"));
    }

    public BusinessObject getTo() throws MatrixException {
        return new BusinessObject(item().get("to"));
    }

    public String getTypeName() throws MatrixException {
        return item().get("type");
    }

    /** The relationship's id. */
    public String getName() {
        return id;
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

    /** Removes the relationship; it may already have gone with one of its ends. */
    public void remove(Context context, boolean all) {
        Store.removeRelationship(id);
    }

    public static RelationshipWithSelectList getSelectRelationshipData(Context context, String[] ids,
            StringList selects) throws MatrixException {
        RelationshipWithSelectList list = new RelationshipWithSelectList();
        for (String id : ids)
            list.add(new RelationshipWithSelect(Store.relationship(id), selects, null));
        return list;
    }
}
