/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.playerkit.slot.SlotRegistry;

/** Hosts one controller's player and the slot views registered for it. */
public class AliPlayerView extends FrameLayout {
    private AliPlayerController controller;

    public AliPlayerView(Context context) {
        super(context);
    }

    public void attach(AliPlayerController controller, AliPlayerModel model, SlotRegistry registry) {
        detach();
        this.controller = controller;
        for (SlotRegistry.SlotFactory factory : registry.factories()) {
            addView(factory.create(this), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        controller.load(model);
    }

    public void detach() {
        removeAllViews();
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /** No control slots are shown, so there is nothing for Back to close here. */
    public boolean onBackPressed() {
        return false;
    }
}
