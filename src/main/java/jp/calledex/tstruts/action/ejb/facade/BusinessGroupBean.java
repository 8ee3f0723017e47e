/*
 * Runs named business objects held by a service manager that is looked up by group name. ejbCreate
 * reads the group name and service path from the bean's JNDI environment and loads the service
 * definition from the classpath. It counts the loaded beans per group in a static map and gives
 * each Business object the bean's remote object and context. doBusiness fetches the manager and
 * business on each call and runs work. ejbRemove decrements the count and tears down the manager.
 * ejbCreate and doBusiness need setSessionContext to have run first, because getEJBObject reads
 * the session context.
 */
package jp.calledex.tstruts.action.ejb.facade;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import jp.calledex.nimbus.core.Service;
import jp.calledex.nimbus.core.ServiceManager;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceNotFoundException;
import jp.calledex.tstruts.action.ejb.BusinessException;
import jp.calledex.tstruts.action.ejb.BusinessGroupNotFoundException;
import jp.calledex.tstruts.action.ejb.BusinessNotFoundException;
import jp.calledex.tstruts.action.ejb.BusinessSystemException;
import jp.calledex.tstruts.action.ejb.business.Business;
import jp.calledex.tstruts.common.InvocationContext;

public class BusinessGroupBean implements SessionBean{
	
	private static final String JAVA_ENV_KEY = "java:comp/env";
	private static final String GROUP_ENV_KEY = "group-name";
	private static final String SERVICE_PATH_ENV_KEY = "service-path";
	/**
	 * Used when the group-name entry is absent or its lookup throws a NamingException.
	 */
	private static final String DEFAULT_GROUP_NAME = "default";
	/** Group name to the number of beans that loaded its service definition and are not removed. */
	private static final Map LOADED_BEAN_COUNTS = new HashMap();
	
	/**
	 * Set by the container; getSessionContext throws IllegalStateException while it is still null.
	 */
	private SessionContext sessionContext;
	
	private String groupName;
	
	/**
	 * Classpath resource path of the service definition; when null, ejbCreate loads nothing and
	 * ejbRemove leaves the count and manager untouched.
	 */
	private String servicePath;
	
	public String getGroupName(){
		return groupName;
	}
	
	/**
	 * The manager is looked up on every call rather than kept in a field, so once ejbRemove has
	 * destroyed a group's manager, calls fail with BusinessGroupNotFoundException.
	 */
	public InvocationContext doBusiness(
		String name,
		InvocationContext in)
	throws BusinessException, BusinessSystemException{
	    ServiceManager manager
	     = ServiceManagerFactory.findManager(groupName);
	    if(manager == null){
	    	throw new BusinessGroupNotFoundException(groupName);
	    }
	    Business business = null;
	    try{
	    	business = (Business)manager.getServiceObject(name);
		}catch(ServiceNotFoundException e){
			throw new BusinessNotFoundException(groupName, name);
		}
		// Business objects are the manager's shared service objects, so the calling bean's remote
		// object is set again right before work runs.
		business.setBusinessGroup((BusinessGroup)getEJBObject());
		return business.work(in);
	}
	
	public void setSessionContext(SessionContext ctx) throws EJBException, RemoteException{
		sessionContext = ctx;
	}
	
	public SessionContext getSessionContext(){
		if(sessionContext == null){
			throw new IllegalStateException(
				"session context is invalid"
			);
		}
		return sessionContext;
	}
	
	public EJBContext getEJBContext(){
		return getSessionContext();
	}
	
	public EJBObject getEJBObject(){
		return getSessionContext().getEJBObject();
	}
	
	public void ejbActivate() throws EJBException, RemoteException{
		
	}
	
	public void ejbPassivate() throws EJBException, RemoteException{
		
	}
	
	/**
	 * Only the last removed of the beans that loaded the service definition stops and destroys the
	 * group's manager, so the others go on working; without a service path the manager is left
	 * running.
	 */
	public void ejbRemove() throws EJBException, RemoteException{
		if(servicePath != null){
			synchronized(LOADED_BEAN_COUNTS){
				// Undoes this bean's increment from ejbCreate; with three beans loaded, the first
				// two removals store 2 and 1 and return early.
				int count = ((Integer)LOADED_BEAN_COUNTS.get(groupName)).intValue() - 1;
				LOADED_BEAN_COUNTS.put(groupName, new Integer(count));
				if(count > 0){
					return;
				}
			    ServiceManager manager
			     = ServiceManagerFactory.findManager(groupName);
			    if(manager != null){
			    	((Service)manager).stop();
			    	((Service)manager).destroy();
			    }
			}
		}
	}
	
	public void ejbCreate() throws EJBException, RemoteException{
		groupName = getEnvProperty(GROUP_ENV_KEY, DEFAULT_GROUP_NAME);
		servicePath = getEnvProperty(SERVICE_PATH_ENV_KEY);
		if(servicePath != null){
			URL serviceURL
			 = getClass().getClassLoader().getResource(servicePath);
			// Loading and counting share one lock with ejbRemove's decrement and destroy, so a
			// removal cannot destroy the manager between another bean's load and its increment.
			synchronized(LOADED_BEAN_COUNTS){
				ServiceManagerFactory.loadManager(serviceURL);
				Integer count = (Integer)LOADED_BEAN_COUNTS.get(groupName);
				// The first bean of a group stores 1; each later one adds one.
				LOADED_BEAN_COUNTS.put(groupName, new Integer(count == null ? 1 : count.intValue() + 1));
			}
		    ServiceManager manager
		     = ServiceManagerFactory.findManager(groupName);
		    if(manager != null){
		    	// Only entries that are Business instances are wired; other service objects are
		    	// skipped.
		    	Iterator businesses = manager.serviceObjectSet().iterator();
		    	while(businesses.hasNext()){
		    		Object obj = businesses.next();
		    		if(obj instanceof Business){
		    			Business business = (Business)obj;
		    			business.setBusinessGroup(
		    				(BusinessGroup)getEJBObject());
		    			business.setEJBContext(getEJBContext());
		    		}
		    	}
		    }
		}
	}
	
	/**
	 * Any NamingException, including a missing entry, yields null instead of an error.
	 */
	private static String getEnvProperty(String key){
		String value = null;
		try{
			Context context = new InitialContext();
			Context envCtx = (Context)context.lookup(JAVA_ENV_KEY);
			value = (String)envCtx.lookup(key);
		}catch(NamingException e){}
		return value;
	}
	private static String getEnvProperty(String key, String defValue){
		String value = getEnvProperty(key);
		if(value == null){
			value = defValue;
		}
		return value;
	}
}
