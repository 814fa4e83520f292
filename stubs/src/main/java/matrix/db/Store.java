// Stand-in for the PLM server (not the real one): the in-memory database behind the stand-in API
// classes of stubs/, one per JVM and shared by the three applications. It reads the project's data
// model and the platform's own types at start, holds only what requests store and persists nothing.
package matrix.db;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

import matrix.util.MatrixException;

public final class Store {

    /** The one pattern of date attributes, originated and modified. */
    public static final String DATE_PATTERN = "MM/dd/yyyy HH:mm:ss";

    /** Attribute kinds; the index of a kind is the code Attribute.getType() gives. */
    private static final List<String> KINDS = Arrays.asList("", "string", "integer", "real", "date", "boolean");
    private static final String[] UNSET = { "", "", "0", "0.0", "", "FALSE" };
    private static final Pattern ATTRIBUTE_SELECT = Pattern.compile("attribute\\[(.*)\\]");
    private static final Pattern ARGUMENT = Pattern.compile("\\$(\\d+)");

    /** A business object or a relationship: its basic selectables and its attribute values. */
    public static final class Item {
        public final Map<String, String> basics = new HashMap<>();
        public final Map<String, String> attributes = new LinkedHashMap<>();
        /** Access granted on an object: a person's physicalid and the access name. */
        public final Map<String, String> access = new LinkedHashMap<>();

        public String get(String key) {
            return basics.get(key);
        }

        public String select(String key) {
            Matcher m = ATTRIBUTE_SELECT.matcher(key);
            return basics.containsKey(key) ? basics.get(key) : attributes.get(m.matches() ? m.group(1) : key);
        }
    }

    private static final Map<String, String> parents = new LinkedHashMap<>();
    private static final List<String> relationshipTypes = new ArrayList<>();
    private static final Map<String, Map<String, String>> kinds = new HashMap<>();
    private static final Map<String, List<String>> policies = new HashMap<>();

    private static final Map<String, Item> objects = new LinkedHashMap<>();
    private static final Map<String, Item> relationships = new LinkedHashMap<>();
    private static final Map<String, Integer> counters = new HashMap<>();

    static {
        load("com/lanvebex/lean_rest_services/services/DEL3DLeanSchema.json");
        load("matrix/db/PlatformSchema.json");
    }

    private Store() {
    }

