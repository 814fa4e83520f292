package com.lanvebex.lean_rest_services.services;

import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * @name BOService
 * @description Service managing all Business Object (BO) entities.
 */
public class BOService {

    /**
     * @name getListOfBO
     * @description Service that returns the list of business objects of type `pDeriveFromType`.
     * @param pContext Current Context.
     * @param pDeriveFromType Type from which derivative types are looked for.
     */
    public static List<BusinessObject> getListOfBO(Context pContext, String pDeriveFromType) {
        // This method always returns a list, which is empty when the type is empty or the query
        // fails. It never throws for those cases.
        List<BusinessObject> derivativeObjects = new ArrayList<BusinessObject>();

        // A null type throws NullPointerException here, outside the try.
        if (!pDeriveFromType.isEmpty()) {
            try {
                // The $n placeholders are filled from the argument array in order: type, name "*",
                // revision "*", and "," as the dump separator.
                String collectIDCommand = "temp query bus $1 $2 $3 select physicalid dump '$4';";
                String collectIDResults = MqlUtil.mqlCommand(pContext, collectIDCommand,
                        new String[] { pDeriveFromType, "*", "*", "," });

                if (!collectIDResults.isEmpty()) {
                    // Splitting on newline gives one result row per line.
                    String[] lines = collectIDResults.split("\\n");

                    // Adding all the business objects found; the physicalid is the last column
                    for (String line : lines) {
                        String[] lineSplit = line.split(",");
                        if (lineSplit.length > 0) {
                            // The last comma-separated field is taken as the id, because
                            // physicalid is the only selected column and it follows the type, name
                            // and revision fields.
                            String id = lineSplit[lineSplit.length - 1];
                            if (!id.isEmpty()) {
                                BusinessObject derivativeObject = new BusinessObject(id);
                                derivativeObjects.add(derivativeObject);
                            }
                        }
                    }
                }
            } catch (Exception mxe) {
                // Errors are only printed, so a partial list may be returned when a BusinessObject
                // constructor fails mid-loop.
                System.out.println("derivative: " + "ERROR, Failed to list derivative types of " + pDeriveFromType + ".");
                mxe.printStackTrace();
            }
        }

        return derivativeObjects;
    }
}
