/*
 * Serializable pairing of a match value with a forward name. SelectForwardConfig keys these by
 * value and creates name-only ones for its default forward.
 */
package jp.calledex.tstruts.config;

import java.io.Serializable;

public class ForwardValueConfig implements Serializable{
	/**
	 * Tstruts <b>Forward-value</b> Bean
	 * ActionForwardを保持する
	 */
    public ForwardValueConfig() {
		;	
    }
	
	/**
	 * Leaves value null; used when only the forward name matters.
	 */
	public ForwardValueConfig(String name) {
		this.name = name;	
	}
	
	/**
	 * value属性。
	 */
	protected String value = null;

	public String getValue() {
		return value;
	}

	public void setValue(String string) {
		value = string;
	}
	
	/**
	 * name属性。
	 */
	protected String name = null;

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}
}
