package com.elbeto.qige.splash;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.yyds.library_network.ApiCallBack;
import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.HttpHelper;
import app.yyds.library_network.bean.ConfigBean;

import me.talratec.video.home.TvResponseParser;

/**
 * Loads the app config for the splash: configData gets the config (null when its payload does not
 * decrypt or parse), configError the reason a load failed.
 */
public class SplashViewModel extends ViewModel {
    public final MutableLiveData<ConfigBean> configData = new MutableLiveData<>();
    public final MutableLiveData<String> configError = new MutableLiveData<>();

    public void loadAppConfig() {
        HttpHelper.getApiService().getAppConfig().enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // setValue is allowed here because HttpHelper posts callbacks to the main thread.
                // A null value means the payload failed, not the request.
                configData.setValue(TvResponseParser.parseObject(response, ConfigBean.class));
            }

            @Override
            public void onFail(int code, String msg) {
                // An empty message falls back to the code, e.g. "code 404". A transport error with
                // no message gives "code -1".
                configError.setValue(TextUtils.isEmpty(msg) ? "code " + code : msg);
            }
        });
    }
}
