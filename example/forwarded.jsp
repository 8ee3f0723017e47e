<%@ page contentType="text/plain" %>forwarded
