/*
 * Holds one tile definition and renders it. processTileExtention first merges in the definition
 * named by extend, working up that chain, and then freezes this one, after which the setters
 * throw. makeResponse orders the puts gathered from the child tiles so that each comes after the
 * puts it depends on. It caches that order and has each put produce its response in turn. The
 * configured flag and the put map and list come from the superclass.
 */
package jp.calledex.tstruts.config;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TileDefinitionConfig extends TilePutListConfig implements Serializable{

    private String path;
    private String extend;
    private String errorControl;
    /**
     * Puts in dependency order, built by resolveDependence and replayed by makeResponse; null
     * until a resolution succeeds.
     */
    private List putCallList;
    /**
     * Set only after a full ordering succeeds, so a failed resolution is tried again on the next
     * call.
     */
    private boolean isResolved = false;
    
    private static final Log log = LogFactory.getLog(TileDefinitionConfig.class);

    /**
     * Like the other setters, refuses changes once the definition is configured, because extension
     * merging and rendering rely on a settled definition.
     */
    public void setPath(String path) {
        if(configured){
          throw new IllegalStateException("Configuration is frozen");
        }
        this.path = path;
    }

    public void freeze() {
        super.freeze();
    }
    
    /**
     * Orders all puts so each runs after everything it depends on; the result is cached, so later
     * calls return at once. Requests that render the definition for the first time at once wait
     * for one resolution.
     */
    public synchronized void resolveDependence() {
        if(isResolved){ return; }

        //子のtileを再帰的に探索
        this.traverse(null);
        if(log.isDebugEnabled()) {
            log.debug("all " + allTileList);
        }
        
        //依存定義中のリスト型putを、そのリストの子putの名前に置き換える
        remakeDepend();

        //putを依存関係に従った順番に並べる
        putCallList = new ArrayList();
        //最大でリストのサイズ回だけループ
        for(int cnt = 0; cnt < allTileList.size(); cnt++) {
            // Each outer pass adds every put whose dependencies are all already placed, so a chain
            // needs at most one pass per put. Example: with iteration order A, B, C, where A
            // depends on B and B depends on C, pass 0 places only C, pass 1 places B and pass 2
            // places A.
            for(Iterator iter = allIterator(); iter.hasNext();) {
                TilePutConfigBase put = (TilePutConfigBase)iter.next();
                if(! putCallList.contains(put)){
                    List dependList = put.getDependsList();
                    if(dependList == null || dependList.size() == 0 ){
                        putCallList.add(put);
                        if(log.isDebugEnabled()) {
                            log.debug("[" + cnt + "]set " + put.getName() + ":" + put.getValue());
                        }
                    }else{
                        if(log.isDebugEnabled()) {
                            log.debug("[" + cnt + "]" + put.getName() + " depends " + dependList);
                        }
                        boolean findFlg = true;
                        //そのputが依存しているtileの設定が全て設定されているかを調べる
                        for(Iterator iterDepList = dependList.iterator(); iterDepList.hasNext();){
                            String putName = (String)iterDepList.next();
                            TilePutConfigBase putDep = (TilePutConfigBase)allTileMap.get(putName);
                            // One dependency not yet placed is enough to hold the put back to a
                            // later pass.
                            if( ! putCallList.contains(putDep)){
                                findFlg = false;
                                break;
                            }
                        }
                        if(findFlg) {
                            putCallList.add(put);
                            if(log.isDebugEnabled()) {
                                log.debug("[" + cnt + "]set " + put.getName() + ":" + put.getValue());
                            }
                        }
                    }
                }
            }
            if(allTileList.size() == putCallList.size()){
                break;
            }
        }
        // Puts still unplaced after the last pass form a cycle or wait on something never placed;
        // the exception leaves isResolved false.
        if(allTileList.size() != putCallList.size()){
            throw new RuntimeException("タイル名[" + getName() +"]内の依存関係が解決できませんでした。");
        }
        isResolved = true;

        if(log.isDebugEnabled()) {
            log.debug("callList " + putCallList);
        }
    }

    /**
     * Rewrites each put's dependency names against allTileMap. A name of a list put becomes the
     * keys of that list's map, other names stay, and an unknown name throws. Example: a dependency
     * on list put 'menu' holding 'm1' and 'm2' becomes 'm1', 'm2'. Puts with no dependency list
     * are skipped.
     */
    protected void remakeDepend() {
        for(Iterator iter = allIterator(); iter.hasNext();) {
            TilePutConfigBase put = (TilePutConfigBase)iter.next();
            List dependList = put.getDependsList();
            List tmpDependList = new ArrayList();
            if(dependList == null) continue;
            for(Iterator iterDepList = dependList.iterator(); iterDepList.hasNext();){
                String putName = (String)iterDepList.next();
                TilePutConfigBase putChild = (TilePutConfigBase)allTileMap.get(putName);
                if(putChild == null) {
                    throw new RuntimeException("タイル名[" + getName() + "]内の依存定義["+putName+"]は不正です。");
                }
                if(putChild instanceof TilePutListConfig){
                    TilePutListConfig putList = (TilePutListConfig)putChild;
                    tmpDependList.addAll(putList.getMap().keySet());
                }else{
                    tmpDependList.add(putName);
                }
            }
            put.setDependsList(tmpDependList);
        }
    }

    public String getPath() {
        return path;
    }

    public void setExtend(String extend) {
        if(configured){
          throw new IllegalStateException("Configuration is frozen");
        }
        this.extend = extend;
    }

    public String getExtend() {
        return extend;
    }

    public void setErrorControl(String errorControl) {
        if(configured){
          throw new IllegalStateException("Configuration is frozen");
        }
        this.errorControl = errorControl;
    }

    public String getErrorControl() {
        return errorControl;
    }

    /**
     * A definition that is already configured returns at once, so a prototype shared by several
     * definitions is merged only once. One without extend is simply frozen.
     */
    public void processTileExtention(TilesDefinitionsConfig tilesConfig,
            LinkedList extendStack) throws UnavailableException {
        if (configured) {
            return;
        }
        if (getExtend() == null) {
            freeze();
            return;
        }
        TileDefinitionConfig prototype = tilesConfig.findTileConfig(getExtend());
        // This definition goes on the stack before the check, so any chain leading back to a
        // definition still being processed is caught. Example: A extends B and B extends A;
        // processing A pushes A, then B pushes B, finds A as its prototype and throws.
        extendStack.add(this);
        // if 'prototype' is already in extendStack then process is infinite
        // loop
        assertCyclicExtention(extendStack, prototype);

        // The prototype must be complete before this definition copies from it, so it is processed
        // first, recursively.
        prototype.processTileExtention(tilesConfig,extendStack);

        // if this 'path' attribute is null, inherit from 'prototype'
        if (path == null) {
            path = prototype.getPath();
        }
        extend(prototype);

        extendStack.removeLast();
        freeze();
    }

    public void assertCyclicExtention(List extendStack, TileDefinitionConfig prototype)
            throws UnavailableException {
        for (Iterator iter = extendStack.iterator(); iter.hasNext();) {
            TileDefinitionConfig item = (TileDefinitionConfig) iter.next();
            // Compares by identity, that is, definition objects rather than names.
            if (item == prototype) {
                throw new UnavailableException("Cyclic tile extention has detected!");
            }
        }
    }

    public void makeResponse(HttpServletRequest request,
            HttpServletResponse response,ServletContext servletContext)throws ServletException,IOException{

        // Only the first call does the ordering; later calls reuse the cached order.
        resolveDependence();

        for(Iterator iterator = putCallList.iterator(); iterator.hasNext();){
            TilePutConfigBase tilePutConfig = (TilePutConfigBase)iterator.next();
            tilePutConfig.makeResponse(request,response,servletContext);
        }
    }
}
