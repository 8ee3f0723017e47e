/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

/**
 * Management interface of the factory services.
 */
public interface FactoryServiceBaseMBean extends Service {
}
