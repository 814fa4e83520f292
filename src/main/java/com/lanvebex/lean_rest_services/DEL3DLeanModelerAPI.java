/*
 * Registers DEL3DLeanAPI as the only service class of this JAX-RS application, mounted under the
 * 3dlean API path.
 */
package com.lanvebex.lean_rest_services;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/modeler/3dlean/api")
public class DEL3DLeanModelerAPI extends ModelerBase {
  @Override
  public Class<?>[] getServices()
  {
    return new Class[] { DEL3DLeanAPI.class };
  }
}
