package jp.calledex.tstruts.cache;

/**
 * LvCtF[Xié¬êÉLÅ[ÉCÉìÉ^ÉtÉF[ÉXÅB
 * <p>
 */
public interface CacheKey {
    
    /**
     * pXÇéÊìæÇ∑ÇÈÅB
     *
     * @return pX
     */
    public String getPath();
    
    /**
     * LÇí«â¡Ç∑ÇÈÅB
     *
     * @param name L
     * @param value Ll
     */
    public void addKey(String name, String value);
    
    /**
     * Lê¸Ç¡êîÇéÊìæÇ∑ÇÈÅB
     *
     * @return Lê¸
     */
    public int getKeyLength();
    
    /**
     * Lî‘ÇÃÉGÉìÉgÉäÇéÊìæÇ∑ÇÈÅB
     *
     * @return Lî‘
     */
    public CacheKeyEntry[] getKeyEntries();
    
    /**
     * Eóvfî‘ñ⁄ÇÃKeyEntryÇåüçıÇ∑ÇÈÅB
     *
     * @param key Keyñº
     * @return KeyEntry
     */
    public CacheKeyEntry getKeyEntry(String key);
}
