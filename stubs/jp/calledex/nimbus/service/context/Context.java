/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.context;

import java.util.Map;

/**
 * A map of context values kept by a service.
 */
public interface Context extends Map {
}
