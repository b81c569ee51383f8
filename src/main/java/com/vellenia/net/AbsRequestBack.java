/*
 * Base callback for network requests; callers override only the hooks they need. Network errors,
 * business errors and 401 responses all end in requestFailAlway, which toasts the message unless
 * showDualErrMsg is false. A 401 also triggers ContextUtil.goRelogin when relogin is true. The
 * success hook only logs by default.
 */
package com.vellenia.net;

import android.util.Log;
import android.widget.Toast;

import com.vellenia.net.util.ContextUtil;

public abstract class AbsRequestBack<T> {
    /**
     * Defaults to true; only the constructors change it, and requestFailAlway reads it.
     */
    protected boolean showDualErrMsg = true;
    // 401自动跳转登录
    protected boolean relogin = true;

    public AbsRequestBack() {
        Log.v("DESC", "网络请求回调");
    }

    public AbsRequestBack(boolean showDualErrMsg) {
        // Calls Object's constructor rather than this(), so relogin keeps its default of true.
        super();
        Log.v("DESC", "网络请求回调 是否toast默认错误内容");
        this.showDualErrMsg = showDualErrMsg;
    }

    /**
     * @param showDualErrMsg 是否toast默认错误内容
     * @param relogin        401是否跳转到登录界面
     */
    public AbsRequestBack(boolean showDualErrMsg, boolean relogin) {
        Log.v("DESC", "网络请求回调 是否toast默认错误内容 \n401是否跳转到登录界面");
        this.showDualErrMsg = showDualErrMsg;
        this.relogin = relogin;
    }

    /**
     * 是否toast默认错误内容
     */
    public boolean getShowDualErrMsg() {
        Log.v("DESC", "是否toast默认错误内容");
        return showDualErrMsg;
    }

    /**
     * @param errMsg 错误信息
     */
    public void requestErrorBack(String errMsg) {
        Log.v("DESC", "网络异常回调\n" +
                "调用requestFailAlway()方法处理统一逻辑");
        // An override that skips super also skips the default toast.
        requestFailAlway(errMsg);
    }

    public void requestBussFailBack(String errMsg) {
        Log.v("DESC", "业务异常回调\n" +
                "调用requestFailAlway()方法处理统一逻辑");
        requestFailAlway(errMsg);
    }

    /**
     * 401需要重新登录一样
     */
    public void requestReLoginBack() {
        Log.v("DESC", "401需要重新登录一样\n" +
                "调用requestFailAlway()方法处理统一逻辑\n" +
                "重新登录");
        // The message comes from this library's string resources through the context held by
        // NetInterface. The toast is shown before any redirect to login.
        requestFailAlway(NetInterface.getContext().getString(R.string.net_need_re_login));
        if (relogin) {
            ContextUtil.goRelogin();
        }
    }

    /**
     * @param errMsg 错误信息
     *               错误统一处理逻辑
     */
    public void requestFailAlway(String errMsg) {
        Log.v("DESC", "异常统一处理逻辑");
        if (showDualErrMsg) {
            // A null, empty or whitespace-only message is never shown; for example "  " trims to
            // "" and is skipped.
            if (errMsg != null && !"".equals(errMsg.trim())) {
                Toast.makeText(NetInterface.getContext(), errMsg, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    public void requestSuccessBack(T data) {
        Log.v("DESC", "成功回调");
    }

}
