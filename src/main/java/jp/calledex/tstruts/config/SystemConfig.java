/*
 * Struts PlugIn that also acts as a Map over its plugin properties. Properties arrive through
 * setCurrentPlugInConfigObject, or as a Map entry, before init. init then loads the service
 * manager definitions named by ServicePaths, resolves the InvocationContext class, publishes this
 * object in the servlet context, and optionally publishes an environment Context service. destroy
 * unloads the same paths. setLocal and getConfig bind the instance to a thread.
 */
package jp.calledex.tstruts.config;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jp.calledex.nimbus.beans.StringArrayEditor;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.service.context.Context;
import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.common.InvocationContextImpl;
import jp.calledex.tstruts.util.MyServiceUtil;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.PlugInConfig;

/**
 * システム設定.<p>
 * ActionServlet上で管理するシステム設定。通常、DIコンテナを起動するための
 * サービスマネージャ定義ファイルのパスを指定する。<p>
 * また、Actionから各種設定が取得可能な場所を提供する。
 */
public class SystemConfig implements PlugIn, Map {

    /**
     * Used when InvocationContextClassName is not given.
     */
    protected static final String DEFAULT_INVOCATION_CONTEXT_CLASS_NAME
         = InvocationContextImpl.class.getName();

    protected static final String INVOCATION_CONTEXT_CLASS_NAME
         = "InvocationContextClassName";
    /**
     * Its value is parsed into several paths by StringArrayEditor.
     */
    protected static final String SERVICE_PATHS = "ServicePaths";

    /**
     * Inheritable, so threads started after setLocal also see that thread's instance.
     */
    private static final ThreadLocal localConfig = new InheritableThreadLocal();

    /**
     * Backs every Map method. After setFast(true) in init, reads are unsynchronized and writes
     * replace a copy of the map.
     */
    private final FastHashMap attributeMap = new FastHashMap();

    /**
     * Resolved in init; createInvocationContext needs init to have run first.
     */
    private Class invocationContextClass = null;

    private PlugInConfig config = null;

    protected static final Log log = LogFactory.getLog(SystemConfig.class);

    public void setCurrentPlugInConfigObject(PlugInConfig config) {
        this.config = config;
        // Copies the plugin properties into the map, overwriting same-named entries.
        attributeMap.putAll(config.getProperties());
    }

    public void init(ActionServlet servlet, ModuleConfig config)
        throws ServletException {

        attributeMap.setFast(true);
        // Reapplies the stored plugin properties, so this.config must already be set before init
        // runs. A commons-beanutils newer than 1.7 puts it into this Map under the property name
        // instead of calling the setter.
        if (this.config == null) {
            this.config = (PlugInConfig)remove("currentPlugInConfigObject");
        }
        setCurrentPlugInConfigObject(this.config);

        // Each path is loaded in listed order; no ServicePaths property, or an empty list, loads
        // nothing.
        String[] servicePaths = getServicePaths();
        if (servicePaths != null && servicePaths.length != 0) {
            for (int i = 0; i < servicePaths.length; i++) {
                ServiceManagerFactory.loadManager(servicePaths[i]);
            }
        }

        try {
            String invocationContextClassName
                 = getProperty(INVOCATION_CONTEXT_CLASS_NAME);
            if (invocationContextClassName == null) {
                invocationContextClassName
                     = DEFAULT_INVOCATION_CONTEXT_CLASS_NAME;
            }
            // A missing class is wrapped in ServletException, which fails the plugin's
            // initialization.
            invocationContextClass
                 = Class.forName(invocationContextClassName);
        } catch (ClassNotFoundException e) {
            throw new ServletException(e);
        }

        ServletContext servletContext
             = servlet.getServletConfig().getServletContext();
        // Registers this object so other code can find it under SYSTEM_CONFIG_KEY.
        servletContext.setAttribute(
            MyGlobals.SYSTEM_CONFIG_KEY,
            this
        );
        String contextServiceName
             = getProperty(MyGlobals.ENVIRONMENT_VARIABLE_HOLDER_PROPERTY);
        // The environment Context is published only when its property names a service.
        if (contextServiceName != null) {
            Context contextService
                 =
                     (Context)MyServiceUtil.getServiceObject(contextServiceName);
            servletContext.setAttribute(MyGlobals.ENVIRONMENT_VARIABLE_KEY, contextService);
        }

    }

    public void destroy() {
        // Reads ServicePaths again, so a change made with setProperty after init changes what is
        // unloaded.
        String[] servicePaths = getServicePaths();
        if (servicePaths != null && servicePaths.length != 0) {
            for (int i = 0; i < servicePaths.length; i++) {
                ServiceManagerFactory.unloadManager(servicePaths[i]);
            }
        }
    }

    private String[] getServicePaths() {
        String servicePathString = getProperty(SERVICE_PATHS);
        if (servicePathString == null) {
            return null;
        }
        StringArrayEditor editor = new StringArrayEditor();
        editor.setAsText(servicePathString);
        return (String[])editor.getValue();
    }

    public String getProperty(String name) {
        // Values stored through the Map methods must be Strings, or the cast throws
        // ClassCastException.
        return (String)get(name);
    }

    public ServiceName getServiceNameProperty(String name) {
        String serviceNameString = (String)get(name);
        // A missing or blank value gives null instead of a ServiceName.
        if (serviceNameString == null
             || serviceNameString.trim().length() == 0) {
            return null;
        }
        return MyServiceUtil.createServiceName(serviceNameString);
    }

    public String setProperty(String name, String attribute) {
        return (String)put(name, attribute);
    }

    public InvocationContext createInvocationContext()
        throws InstantiationException, IllegalAccessException {
        // Creates a fresh instance on each call, through the class's public no-argument
        // constructor.
        return (InvocationContext)invocationContextClass.newInstance();
    }

    public void setLocal() {
        // Binds this config to the current thread; getConfig returns null in threads where nothing
        // was set or inherited.
        localConfig.set(this);
    }

    public static SystemConfig getConfig() {
        return (SystemConfig)localConfig.get();
    }

    /**
     * These Map methods pass straight through to attributeMap.
     */
    public int size() {
        return attributeMap.size();
    }

    public boolean isEmpty() {
        return attributeMap.isEmpty();
    }

    public boolean containsKey(Object name) {
        return attributeMap.containsKey(name);
    }

    public boolean containsValue(Object attribute) {
        return attributeMap.containsValue(attribute);
    }

    public Object get(Object name) {
        return attributeMap.get(name);
    }

    public Object put(Object name, Object attribute) {
        return attributeMap.put(name, attribute);
    }

    public Object remove(Object name) {
        return attributeMap.remove(name);
    }

    public void putAll(Map map) {
        attributeMap.putAll(map);
    }

    public void clear() {
        attributeMap.clear();
    }

    public Set keySet() {
        return attributeMap.keySet();
    }

    public Collection values() {
        return attributeMap.values();
    }

    public Set entrySet() {
        return attributeMap.entrySet();
    }
}
