<html><body>user=<%= request.getRemoteUser() %></body></html>
