<%@ page contentType="text/plain" import="java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.ActionMessage,org.apache.struts.action.ActionMessages" %>sum=<%= request.getAttribute("sum") %>
profile=<%= request.getAttribute("profile") %>
<% ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
for (Iterator i = errors == null ? null : errors.properties(); i != null && i.hasNext();) {
    String property = (String) i.next();
    for (Iterator messages = errors.get(property); messages.hasNext();) { %>error.<%= property %>=<%= ((ActionMessage) messages.next()).getKey() %>
<% } } %>
