package com.lanvebex.lean_rest_services;

import com.lanvebex.lean_rest_services.collections.Floatables;
import com.lanvebex.lean_rest_services.collections.Relations;
import com.lanvebex.lean_rest_services.collections.Statics;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * 
 * URL path processed by this class:
 * /resources/modeler/3dlean/collections. Client
 * application can request resources acting on the 3DLean collections of floatables,statics and relations. 
 * 
 */
@ApplicationPath("/resources/modeler/3dlean/collections")
public class DEL3DLeanModelerCollections extends ModelerBase {

	public Class<?>[] getServices() {
		return new Class[] {
				Floatables.class,
				Statics.class,
				Relations.class
		};
	}
}
