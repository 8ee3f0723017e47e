/*
 * Fills a tiles request's parameters: first every parameter of the original request, then each
 * property of the given config, evaluated against the application and request. Because properties
 * are written second, a property overrides a request parameter with the same name.
 */
package jp.calledex.tstruts.tiles;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jp.calledex.tstruts.config.TilePropertyConfig;
import jp.calledex.tstruts.config.TilePutConfigBase;

public class TileUtil{
	public static void populate(
		ServletContext application,
		HttpServletRequest request,
		TilesServletRequest tilesRequest,
		TilePutConfigBase config
	){
		Map oldParameterMap = request.getParameterMap();
		tilesRequest.setParameterAll(oldParameterMap);

		TilePropertyConfig[] properties = config.getPropertyConfigs();
		for(int i=0; i<properties.length; i++){
			Object value = properties[i].eval(application, request);
			// A null result sets nothing, so any copied request parameter of that name keeps its
			// value.
			if(value != null){
				tilesRequest.setParameter(properties[i].getName(), value.toString());
			}
		}
	}
}
