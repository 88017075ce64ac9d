/*
 * Turns page-opening requests into implicit intents addressed by action string, carrying url,
 * title and args extras. Title-bar and menu requests go to a MenuListener set by the host and are
 * dropped while none is set. The five-argument openURL sends network URLs to one web view action
 * and other URLs to a local one. When clearCookie is "true", it first fetches a sign-in token over
 * RPC and opens the returned address with the token appended. A scroll setting string is also kept
 * for the host to read.
 */
package com.alibaba.cconsole.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.cache.bean.TokenBean;
import com.alibaba.cconsole.common.RpcCallback;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

public class Navigator {

    public static final String NAVIGATOR_BRIDGE = "navigationController";
    private static final String TAG = Navigator.class.getSimpleName();
    Activity mContext;
    private MenuListener menuListener;

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface MenuListener {
        void setupRightBarMenu(String items, String src, String title,String className);

        void setupTitleBarMenu(String title, String menuName);

        void showActionSheet(String title, String content);

        void setTitle(String str);
    }

    public Navigator(Activity activity) {
        this.mContext = activity;
    }

    /**
     * Always uses the local web view action, whatever the URL's scheme.
     */
    public void openURL(String url, String title, String param, String checkType) {
        Log.i("Navigator", "openUrl:" + url + "title" + title);
        Intent intent = new Intent("com.alibaba.cloud.console.h5.webview");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("args", param);
        mContext.startActivity(intent);
    }

    public void openURL(String url, String title, String param, String checkType,String clearCookie) {
        Log.i("Navigator", "openUrl:" + url +"title"+title+"args"+param+"isLogin:"+clearCookie);
        // Only the exact string "true" takes the token path; any other value, null included, opens
        // the URL directly. The token path passes url as the request's id and does not forward
        // param.
        if("true".equals(clearCookie)){
            getAliyunToken(url,title);
        }else {
            if(!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                Intent intent = new Intent("com.alibaba.cloud.console.network.h5.webview");
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("args", param);
                mContext.startActivity(intent);
            }
            else {
                Intent intent = new Intent("com.alibaba.cloud.console.h5.webview");
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("args", param);
                mContext.startActivity(intent);
            }
        }
    }

    public void openMultiURL(String jsonData, String title, String param, String checkType) {

        // The JSON string travels untouched in the "json" extra; parsing it is up to the receiving
        // activity.
        Intent intent = new Intent("com.alibaba.cloud.console.h5.tabwebview");
        intent.putExtra("json", jsonData);
        intent.putExtra("title", title);
        intent.putExtra("args", param);
        mContext.startActivity(intent);
    }


    public void openSearchDialog(String url, String title, String param, String checkType) {
        Intent intent = new Intent("com.alibaba.cloud.console.search");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("args", param);
        mContext.startActivity(intent);
    }

    /**
     * Arguments are forwarded by position: action becomes the listener's src, moduleId its title
     * and menuId its className.
     */
    public void setRightBarButtonItem(String rightBarButtonItems, String action, String moduleId,String menuId) {

        if (menuListener != null) {
            menuListener.setupRightBarMenu(rightBarButtonItems, action, moduleId,menuId);
        }
    }


    public void setupTitlebarMenu(String titlebarLeftMenu, String titlebarLeftMenuID) {
        if (menuListener != null) {
            menuListener.setupTitleBarMenu(titlebarLeftMenu, titlebarLeftMenuID);
        }
    }

    public void showActionSheet(String title, String content) {

        if (menuListener != null) {
            menuListener.showActionSheet(title, content);
        }
    }

    public void setTitle(String str) {

        Log.d(TAG, str);
        if (menuListener != null) {
            menuListener.setTitle(str);
        }
    }

    /**
     * Stores the raw string without parsing; the host reads it back through getScroll.
     */
    public void enableInfiniteScrolling(String str) {
        Log.d(TAG, "scroll is:" + str);
        setScroll(str);
    }

    private String scroll;

    public String getScroll() {
        return scroll;
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
    }

    /**
     * 获取登录令牌，然后打开附带 signInToken 的页面
     */
    private void getAliyunToken(final String appId,final String title){
        RpcClient.call(RequestServices.getProfileRequest().getAliyunToken(appId), new RpcCallback<TokenBean>(mContext) {
            @Override
            public void onSuccess(TokenBean resultBean) {
               // The same network versus local split as in openURL, applied to the address
               // returned by the server.
               if(!TextUtils.isEmpty(resultBean.url) && URLUtil.isNetworkUrl(resultBean.url)) {
                   Intent intent = new Intent("com.alibaba.cloud.console.network.h5.webview");
                   intent.putExtra("url", resultBean.url + "?signInToken=" + resultBean.token);
                   intent.putExtra("title", title);
                   mContext.startActivity(intent);
               }else {
                   Intent intent = new Intent("com.alibaba.cloud.console.h5.webview");
                   intent.putExtra("url", resultBean.url + "?signInToken=" + resultBean.token);
                   intent.putExtra("title", title);
                   mContext.startActivity(intent);
               }
            }

            // On failure no page opens; handling is left to RpcCallback's default behaviour.
            @Override
            public void onServiceException(ServiceInvokeException exception) {
                super.onServiceException(exception);

            }
        });
    }
}
