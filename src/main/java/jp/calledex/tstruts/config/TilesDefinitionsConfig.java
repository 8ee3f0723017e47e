package jp.calledex.tstruts.config;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tstruts tiles-definitions: the tile definitions of a module by name.
 */
public class TilesDefinitionsConfig implements Serializable {

    private final Map definitions = new LinkedHashMap();

    public void addTileDefinitionConfig(TileDefinitionConfig config) {
        definitions.put(config.getName(), config);
    }

    public TileDefinitionConfig findTileConfig(String name) {
        return (TileDefinitionConfig) definitions.get(name);
    }

    public void addAll(TilesDefinitionsConfig config) {
        definitions.putAll(config.definitions);
    }
}
