// Stand-in for the web host's REST framework (not the real one): an application that hands the
// services its subclass lists to the JAX-RS runtime, which sends an error status with no body.
package com.lanvebex.platform.restServices;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Application;

public abstract class ModelerBase extends Application {

    public abstract Class<?>[] getServices();

    @Override
    public Set<Class<?>> getClasses() {
        return new HashSet<>(Arrays.asList(getServices()));
    }

    @Override
    public Map<String, Object> getProperties() {
        return Map.of("jersey.config.server.response.setStatusOverSendError", true);
    }
}
