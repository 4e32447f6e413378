/*
 * Abstract binding for activity_splash that exposes its settings button, URL field and debug panel
 * as public final fields. A subclass such as ActivitySplashBindingImpl passes the three views in
 * together with the root and its local field count, and the constructor assigns each field once.
 */
package me.talratec.video.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_splash: its debug panel, URL field and settings button.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSetting;

    @NonNull
    public final EditText etUrl;

    @NonNull
    public final LinearLayout llDebugView;

    protected ActivitySplashBinding(@Nullable Object bindingComponent, View root, int localFieldCount,
                                    Button btnSetting, EditText etUrl, LinearLayout llDebugView) {
        super(bindingComponent, root, localFieldCount);
        this.btnSetting = btnSetting;
        this.etUrl = etUrl;
        this.llDebugView = llDebugView;
    }
}
