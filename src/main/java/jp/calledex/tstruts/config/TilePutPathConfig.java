/*
 * Produces a put's content by including a path through the servlet container and capturing its
 * output as a string. Unlike the action variant, it builds a URL from a relative value using
 * Struts' forward rules instead of just adding the module prefix. The request must hold the
 * ActionMapping under Globals.MAPPING_KEY.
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

public class TilePutPathConfig extends TilePutConfigBase {

    private static final Log log = LogFactory.getLog(TilePutPathConfig.class);

    public TilePutPathConfig() {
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
        
        // 相対パスはフォワードURLに変換する
        String uri = getValue();
        // The relative value is wrapped in a TStrutsActionForward so that RequestUtils.forwardURL
        // can build the URL from it and the current module.
        if (!uri.startsWith("/")) {
            // フォワード設定からURLを作成
            TStrutsActionForward forward = new TStrutsActionForward();
            forward.setPath(uri);
            uri = RequestUtils.forwardURL(request, forward);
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
        
        // When a multipart wrapper came in, both the dispatcher and the module reset below use the
        // unwrapped request.
        RequestDispatcher rd = context.getRequestDispatcher(uri);
        // A URL with no dispatcher gives null content rather than an exception.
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
