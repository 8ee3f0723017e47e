/*
 * Creates user profiles from a class name through Struts.
 */
package jp.calledex.tstruts.config;

import org.apache.struts.util.RequestUtils;

/**
 * UserProfileを生成するFactoryの実装クラス<br>
 *<p>
 * 引数は以下のとおり。
 * <ul>
 * <li>UserProfileのクラス名</li>
 * </ul>
 * <p>
 */
public class UserProfileFactoryImpl implements UserProfileFactory {

    /**
     * RequestUtils.applicationInstance loads the named class and calls its no-argument
     * constructor; any failure propagates to the caller.
     */
    public Object createUserProfile(String userProfileClassName) throws Exception {
        return RequestUtils.applicationInstance(userProfileClassName);
    }

}
