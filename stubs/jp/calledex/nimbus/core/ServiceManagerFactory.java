/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.calledex.nimbus.beans.ServiceNameEditor;
import jp.calledex.nimbus.beans.ServiceNameRefArrayEditor;
import jp.calledex.nimbus.beans.StringArrayEditor;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads service definitions and finds their managers and services.
 * <p>
 * A service definition is the plainest XML:
 * <pre>
 * &lt;server&gt;
 *   &lt;manager name="Manager"&gt;
 *     &lt;service name="Service" class="a.b.ServiceClass"&gt;
 *       &lt;attribute name="Attribute"&gt;value&lt;/attribute&gt;
 *     &lt;/service&gt;
 *   &lt;/manager&gt;
 * &lt;/server&gt;
 * </pre>
 * Each attribute is set through the service's setter of that name, its text turned into the
 * setter's type by a property editor; an attribute with no setter is put into a service that is a
 * Map. Then the services are created and started in file order.
 */
public class ServiceManagerFactory {

    /** Manager name to manager. */
    private static final Map managers = new HashMap();

    /** Definition URL to the managers loaded from it. */
    private static final Map loaded = new HashMap();

    private ServiceManagerFactory() {
    }

    /**
     * Loads the definition at a file path or, when there is no such file, at a class path
     * resource.
     */
    public static void loadManager(String path) {
        loadManager(toURL(path));
    }

    /**
     * A definition that is already loaded is left as it is.
     */
    public static synchronized void loadManager(URL url) {
        if (url == null) {
            throw new DeploymentException("Service definition not found");
        }
        if (loaded.containsKey(url.toString())) {
            return;
        }
        List list = new ArrayList();
        try {
            InputStream in = url.openStream();
            Element root;
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(in).getDocumentElement();
            } finally {
                in.close();
            }
            NodeList managerElements = root.getElementsByTagName("manager");
            for (int i = 0; i < managerElements.getLength(); i++) {
                Element managerElement = (Element) managerElements.item(i);
                DefaultServiceManager manager
                    = new DefaultServiceManager(managerElement.getAttribute("name"));
                NodeList serviceElements = managerElement.getElementsByTagName("service");
                for (int j = 0; j < serviceElements.getLength(); j++) {
                    Element serviceElement = (Element) serviceElements.item(j);
                    manager.registerService(serviceElement.getAttribute("name"),
                        createService(manager.getServiceManagerName(), serviceElement));
                }
                managers.put(manager.getServiceManagerName(), manager);
                list.add(manager);
            }
            loaded.put(url.toString(), list);
            for (int i = 0; i < list.size(); i++) {
                ((Service) list.get(i)).create();
            }
            for (int i = 0; i < list.size(); i++) {
                ((Service) list.get(i)).start();
            }
        } catch (DeploymentException e) {
            throw e;
        } catch (Exception e) {
            throw new DeploymentException("Cannot load " + url, e);
        }
    }

    /**
     * Stops and destroys the managers that the definition at the path loaded.
     */
    public static synchronized void unloadManager(String path) {
        URL url = toURL(path);
        List list = url == null ? null : (List) loaded.remove(url.toString());
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            ((Service) list.get(i)).stop();
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            ((Service) list.get(i)).destroy();
        }
    }

    /**
     * Called by a manager that is destroyed.
     */
    static synchronized void unregisterManager(ServiceManager manager) {
        if (managers.get(manager.getServiceManagerName()) == manager) {
            managers.remove(manager.getServiceManagerName());
        }
        Iterator lists = loaded.values().iterator();
        while (lists.hasNext()) {
            List list = (List) lists.next();
            list.remove(manager);
            if (list.isEmpty()) {
                lists.remove();
            }
        }
    }

    public static synchronized ServiceManager findManager(String name) {
        return (ServiceManager) managers.get(name);
    }

    public static Service getService(ServiceName name) throws ServiceNotFoundException {
        return manager(name).getService(name.getServiceName());
    }

    public static Object getServiceObject(ServiceName name) throws ServiceNotFoundException {
        return manager(name).getServiceObject(name.getServiceName());
    }

    public static Object getServiceObject(String managerName, String serviceName)
        throws ServiceNotFoundException {
        return manager(new ServiceName(managerName, serviceName)).getServiceObject(serviceName);
    }

    private static ServiceManager manager(ServiceName name) {
        ServiceManager manager = name == null ? null : findManager(name.getServiceManagerName());
        if (manager == null) {
            throw new ServiceNotFoundException(String.valueOf(name));
        }
        return manager;
    }

    private static URL toURL(String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                return file.toURI().toURL();
            }
        } catch (Exception e) {
            throw new DeploymentException("Bad service definition path " + path, e);
        }
        String resource = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader == null ? null : loader.getResource(resource);
        return url != null ? url : ServiceManagerFactory.class.getClassLoader().getResource(resource);
    }

    private static Object createService(String managerName, Element element) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ServiceManagerFactory.class.getClassLoader();
        }
        Object service = Class.forName(element.getAttribute("class"), true, loader).newInstance();
        if (service instanceof Service) {
            ((Service) service).setServiceManagerName(managerName);
            ((Service) service).setServiceName(element.getAttribute("name"));
        }
        NodeList attributes = element.getElementsByTagName("attribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            Element attribute = (Element) attributes.item(i);
            setAttribute(service, managerName, attribute.getAttribute("name"),
                attribute.getTextContent().trim());
        }
        return service;
    }

    private static void setAttribute(Object service, String managerName, String name, String text)
        throws Exception {
        Method[] methods = service.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals("set" + name)
                && methods[i].getParameterTypes().length == 1) {
                Class type = methods[i].getParameterTypes()[0];
                methods[i].invoke(service, new Object[] {convert(type, text, managerName)});
                return;
            }
        }
        if (service instanceof Map) {
            ((Map) service).put(name, text);
            return;
        }
        throw new DeploymentException(
            "No attribute " + name + " in " + service.getClass().getName());
    }

    private static Object convert(Class type, String text, String managerName) {
        if (type == String.class) {
            return text;
        }
        PropertyEditor editor;
        if (type == ServiceName.class) {
            ServiceNameEditor nameEditor = new ServiceNameEditor();
            nameEditor.setServiceManagerName(managerName);
            editor = nameEditor;
        } else if (type == ServiceNameRef[].class) {
            ServiceNameRefArrayEditor refEditor = new ServiceNameRefArrayEditor();
            refEditor.setServiceManagerName(managerName);
            editor = refEditor;
        } else if (type == String[].class) {
            editor = new StringArrayEditor();
        } else {
            editor = PropertyEditorManager.findEditor(type);
        }
        if (editor == null) {
            throw new DeploymentException("No editor for " + type.getName());
        }
        editor.setAsText(text);
        return editor.getValue();
    }
}
