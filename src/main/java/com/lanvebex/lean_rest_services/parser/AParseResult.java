package com.lanvebex.lean_rest_services.parser;

import com.lanvebex.lean_rest_services.services.JsonService;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.util.MatrixException;

public abstract class AParseResult {

    /**
     * Fields are public and assigned once in the constructor. A key missing from the JSON leaves
     * them null.
     */
    public String name;
    public String description;
    public String owner;

    public AttributeList attributeList;

    /**
     * @name AParseResult
     * @description Base constructor of parse results that fills common fields and attributes.
     * @param pJsonObject Current JSON object as a Java Object.
     * @param pAttributeList Current list of attributes of JSON object as a Matrix AttributeList.
     * @throws {MatrixException}
     */
    public AParseResult(JsonObject pJsonObject, AttributeList pAttributeList) throws MatrixException {
        // getKeyOrDefault throws ClassCastException if the key holds a non-string JSON value, such
        // as a number or null.
        name = JsonService.getKeyOrDefault(pJsonObject, "name", null);
        description = JsonService.getKeyOrDefault(pJsonObject, "description", null);
        owner = JsonService.getKeyOrDefault(pJsonObject, "owner", null);
        // The list is stored by reference, so the caller and this result share the same
        // AttributeList.
        attributeList = pAttributeList;
    }

}
