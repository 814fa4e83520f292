package com.lanvebex.lean_rest_services.services;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.vplm.posbusinessmodel.Project;
import com.matrixone.vplm.poscollaborativespace.CollaborativeSpaceServices;
import com.matrixone.vplm.poscollaborativespace.CollaborativeSpaceServicesFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * @name DocumentService
 * @description Service managing all Document entities.
 */
public class DocumentService {

    /**
     * There is one shared instance per class loader, so this service object is shared across all
     * requests.
     */
    private final CollaborativeSpaceServices collabSpaceService;

    /**
     * This is a Singleton design pattern.
     *
     * @name DocumentService
     * @description Private constructor.
     */
    private DocumentService() {
        // Runs once, lazily, the first time getInstance is called. A failure here surfaces as
        // ExceptionInInitializerError, and later calls then fail with NoClassDefFoundError.
        this.collabSpaceService = CollaborativeSpaceServicesFactory.getCollaborativeSpaceServices();
    }

    /**
     * This is a Singleton design pattern.
     * Only the first call to SingletonHolder will create initialize member `instance` and will
     * trigger class loading. And every other call will only return `instance` statically.
     *
     * @name SingletonHolder
     * @description DocumentService Singleton holder
     */
    private static class SingletonHolder {
        private static final DocumentService instance = new DocumentService();
    }

    /**
     * This is a Singleton design pattern.
     *
     * @name getInstance
     * @description Method call to the DocumentService instance.
     * @return {DocumentService} The singleton instance.
     */
    public static DocumentService getInstance() {
        return SingletonHolder.instance;
    }

    // Collaborative Space API
    /**
     * @see CollaborativeSpaceServices#createCollaborativeSpace
     * @param pContext
     * @param name
     * @param description
     * @return
     * @throws MatrixException
     */
    public Project createCollaborativeSpace(Context pContext, String name, String description) throws MatrixException {
        // Null attributes select the default Team attribute set inside the five-argument overload.
        return createCollaborativeSpace(pContext, name, description, null, null);
    }

    /**
     * Call createCollaborativeSpace without an owner.
     *
     * @see CollaborativeSpaceServices#createCollaborativeSpace
     * @param pContext
     * @param name
     * @param description
     * @param attributes
     * @return
     * @throws MatrixException
     */
    public Project createCollaborativeSpace(Context pContext, String name, String description, Map attributes) throws MatrixException {
        return createCollaborativeSpace(pContext, name, description, attributes, null);
    }

    /**
     * Uses a default set of attribute values when none are given.
     *
     * @see CollaborativeSpaceServices#createCollaborativeSpace
     * @param pContext
     * @param name
     * @param description
     * @param attributes
     * @param owner
     * @return
     * @throws MatrixException
     */
    public Project createCollaborativeSpace(Context pContext, String name, String description, Map attributes, String owner)
            throws MatrixException {

        // These calls modify the caller's Context, and the application and vault settings stay in
        // place after this method returns.
        pContext.setApplication("VPLM");
        pContext.setVault("vplm");

        // Only a null map gets the defaults. An empty map is passed through unchanged.
        if (null == attributes) {
            Map attrs = new HashMap();
            attrs.put(Project.ATTRIBUTE_SOLUTION, "Team");
            attrs.put(Project.ATTRIBUTE_FAMILY, "StandardTeam");
            attrs.put(Project.ATTRIBUTE_VISIBILITY, "Private");
            attributes = attrs;
        }

        return this.collabSpaceService.createCollaborativeSpace(pContext, name, description, attributes, owner);
    }

    /**
     * @see CollaborativeSpaceServices#deleteCollaborativeSpace
     * @param pContext
     * @param pProject
     * @throws FrameworkException
     */
    public void deleteCollaborativeSpace(Context pContext, Project pProject) throws FrameworkException {
        this.collabSpaceService.deleteCollaborativeSpace(pContext, pProject);
    }

    /**
     * Returns the collaborative space with the given id.
     *
     * @param pContext
     * @param pCollaborativeSpaceId
     * @return
     * @throws Exception
     */
    public Project getCollaborativeSpace(Context pContext, String pCollaborativeSpaceId)
            throws Exception {
        // The context is unused, and the id is not checked against the database here.
        return new Project(pCollaborativeSpaceId);
    }

    /**
     * @see Project#getProjectAssignees
     * @param pContext
     * @param pProject
     * @return
     * @throws MatrixException
     */
    public JsonArrayBuilder listCollaborativeSpaceUsers(Context pContext, Project pProject) throws MatrixException {
        JsonArrayBuilder members = Json.createArrayBuilder();
        StringList personBasics = new StringList(ConfigurationService.getPersonBasicsKeys());

        // The result rows contain the personBasics keys, which are read back below by the same
        // names.
        MapList assignees = pProject.getProjectAssignees(pContext, "*", personBasics, null, null, null);
        for (Iterator it = assignees.iterator(); it.hasNext();) {
            Map user = (Map) it.next();
            String id = (String) user.get("physicalid");
            // One select per assignee means the number of database round trips grows with the team
            // size.
            BusinessObject userBO = new BusinessObject(id);

            StringList personAttributes = new StringList(ConfigurationService.getPersonAttributesKeys());
            BusinessObjectWithSelect bows = userBO.select(pContext, personAttributes);

            // Building JSON Object
            JsonObjectBuilder personb = Json.createObjectBuilder();

            // Adding Basics Attributes
            for (int idx = 0; idx < personBasics.size(); idx++) {
                String key = (String) personBasics.get(idx);
                String value = (String) user.get(key);
                // JsonObjectBuilder.add throws NullPointerException on a null value, so a missing
                // basic or person attribute is left out.
                if (null != value) {
                    personb.add(key, value);
                }
            }

            // Adding Own Attributes
            for (int idx = 0; idx < personAttributes.size(); idx++) {
                String key = (String) personAttributes.get(idx);
                String value = (String) bows.getSelectData(key);
                if (null != value) {
                    personb.add(key, value);
                }
            }

            members.add(personb);
        }

        return members;
    }

    /**
     * @see Project#getAllFiles
     * @param pContext
     * @param pProject
     * @return
     * @throws MatrixException
     */
    public MapList listCollaborativeSpaceFiles(Context pContext, Project pProject) throws MatrixException {

        return pProject.getAllFiles(pContext);

    }

    /**
     * This method is empty and has no effect.
     */
    public void createDocument(Context pContext, HashMap<String, String> pJsonHashTable) {
    }
}
