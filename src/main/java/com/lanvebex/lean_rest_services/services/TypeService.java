/*
 * Looks up schema metadata through MQL and the matrix.db API: the whole descendant tree of a type,
 * and the attribute names of business or relationship types. getSubTypes runs one MQL query per
 * type and recurses into each child. getTypesAttributes passes each name and kind pair to
 * getTypeAttributes, which picks the business or relationship lookup. Each lookup prints a failure
 * and rethrows it, so no partial result is returned.
 */
package com.lanvebex.lean_rest_services.services;

import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;

public class TypeService {

	// Get every child type of a given type
	public static List<String> getSubTypes(Context context, String type) throws MatrixException {
		// Call recursive function and return value
		return getSubTypes(context, type, true);
	}
	
	/**
	 * Returns the descendants depth-first. An empty type name returns an empty list without
	 * querying.
	 */
	public static List<String> getSubTypes(Context context, String type, Boolean enumerate) throws MatrixException {
		List<String> subTypes = new ArrayList<>();
		if((!type.isEmpty())) {
			try {
				// Get every direct derivative of the type
				String result = MqlUtil.mqlCommand(context, "print type $1 select derivative dump '$2';", new String[] {type, ","});
				// With the ',' dump separator, the result is a comma list of direct derivatives.
				// An empty result means the type has no children, which ends the recursion.
				if (!result.isEmpty()) {
					subTypes.addAll(Arrays.asList(result.split(",")));
					
					// For each type, add their sub types to the list
					ListIterator<String> it = subTypes.listIterator();
					while (it.hasNext()) {
						String subType = it.next();						
						if (!subType.isEmpty()) {
							for(String descendant : getSubTypes(context, subType, enumerate)) {
								// add inserts each descendant after the current element and behind
								// the cursor, so next() never revisits it and moves on to the next
								// direct derivative. For derivatives B,C, where B has D, the list
								// becomes B, D, C.
								it.add(descendant);
						    }
						}
					}
				}
			} catch(Exception e) {
				System.out.println("derivative: ERROR, Failed to list derivative types of " + type +".");					
				e.printStackTrace();
				// Rethrowing passes the original exception up unchanged after it has been logged.
				throw e;
			}
		}
		
		return subTypes;
	}
	
	/**
	 * Keys are type names and values are their kind. A failure is printed and thrown on.
	 */
	public static HashMap<String, List<String>> getTypesAttributes(Context context, HashMap<String,String> types) throws MatrixException {
		HashMap<String, List<String>> typesAttributes = new HashMap<String, List<String>>();
		
		try {
			// A failure for any type aborts the whole loop, so callers never get a partly filled
			// map.
			for (Map.Entry<String,String> entry : types.entrySet()) {
			    String key = entry.getKey();
			    String value = entry.getValue();
			    
			    // Get the attribute list of each type and store it
				typesAttributes.put(key, getTypeAttributes(context, key, value));
			}
		} catch (Exception ex) {
			System.out.println("getTypesAttributes: ERROR, Failed to list attributes.");					
			ex.printStackTrace();
			throw ex;
		}
		
		return typesAttributes;
	}
	
	public static List<String> getTypeAttributes(Context context, String typeName, String kind) throws MatrixException {
		List<String> attributesList = new ArrayList<>();
		
		// If type is relations
		if(kind.equals("relations")){
			attributesList = getRelAttributes(context, typeName);
		} else {
			attributesList = getBOAttributes(context, typeName);
		}
		
		return attributesList;
	}
	
	public static List<String> getBOAttributes(Context context, String typeName) throws MatrixException {
		List<String> attributesList = new ArrayList<>();

		// The business type is resolved in the vault of the given context.
		BusinessType boType = new BusinessType(typeName, context.getVault());
		try {
			// Arrays.asList returns a fixed-size list, so callers cannot add to the result.
			attributesList = Arrays.asList(boType.getAttributeTypes(context, true).getNames());
		} catch (Exception ex) {
			System.out.println("getTypesAttributes: ERROR, Failed to list attributes.");					
			ex.printStackTrace();
			throw ex;
		}

		return attributesList;
	}
	
public static List<String> getRelAttributes(Context context, String typeName) throws MatrixException {
		List<String> attributesList = new ArrayList<>();
		    
		// Unlike the business type, the relationship type is built from its name alone, with no
		// vault.
		RelationshipType relType = new RelationshipType(typeName);
		try {
			attributesList = Arrays.asList(relType.getAttributeTypes(context, true).getNames());
		} catch (Exception ex) {
				System.out.println("getTypesAttributes: ERROR, Failed to list attributes.");					
				ex.printStackTrace();			
				throw ex;
	    }
			
		return attributesList;
	}
}
