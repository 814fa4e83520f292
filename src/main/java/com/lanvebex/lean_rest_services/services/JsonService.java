package com.lanvebex.lean_rest_services.services;

import com.lanvebex.lean_rest_services.exceptions.ParseException;
import com.lanvebex.lean_rest_services.parser.ParseBOResult;
import com.lanvebex.lean_rest_services.parser.ParseRelResult;
import com.matrixone.vplm.posbusinessmodel.Project;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Converts between JSON payloads and Matrix objects. Every method is static and stateless.
 */
public class JsonService {

    /**
     * parseBOJSON
     *
     * @return ParseBOResult Return the parsed fields and the list of attributes.
     */
    public static ParseBOResult parseBOJSON(String pPayload) throws MatrixException, ParseException {
        // The anonymous HashMap subclass captures pPayload. The limit is at least 1 MiB (1048576)
        // and grows to the payload length, so a 2,000,000-character payload gets a limit of
        // 2,000,000. This means no single string inside the payload can exceed the limit.
        Map<String, Object> config = new HashMap<String, Object>() {
            {
                int maxStringLength = pPayload.length() > 1048576 ? pPayload.length() : 1048576;
                // This property key is read only by the Johnzon provider. Other JSON-P
                // implementations ignore it.
                put("org.apache.johnzon.max-string-length", maxStringLength);
            }
        };

        JsonReader jsonReader = Json.createReaderFactory(config).createReader(new StringReader(pPayload));
        // readObject throws JsonException if the payload is not a JSON object, for example a
        // top-level array. In that case the reader is not closed.
        JsonObject parsedJson = jsonReader.readObject();
        jsonReader.close();

        // The size is only a capacity hint. Keys that fail isAttribute are skipped, so the list
        // may end up shorter.
        AttributeList attrs = new AttributeList(parsedJson.size());
        for (Map.Entry<String, JsonValue> entry : parsedJson.entrySet()) {
            String attrName = entry.getKey();

            if (ConfigurationService.isAttribute(attrName)) {
                // Non-string values such as numbers, booleans or nested objects are stored using
                // their JSON text. Strings are unquoted below, so "abc" becomes abc.
                String attrValue = entry.getValue().toString();
                if (entry.getValue().getValueType() == JsonValue.ValueType.STRING) {
                    JsonString value = (JsonString) entry.getValue();
                    attrValue = value.getString();
                }

                AttributeType attrType = new AttributeType(attrName);
                Attribute attrVal = new Attribute(attrType, attrValue);
                attrs.add(attrVal);
            }
        }

        // The non-attribute keys, such as name and revision, are picked up by the result
        // constructors from the same object.
        return new ParseBOResult(parsedJson, attrs);
    }

    /**
     * parseRelJSON
     *
     * @return ParseRelResult Return the parsed fields and the list of attributes.
     */
    public static ParseRelResult parseRelJSON(String pPayload) throws MatrixException, ParseException {
        // This uses the same string-length limit rule as parseBOJSON.
        Map<String, Object> config = new HashMap<String, Object>() {
            {
                int maxStringLength = pPayload.length() > 1048576 ? pPayload.length() : 1048576;
                put("org.apache.johnzon.max-string-length", maxStringLength);
            }
        };

        JsonReader jsonReader = Json.createReaderFactory(config).createReader(new StringReader(pPayload));
        JsonObject parsedJson = jsonReader.readObject();
        jsonReader.close();

        AttributeList attrs = new AttributeList(parsedJson.size());
        for (Map.Entry<String, JsonValue> entry : parsedJson.entrySet()) {
            String attrName = entry.getKey();

            if (ConfigurationService.isAttribute(attrName)) {
                String attrValue = entry.getValue().toString();
                if (entry.getValue().getValueType() == JsonValue.ValueType.STRING) {
                    JsonString value = (JsonString) entry.getValue();
                    attrValue = value.getString();
                }

                AttributeType attrType = new AttributeType(attrName);
                Attribute attrVal = new Attribute(attrType, attrValue);
                attrs.add(attrVal);
            }
        }

        // The from and to keys are read by ParseRelResult when they are present.
        return new ParseRelResult(parsedJson, attrs);
    }

