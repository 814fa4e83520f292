// Stand-in for the PLM server's Java API (not the real library): an attribute name.
package matrix.db;

public class AttributeType {

    final String name;

    public AttributeType(String name) {
        this.name = name;
    }
}