    private static void load(String resource) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
                JsonReader reader = Json.createReader(in)) {
            JsonObject schema = reader.readObject();
            schema.getJsonObject("types").forEach((type, parent) -> parents.put(type, text(parent)));
            schema.getJsonArray("relationships").forEach(type -> relationshipTypes.add(text(type)));
            schema.getJsonObject("attributes").forEach((owner, list) -> {
                Map<String, String> own = new LinkedHashMap<>();
                list.asJsonObject().forEach((name, kind) -> own.put(name, text(kind)));
                kinds.put(owner, own);
            });
            schema.getJsonObject("policies").forEach((policy, states) -> policies.put(policy,
                    ((JsonArray) states).stream().map(Store::text).collect(Collectors.toList())));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private static String text(JsonValue value) {
        return ((JsonString) value).getString();
    }

    /** Attribute names and kinds of a business type, its parents' included, or of a relationship type. */
    public static synchronized Map<String, String> attributeKinds(String type) throws MatrixException {
        if (!parents.containsKey(type) && !relationshipTypes.contains(type))
            throw new MatrixException("no type " + type);
        Map<String, String> all = new LinkedHashMap<>();
        for (String t = type; t != null && !t.isEmpty(); t = parents.get(t))
            all.putAll(kinds.getOrDefault(t, new HashMap<>()));
        return all;
    }

    private static boolean isA(String type, String ancestor) {
        for (String t = type; t != null && !t.isEmpty(); t = parents.get(t))
            if (t.equals(ancestor))
                return true;
        return false;
    }

    /** Checks values against the item's attributes, then stores them; an empty value unsets one. */
    public static synchronized void setAttributes(Item item, Map<String, String> values) throws MatrixException {
        String type = item.get("type");
        Map<String, String> kindsOfType = attributeKinds(type);
        Map<String, String> checked = new HashMap<>();
        for (Map.Entry<String, String> value : values.entrySet()) {
            String kind = kindsOfType.get(value.getKey());
            if (kind == null)
                throw new MatrixException(type + " has no attribute " + value.getKey());
            checked.put(value.getKey(), check(kind, value.getValue()));
        }
        item.attributes.putAll(checked);
    }

    private static String check(String kind, String value) throws MatrixException {
        if (value.isEmpty())
            return UNSET[KINDS.indexOf(kind)];
        try {
            switch (kind) {
                case "integer":
                    return Integer.toString(Integer.parseInt(value.trim()));
                case "real":
                    return Double.toString(Double.parseDouble(value.trim()));
                case "boolean":
                    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
                        return value.toUpperCase();
                    break;
                case "date":
                    SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
                    format.setLenient(false);
                    format.parse(value);
                    return value;
                default:
                    return value;
            }
        } catch (NumberFormatException | ParseException e) {
            // reported below
        }
        throw new MatrixException("'" + value + "' is not a " + kind);
    }

    public static synchronized AttributeList attributeList(Item item) throws MatrixException {
        AttributeList list = new AttributeList();
        for (Map.Entry<String, String> kind : attributeKinds(item.get("type")).entrySet())
            list.add(new Attribute(new AttributeType(kind.getKey()), item.attributes.get(kind.getKey()),
                    KINDS.indexOf(kind.getValue())));
        return list;
    }

    static Map<String, String> values(AttributeList list) {
        Map<String, String> values = new LinkedHashMap<>();
        if (list != null)
            for (Attribute attribute : list)
                values.put(attribute.getName(), attribute.getValue());
        return values;
    }

    private static Item newItem(String type, Map<String, String> attributes) throws MatrixException {
        Item item = new Item();
        item.basics.put("type", type);
        for (Map.Entry<String, String> kind : attributeKinds(type).entrySet())
            item.attributes.put(kind.getKey(), UNSET[KINDS.indexOf(kind.getValue())]);
        setAttributes(item, attributes);
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        item.basics.put("id", id);
        item.basics.put("physicalid", id);
        item.basics.put("originated", now());
        item.basics.put("modified", now());
        return item;
    }

    /**
     * No access rights of the owner or the context's user are checked here, nor in connect, remove
     * or setState, whereas the server enforces access on each of these operations.
     */
    public static synchronized Item create(String type, String name, String revision, String vault, String policy,
            String owner, Map<String, String> attributes) throws MatrixException {
        if (!parents.containsKey(type))
            throw new MatrixException("no business type '" + type + "'");
        if (!policies.containsKey(policy))
            throw new MatrixException("no policy " + policy);
        for (Item o : objects.values())
            if (o.get("type").equals(type) && o.get("name").equals(name) && o.get("revision").equals(revision))
                throw new MatrixException(type + " " + name + " " + revision + " already exists");
        Item o = newItem(type, attributes);
        o.basics.put("name", name);
        o.basics.put("revision", revision);
        o.basics.put("vault", vault);
        o.basics.put("policy", policy);
        o.basics.put("current", policies.get(policy).get(0));
        o.basics.put("owner", owner);
        o.basics.put("description", "");
        objects.put(o.get("id"), o);
        return o;
    }

    /** The Person object of a user, made when it is missing. */
    public static synchronized Item person(String user) throws MatrixException {
        for (Item o : objects.values())
            if (o.get("type").equals("Person") && o.get("name").equals(user))
                return o;
        return create("Person", user, "-", "vplm", "Person", user, new HashMap<>());
    }

    public static synchronized Item object(String id) throws MatrixException {
        Item o = objects.get(id);
        if (o == null)
            throw new MatrixException("no business object " + id);
        return o;
    }

    public static synchronized Item relationship(String id) throws MatrixException {
        Item r = relationships.get(id);
        if (r == null)
            throw new MatrixException("no relationship " + id);
        return r;
    }

    /**
     * The object goes straight to any state of its policy, with none of the checks or triggers
     * that promoting or demoting an object runs on the server.
     */
    public static synchronized void setState(String id, String state) throws MatrixException {
        Item o = object(id);
        if (!policies.get(o.get("policy")).contains(state))
            throw new MatrixException("policy " + o.get("policy") + " has no state " + state);
        o.basics.put("current", state);
    }

    public static synchronized Item connect(String type, String from, String to, Map<String, String> attributes)
            throws MatrixException {
        // Only the relationship type's name is checked, while the server also checks the from and
        // to objects' types against the relationship's definition.
        if (!relationshipTypes.contains(type))
            throw new MatrixException("no relationship type '" + type + "'");
        object(from);
        object(to);
        Item r = newItem(type, attributes);
        r.basics.put("from", from);
        r.basics.put("to", to);
        relationships.put(r.get("id"), r);
        return r;
    }

    /** The relationships whose from end (from) or to end (to) is the object. */
    public static synchronized List<Item> relationshipsOf(String id, boolean from, boolean to) {
        List<Item> found = new ArrayList<>();
        for (Item r : relationships.values())
            if ((from && r.get("from").equals(id)) || (to && r.get("to").equals(id)))
                found.add(r);
        return found;
    }

    public static synchronized void remove(String id) throws MatrixException {
        object(id);
        objects.remove(id);
        relationships.values().removeIf(r -> r.get("from").equals(id) || r.get("to").equals(id));
    }

    public static synchronized void removeRelationship(String id) {
        relationships.remove(id);
    }

    public static synchronized String autoName(String symbolicType) {
        int count = counters.merge(symbolicType, 1, Integer::sum);
        return String.format("%s-%07d", symbolicType.replaceFirst("^type_", ""), count);
    }

    public static String now() {
        return new SimpleDateFormat(DATE_PATTERN).format(new Date());
    }

    /** Runs the two MQL commands the services send; $1..$n take the arguments. */
    public static synchronized String mql(String command, String[] args) throws MatrixException {
        // Only two command forms are parsed: print type with select derivative dump, and temp
        // query bus with select physicalid dump, each with an optional trailing separator. Any
        // other command throws, whereas the server runs the whole MQL language.
        List<String> t = new ArrayList<>();
        for (String token : command.trim().replaceAll(";$", "").trim().split("\\s+")) {
            token = token.replaceAll("^(['\"])(.*)\\1$", "$2");
            Matcher m = ARGUMENT.matcher(token);
            t.add(m.matches() ? args[Integer.parseInt(m.group(1)) - 1] : token);
        }
        int n = t.size();
        if ((n == 6 || n == 7) && t.subList(0, 2).equals(Arrays.asList("print", "type"))
                && t.subList(3, 6).equals(Arrays.asList("select", "derivative", "dump"))) {
            attributeKinds(t.get(2));
            return parents.entrySet().stream().filter(e -> e.getValue().equals(t.get(2))).map(Map.Entry::getKey)
                    .collect(Collectors.joining(n == 7 ? t.get(6) : ","));
        }
        // The only clause read between the revision pattern and select is owner followed by a
        // user, so a where, limit or other clause that a server query accepts makes the command
        // fall through to the exception.
        int at = n > 7 && t.get(6).equals("owner") ? 8 : 6;
        if (n >= at + 3 && n <= at + 4 && t.subList(0, 3).equals(Arrays.asList("temp", "query", "bus"))
                && t.subList(at, at + 3).equals(Arrays.asList("select", "physicalid", "dump"))) {
            attributeKinds(t.get(3));
            String owner = at == 8 ? t.get(7) : null;
            String separator = n == at + 4 ? t.get(at + 3) : ",";
            return objects.values().stream()
                    .filter(o -> isA(o.get("type"), t.get(3)) && matches(t.get(4), o.get("name"))
                            && matches(t.get(5), o.get("revision")) && (owner == null || owner.equals(o.get("owner"))))
                    .map(o -> String.join(separator, o.get("type"), o.get("name"), o.get("revision"), o.get("id")))
                    .collect(Collectors.joining("\n"));
        }
        throw new MatrixException("unsupported MQL: " + command);
    }

    /** Whether a name matches a pattern in which * is any text. */
    public static boolean matches(String pattern, String name) {
        return name.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
    }
}
