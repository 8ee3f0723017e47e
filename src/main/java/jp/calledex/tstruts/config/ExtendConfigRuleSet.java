package jp.calledex.tstruts.config;

import jp.calledex.tstruts.action.web.CallBusinessInterceptor;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.apache.commons.digester.RuleSetBase;
import org.apache.struts.config.ModuleConfig;
import org.xml.sax.Attributes;

/**
 * The Digester rules for the framework's own struts-config elements, registered through the
 * ActionServlet's "rulesets" init-param.
 * <ul>
 * <li>form-bean/form-import (name, transfer, encrypt) into ExtendFormBeanConfig</li>
 * <li>interceptor-configs (defaultName), its interceptor-configs (name) and their interceptors
 * (type: the class of a CallBusinessInterceptor, in chain order) into the module</li>
 * <li>user-profile (type, initializer) and its user-profile-properties (name, type, default,
 * defaultFromResource) into the root module</li>
 * </ul>
 */
public class ExtendConfigRuleSet extends RuleSetBase {

    public void addRuleInstances(Digester digester) {
        // An ExtendFormBeanConfig finds the beans it imports in the module it is read into.
        digester.addRule("struts-config/form-beans/form-bean", new Rule() {
            public void begin(String namespace, String name, Attributes attributes) {
                Object bean = getDigester().peek();
                if (bean instanceof ExtendFormBeanConfig) {
                    ((ExtendFormBeanConfig) bean).setModuleConfig(
                        (ModuleConfig) getDigester().getRoot());
                }
            }
        });
        digester.addObjectCreate("struts-config/form-beans/form-bean/form-import",
            FormImportConfig.class);
        digester.addSetProperties("struts-config/form-beans/form-bean/form-import");
        digester.addSetNext("struts-config/form-beans/form-bean/form-import",
            "addFormImportConfig", FormImportConfig.class.getName());

        digester.addObjectCreate("struts-config/interceptor-configs", InterceptorConfigs.class);
        digester.addSetProperties("struts-config/interceptor-configs");
        digester.addSetNext("struts-config/interceptor-configs",
            "setInterceptorConfigs", InterceptorConfigs.class.getName());
        digester.addObjectCreate("struts-config/interceptor-configs/interceptor-config",
            InterceptorConfig.class);
        digester.addSetProperties("struts-config/interceptor-configs/interceptor-config");
        digester.addSetNext("struts-config/interceptor-configs/interceptor-config",
            "addInterceptorConfig", InterceptorConfig.class.getName());
        digester.addObjectCreate(
            "struts-config/interceptor-configs/interceptor-config/interceptor", null, "type");
        digester.addSetNext("struts-config/interceptor-configs/interceptor-config/interceptor",
            "addCallBusinessInterceptor", CallBusinessInterceptor.class.getName());

        digester.addObjectCreate("struts-config/user-profile", UserProfileConfig.class);
        digester.addSetProperties("struts-config/user-profile");
        digester.addSetNext("struts-config/user-profile",
            "setUserProfileConfig", UserProfileConfig.class.getName());
        digester.addObjectCreate("struts-config/user-profile/user-profile-property",
            UserProfilePropertyConfig.class);
        digester.addSetProperties("struts-config/user-profile/user-profile-property");
        digester.addSetNext("struts-config/user-profile/user-profile-property",
            "addPropertyConfig", UserProfilePropertyConfig.class.getName());
    }
}
