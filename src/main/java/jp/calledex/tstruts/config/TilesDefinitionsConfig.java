package jp.calledex.tstruts.config;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.servlet.UnavailableException;

/**
 * Tstruts tiles-definitions: the tile definitions of a module by name.
 */
public class TilesDefinitionsConfig implements Serializable {

    private final Map definitions = new LinkedHashMap();

    public void addTileDefinitionConfig(TileDefinitionConfig config) {
        // A second definition with the same name replaces the first but keeps its position.
        definitions.put(config.getName(), config);
    }

    public TileDefinitionConfig findTileConfig(String name) {
        return (TileDefinitionConfig) definitions.get(name);
    }

    public void addAll(TilesDefinitionsConfig config) {
        // The other config's definitions overwrite same-named ones here.
        definitions.putAll(config.definitions);
    }

    /**
     * Merges every definition with the one it extends, and freezes them.
     */
    public void processTileExtentions() throws UnavailableException {
        // Definitions are processed in definition order, and each one starts with its own empty
        // list.
        for (Iterator iter = definitions.values().iterator(); iter.hasNext();) {
            ((TileDefinitionConfig) iter.next()).processTileExtention(this, new LinkedList());
        }
    }
}
