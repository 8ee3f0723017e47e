/*
 * Static helpers that look up service objects through ServiceManagerFactory. The lookup key can be
 * a SystemConfig property, a service-name string, a manager name plus service name, a ServiceName,
 * or a reference name. Reference names are resolved through a ServiceNameReference service. All
 * paths end in the two ServiceManagerFactory overloads, which map ServiceNotFoundException to
 * null, so callers test for null rather than catching. The filters call SystemConfig.setLocal()
 * before using the property-based lookup.
 */
package jp.calledex.tstruts.util;

import jp.calledex.nimbus.beans.ServiceNameEditor;
import jp.calledex.nimbus.core.Service;
import jp.calledex.nimbus.core.ServiceManager;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.core.ServiceNotFoundException;
import jp.calledex.tstruts.action.ejb.ServiceNameReference;
import jp.calledex.tstruts.config.SystemConfig;

/**
 * サービスマネージャのユーティリティ。<p>
 * 
 */
public class MyServiceUtil {
    
    /**
     * コンストラクタからのインスタンス化を禁止する。
     */
    private MyServiceUtil() {
        
    }
    
    /**
     * システムコンフィグ内のサービスマネージャのサービスを取得する。<br>
     * 
     * @param propertyName サービス名のキー名
     * @return サービスインスタンス。取得出来ない場合はnullを返す。
     */
    public static Object getServiceObjectBySystemConfigProperty(
            String propertyName) {
    	
        SystemConfig config = SystemConfig.getConfig();
        // The property value is the service name text itself, for example the value stored under
        // "AccessJournal".
        String serviceNameString = config.getProperty(propertyName);
        if (serviceNameString == null) {
            return null;
        }

        return getServiceObject(serviceNameString);
    }
    
    /**
     * サービス名文字列からサービスインスタンスを取り出す。<br>
     * {@link #createServiceName(String) createServiceName(String)}
     * でServiceNameを生成して取り出します。
     * 
     * @param name サービス名文字列
     * @return サービスインスタンス。取得出来ない場合は、nullを返す。
     */
    public static Object getServiceObject(String name) {
		// The string is first parsed into a ServiceName and then looked up with the ServiceName
		// overload, so a missing service yields null.
		return getServiceObject(createServiceName(name));
    }
    
    /**
     * Service(サービスをインジェクトされているオブジェクト)が利用するサービス名参照を用いてサービスオブジェクトを取り出す。
     * 
     * @param service サービスをインジェクトされているオブジェクト
     * @param name サービス名参照名
     * @return サービスインスタンス。取得出来ない場合は、nullを返す。
     */
    public static Object getServiceObjectByServiceNameRef(Service service,
            final String name) {
        // A null service passes a null manager name to the lookup. A missing reference service
        // returns null instead of throwing.
        final ServiceNameReference ref = (ServiceNameReference) getServiceObject(
                service != null ? service.getServiceManagerName() : null,
                        ServiceNameReference.SERVICE_NAME);
        if(ref == null){
            return null;
        }
        return getServiceObject(ref.getServiceName(name));
    }
    
    /**
     * サービス名参照を用いてサービスオブジェクトを取り出す。<br>
     * 
     * @param manager サービスマネージャ
     * @param refName サービス名参照名
     * @return サービスインスタンス。取得出来ない場合は、nullを返す。
     */
    public static Object getServiceObject(ServiceManager manager, final String refName) {
        // The reference service comes from the given manager, but the referenced name is then
        // resolved through ServiceManagerFactory, not through that manager.
        final ServiceNameReference referer = (ServiceNameReference) manager
                .getServiceObject(ServiceNameReference.SERVICE_NAME);
		return getServiceObject(referer.getServiceName(refName));
    }
    
    /**
     * サービスマネージャ名とサービス名からサービスインスタンスを取り出す。
     * 
     * @param managerName サービスマネージャ名
     * @param serviceName サービス名
     * @return サービスインスタンス。取得出来ない場合は、nullを返す。
     */
    public static Object getServiceObject(String managerName, String serviceName) {
    	Object service = null;
    	// Only ServiceNotFoundException is turned into null; any other exception from the factory
    	// reaches the caller.
    	try{
	        service = ServiceManagerFactory.getServiceObject(
	                managerName, serviceName);
    	}catch(ServiceNotFoundException e){
        	return null;
        }
        return service;
    }
    /**
     * ServiceNameオブジェクトとなるサービス名からサービスインスタンスを取り出す。
     * 
     * @param serviceName サービス名
     * @return サービスインスタンス。取得出来ない場合は、nullを返す。
     */
    public static Object getServiceObject(ServiceName serviceName) {
    	Object service = null;
        try{
            service = ServiceManagerFactory
                    .getServiceObject(serviceName);
        }catch(ServiceNotFoundException e){
            return null;
        }
        return service;
    }
    
    /**
     * サービス名文字列からServiceNameオブジェクトを生成する<br>
     * 
     * @param name サービス名文字列
     * @return ServiceNameオブジェクト
     */
	public static ServiceName createServiceName(String name) {
		// The name text is parsed by the property editor, and the resulting value is cast to
		// ServiceName.
		ServiceNameEditor editor = new ServiceNameEditor();
        editor.setAsText(name);
		return (ServiceName)editor.getValue();
    }
    
}
