<%@ page contentType="text/plain" %>RequestID=<%= ((jp.calledex.tstruts.common.InvocationContext) request.getAttribute("InvocationContext")).getRequestID() %>
<% for (int i = 0; i < 2000; i++) { %>line <%= i %>
<% } %>END
