/*
 * Chooses a forward for a value. An exact match on a forward-value key is tried first. The
 * locale-aware overload then treats each key as a message key and compares its resolved text.
 * Otherwise a new config naming the default forward is returned, so callers never get null from a
 * lookup.
 */
package jp.calledex.tstruts.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;

/**
 * Tstruts <b>select-forward</b> Bean
 * 値を基にActionForwardを探索する。
 */
public class SelectForwardConfig implements Serializable{
    protected static final transient Log log=LogFactory.getLog(SelectForwardConfig.class);
	
	/**
	 * property属性。
	 */
	protected String property = null;

	public String getProperty() {
		return property;
	}

	public void setProperty(String string) {
		property = string;
	}
	
	/**
	 * forward-value要素。
	 */
	protected HashMap forwardValueConfigs = new HashMap();
	
	public void addForwardValueConfig(ForwardValueConfig config){
		// Keyed by value, so two entries with the same value leave only the last one.
		forwardValueConfigs.put(config.getValue(), config);	
	}
	
	public ForwardValueConfig findForwardValueConfig(String value){
		// A null value skips matching and gives the default forward.
		if (value == null){
			return new ForwardValueConfig(defaultForwardName);	
		}
		ForwardValueConfig config = (ForwardValueConfig)forwardValueConfigs.get(value);
		if (config!=null){
			return config;
		}else{
			return new ForwardValueConfig(defaultForwardName);
		}
	}
	
	public ForwardValueConfig findForwardValueConfig(
        String value, MessageResources resources, Locale locale
    ) {
		if (value == null){
			return new ForwardValueConfig(defaultForwardName);	
		}
        ForwardValueConfig config = (ForwardValueConfig)
            forwardValueConfigs.get(value);
        if (config != null) {
            return config;
        }
        // Fallback on message text. For example, a key "label.ok" that resolves to "OK" in the
        // locale matches an incoming value "OK". HashMap order is unspecified, so if two keys
        // resolve to the same text, which one wins is not fixed.
        Set message_keys = forwardValueConfigs.keySet();
        Iterator i = message_keys.iterator();
        while (i.hasNext()) {
            String message_key = (String)i.next();
            String message_value = resources.getMessage(locale, message_key);
            if (
                message_value != null
                 && message_value.equals(value)
            ) {
                config = (ForwardValueConfig)
                    forwardValueConfigs.get(message_key);
                return config;
            }
        }
		// No key matched directly or by message text.
		return new ForwardValueConfig(defaultForwardName);
	}
	
	/**
	 * default属性。
	 */
	protected String defaultForwardName = null;

	public ForwardValueConfig getForwardDefaultConfig() {
		// Builds a new instance on each call; its name is null if no default was set.
		return new ForwardValueConfig(defaultForwardName);
	}

	public String getForwardDefault() {
		return defaultForwardName;
	}

	public void setForwardDefault(String name) {
		this.defaultForwardName = name;
	}
}
