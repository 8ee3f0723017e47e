<%@ page contentType="text/plain" import="org.apache.struts.action.DynaActionForm,org.apache.commons.beanutils.DynaProperty,org.apache.struts.config.ModuleConfig,jp.calledex.tstruts.config.ExtendFormPropertyConfig" %><%
DynaActionForm form = (DynaActionForm) request.getAttribute("customer");
ModuleConfig module = (ModuleConfig) request.getAttribute(org.apache.struts.Globals.MODULE_KEY);
DynaProperty[] properties = form.getDynaClass().getDynaProperties();
for (int i = 0; i < properties.length; i++) {
    String name = properties[i].getName();
    ExtendFormPropertyConfig property = (ExtendFormPropertyConfig)
        module.findFormBeanConfig("customer").findFormPropertyConfig(name);
%><%= name %>=<%= form.get(name) %> transfer=<%= property.getTransfer() %> encrypt=<%= property.getEncrypt() %>
<% } %>
