package jp.calledex.tstruts.action.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import jp.calledex.tstruts.Fakes;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.common.InvocationContextImpl;
import jp.calledex.tstruts.config.ExtendConfigRuleSet;
import jp.calledex.tstruts.config.SubModuleConfigImpl;

import org.apache.commons.digester.Digester;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

public class InterceptorChainTest {

    private static final String CONFIG = "<struts-config><interceptor-configs defaultName='main'>"
        + "<interceptor-config name='main'>"
        + "<interceptor type='jp.calledex.tstruts.action.web.ImportUserProfileInterceptor'/>"
        + "<interceptor type='jp.calledex.tstruts.action.web.CallBusinessInterceptorBase'/>"
        + "</interceptor-config></interceptor-configs></struts-config>";

    @Test
    public void chainRunsInDeclaredOrderAndEndsInTheMappingsBusiness() throws Exception {
        SubModuleConfigImpl module = new SubModuleConfigImpl("");
        Digester digester = new Digester();
        digester.push(module);
        digester.addRuleSet(new ExtendConfigRuleSet());
        digester.parse(new StringReader(CONFIG));

        CallBusinessInterceptor first = module.getInterceptorConfigs()
            .getDefaultInterceptorConfig().getFirstCallBusinessInterceptor();
        assertTrue(first instanceof ImportUserProfileInterceptor);
        assertSame(CallBusinessInterceptorBase.class, first.getNext().getClass());
        assertNull(first.getNext().getNext());

        final Object[] call = new Object[2];
        BusinessGroup group = (BusinessGroup) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {BusinessGroup.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    call[0] = args[0];
                    call[1] = args[1];
                    return args[1];
                }
            });
        HttpServletRequest request = Fakes.request(null, null, null);
        request.setAttribute("USER_PROFILE", "profile");
        ActionMapping mapping = new ActionMapping();
        mapping.setParameter("ejb/BusinessGroup#Calc");
        InvocationContext context = new InvocationContextImpl();

        assertSame(context, first.next(group, mapping, request, context, new EJBAction()));
        assertEquals("Calc", call[0]);
        assertEquals("profile", ((InvocationContext) call[1]).getUserProfile());
    }
}
