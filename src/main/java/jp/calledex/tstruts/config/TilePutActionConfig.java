/*
 * Produces a put's content by including the URI held in its value through the servlet container.
 * It captures what that include writes and returns it as a string instead of sending it. The
 * request must carry the Struts ActionMapping under Globals.MAPPING_KEY, because its module prefix
 * is read first.
 */
package jp.calledex.tstruts.config;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.calledex.tstruts.tiles.TileUtil;
import jp.calledex.tstruts.tiles.TilesServletRequest;
import jp.calledex.tstruts.tiles.TilesServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.apache.struts.util.RequestUtils;

public class TilePutActionConfig extends TilePutConfigBase{

    private static final Log log = LogFactory.getLog(TilePutActionConfig.class);
    public TilePutActionConfig() {
    }


    protected String doRequest(HttpServletRequest request, HttpServletResponse response,
                          ServletContext servletContext)throws ServletException,IOException{

        return createContent(request,response,servletContext);
    }

    
    protected String createContent(HttpServletRequest request, HttpServletResponse response,
            ServletContext context) throws ServletException, IOException {

        // 出力を取り込むレスポンス
        TilesServletResponse tilesResponse = new TilesServletResponse(response);

        // モジュールプレフィックスを取得
        String modulePrefix = (((ActionMapping)request.getAttribute(Globals.MAPPING_KEY)).getModuleConfig()).getPrefix();
        
        // 相対パスはモジュールプレフィックス付きの絶対パスにする
        String uri = getValue();
        // A value without a leading slash is taken relative to the current module. Example: prefix
        // '/admin' and value 'list.do' give '/admin/list.do', and prefix '' gives '/list.do'.
        if (!uri.startsWith("/")) {
            StringBuffer s = new StringBuffer();
            // モジュール対応
            if (modulePrefix != null) {
                s.append(modulePrefix);
            }
            s.append("/");
            s.append(uri);
            uri = s.toString();
        }

        // ログ
        if (log.isDebugEnabled()) {
            log.debug("Generate content uri:" + uri);
        }

        // dispatcher側にはwrapperを渡す
        if ( request instanceof MultipartRequestWrapper) {
            // 元のリクエストを取得
            request = ((MultipartRequestWrapper)request).getRequest();
        }
        // When a multipart wrapper came in, both the dispatcher and the module reset after the
        // include use the unwrapped request.
        RequestDispatcher rd = context.getRequestDispatcher(uri);
        // A URI with no dispatcher yields null content rather than an exception.
        if (rd == null) {
            // rd is Null
            return null;
        }
        TilesServletRequest tilesRequest= new TilesServletRequest( request );

        //   put/removeで設定した内容で上書き
        TileUtil.populate(context,request,tilesRequest,this);
        // actionを実行
        rd.include(tilesRequest, tilesResponse);
        // モジュールパスを戻す
        RequestUtils.selectModule(modulePrefix, request, context);
        // 結果を取得
        return tilesResponse.getContent();
    }

}
