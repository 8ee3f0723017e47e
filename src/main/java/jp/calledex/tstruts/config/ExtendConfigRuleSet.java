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
 * <li>tiles-definitions, its tile-definitions (name, path, extend, errorControl) and their puts:
 * put-value, put-resource, put-file, put-path, put-action and put-list, which holds puts again
 * (name, value, depends), each with its properties (name, value, scope), into the module; the
 * extensions are processed at the end of the file</li>
 * </ul>
 */
public class ExtendConfigRuleSet extends RuleSetBase {

    /** The put elements and their config classes. */
    private static final Object[][] PUTS = {
        {"put-value", TilePutValueConfig.class},
        {"put-resource", TilePutResourceConfig.class},
        {"put-file", TilePutFileConfig.class},
        {"put-path", TilePutPathConfig.class},
        {"put-action", TilePutActionConfig.class},
        {"put-list", TilePutListConfig.class},
    };

    /**
     * Order matters: these rules are added after Struts' own form-bean rules, so in the begin rule
     * below peek() already returns the form bean rather than the module.
     */
    public void addRuleInstances(Digester digester) {
        // An ExtendFormBeanConfig finds the beans it imports in the module it is read into.
        digester.addRule("struts-config/form-beans/form-bean", new Rule() {
            public void begin(String namespace, String name, Attributes attributes) {
                Object bean = getDigester().peek();
                // Only a form-bean whose className is ExtendFormBeanConfig gets the module; plain
                // FormBeanConfig beans are left alone.
                if (bean instanceof ExtendFormBeanConfig) {
                    ((ExtendFormBeanConfig) bean).setModuleConfig(
                        (ModuleConfig) getDigester().getRoot());
                }
            }
        });
        digester.addObjectCreate("struts-config/form-beans/form-bean/form-import",
            FormImportConfig.class);
        digester.addSetProperties("struts-config/form-beans/form-bean/form-import");
        // The import is handed to the form bean on the stack, so form-import is only valid inside
        // form-bean.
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
        // With no default class, the class comes from the type attribute alone, so an interceptor
        // without type cannot be created. Other attributes are not applied, since there is no
        // SetProperties rule.
        digester.addObjectCreate(
            "struts-config/interceptor-configs/interceptor-config/interceptor", null, "type");
        // The parameter type means the created class must be a CallBusinessInterceptor.
        // Interceptors are added in document order, which is the chain order.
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

        // There is no SetProperties rule, so attributes on tiles-definitions are ignored.
        digester.addObjectCreate("struts-config/tiles-definitions", TilesDefinitionsConfig.class);
        digester.addSetNext("struts-config/tiles-definitions",
            "setTilesDefinitionsConfig", TilesDefinitionsConfig.class.getName());
        digester.addObjectCreate("struts-config/tiles-definitions/tile-definition",
            TileDefinitionConfig.class);
        digester.addSetProperties("struts-config/tiles-definitions/tile-definition");
        digester.addSetNext("struts-config/tiles-definitions/tile-definition",
            "addTileDefinitionConfig", TileDefinitionConfig.class.getName());
        for (int i = 0; i < PUTS.length; i++) {
            String pattern = "*/" + PUTS[i][0];
            digester.addObjectCreate(pattern, (Class) PUTS[i][1]);
            digester.addSetProperties(pattern);
            digester.addSetNext(pattern, "addPutConfig", TilePutConfigBase.class.getName());
            digester.addObjectCreate(pattern + "/property", TilePropertyConfig.class);
            digester.addSetProperties(pattern + "/property");
            digester.addSetNext(pattern + "/property",
                "addPropertyConfig", TilePropertyConfig.class.getName());
        }
        // A cyclic extension stops the module with the UnavailableException.
        digester.addRule("struts-config", new Rule() {
            // This runs at the end of the document, after all tile-definitions are read, so a
            // definition may extend one that appears later in the file. The module config must be
            // a SubModuleConfigImpl, or the cast fails.
            public void end(String namespace, String name) throws Exception {
                TilesDefinitionsConfig tiles
                    = ((SubModuleConfigImpl) getDigester().getRoot()).getTilesDefinitionsConfig();
                // This is null when the file has no tiles-definitions element.
                if (tiles != null) {
                    tiles.processTileExtentions();
                }
            }
        });
    }
}
