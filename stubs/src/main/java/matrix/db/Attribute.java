// Stand-in for the PLM server's Java API (not the real library): an attribute value. getType() gives
// 1 string, 2 integer, 3 real, 4 date, 5 boolean.
package matrix.db;

public class Attribute {

    private final AttributeType type;
    private final String value;
    private final int kind;

    public Attribute(AttributeType type, String value) {
        this(type, value, 1);
    }

    Attribute(AttributeType type, String value, int kind) {
        this.type = type;
        this.value = value;
        this.kind = kind;
    }

    public String getName() {
        return type.name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return kind;
    }
}
