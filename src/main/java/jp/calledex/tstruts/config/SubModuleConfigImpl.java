/*
 * Struts module config extended with tiles definitions and interceptor configs. The tiles
 * definitions can be built up from several sources before the module is frozen.
 */
package jp.calledex.tstruts.config;

import org.apache.struts.config.impl.ModuleConfigImpl;

public class SubModuleConfigImpl extends ModuleConfigImpl {

    private InterceptorConfigs interceptorConfigs = null;
    private TilesDefinitionsConfig tilesConfig = null;

    public SubModuleConfigImpl(String prefix) {
        super(prefix);
    }

    public void setTilesDefinitionsConfig(TilesDefinitionsConfig config) {
        // Tiles definitions can only be changed before the module is frozen.
        if (super.configured){
            throw new IllegalStateException("Configuration is frozen");
		}
        // A later set merges into the first object given, through addAll, instead of replacing it.
        // That first object is therefore modified in place.
        if (tilesConfig != null){
            tilesConfig.addAll(config);
        }else{
            tilesConfig = config;
        }
    }
    
    public TilesDefinitionsConfig getTilesDefinitionsConfig() {
        return tilesConfig;
    }

    public TileDefinitionConfig findTileDefinition(String name){
        // Null when no tiles definitions were set.
        if (tilesConfig == null) return null;
        return tilesConfig.findTileConfig(name);
    }

    public InterceptorConfigs getInterceptorConfigs() {
        return interceptorConfigs;
    }

    public void setInterceptorConfigs(InterceptorConfigs configs) {
        // Replaces any earlier value and has no frozen check.
        interceptorConfigs = configs;
    }
}
