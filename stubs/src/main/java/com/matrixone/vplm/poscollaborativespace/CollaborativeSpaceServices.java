// Stand-in for the PLM server's Java API (not the real library): collaborative space services.
package com.matrixone.vplm.poscollaborativespace;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.vplm.posbusinessmodel.Project;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface CollaborativeSpaceServices {

    /** Makes a space whose member is the owner or, when null, the context's user. */
    @SuppressWarnings("rawtypes")
    Project createCollaborativeSpace(Context context, String name, String description, Map attributes, String owner)
            throws MatrixException;

    void deleteCollaborativeSpace(Context context, Project project) throws FrameworkException;
}
