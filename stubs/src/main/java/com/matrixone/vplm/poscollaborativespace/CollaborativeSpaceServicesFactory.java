// Stand-in for the PLM server's Java API (not the real library): hands out the collaborative space
// services of the in-memory database.
package com.matrixone.vplm.poscollaborativespace;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.vplm.posbusinessmodel.Project;

import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class CollaborativeSpaceServicesFactory {

    public static CollaborativeSpaceServices getCollaborativeSpaceServices() {
        return new CollaborativeSpaceServices() {
            @Override
            @SuppressWarnings({ "rawtypes", "unchecked" })
            public Project createCollaborativeSpace(Context context, String name, String description, Map attributes,
                    String owner) throws MatrixException {
                String member = owner == null ? context.getUser() : owner;
                Store.Item space = Store.create("PnOProject", name, "", context.getVault(), "Project", member,
                        attributes);
                space.basics.put("description", description);
                space.access.put(Store.person(member).get("id"), "Owner");
                return new Project(space.get("id"));
            }

            @Override
            public void deleteCollaborativeSpace(Context context, Project project) throws FrameworkException {
                try {
                    project.remove(context, true);
                } catch (MatrixException e) {
                    throw new FrameworkException(e.getMessage());
                }
            }
        };
    }
}
