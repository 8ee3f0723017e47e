<%@ page contentType="text/plain" import="java.util.Map,jp.calledex.tstruts.config.SystemConfig,jp.calledex.tstruts.common.InvocationContext,jp.calledex.tstruts.util.MyServiceUtil" %><%
SystemConfig systemConfig = (SystemConfig) application.getAttribute("jp.calledex.tstruts.config.SystemConfig");
Map threadContext = (Map) MyServiceUtil.getServiceObjectBySystemConfigProperty("ThreadContext");
%>ServicePaths=<%= systemConfig.getProperty("ServicePaths") %>
ENV.Stage=<%= ((Map) application.getAttribute("ENV")).get("Stage") %>
ModuleConfig=<%= application.getAttribute(org.apache.struts.Globals.MODULE_KEY).getClass().getName() %>
InvocationContext.RequestID=<%= ((InvocationContext) request.getAttribute("InvocationContext")).getRequestID() %>
REQUEST_ID=<%= threadContext.get("REQUEST_ID") %>
CONTEXT_NAME=<%= threadContext.get("CONTEXT_NAME") %>
SESSION_ID=<%= threadContext.get("SESSION_ID") %>
