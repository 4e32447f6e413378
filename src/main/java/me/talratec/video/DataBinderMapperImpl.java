/*
 * Maps layout ids and root tags to binding classes for the single layout activity_splash.
 * getDataBinder turns the resource id into a local constant through the lookup table, then checks
 * the root view's tag before creating ActivitySplashBindingImpl; unknown layouts give null, while
 * a known layout with a missing or wrong tag throws. The other overrides report no multi-root
 * bindings, only the _all BR id and no dependent mappers.
 */
package me.talratec.video;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import me.talratec.video.databinding.ActivitySplashBindingImpl;

/**
 * This module's data binding mapper, as the data binding compiler would generate it: each bound
 * layout and the binding its root tag asks for.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYSPLASH = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for a missing key, which is why local ids start at 1 and 0
        // means the layout is not handled here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_ACTIVITYSPLASH) {
                if ("layout/activity_splash_0".equals(tag)) {
                    return new ActivitySplashBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Inverse of the tag check above: the same tag gives the layout id, any other tag gives 0.
        return "layout/activity_splash_0".equals(tag) ? R.layout.activity_splash : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
