/*
 * Lets a Struts form bean pull in the form-property entries of other form beans, named by
 * form-import entries. Imports are held by name until putFormImportConfigs runs. That method looks
 * each imported bean up in moduleConfig and copies its properties into this bean as new
 * ExtendFormPropertyConfig objects. It then clears the imports. findFormPropertyConfigs triggers
 * that step first, so the module config must be set before the first lookup whenever imports
 * exist.
 */
package jp.calledex.tstruts.config;

import java.util.HashMap;

import org.apache.struts.action.ActionFormBean;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.apache.struts.config.ModuleConfig;

/**
 * Tstruts FormBeanConfig
 * Struts を継承し、form-propertyのtransfer,encrypt属性を拡張し、
 * form-import要素を追加する。
 */
public class ExtendFormBeanConfig extends ActionFormBean {
	
	/**
	 * Pending imports, keyed by import name; emptied once they have been expanded into
	 * formProperties.
	 */
	protected HashMap formImports = new HashMap();
	
	/**
	 * The module the bean is read into, where putFormImportConfigs finds the imported beans.
	 * Transient, since a form crossing an EJB call carries its bean config by value.
	 */
	protected transient ModuleConfig moduleConfig = null;
	
	public ModuleConfig getModuleConfig(){
		return moduleConfig;
	}
	
	public void setModuleConfig(ModuleConfig config){
		moduleConfig = config;
	}
	
	/**
	 * form-propertyを追加。
	 */
	public void addFormPropertyConfig(ExtendFormPropertyConfig config){
		
		// Both the frozen check and the duplicate-name check reject the property before the map is
		// touched.
		if (this.configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		if (formProperties.containsKey(config.getName())) {
			throw new IllegalArgumentException("Property " + config.getName() + " already defined");
		}
		formProperties.put(config.getName(), config);
	}
	
	/**
	 * form-Importを追加。
	 */
	public void addFormImportConfig(FormImportConfig config){
		
		if (this.configured) {
			throw new IllegalStateException("Configuration is frozen");
		}
		// A second import with the same name is rejected, not merged.
		if (formImports.containsKey( config.getName())) {
			throw new IllegalArgumentException("Property " + config.getName() + " already defined");
		}
		formImports.put(config.getName(), config);
	}
	
	/**
	 * form-Importを取得。
	 */
	public FormImportConfig findFormImportConfig(String name){
		return (FormImportConfig)formImports.get(name);
	}
	
	
	/**
	 * form-import要素に定義されたBeanのform-property要素を
	 * 自Beanにコピーする
	 */
	public void putFormImportConfigs(){
		// Returning early here keeps repeat calls cheap, because expansion clears the map at its
		// end.
		if (formImports.isEmpty()){
			return;
		}
		String[] formImportNames = new String[formImports.size()];
		formImports.keySet().toArray(formImportNames);
		for (int i = 0;i < formImports.size();i++){
			// Each imported bean's findFormPropertyConfigs must return an array created as
			// ExtendFormPropertyConfig[], as this class's override does, or the cast on the next
			// lines fails. When the imported bean is also of this class, its own imports are
			// expanded first.
			FormBeanConfig conf = getModuleConfig().findFormBeanConfig(formImportNames[i]);
			if (conf == null){
				throw new IllegalArgumentException("Import "  + formImportNames[i] + " is not defined");
			}
			FormPropertyConfig[] propertyConfigs = conf.findFormPropertyConfigs();
			ExtendFormPropertyConfig[] prop = (ExtendFormPropertyConfig[])propertyConfigs;
			FormImportConfig formImportConfig = (FormImportConfig)formImports.get(formImportNames[i]);
			boolean isTransfer = formImportConfig.getTransfer();
			boolean isEncrypt = formImportConfig.getEncrypt();
			for(int j = 0;j < prop.length;j++){
				// A name already present, either declared here or brought in by an earlier import,
				// raises IllegalArgumentException.
				if (formProperties.containsKey(prop[j].getName())) {
					throw new IllegalArgumentException("Property " + prop[j].getName() + " already defined");
				}
				ExtendFormPropertyConfig copyProp = new ExtendFormPropertyConfig();
				copyProp.setName(prop[j].getName());
				copyProp.setType(prop[j].getType());
				copyProp.setSize(prop[j].getSize());
				copyProp.setInitial(prop[j].getInitial());
				copyProp.setTransfer(prop[j].getTransfer());
				copyProp.setEncrypt(prop[j].getEncrypt());
				// Import flags can only turn the flags on. For example, an import with
				// transfer=true makes every copied property transfer, while transfer=false keeps
				// each property's own setting.
				if (isTransfer == true){
					copyProp.setTransfer(isTransfer);
				}
				if ( isEncrypt == true){
					copyProp.setEncrypt(isEncrypt);
				}
				formProperties.put(prop[j].getName(), copyProp);
				
			}
		}
		// Clearing the imports marks the expansion as done, so properties are not copied, and
		// duplicates not reported, a second time.
		formImports.clear();
	}
	
	
	/**
	 * form-propertyのconfigsを取得し、FormPropertyConfigにキャストし返す。
	 * form-import要素のBeanのform-property要素も展開後に返す。
	 */
	public FormPropertyConfig[] findFormPropertyConfigs() {
		// Expansion runs first, so the returned array already includes the imported properties.
		this.putFormImportConfigs();
		ExtendFormPropertyConfig[] results = new ExtendFormPropertyConfig[formProperties.size()];
		return (FormPropertyConfig[]) formProperties.values().toArray(results);
	}
}
