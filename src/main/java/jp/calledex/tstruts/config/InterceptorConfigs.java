/*
 * Registry of InterceptorConfig objects by name, with one name marked as the default.
 */
package jp.calledex.tstruts.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InterceptorConfigs implements Serializable {
    protected String defaultName = null;
    protected Map interceptorConfig = new HashMap();

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String string) {
        defaultName = string;
    }

    public void addInterceptorConfig(InterceptorConfig config) {
        // A later config with the same name replaces the earlier one without notice.
        interceptorConfig.put(config.getName(), config);
    }

    public InterceptorConfig getInterceptorConfig(String name) {
        return (InterceptorConfig)interceptorConfig.get(name);
    }

    public InterceptorConfig getDefaultInterceptorConfig() {
        // Returns null when nothing is registered under defaultName.
        return (InterceptorConfig)interceptorConfig.get(defaultName);
    }
}