    /**
     * @name toJSON
     * @description Return a JSONObject of all attributes of a BusinessObject including physcicalid and name.
     * @param pContext
     * @param pBO
     * @return JSONObject
     * @throws MatrixException
     */
    public static JsonObjectBuilder toJSON(Context pContext, BusinessObject pBO) throws MatrixException {
        JsonObjectBuilder job = Json.createObjectBuilder();
        return toJSON(pContext, pBO, job);
    }

    /**
     * @name toJSON
     * @description Return a JSONObject of keys mapped to their list of values.
     * @param pRows Hashmap with keys mapped to their list of values.
     * @return JSONObject
     * @throws MatrixException
     */
    public static JsonObjectBuilder toJSON(HashMap<String, List<String>> pRows) throws MatrixException {
        JsonObjectBuilder job = Json.createObjectBuilder();

        // Each key maps to a JSON array of its values, kept in list order. An empty list gives [].
        for (Map.Entry<String, List<String>> entry : pRows.entrySet()) {

            String key = entry.getKey();
            List<String> values = entry.getValue();

            JsonArrayBuilder jab = Json.createArrayBuilder();
            for (String v : values) {
                jab.add(v);
            }

            job.add(key, jab);
        }

        return job;
    }

    /**
     * @name toJSON
     * @description (Re-)use a JSONObject and add all attributes of a BusinessObject including physcicalid and name.
     * @param pContext
     * @param pBO
     * @param pJsonObjectBuilder
     * @return {JsonObjectBuilder}
     * @throws MatrixException
     */
    public static JsonObjectBuilder toJSON(Context pContext, BusinessObject pBO, JsonObjectBuilder pJsonObjectBuilder)
            throws MatrixException {
        // Order matters: the fixed keys are added after the attributes, so a key with the same
        // name is written by the second call last.
        JsonObjectBuilder job = fillBOAttributes(pContext, pBO, pJsonObjectBuilder);
        return fillBOOwnAttributes(pContext, pBO, job);
    }

    /**
     * @name toJSON
     * @description Return a JSONObject of all attributes of a Relationship including physcicalid and name.
     * @param pContext
     * @param pREL
     * @return JSONObject
     * @throws MatrixException
     */
    public static JsonObjectBuilder toJSON(Context pContext, Relationship pREL) throws MatrixException {
        JsonObjectBuilder job = Json.createObjectBuilder();
        return toJSON(pContext, pREL, job);
    }

    /**
     * @name toJSON
     * @description (Re-)use a JSONObject and add all attributes of a Relationship including physcicalid and name.
     * @param pContext
     * @param pREL
     * @param pJsonObjectBuilder
     * @return {JsonObjectBuilder}
     * @throws MatrixException
     */
    public static JsonObjectBuilder toJSON(Context pContext, Relationship pREL, JsonObjectBuilder pJsonObjectBuilder)
            throws MatrixException {
        JsonObjectBuilder job = fillRelAttributes(pContext, pREL, pJsonObjectBuilder);
        return fillRelOwnAttributes(pContext, pREL, job);
    }

    /**
     * @name toJSON
     * @description Return a JSONObject of all attributes of a Collaborative Space including physcicalid and name.
     * @param pContext
     * @param pProject
     * @return {JsonObjectBuilder}
     * @throws MatrixException
     */
    public static JsonObjectBuilder toJSON(Context pContext, Project pProject) throws MatrixException {
        JsonObjectBuilder job = Json.createObjectBuilder();
        job.add("id", pProject.getObjectId(pContext));

        StringList collabSpaceKeys = new StringList(ConfigurationService.getCollabSpaceAttributesKeys());
        BusinessObjectWithSelect bows = pProject.select(pContext, collabSpaceKeys);
        // Only the keys the select returned are written, so keys that were not returned are
        // omitted rather than written as null.
        if (null != bows) {
            Vector collabSpaceVectKeys = bows.getSelectKeys();
            for (Iterator it = collabSpaceVectKeys.iterator(); it.hasNext();) {
                String key = (String) it.next();
                job.add(key, bows.getSelectData(key));
            }
        }

        return job;
    }

    /**
     * @name getKeyOrDefault
     * @description Return value of a key or a default value.
     * @param pJsonObject JSON object to retrieve key from.
     * @param pKey String key to retrieve inside JSON data.
     * @param pDefaultValue Default value if key can't be found.
     * @return {String} - Returns a String
     */
    public static String getKeyOrDefault(JsonObject pJsonObject, String pKey, String pDefaultValue) throws MatrixException {
        // Returns the default only when the key is absent. A JSON null or a non-string value makes
        // getString throw ClassCastException.
        String value = null;
        if (!pJsonObject.containsKey(pKey)) {
            value = pDefaultValue;
        } else {
            value = pJsonObject.getString(pKey);
        }
        return value;
    }

