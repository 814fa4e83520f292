package com.lanvebex.lean_rest_services.parser;

import com.lanvebex.lean_rest_services.exceptions.ParseException;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.util.MatrixException;

/**
 * Parse result for relationship payloads. The to and from ends are read directly, with no default.
 */
public class ParseRelResult extends AParseResult {

    public String to;
    public String from;

    /**
     * @name ParseRelResult
     * @description Constructor of ParseRelResult that fill mandatory fields and attributes.
     * @param pJsonObject Current JSON object as a Java Object.
     * @param pAttributeList Current list of attributes of JSON object as a Matrix AttributeList.
     * @throws {ParseException}
     * @throws {MatrixException}
     */
    public ParseRelResult(JsonObject pJsonObject, AttributeList pAttributeList) throws ParseException, MatrixException {
        super(pJsonObject, pAttributeList);

        // The containsKey guard leaves the field null when the key is absent. A non-string value
        // still throws ClassCastException from getString.
        if (pJsonObject.containsKey("to")) {
            to = pJsonObject.getString("to");
        }
        if (pJsonObject.containsKey("from")) {
            from = pJsonObject.getString("from");
        }
    }

}
