/*
 * Writes an access journal around each request. On the first pass it makes the SystemConfig
 * current for the thread, ensures the request has an InvocationContext, and marks the request as
 * recorded. It then opens a journal with a Request step, optionally wraps the response, and runs
 * the rest of the chain. Nested finally blocks add a Response step, flush a buffered wrapper and
 * end the journal. A request that already carries the recorded marker is passed straight through,
 * and init must run first because doFilter reads the context and flags it sets.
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
import javax.servlet.http.HttpServletResponse;

import jp.calledex.nimbus.service.journal.Journal;
import jp.calledex.nimbus.service.journal.editor.JournalHttpServletResponseWrapper;
import jp.calledex.nimbus.service.journal.editor.JournalServletResponseWrapper;
import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.config.SystemConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * アクセス開始・終了のジャーナルを出力するフィルタ。<p>
 * 
 */
public class AccessJournalFilter implements Filter{
    
    protected static final Log log = LogFactory.getLog(AccessJournalFilter.class);
    
    /** アクセスジャーナルのジャーナルマネージャ名 */
    protected static final String JOURNAL_NAME = "AccessJournal";
    
    /** 初期化パラメータ名。HttpServletResponseをラップするかどうか */
    protected static final String PARAM_NAME_WRAPPED_RESPONSE = "wrappedResponse";
    
    /** 初期化パラメータ名。レスポンスの内容をバッファリングするかどうか */
    protected static final String PARAM_NAME_BUFFERED_OUTPUT = "bufferedOutput";
    
    /** ジャーナルキー。(Access) */
    protected static final String ACCESS_JOURNAL_KEY = "Access";
    
    /** ジャーナルキー。(Request) */
    protected static final String REQUEST_JOURNAL_KEY = "Request";
    
    /** ジャーナルキー。(Response) */
    protected static final String RESPONSE_JOURNAL_KEY = "Response";
    
    /** ジャーナルキー。(ServletRequest) */
    protected static final String SERVLET_REQUEST_JOURNAL_KEY = "ServletRequest";
    
    /** ジャーナルキー。(ServletResponse) */
    protected static final String SERVLET_RESPONSE_JOURNAL_KEY = "ServletResponse";
    
    /** サーブレットコンテキスト */
    protected ServletContext context;
    
    /** HttpServletResponseをラップするかどうかのフラグ */
    protected boolean isResponseWrapped;
    
    /** フラグ。レスポンスの内容をバッファリングするかどうか。 */
    protected boolean isBufferedOutput;
    
    /** ジャーナル記録済みであることを示すリクエスト属性名 */
    public static final String ACCESS_JOURNAL_RECORDED = "jp.calledex.tstruts.util.AccessJournal.Recorded";
    
