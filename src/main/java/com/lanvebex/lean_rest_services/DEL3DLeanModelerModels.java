/*
 * Exposes the 3DLean model REST resources under one JAX-RS application path by overriding
 * ModelerBase's getServices to return the resource classes. The listed classes cover floatable
 * elements, pages and sessions, the leanget widgets, coordinates, links, collaborative spaces,
 * ENOVIA tasks and people. Each class carries its own @Path, which JAX-RS resolves below
 * "/resources/modeler/3dlean/models".
 */
package com.lanvebex.lean_rest_services;

import com.lanvebex.lean_rest_services.documents.CollaborativeSpace;
import com.lanvebex.lean_rest_services.enovia_task.Task;
import com.lanvebex.lean_rest_services.floatable_element.Sticker;
import com.lanvebex.lean_rest_services.floatable_element.StickyMember;
import com.lanvebex.lean_rest_services.floatable_element.StickyNote;
import com.lanvebex.lean_rest_services.relations.Coord;
import com.lanvebex.lean_rest_services.relations.Link;
import com.lanvebex.lean_rest_services.static_element.Page;
import com.lanvebex.lean_rest_services.static_element.Session;
import com.lanvebex.lean_rest_services.static_element.leangets.ActionLog;
import com.lanvebex.lean_rest_services.static_element.leangets.EHSCross;
import com.lanvebex.lean_rest_services.static_element.leangets.FollowUp;
import com.lanvebex.lean_rest_services.static_element.leangets.IssueLog;
import com.lanvebex.lean_rest_services.static_element.leangets.KPI;
import com.lanvebex.lean_rest_services.static_element.leangets.Safety;
import com.lanvebex.lean_rest_services.static_element.leangets.Sketch;
import com.lanvebex.lean_rest_services.static_element.leangets.Team;
import com.lanvebex.lean_rest_services.static_element.leangets.TipOfTheDay;
import com.lanvebex.lean_rest_services.static_element.leangets.WebViewer;
import com.lanvebex.lean_rest_services.team.Person;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * 
 * DEL3DLeanModelerModels - Registers "Modeler Associated" Web services with Modeler REST framework.
 *
 */
@ApplicationPath("/resources/modeler/3dlean/models")

public class DEL3DLeanModelerModels extends ModelerBase {
    /**
     * Register the services
     */
    public Class<?>[] getServices() {
        // A fresh array is built on every call, so a caller that changes the returned array does
        // not change what later calls return. For example, CollaborativeSpace's
        // "/collaborativespace" ends up at ".../3dlean/models/collaborativespace".
        return new Class[] {
        		StickyNote.class, /* This is a StickyNote */
        		StickyMember.class,
        		Sticker.class, /* This is a Sticker */
        		Page.class,
        		Session.class,

        		 //LEANGETS
                ActionLog.class,
                IssueLog.class,
                EHSCross.class,
                FollowUp.class,
                KPI.class,
                TipOfTheDay.class,
                Safety.class,
                WebViewer.class,
                Team.class,
                Sketch.class,
                
                Coord.class,
                CollaborativeSpace.class, /*Send a collaborativespace objet*/
                Link.class,
				Task.class,  /* Create task for leangets (enovia)*/
				Person.class
        };

    }
}
