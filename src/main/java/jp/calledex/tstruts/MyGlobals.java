/*
 * Holds the shared string constants of TSTRUTS: context keys, service names and property names.
 * Code that stores an entry and code that reads it use the same constant, so both refer to the
 * same spelling.
 */
package jp.calledex.tstruts;

/**
 * TSTRUTSで利用する定数を保持するクラスです。
 * <p>
 * Constants used in TSTRUTS. <br>
 *
 */
public class MyGlobals
{
	/**
	 * Not final, unlike most constants here, so any code can reassign it at run time and every
	 * later reader sees the new name.
	 */
	public static String GLOBAL_ACTION_CACHE_SERVICE_NAME = "GlobalActionCacheService";
	public static String SESSION_CACHE_HOLDER_SERVICE_NAME = "SessionCacheHolderService";
	/**
	 * Same text as USER_PROFILE_KEY in InvocationContextCSVJournalEditorMBean, but the two are
	 * separate constants.
	 */
	public final static String USER_PROFILE_KEY = "USER_PROFILE";
	public final static String INVOCATION_CONTEXT_KEY = "InvocationContext";
	public static final String SYSTEM_CONFIG_KEY = "jp.calledex.tstruts.config.SystemConfig";
	public final static String TRANSACTION_TOKEN_KEY = "TransactionToken";
	public final static String TRANSACTED_MAX_KEY = "TransactedMax";
	public static String TILES_CONFIG_KEY = "jp.calledex.tstruts.tiles.TilesPutConfig";
	public static final String CACHE_AUTO_LOCALE_PROPERTY = "CacheAutoLocale";
	public static final String ENVIRONMENT_VARIABLE_HOLDER_PROPERTY = "EnvironmentVariableHolder";
	public static final String ENVIRONMENT_VARIABLE_KEY = "ENV";
	/**
	 * Not final, like the method-name constant below, so either can be reassigned.
	 */
	public static String TESTCASE_CLASS_NAME = "TestCaseClassName";
	public static String TESTCASE_METHOD_NAME = "TestCaseMethodName";
	/**
	 * トップレベルのタイルを表すコンテキストキーです。
	 * <p>
	 * 値 : TopLevelTile。
	 *
	 */
	public final static String TOP_TILE_KEY = "TopLevelTile";

	/**
	 * エラー制御のコンテキストキーです。
	 * <p>
	 * 値 : ErrorControlKey。
	 *
	 */
	public static final String ERROR_CONTROL_KEY = "ErrorControlKey";

	/**
	 * エラー一覧のコンテキストキーです。
	 * <p>
	 * 値 : ErrorListKey。
	 *
	 */
	public static final String ERROR_LIST_KEY = "ErrorListKey";

}
