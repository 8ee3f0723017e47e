/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.beans;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a text of items separated by commas or line breaks into a String[] of the trimmed,
 * non-empty items.
 */
public class StringArrayEditor extends PropertyEditorSupport {

    public void setAsText(String text) {
        String[] items = text.split("[,\\r\\n]");
        List list = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            if (items[i].trim().length() != 0) {
                list.add(items[i].trim());
            }
        }
        setValue(list.toArray(new String[list.size()]));
    }
}
