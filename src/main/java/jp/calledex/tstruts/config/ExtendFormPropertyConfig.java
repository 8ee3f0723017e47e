/*
 * Adds the transfer and encrypt flags to the Struts form-property config, both false by default.
 * Each setter throws IllegalStateException once the inherited configured flag is set.
 */
package jp.calledex.tstruts.config;

import org.apache.struts.config.FormPropertyConfig;

/**
 * Tstruts form-property: FormPropertyConfig with the transfer and encrypt attributes.
 */
public class ExtendFormPropertyConfig extends FormPropertyConfig {

    protected boolean transfer = false;

    protected boolean encrypt = false;

    public boolean getTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        // The inherited freeze sets configured, so both flags can change only while the
        // configuration is still being read.
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.transfer = transfer;
    }

    public boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.encrypt = encrypt;
    }
}
