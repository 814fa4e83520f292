/*
 * Supplies the database Context for REST handlers. When ADL_ODT_IN is set, one context from
 * AuthService.authenticateODT is built on the first call and reused for later requests on this
 * instance. Otherwise each call asks getAuthenticatedContext.
 */
package com.lanvebex.lean_rest_services;

import com.lanvebex.lean_rest_services.services.AuthService;
import com.lanvebex.platform.restServices.RestService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

public abstract class ARestServiceContext extends RestService
{

	/**
	 * Used only when ADL_ODT_IN is set; built by AuthService.authenticateODT when first needed.
	 */
	public Context _odtContext = null;

	// Return Context
	public Context getContext(HttpServletRequest paramHttpServletRequest) throws IOException
	{
		Context context = null;

		if (isODT())
		{
			if (_odtContext == null)
			{
				_odtContext = AuthService.authenticateODT(paramHttpServletRequest);
			}
			context = _odtContext;
		} else
		{
			context = getAuthenticatedContext(paramHttpServletRequest, false);
		}

		return context;
	}

	public static boolean isODT()
	{
		// Only the presence of the variable is checked, not its value.
		return System.getenv("ADL_ODT_IN") != null;
	}
}
