/*
 * Concrete binding for the video player layout. The public constructor has mapBindings walk the
 * root view and fill a 65-slot array: slot 0 holds the root LinearLayout, and slots 1 to 64 hold
 * the views whose ids appear in sViewsWithIds. The private constructor casts each slot, hands it
 * to the parent constructor in the parent's field order, then tags the root and marks the binding
 * dirty. No variables or observable fields exist, so setVariable, onFieldChange and
 * executeBindings do no view work. The dirty flag is the only mutable state and is accessed under
 * the instance lock.
 */
package me.talratec.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityVideoPlayerProBindingImpl extends ActivityVideoPlayerProBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        // Each entry maps a layout view id to an array slot; for example R.id.video_view maps to
        // 3, so bindings[3] becomes the videoView argument. Slots lie within 1 to 64, because 0 is
        // the root and the array length passed to mapBindings is 65.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(me.talratec.video.R.id.status_bar, 1);
        sViewsWithIds.put(me.talratec.video.R.id.rl_player_container, 2);
        sViewsWithIds.put(me.talratec.video.R.id.video_view, 3);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_top_controls, 4);
        sViewsWithIds.put(me.talratec.video.R.id.ll_back, 5);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_top_actions, 6);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_share, 7);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_cast, 8);
        sViewsWithIds.put(me.talratec.video.R.id.iv_player_scale_mode, 9);
        sViewsWithIds.put(me.talratec.video.R.id.fl_player_controls, 10);
        sViewsWithIds.put(me.talratec.video.R.id.tv_long_press_speed_hint, 11);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_bottom_controls, 12);
        sViewsWithIds.put(me.talratec.video.R.id.iv_player_toggle, 13);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_current, 14);
        sViewsWithIds.put(me.talratec.video.R.id.sb_player_progress, 15);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_total, 16);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_select_lesson, 17);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_skip_intro, 18);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_speed, 19);
        sViewsWithIds.put(me.talratec.video.R.id.iv_player_fullscreen, 20);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_bottom_controls_landscape, 21);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_current_landscape, 22);
        sViewsWithIds.put(me.talratec.video.R.id.sb_player_progress_landscape, 23);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_total_landscape, 24);
        sViewsWithIds.put(me.talratec.video.R.id.iv_player_toggle_landscape, 25);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_next_landscape, 26);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_select_lesson_landscape, 27);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_skip_intro_landscape, 28);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_speed_landscape, 29);
        sViewsWithIds.put(me.talratec.video.R.id.iv_player_fullscreen_landscape, 30);
        sViewsWithIds.put(me.talratec.video.R.id.ll_cast_overlay, 31);
        sViewsWithIds.put(me.talratec.video.R.id.ll_cast_top_card, 32);
        sViewsWithIds.put(me.talratec.video.R.id.tv_cast_device, 33);
        sViewsWithIds.put(me.talratec.video.R.id.tv_cast_switch, 34);
        sViewsWithIds.put(me.talratec.video.R.id.ll_cast_center_card, 35);
        sViewsWithIds.put(me.talratec.video.R.id.btn_cast_back_10, 36);
        sViewsWithIds.put(me.talratec.video.R.id.btn_cast_toggle, 37);
        sViewsWithIds.put(me.talratec.video.R.id.iv_cast_toggle_icon, 38);
        sViewsWithIds.put(me.talratec.video.R.id.tv_cast_toggle_label, 39);
        sViewsWithIds.put(me.talratec.video.R.id.btn_cast_forward_10, 40);
        sViewsWithIds.put(me.talratec.video.R.id.btn_cast_disconnect, 41);
        sViewsWithIds.put(me.talratec.video.R.id.ll_cast_bottom_card, 42);
        sViewsWithIds.put(me.talratec.video.R.id.sb_cast_progress, 43);
        sViewsWithIds.put(me.talratec.video.R.id.tv_cast_current, 44);
        sViewsWithIds.put(me.talratec.video.R.id.tv_cast_total, 45);
        sViewsWithIds.put(me.talratec.video.R.id.ll_player_switch_loading, 46);
        sViewsWithIds.put(me.talratec.video.R.id.pb_player_switch_loading, 47);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_switch_loading, 48);
        sViewsWithIds.put(me.talratec.video.R.id.tv_player_switch_error_hint, 49);
        sViewsWithIds.put(me.talratec.video.R.id.sv_box, 50);
        sViewsWithIds.put(me.talratec.video.R.id.tv_vod_name, 51);
        sViewsWithIds.put(me.talratec.video.R.id.tv_vod_status, 52);
        sViewsWithIds.put(me.talratec.video.R.id.ll_share, 53);
        sViewsWithIds.put(me.talratec.video.R.id.tv_category, 54);
        sViewsWithIds.put(me.talratec.video.R.id.tv_author, 55);
        sViewsWithIds.put(me.talratec.video.R.id.tv_desc, 56);
        sViewsWithIds.put(me.talratec.video.R.id.ll_cache, 57);
        sViewsWithIds.put(me.talratec.video.R.id.ll_projective, 58);
        sViewsWithIds.put(me.talratec.video.R.id.ll_qq, 59);
        sViewsWithIds.put(me.talratec.video.R.id.ll_select_lesson, 60);
        sViewsWithIds.put(me.talratec.video.R.id.tv_lesson_count, 61);
        sViewsWithIds.put(me.talratec.video.R.id.rb_source_box, 62);
        sViewsWithIds.put(me.talratec.video.R.id.rb_lesson_box, 63);
        // Highest slot, 64; it ends up in the parent's feedExpressContainer, the fifth view
        // argument of the constructor.
        sViewsWithIds.put(me.talratec.video.R.id.feed_express_container, 64);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVideoPlayerProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 65 is the highest slot in sViewsWithIds plus one. Adding a view needs a new slot, a
        // larger count and a matching parent constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private ActivityVideoPlayerProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, which is alphabetical by field name
        // rather than slot order. For example, the first, btnCastBack10, is bindings[36] from
        // R.id.btn_cast_back_10. A cast that disagrees with the view class actually in the layout
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[64]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.ProgressBar) bindings[47]
            , (com.elbeto.qige.video.widget.CustomRadioButton) bindings[63]
            , (com.elbeto.qige.video.widget.CustomRadioButton) bindings[62]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.SeekBar) bindings[43]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.SeekBar) bindings[23]
            , (android.view.View) bindings[1]
            , (android.widget.ScrollView) bindings[50]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (com.elbeto.qige.video.widget.video.CurrentAliyunVideoView) bindings[3]
            );
        // Slot 0 is the root found by mapBindings, kept privately because the parent has no field
        // for it. Its tag is cleared once mapping has used it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so later lookups of that view return it.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a pass ending in executeBindings runs
        // and clears the flag.
        invalidateAll();
    }

    /**
     * Sets bit 0, the only flag this binding uses, then schedules a rebind. Writing the long under
     * the lock keeps a concurrent reader from seeing a torn value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings, because the constructor's
     * invalidateAll leaves the flag at 1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id and ignores the value, returning true every time.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Returns false for every field, so no change notification triggers a rebind, consistent with
     * the local field count of 0 given to the parent.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flag is the whole binding pass: with no expressions, the views keep whatever
     * state other code gives them.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
