/*
 * Picks the module config class by prefix. The root module, with an empty prefix, gets
 * RootModuleConfigImpl, and every other module gets SubModuleConfigImpl.
 */
package jp.calledex.tstruts.config;

import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.DefaultModuleConfigFactory;

public class ExtendModuleConfigFactory extends DefaultModuleConfigFactory {

	public ModuleConfig createModuleConfig(String prefix) {
		if (prefix.equals("")) {
			return new RootModuleConfigImpl(prefix);
		} else {
			return new SubModuleConfigImpl(prefix);
		}
	}
}
