package jp.calledex.tstruts.action.ejb;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.calledex.nimbus.beans.ServiceNameEditor;
import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.core.ServiceName;

/**
 * Nimbusの{@link ServiceName}を参照するサービスです。
 * <p>
 * 参照名と{@link ServiceName}（またはその文字列表現）を対応づけて保持します。<br>
 * 
 */
public class ServiceNameReference extends ServiceBase implements Map,
        Serializable {
    // Class static variables ------------------------------
    /**
     * サービス名。
     */
    public static final String SERVICE_NAME = "ServiceNameRef";

    // Member variables ------------------------------------
    /**
     * ServiceNameのエディタ。
     */
    private ServiceNameEditor editor;

    /**
     * 参照名と{@link ServiceName}のマップ。
     */
    private Map refNameMap = Collections.synchronizedMap(new HashMap());

    /**
     * 参照名とキャッシュした{@link ServiceName}のマップ。
     */
    private Map refNameCacheMap;

    // Public methods --------------------------------------
    /**
     * 参照名に対応する{@link ServiceName}を取得する。
     * <p>
     * 
     * @param refName
     *            参照名
     * @return ServiceName
     */
    public ServiceName getServiceName(String refName) {
        // Reads only the cache built in startService, so it returns null for null or unresolved
        // values and for entries put after start. Before createService or after destroyService the
        // cache is null and this throws NullPointerException.
        return (ServiceName) refNameCacheMap.get(refName);
    }

    // Public methods overriding ServiceBase--------------
    /**
     * サービスを作成する。
     * <p>
     * 
     * @exception Exception
     *                作成に失敗した場合
     */
    public void createService() throws Exception {
        // The editor gets this service's manager name here; startService needs the editor to parse
        // values that are not ServiceName objects.
        editor = new ServiceNameEditor();
        editor.setServiceManagerName(getServiceManagerName());
        refNameCacheMap = new HashMap();
    }

    /**
     * サービスを開始する。
     * <p>
     * 
     * @exception Exception
     *                開始に失敗した場合
     */
    public void startService() throws Exception {
        // Resolves every configured value into the cache. ServiceName values are taken as they
        // are, any other non-null value is parsed from its toString text, and null values are
        // skipped.
        for (Iterator itr = keySet().iterator(); itr.hasNext();) {
            final Object key = itr.next();
            final Object value = get(key);
            ServiceName serviceName = null;
            if (value == null) {
                continue;
            } else if (value instanceof ServiceName) {
                serviceName = (ServiceName) value;
            } else if (editor != null) {
                final String name = value.toString();
                editor.setAsText(name);
                serviceName = (ServiceName) editor.getValue();
            }
            if (serviceName != null) {
                refNameCacheMap.put(key, serviceName);
            }
        }
    }

    /**
     * サービスを停止する。
     * <p>
     * 
     */
    public void stopService() {
        if (refNameCacheMap != null) {
            // Only the cache is cleared; the configured entries stay, so a later start rebuilds
            // the same cache.
            refNameCacheMap.clear();
        }
    }

    /**
     * サービスを破棄する。
     * <p>
     * 
     */
    public void destroyService() {
        editor = null;
        refNameCacheMap = null;
        // After this, every Map method throws NullPointerException because the backing map is
        // gone.
        refNameMap = null;
    }

    // Public methods overriding Map ----------------------
    /**
     * {@link Map}に格納されている参照名と{@link ServiceName}のマッピング数を取得する。
     * <p>
     * 
     * @return 参照名と{@link ServiceName}のマッピング数
     */
    public int size() {
        // The Map methods all work on the configured raw values, not on the resolved cache.
        return refNameMap.size();
    }

    /**
     * {@link Map}に参照名と{@link ServiceName}のマッピングが１つも登録されていないかを返す。
     * <p>
     * 
     * @return trueの場合、１つも登録されていない
     */
    public boolean isEmpty() {
        return refNameMap.isEmpty();
    }

    /**
     * {@link Map}に指定された参照名に対応する{@link ServiceName}が登録されているかを返す。
     * <p>
     * 
     * @param refName
     *            参照名
     * @return trueの場合、指定された参照名に対応する{@link ServiceName}が登録されている
     */
    public boolean containsKey(Object refName) {
        return refNameMap.containsKey(refName);
    }

    /**
     * {@link Map}に指定された{@link ServiceName}に対応する参照名が登録されているかを返す。
     * <p>
     * 
     * @param serviceName
     *            {@link ServiceName}
     * @return trueの場合、指定された{@link ServiceName}に対応する参照名が１つ以上登録されている
     */
    public boolean containsValue(Object serviceName) {
        return refNameMap.containsValue(serviceName);
    }

    /**
     * {@link Map}から指定された参照名に対応づいた{@link ServiceName}の値を取得する。
     * <p>
     * 参照名が存在しない場合は、<code>null</code>が返される。
     * 
     * @param refName
     *            参照名
     * @return 参照名に対応した{@link ServiceName}
     */
    public Object get(Object refName) {
        // Returns the value as configured, which may be a String rather than a ServiceName.
        return refNameMap.get(refName);
    }

    /**
     * {@link Map}に{@link ServiceName}・参照名のエントリを登録する。
     * <p>
     * 
     * @param refName
     *            参照名
     * @param serviceName
     *            参照名に対応した{@link ServiceName}
     * @return 指定された参照名に対応づいていた既存の{@link ServiceName}値。存在しない場合は、<code>null</code>
     */
    public Object put(Object refName, Object serviceName) {
        // Changes made after startService do not reach getServiceName until the service is started
        // again.
        return refNameMap.put(refName, serviceName);
    }

    /**
     * {@link Map}から指定された参照名に対応する{@link ServiceName}を削除する。
     * <p>
     * 
     * @param refName
     *            参照名
     * @return 削除された{@link ServiceName}値。存在しない場合は、<code>null</code>
     */
    public Object remove(Object refName) {
        return refNameMap.remove(refName);
    }

    /**
     * {@link Map}に指定された{@link ServiceName}・参照名のエントリをマージする。
     * <p>
     * 
     * @param map
     *            {@link ServiceName}・参照名
     */
    public void putAll(Map map) {
        refNameMap.putAll(map);
    }

    /**
     * {@link Map}に登録されたすべての{@link ServiceName}・参照名のエントリを削除する。
     * <p>
     * 
     */
    public void clear() {
        refNameMap.clear();
    }

    /**
     * {@link Map}の参照名を{@link Set}で返却する。
     * <p>
     * 
     * @return 参照名のセット
     */
    public Set keySet() {
        // The views are backed by the synchronized map, so removals through them change this
        // reference, and iterating them is not synchronized by the view itself.
        return refNameMap.keySet();
    }

    /**
     * {@link Map}の{@link ServiceName}を{@link Collection}で返却する。
     * <p>
     * 
     * @return {@link ServiceName}のコレクション
     */
    public Collection values() {
        return refNameMap.values();
    }

    /**
     * {@link Map}の参照名と{@link ServiceName}の両方をMap.Entryで返却する。
     * <p>
     * 
     * @return 参照名と{@link ServiceName}のセット
     */
    public Set entrySet() {
        return refNameMap.entrySet();
    }

}
