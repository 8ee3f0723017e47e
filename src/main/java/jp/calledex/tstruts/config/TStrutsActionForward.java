package jp.calledex.tstruts.config;

import org.apache.struts.action.ActionForward;

/**
 * The forward that the framework's actions and tiles return; its path may name a tile definition.
 */
public class TStrutsActionForward extends ActionForward {

    /**
     * The empty constructor lets the class be created by name, with the path set afterwards.
     */
    public TStrutsActionForward() {
        super();
    }

    public TStrutsActionForward(String path) {
        super(path);
    }
}