    /**
     * 初期化。
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        this.context = filterConfig.getServletContext();
        
        String isResponseWrappedStr = filterConfig.getInitParameter(PARAM_NAME_WRAPPED_RESPONSE);
        // Boolean.valueOf is true only for "true" in any letter case, so a missing parameter
        // (null) or any other text turns wrapping off.
        this.isResponseWrapped = Boolean.valueOf(isResponseWrappedStr).booleanValue();
        
        // bufferedOutput
        String isBufferedOutputStr = filterConfig.getInitParameter(PARAM_NAME_BUFFERED_OUTPUT);
        // Parsed the same way as wrappedResponse. The flag only takes effect when wrapping is also
        // on, because it is handed to a wrapper and checked again before the flush.
        this.isBufferedOutput = Boolean.valueOf(isBufferedOutputStr).booleanValue();
    }
    
    /**
     * ジャーナル出力を行う。
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        
        // ThreadLocalの設定
        SystemConfig config = (SystemConfig)this.context.getAttribute(
                MyGlobals.SYSTEM_CONFIG_KEY);
        // Done before any lookup, because MyServiceUtil resolves the journal through
        // SystemConfig.getConfig() further down.
        config.setLocal();
        
        // InvocationContext
        InvocationContext invokeContext = (InvocationContext)request
                .getAttribute(MyGlobals.INVOCATION_CONTEXT_KEY);
        
        // An InvocationContext placed on the request earlier is reused. If creation fails, the
        // error is logged and the request still proceeds, with invokeContext left null and the
        // request ID staying "none".
        if (invokeContext == null) {
            try {
                invokeContext = config.createInvocationContext();
                request.setAttribute(MyGlobals.INVOCATION_CONTEXT_KEY, invokeContext);
            } catch (Exception e) {
                log.fatal("Failed to create InvocationContext", e);
            }
        }
        
        // 同じリクエストが再度このフィルターを通過した場合は、
        // 既にジャーナル記録済みとして、
        // 再度のジャーナル記録を行わない。
        final String recorded = (String)request.getAttribute(ACCESS_JOURNAL_RECORDED);
        // Only non-null is tested, so the stored text "recorded" is just a marker. Setting it
        // before journaling makes any later pass of this same request skip the journal.
        if(recorded != null){
            chain.doFilter(request, response);
            return;
        }else{
            request.setAttribute(ACCESS_JOURNAL_RECORDED, "recorded");
        }
        
        
        // The journal service name comes from the SystemConfig property "AccessJournal". It is
        // null when the property is absent or no such service exists, and then every journal call
        // below is skipped while the request is still served.
        Journal journal = (Journal)MyServiceUtil.getServiceObjectBySystemConfigProperty(
                JOURNAL_NAME);
        // Stays "none" when no InvocationContext is available, and is used only in the debug log
        // lines.
        String requestId = "none";
        if (journal != null) {
            journal.startJournal(ACCESS_JOURNAL_KEY);
            if(invokeContext != null){
                requestId = invokeContext.getRequestID();
                journal.setRequestId(requestId);
            }

            if(log.isDebugEnabled()){
                log.debug("StartJournal. RequestId:"+requestId);
            }

            // Opens the Request step inside the Access journal. The first addEndStep in the
            // finally block closes it, and the second closes the Response step before endJournal.
            journal.addStartStep(REQUEST_JOURNAL_KEY);
            journal.addInfo(SERVLET_REQUEST_JOURNAL_KEY, request);
        }

        ServletResponse res = null;

        // レスポンスをジャーナル用ラッパーでラップする
        if (this.isResponseWrapped) {
            // An HttpServletResponse gets the HTTP-specific wrapper, so later code that casts the
            // response to HttpServletResponse keeps working.
            if (response instanceof HttpServletResponse) {
                HttpServletResponse httpResponse = (HttpServletResponse)response;
                JournalHttpServletResponseWrapper responsew = new JournalHttpServletResponseWrapper(
                        httpResponse);
                responsew.setBufferedOutput(this.isBufferedOutput);
                res = responsew;
            } else {
                JournalServletResponseWrapper responsew = new JournalServletResponseWrapper(
                        response);
                responsew.setBufferedOutput(this.isBufferedOutput);
                res = responsew;
            }
        } else {
            // Without wrapping, the container's own response is both passed on and recorded as the
            // ServletResponse info.
            res = response;
        }

        // The finally block closes the journal steps even when a servlet or filter further down
        // throws.
        try {
            chain.doFilter(request, res);
        } finally {
            if (journal != null) {
                journal.addEndStep();
                journal.addStartStep(RESPONSE_JOURNAL_KEY);
                // Records the object that was actually passed down the chain: the wrapper when
                // wrapping is on, otherwise the raw response.
                journal.addInfo(SERVLET_RESPONSE_JOURNAL_KEY, res);
            }
            // The inner try/finally ensures endJournal still runs if flushing the buffered content
            // throws.
            try {
                if (this.isResponseWrapped && this.isBufferedOutput) {
                    // When wrapping is on, res was set to one of the two wrapper types above, so
                    // these casts match the branch taken earlier.
                    if (res instanceof JournalHttpServletResponseWrapper) {
                        JournalHttpServletResponseWrapper responsew = (JournalHttpServletResponseWrapper)res;
                        responsew.flush();
                    } else {
                        JournalServletResponseWrapper responsew = (JournalServletResponseWrapper)res;
                        responsew.flush();
                    }
                }
            } finally {
                if (journal != null) {
                    journal.addEndStep();
                    journal.endJournal();
                    if(log.isDebugEnabled()){
                        log.debug("EndJournal RequestId:"+requestId);
                    }
                }
            }
        }
        
    }
    
    /**
     * 終了処理。
     */
    public void destroy() {
        // Releases the ServletContext reference set in init.
        this.context = null;
    }
    
}
