package jp.calledex.tstruts.config;

import java.io.Serializable;

/**
 * Tstruts form-import: names the form bean whose form-properties are taken, with the transfer and
 * encrypt flags that the taken properties get.
 */
public class FormImportConfig implements Serializable {

    /**
     * Names another form bean of the same module.
     */
    protected String name = null;

    protected boolean transfer = false;

    protected boolean encrypt = false;

    public String getName() {
        return name;
    }

    /**
     * Unlike the other config classes, this one has no freeze, so its setters stay usable after
     * reading.
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean getTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
