package com.lanvebex.lean_rest_services.parser;

import com.lanvebex.lean_rest_services.exceptions.ParseException;
import com.lanvebex.lean_rest_services.services.ConfigurationService;
import com.lanvebex.lean_rest_services.services.JsonService;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.util.MatrixException;

/**
 * Parse result for business object payloads. Revision, vault and policy fall back to the
 * configured defaults, but current has no default.
 */
public class ParseBOResult extends AParseResult {

    public String revision;
    public String vault;
    public String policy;
    public String current;

    /**
     * @name ParseBOResult
     * @description Constructor of ParseBOResult that fill mandatory fields and attributes.
     * @param pJsonObject Current JSON object as a Java Object.
     * @param pAttributeList Current list of attributes of JSON object as a Matrix AttributeList.
     * @throws {ParseException}
     * @throws {MatrixException}
     */
    public ParseBOResult(JsonObject pJsonObject, AttributeList pAttributeList) throws ParseException, MatrixException {
        super(pJsonObject, pAttributeList);
        // A key that is present always wins over the default, even when its value is an empty
        // string.
        revision = JsonService.getKeyOrDefault(pJsonObject, "revision", ConfigurationService.getRevision());
        vault = JsonService.getKeyOrDefault(pJsonObject, "vault", ConfigurationService.getVault());
        policy = JsonService.getKeyOrDefault(pJsonObject, "policy", ConfigurationService.getPolicy());
        // Null here means the payload did not set a state.
        current = JsonService.getKeyOrDefault(pJsonObject, "current", null);
    }

}