    /**
     * @name typesToJSON
     * @description Returns a JSONArray of a list of type names
     * @param pActionTypes List of type name to cast inside a JSONArray.
     * @return {JsonArrayBuilder}
     * @throws MatrixException
     */
    public static JsonArrayBuilder typesToJSON(List<String> pActionTypes) throws MatrixException {
        JsonArrayBuilder actionTypesList = Json.createArrayBuilder();
        for (String actionTypeName : pActionTypes) {
            JsonObjectBuilder atmap = Json.createObjectBuilder();
            atmap.add("type", actionTypeName);
            actionTypesList.add(atmap);
        }
        return actionTypesList;
    }

    /**
     * Makes one toJSON call per object, each needing its own database round trips. The array keeps
     * the order of the input list.
     */
    public static JsonArrayBuilder listBOToJSON(Context pContext, List<BusinessObject> pObjects)
            throws MatrixException {
        JsonArrayBuilder basicsList = Json.createArrayBuilder();

        for (BusinessObject bo : pObjects) {
            JsonObjectBuilder jsonBO = toJSON(pContext, bo);
            basicsList.add(jsonBO);
        }

        return basicsList;
    }

    // Utils

    /**
     * addAttributeToJsonObject
     * Add attribute in the correct JSON data type.
     *
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @param attr Attribute object to check type and add to JSON.
     * @return
     * @throws MatrixException
     */
    public static JsonObjectBuilder addAttributeToJsonObject(JsonObjectBuilder pJsonObjectBuilder, Attribute attr)
            throws MatrixException {
        // These numeric codes are the attribute type ids named in the case comments. Any other
        // type is written as a string.
        switch (attr.getType()) {
            case 2: // integer
                // An empty or non-numeric value throws NumberFormatException. A value outside the
                // int range also throws.
                pJsonObjectBuilder.add(attr.getName(), Integer.parseInt((String) attr.getValue()));
                break;
            case 3: // real
                pJsonObjectBuilder.add(attr.getName(), Double.parseDouble((String) attr.getValue()));
                break;
            case 5: // boolean
                // Only "true", in any letter case, maps to true. Every other value, including an
                // empty string, maps to false.
                pJsonObjectBuilder.add(attr.getName(),
                        ((String) attr.getValue()).equalsIgnoreCase("true") ? true : false);
                break;
            default:
                pJsonObjectBuilder.add(attr.getName(), (String) attr.getValue());
                break;
        }
        return pJsonObjectBuilder;
    }

    /**
     * @name fillBOAttributes
     * @description Fill JSON data with attributes of the current business object.
     * @param pContext The Context object to use.
     * @param pBO
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @throws MatrixException
     */
    private static JsonObjectBuilder fillBOAttributes(Context pContext, BusinessObject pBO,
            JsonObjectBuilder pJsonObjectBuilder) throws MatrixException {
        // Every attribute of the object is written using its typed JSON value.
        AttributeList attributes = pBO.getAttributeValues(pContext, true);
        for (int i = 0; i < attributes.size(); i++)
            addAttributeToJsonObject(pJsonObjectBuilder, (Attribute) attributes.get(i));

        return pJsonObjectBuilder;
    }

    /**
     * @name fillBOOwnAttributes
     * @description Fill JSON data with 3DLean's predefine attributes of the current business object.
     * @param pContext The Context object to use.
     * @param pBO
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @throws MatrixException
     */
    private static JsonObjectBuilder fillBOOwnAttributes(Context pContext, BusinessObject pBO,
            JsonObjectBuilder pJsonObjectBuilder) throws MatrixException {
        return fillBOOwnAttributes(pContext, pBO, pJsonObjectBuilder, ConfigurationService.getAttributesKeys());
    }

