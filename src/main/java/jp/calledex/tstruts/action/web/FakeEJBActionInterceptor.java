/*
 * Lets a request run a test method in place of the normal business call. On each call it reads a
 * test-mode flag from a service looked up through a system config property. When the flag is off,
 * or the request names no test class or method, it passes the call to the base class's next.
 * Otherwise it loads and creates the class named in the request, finds a public method of the
 * requested name that takes one InvocationContext, calls it with the current context, and returns
 * its result as the new context.
 */
package jp.calledex.tstruts.action.web;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import jp.calledex.nimbus.service.context.Context;
import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.util.MyServiceUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;

public class FakeEJBActionInterceptor 
extends CallBusinessInterceptorBase{
	/**
	 * Static, so one flag is shared by every instance, and the setter writes this shared value;
	 * when the service lookup gives null, the value from an earlier request is kept.
	 */
	protected static boolean isTestMode = false;

	protected final static Log log =
		LogFactory.getLog(CallBusinessInterceptorBase.class);
	
	protected final static String TEST_SERVICE_NAME = "PLTestService";

	public FakeEJBActionInterceptor() {
		super();
	}
   
	public InvocationContext next(
		BusinessGroup group,
		ActionMapping mapping,
		HttpServletRequest request,
		InvocationContext context,
		EJBAction action)throws Exception {

		Context test = (Context) MyServiceUtil.getServiceObjectBySystemConfigProperty(TEST_SERVICE_NAME);
			
		if(!(test == null)){
			String testMode = (String)test.get("isTestMode");
			// A missing or non-"true" value parses to false (e.g. null or "yes" give false, "TRUE"
			// gives true), which turns test mode off.
			this.setIsTestMode(new Boolean(testMode).booleanValue());				
		}
		else{
			log.info("Nimbus TestService is null. ");
		}

		log.info("testMode is: " + isTestMode);
		if (!isTestMode) {
			return super.next(group, mapping, request, context, action);
		}

		String className =
			request.getParameter(MyGlobals.TESTCASE_CLASS_NAME);
		if (className == null) {
			log.info("className is null.");
			return super.next(group, mapping, request, context, action);
		}

		// The class is loaded and instantiated before the method name is checked, so it is created
		// even on the path that then falls back to super.next.
		Class clazz = Class.forName(className);
		Object testCase = clazz.newInstance();

		String methodName =
			request.getParameter(MyGlobals.TESTCASE_METHOD_NAME);
		if (methodName == null) {
			log.info("methodName is null.");
			clazz = null;
			testCase = null;
			return super.next(group, mapping, request, context, action);
		}

		Method runMethod = null;

		Class[] param = new Class[1];

		param[0] = InvocationContext.class;

		// Only a method with exactly one parameter of type InvocationContext is found; a missing
		// one throws NoSuchMethodException out of next.
		runMethod = clazz.getMethod(methodName, param);
		Object[] obj = new Object[1];
		obj[0] = context;
		Object ret = runMethod.invoke(testCase, obj);

		clazz = null;
		testCase = null;
		runMethod = null;
		param = null;
		obj = null;

		// The test method's return value replaces the context, so it must return an
		// InvocationContext or null, or this cast fails.
		return (InvocationContext) ret;
	}

	public boolean getIsTestMode() {
		return this.isTestMode;
	}

	public void setIsTestMode(boolean testMode) {
		this.isTestMode = testMode;
	}
}
