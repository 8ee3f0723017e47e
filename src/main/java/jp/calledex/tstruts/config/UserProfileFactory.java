/*
 * Contract for creating a user profile object from a class name.
 */
package jp.calledex.tstruts.config;

/**
 * UserProfileを生成するFactoryのインターフェース<br>
 */
public interface UserProfileFactory {

    public Object createUserProfile(String userProfileClassName) throws Exception;
}