    /**
     * @name fillBOOwnAttributes
     * @description Fill JSON data with 3DLean's predefine attributes of the current business object.
     * @param pContext The Context object to use.
     * @param pBO
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @param pBOAttributesKeys Array of attributes to retrieve.
     * @throws MatrixException
     */
    private static JsonObjectBuilder fillBOOwnAttributes(Context pContext, BusinessObject pBO,
            JsonObjectBuilder pJsonObjectBuilder, String[] pBOAttributesKeys) throws MatrixException {
        StringList sl = new StringList();
        sl.addAll(pBOAttributesKeys);

        // A selected key with no data gives a null value, which add rejects with
        // NullPointerException, so such a key is left out.
        BusinessObjectWithSelect bows = pBO.select(pContext, sl);

        for (int idx = 0; idx < sl.size(); idx++) {
            String key = sl.get(idx).toString();
            String value = bows.getSelectData(key);
            if (null != value) {
                pJsonObjectBuilder.add(key, value);
            }
        }

        return pJsonObjectBuilder;
    }

    /**
     * @name fillRelAttributes
     * @description Fill JSON data with attributes of the current relationship object.
     * @param pContext The Context object to use.
     * @param pREL
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @throws MatrixException
     */
    private static JsonObjectBuilder fillRelAttributes(Context pContext, Relationship pREL,
            JsonObjectBuilder pJsonObjectBuilder) throws MatrixException {
        AttributeList attributes = pREL.getAttributeValues(pContext, true);
        for (int i = 0; i < attributes.size(); i++)
            addAttributeToJsonObject(pJsonObjectBuilder, (Attribute) attributes.get(i));

        return pJsonObjectBuilder;
    }

    /**
     * @name fillRelOwnAttributes
     * @description Fill JSON data with 3DLean's predefine attributes of the current relationship.
     * @param pContext The Context object to use.
     * @param pREL
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @throws MatrixException
     */
    private static JsonObjectBuilder fillRelOwnAttributes(Context pContext, Relationship pREL,
            JsonObjectBuilder pJsonObjectBuilder) throws MatrixException {
        return fillRelOwnAttributes(pContext, pREL, pJsonObjectBuilder, ConfigurationService.getRelAttributesKeys());
    }

    /**
     * @name fillRelOwnAttributes
     * @description Fill JSON data with 3DLean's predefine attributes of the current relationship.
     * @param pContext The Context object to use.
     * @param pREL
     * @param pJsonObjectBuilder JSON builder where attribute will be added.
     * @param pRelAttributesKeys Array of attributes to retrieve.
     * @throws MatrixException
     */
    private static JsonObjectBuilder fillRelOwnAttributes(Context pContext, Relationship pREL,
            JsonObjectBuilder pJsonObjectBuilder, String[] pRelAttributesKeys) throws MatrixException {
        // These two ends are used only to write the physicalids of the from and to objects.
        BusinessObject bof = pREL.getFrom();
        BusinessObject bot = pREL.getTo();

        // The key array passed as a parameter is ignored, and the configured relationship keys are
        // always selected.
        StringList sl = new StringList(ConfigurationService.getRelAttributesKeys());
        RelationshipWithSelectList relws = Relationship.getSelectRelationshipData(pContext,
                new String[] { pREL.getName() }, sl);

        if (null != relws) {
            // firstElement throws NoSuchElementException when the list is empty, so the null check
            // alone does not cover that case.
            RelationshipWithSelect relws2 = (RelationshipWithSelect) relws.firstElement();
            if (null != relws2) {
                Vector relSelectKeys = relws2.getSelectKeys();
                Iterator vit = relSelectKeys.iterator();
                while (vit.hasNext()) {
                    String key = (String) vit.next();
                    String value = relws2.getSelectData(key);
                    pJsonObjectBuilder.add(key, value);
                }
            }
        }
        if (null != bof) {
            // The relationship key list is reused to select from the end objects, but only
            // physicalid is read from the result.
            BusinessObjectWithSelect bofws = bof.select(pContext, sl);
            if (null != bofws) {
                String fromId = bofws.getSelectData("physicalid");
                if (null != fromId) {
                    // This overwrites any "from" value added from the relationship select above
                    // with the end object's physicalid.
                    pJsonObjectBuilder.add("from", fromId);
                }
            }
        }
        if (null != bot) {
            BusinessObjectWithSelect botws = bot.select(pContext, sl);
            if (null != botws) {
                String toId = botws.getSelectData("physicalid");
                if (null != toId) {
                    pJsonObjectBuilder.add("to", toId);
                }
            }
        }

        return pJsonObjectBuilder;
    }
}
