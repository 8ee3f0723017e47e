package jp.calledex.tstruts.config;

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
    }
}
