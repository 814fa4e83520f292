/*
 * Holds the fixed settings that the REST services share. These are the default vault, revision and
 * policy used when a JSON payload omits them; the select keys read from business objects,
 * relationships, collaborative spaces and persons; the maps from type names to groups; and the
 * regex that marks which JSON keys become attributes. All state is static and set at class load,
 * and nothing here changes it, so every getter returns the same values on each call.
 */
package com.lanvebex.lean_rest_services.services;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.StringList;

public class ConfigurationService {
    // Vault setup on 3Dspace
    private static String _VAULT = "vplm";
    // Defaults Revision on objects creation
    private static String _REVISION = "A";
    // Default type workflow setup
    private static String _POLICY = "DEL3DL_Policy";

    // Define regex based on prefix of this app
    private static String _3DLEAN_PREFIX = "^(\\w+\\.)?V_DEL3DL_\\w*$";

    // BO Keys
    private static String[] _ATTRIBUTES = new String[] {
            "physicalid", "owner", "current", "name", "description", "revision", "originated", "modified", "type"
    };
    // Rel Keys
    private static String[] _REL_ATTRIBUTES = new String[] {
            "physicalid", "owner", "current", "name", "description", "revision", "from", "to", "originated", "modified",
            "type"
    };
    // Collab Space Keys
    private static String[] _COLLAB_SPACE_ATTRIBUTES = new String[] {
            "physicalid", "owner", "current", "name", "description", "revision", "type"
    };

    /**
     * The basic person keys are read from the assignee maps a project returns, while the person
     * attributes below are selected separately on each person's own business object.
     */
    private static String[] _PERSON_BASICS = new String[] { "id", "physicalid", "name" };
    private static String[] _PERSON_ATTRIBUTES = new String[] {
            "First Name",
            "Middle Name",
            "Last Name",
            "Email Address",
            "Country",
            "Address",
            "Work Phone Number",
            "Home Phone Number",
            "Cell Phone Number",
            "Fax Number"
    };

    /**
     * getVault
     *
     * @return Return the vault name.
     */
    public static String getVault() {
        return _VAULT;
    }

    public static String getRevision() {
        return _REVISION;
    }

    public static String getPolicy() {
        return _POLICY;
    }

    public static String get3DLeanPrefix() {
        return _3DLEAN_PREFIX;
    }

    /**
     * Returns the stored array itself rather than a copy, so any change made through it is seen by
     * every later caller, including the JSON serialisers that select these keys.
     */
    public static String[] getAttributesKeys() {
        return _ATTRIBUTES;
    }

    /**
     * Builds a fresh StringList on each call, holding the same keys in the same order as the
     * array.
     */
    public static StringList getAttributesKeysList() {
        StringList strl = new StringList();
        strl.addAll(_ATTRIBUTES);
        return strl;
    }

    public static String[] getRelAttributesKeys() {
        return _REL_ATTRIBUTES;
    }

    public static StringList getRelAttributesKeysList() {
        StringList strl = new StringList();
        strl.addAll(_REL_ATTRIBUTES);
        return strl;
    }

    public static String[] getCollabSpaceAttributesKeys() {
        return _COLLAB_SPACE_ATTRIBUTES;
    }

    public static String[] getPersonBasicsKeys() {
        return _PERSON_BASICS;
    }

    public static String[] getPersonAttributesKeys() {
        return _PERSON_ATTRIBUTES;
    }

    /**
     * A new map is built on each call, so a caller may change it freely. Each of its six entries
     * also appears with the same value in getTypeMap, and several types share one group, such as
     * both log types mapping to statics.
     */
    public static HashMap<String, String> getTypeMapAction() {
        HashMap<String, String> mapping = new HashMap<String, String>();
        mapping.put("DEL3DL_Session", "session");
        mapping.put("DEL3DL_Sticky_Note", "floatables");
        mapping.put("DEL3DL_Action_Log", "statics");
        mapping.put("DEL3DL_Issue_Log", "statics");
        mapping.put("DEL3DL_Coord", "relations");
        mapping.put("Task", "tasks");

        return mapping;
    }

    public static HashMap<String, String> getTypeMap() {
        HashMap<String, String> mapping = new HashMap<String, String>();
        mapping.put("DEL3DL_Page", "statics");
        mapping.put("DEL3DL_Session", "session");
        mapping.put("DEL3DL_Sticker", "floatables");
        mapping.put("DEL3DL_Sticky_Note", "floatables");
        mapping.put("DEL3DL_Sticky_Member", "floatables");
        mapping.put("DEL3DL_Team", "statics");
        mapping.put("DEL3DL_Team_Pad", "statics");
        mapping.put("DEL3DL_Action_Log", "statics");
        mapping.put("DEL3DL_Issue_Log", "statics");
        mapping.put("DEL3DL_Safety", "statics");
        mapping.put("DEL3DL_Web_Viewer", "statics");
        mapping.put("DEL3DL_5S_FollowUp", "statics");
        mapping.put("DEL3DL_EHS_Cross", "statics");
        mapping.put("DEL3DL_Tip_Of_The_Day", "statics");
        mapping.put("DEL3DL_KPI", "statics");
        mapping.put("DEL3DL_Sketch", "statics");
        mapping.put("DEL3DL_Coord", "relations");
        mapping.put("DEL3DL_Link", "relations");
        mapping.put("Task", "tasks");

        return mapping;
    }

    /**
     * @name isAttribute
     * @description Check with Regex if string pAttribute matches the 3DLean prefix defined.
     * @param pAttribute
     * @return {Boolean} - Return true if there is a match with 3DLean prefix.
     */
    public static Boolean isAttribute(String pAttribute) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit.
        // V_DEL3DL_Color and pkg.V_DEL3DL_Color match, while name or V_DEL3DL_Color.x do not, so
        // JsonService turns only prefixed keys into attributes.
        Pattern p = Pattern.compile(_3DLEAN_PREFIX);
        Matcher m = p.matcher(pAttribute);
        return m.matches();
    }
}
