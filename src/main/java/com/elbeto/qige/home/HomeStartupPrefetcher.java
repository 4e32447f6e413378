/*
 * Sends one home category list request through the shared ApiService and keeps nothing of the
 * answer: success and failure only write a log line.
 */
package com.elbeto.qige.home;

import app.yyds.library_network.ApiCallBack;
import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.HttpHelper;
import app.yyds.module_base.utils.LogUtils;

/**
 * Requests the home category list while the splash is still up, ahead of the home screen.
 */
public final class HomeStartupPrefetcher {

    private HomeStartupPrefetcher() {
    }

    public static void startPrefetch() {
        LogUtils.i("Home prefetch start");
        // enqueue returns at once; the callbacks run later on the main thread through HttpHelper's
        // callback executor.
        HttpHelper.getApiService().getHomeCategoryList().enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                LogUtils.i("Home prefetch done");
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.i("Home prefetch failed, code=" + code + ", message=" + msg);
            }
        });
    }
}
