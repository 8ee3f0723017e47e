/*
 * Prepares per-thread and per-request state before the rest of the chain runs. It makes the
 * SystemConfig current, ensures the request carries an InvocationContext, and fills a Context
 * service named by the SystemConfig property "ThreadContext". That service receives the request
 * ID, the web application's context path without its leading slash, and the ID of an existing
 * session. The chain always continues afterwards, and nothing is removed from the Context when it
 * returns.
 */
package jp.calledex.tstruts.util;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.calledex.nimbus.service.context.Context;
import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ThreadContextを初期化するフィルタ。<p>
 * 
 */
public class ThreadContextInitializeFilter implements Filter {
    
    protected static final Log log = LogFactory
            .getLog(ThreadContextInitializeFilter.class);
    
    /** 動的コンテキスト名 */
    protected static final String CONTEXT_NAME = "ThreadContext";
    
    /** キー名。コンテキスト名 */
    protected static final String CONTEXT_NAME_KEY = "CONTEXT_NAME";
    
    /** セッションID */
    protected static final String SESSION_ID_KEY = "SESSION_ID";
    
    /** リクエストID */
    protected static final String REQUEST_ID_KEY = "REQUEST_ID";
    
    protected ServletContext context;
    
    /**
     * 初期化。
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        this.context = filterConfig.getServletContext();
    }
    
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        
        // InvocationContext
        // ThreadLocal(SystemConfig)
        SystemConfig config = (SystemConfig)this.context.getAttribute(
                MyGlobals.SYSTEM_CONFIG_KEY);
        // Must come before the MyServiceUtil lookup below, which reads SystemConfig.getConfig().
        config.setLocal();
        
        InvocationContext invokeContext = null;
        // An InvocationContext is created only when the request has none. One already on the
        // request leaves invokeContext null here, so REQUEST_ID is stored only for a context
        // created by this filter.
        if (request.getAttribute(MyGlobals.INVOCATION_CONTEXT_KEY) == null) {
            try {
                invokeContext = config.createInvocationContext();
                request.setAttribute(MyGlobals.INVOCATION_CONTEXT_KEY,
                        invokeContext);
            } catch (Exception e) {
                // A failure is logged and processing continues without a request ID.
                log.fatal("Failed to create InvocationContext", e);
            }
        }

        Context threadContext = (Context)MyServiceUtil.getServiceObjectBySystemConfigProperty(
                CONTEXT_NAME);
        // With no Context service configured or found, no values are stored but the request still
        // proceeds.
        if(threadContext != null){
            
            if(invokeContext != null){
                threadContext.put(REQUEST_ID_KEY, invokeContext.getRequestID());
            }
            
            if (request instanceof HttpServletRequest) {
                HttpServletRequest httpReq = (HttpServletRequest)request;

                String contextPath = httpReq.getContextPath();
                // Drops the leading slash: "/shop" becomes "shop", while the root context "" is
                // stored unchanged.
                if(contextPath != null && contextPath.length() != 0){
                    contextPath = contextPath.substring(1);
                }
                threadContext.put(CONTEXT_NAME_KEY ,contextPath);

                // Passing false means no session is created here; without a session, no SESSION_ID
                // entry is written.
                HttpSession session = httpReq.getSession(false);
                if(session != null){
                    String id = session.getId();
                    threadContext.put(SESSION_ID_KEY ,id);
                }
            }
        }
        
        // Runs after the thread context is filled, so later filters and servlets on this thread
        // can read these values.
        chain.doFilter(request, response);
        
    }
    
    public void destroy() {
        // Releases the ServletContext reference set in init.
        this.context = null;
    }
    
}
