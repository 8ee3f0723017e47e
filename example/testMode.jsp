<%@ page contentType="text/plain" import="java.util.Map,jp.calledex.tstruts.util.MyServiceUtil" %><%
((Map) MyServiceUtil.getServiceObjectBySystemConfigProperty("PLTestService")).put("isTestMode", request.getParameter("isTestMode"));
%>isTestMode=<%= request.getParameter("isTestMode") %>
