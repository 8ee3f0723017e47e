/*
 * Resolves a message key to text for the current user and keeps no state of its own. It takes the
 * MessageResources from the request, or else from a context attribute scoped to the request's
 * module. The locale comes from the session, or else from the request.
 */
package jp.calledex.tstruts.util;

import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ModuleUtils;

/**
 * リクエスト処理のユーティリティ。<p>
 *
 */
public class MyRequestUtil {

    /**
     * コンストラクタからのインスタンス化を禁止する。
     */
    private MyRequestUtil() {
    }

    /**
     * メッセージリソースからキーに対応するメッセージを取得する。<br>
     * リソースはリクエスト、次にモジュールのアプリケーション属性から探し、
     * ロケールはセッション、無ければリクエストのものを用いる。
     *
     * @param context サーブレットコンテキスト
     * @param request リクエスト
     * @param bundle リソースの属性名。nullの場合はモジュールの標準リソース
     * @param locale ロケールのセッション属性名。nullの場合は{@link Globals#LOCALE_KEY}
     * @param key メッセージキー
     * @return メッセージ。リソースまたはメッセージが無い場合はnull
     */
    public static String message(ServletContext context, HttpServletRequest request,
            String bundle, String locale, String key) {
        String bundleKey = bundle == null ? Globals.MESSAGES_KEY : bundle;
        MessageResources resources = (MessageResources) request.getAttribute(bundleKey);
        if (resources == null) {
            // The context attribute name is the bundle key followed by the module prefix. For
            // example, the default bundle of module /admin is looked up as Globals.MESSAGES_KEY +
            // "/admin".
            resources = (MessageResources) context.getAttribute(bundleKey
                + ModuleUtils.getInstance().getModuleConfig(request, context).getPrefix());
        }
        if (resources == null) {
            return null;
        }
        // getSession(false) reads the locale without creating a session; with no session, or no
        // locale stored in it, the request locale is used.
        HttpSession session = request.getSession(false);
        Locale userLocale = session == null ? null
            : (Locale) session.getAttribute(locale == null ? Globals.LOCALE_KEY : locale);
        if (userLocale == null) {
            userLocale = request.getLocale();
        }
        return resources.getMessage(userLocale, key);
    }
}
