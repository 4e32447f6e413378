/*
 * Sets up process-wide services once when the app starts: it gives the network helper a context,
 * initializes MMKV storage, sets Host.APP_VERSION, initializes the Aliyun player kit with
 * display-view rendering, and configures Umeng analytics.
 */
package me.talratec.video;

import android.app.Application;

import app.yyds.library_network.Host;
import app.yyds.library_network.HttpHelper;

import com.aliyun.playerkit.AliPlayerKit;
import com.aliyun.playerkit.data.PlayerViewType;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

public class TvApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HttpHelper.setContext(this);
        MMKV.initialize(this);
        Host.APP_VERSION = "3.6.0";
        AliPlayerKit.init(this);
        AliPlayerKit.setPlayerViewType(PlayerViewType.DISPLAY_VIEW);
        // Umeng's preInit must run before init, so these two calls keep this order.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "TK");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "TK", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
