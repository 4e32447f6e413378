/*
 * Declares typed, final references to the id-tagged views of the video player layout, plus static
 * entry points that produce them. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.activity_video_player_pro, while bind wraps a view tree that is already inflated.
 * Overloads without a component argument substitute DataBindingUtil.getDefaultComponent(). A
 * subclass locates the views and passes them to the protected constructor in its exact parameter
 * order. Several controls exist twice, once with a Landscape suffix, and each copy is a distinct
 * view that callers must set on its own.
 */
package me.talratec.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbeto.qige.video.widget.CustomRadioButton;
import com.elbeto.qige.video.widget.video.CurrentAliyunVideoView;

import me.talratec.video.R;

public abstract class ActivityVideoPlayerProBinding extends ViewDataBinding {
  /**
   * Although named as buttons, the four btnCast fields are LinearLayout containers, so callers get
   * View and ViewGroup methods, not Button ones.
   */
  @NonNull
  public final LinearLayout btnCastBack10;

  @NonNull
  public final LinearLayout btnCastDisconnect;

  @NonNull
  public final LinearLayout btnCastForward10;

  @NonNull
  public final LinearLayout btnCastToggle;

  @NonNull
  public final FrameLayout feedExpressContainer;

  @NonNull
  public final FrameLayout flPlayerControls;

  @NonNull
  public final ImageView ivCastToggleIcon;

  @NonNull
  public final ImageView ivPlayerFullscreen;

  @NonNull
  public final ImageView ivPlayerFullscreenLandscape;

  @NonNull
  public final ImageView ivPlayerScaleMode;

  @NonNull
  public final ImageView ivPlayerToggle;

  @NonNull
  public final ImageView ivPlayerToggleLandscape;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llCache;

  @NonNull
  public final LinearLayout llCastBottomCard;

  @NonNull
  public final LinearLayout llCastCenterCard;

  /**
   * Declared as RelativeLayout despite the ll prefix shared with the LinearLayout fields; casting
   * it to LinearLayout would throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout llCastOverlay;

  @NonNull
  public final LinearLayout llCastTopCard;

  @NonNull
  public final LinearLayout llPlayerBottomControls;

  @NonNull
  public final LinearLayout llPlayerBottomControlsLandscape;

  @NonNull
  public final LinearLayout llPlayerCast;

  @NonNull
  public final LinearLayout llPlayerShare;

  @NonNull
  public final LinearLayout llPlayerSwitchLoading;

  @NonNull
  public final LinearLayout llPlayerTopActions;

  @NonNull
  public final LinearLayout llPlayerTopControls;

  @NonNull
  public final LinearLayout llProjective;

  @NonNull
  public final LinearLayout llQq;

  @NonNull
  public final LinearLayout llSelectLesson;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final ProgressBar pbPlayerSwitchLoading;

  /**
   * Typed as CustomRadioButton, so the layout must place that class at these ids or the subclass's
   * cast fails during construction.
   */
  @NonNull
  public final CustomRadioButton rbLessonBox;

  @NonNull
  public final CustomRadioButton rbSourceBox;

  @NonNull
  public final RelativeLayout rlPlayerContainer;

  @NonNull
  public final SeekBar sbCastProgress;

  @NonNull
  public final SeekBar sbPlayerProgress;

  @NonNull
  public final SeekBar sbPlayerProgressLandscape;

  /**
   * Held as a plain View, so only View members such as visibility and layout params are usable
   * without a cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ScrollView svBox;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvCastCurrent;

  @NonNull
  public final TextView tvCastDevice;

  @NonNull
  public final TextView tvCastSwitch;

  @NonNull
  public final TextView tvCastToggleLabel;

  @NonNull
  public final TextView tvCastTotal;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLessonCount;

  @NonNull
  public final TextView tvLongPressSpeedHint;

  @NonNull
  public final TextView tvPlayerCurrent;

  @NonNull
  public final TextView tvPlayerCurrentLandscape;

  /**
   * Prefixed tv like the TextView fields around it, but typed ImageView; setText is not available
   * on it, and a cast to TextView would fail.
   */
  @NonNull
  public final ImageView tvPlayerNextLandscape;

  @NonNull
  public final TextView tvPlayerSelectLesson;

  @NonNull
  public final TextView tvPlayerSelectLessonLandscape;

  @NonNull
  public final TextView tvPlayerSkipIntro;

  @NonNull
  public final TextView tvPlayerSkipIntroLandscape;

  @NonNull
  public final TextView tvPlayerSpeed;

  @NonNull
  public final TextView tvPlayerSpeedLandscape;

  @NonNull
  public final TextView tvPlayerSwitchErrorHint;

  @NonNull
  public final TextView tvPlayerSwitchLoading;

  @NonNull
  public final TextView tvPlayerTotal;

  @NonNull
  public final TextView tvPlayerTotalLandscape;

  @NonNull
  public final TextView tvVodName;

  @NonNull
  public final TextView tvVodStatus;

  @NonNull
  public final CurrentAliyunVideoView videoView;

  /**
   * Stores each view exactly as received, with no null or type checks, so the caller's argument
   * order alone decides which view lands in which field. _localFieldCount goes to ViewDataBinding,
   * which sizes its tracking of observable fields from it.
   */
  protected ActivityVideoPlayerProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnCastBack10, LinearLayout btnCastDisconnect, LinearLayout btnCastForward10,
      LinearLayout btnCastToggle, FrameLayout feedExpressContainer, FrameLayout flPlayerControls,
      ImageView ivCastToggleIcon, ImageView ivPlayerFullscreen, ImageView ivPlayerFullscreenLandscape,
      ImageView ivPlayerScaleMode, ImageView ivPlayerToggle, ImageView ivPlayerToggleLandscape,
      LinearLayout llBack, LinearLayout llCache, LinearLayout llCastBottomCard,
      LinearLayout llCastCenterCard, RelativeLayout llCastOverlay, LinearLayout llCastTopCard,
      LinearLayout llPlayerBottomControls, LinearLayout llPlayerBottomControlsLandscape,
      LinearLayout llPlayerCast, LinearLayout llPlayerShare, LinearLayout llPlayerSwitchLoading,
      LinearLayout llPlayerTopActions, LinearLayout llPlayerTopControls, LinearLayout llProjective,
      LinearLayout llQq, LinearLayout llSelectLesson, LinearLayout llShare,
      ProgressBar pbPlayerSwitchLoading, CustomRadioButton rbLessonBox, CustomRadioButton rbSourceBox,
      RelativeLayout rlPlayerContainer, SeekBar sbCastProgress, SeekBar sbPlayerProgress,
      SeekBar sbPlayerProgressLandscape, View statusBar, ScrollView svBox, TextView tvAuthor,
      TextView tvCastCurrent, TextView tvCastDevice, TextView tvCastSwitch, TextView tvCastToggleLabel,
      TextView tvCastTotal, TextView tvCategory, TextView tvDesc, TextView tvLessonCount,
      TextView tvLongPressSpeedHint, TextView tvPlayerCurrent, TextView tvPlayerCurrentLandscape,
      ImageView tvPlayerNextLandscape, TextView tvPlayerSelectLesson, TextView tvPlayerSelectLessonLandscape,
      TextView tvPlayerSkipIntro, TextView tvPlayerSkipIntroLandscape, TextView tvPlayerSpeed,
      TextView tvPlayerSpeedLandscape, TextView tvPlayerSwitchErrorHint, TextView tvPlayerSwitchLoading,
      TextView tvPlayerTotal, TextView tvPlayerTotalLandscape, TextView tvVodName, TextView tvVodStatus,
      CurrentAliyunVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Every field is final, so these references are fixed for the lifetime of the binding.
    this.btnCastBack10 = btnCastBack10;
    this.btnCastDisconnect = btnCastDisconnect;
    this.btnCastForward10 = btnCastForward10;
    this.btnCastToggle = btnCastToggle;
    this.feedExpressContainer = feedExpressContainer;
    this.flPlayerControls = flPlayerControls;
    this.ivCastToggleIcon = ivCastToggleIcon;
    this.ivPlayerFullscreen = ivPlayerFullscreen;
    this.ivPlayerFullscreenLandscape = ivPlayerFullscreenLandscape;
    this.ivPlayerScaleMode = ivPlayerScaleMode;
    this.ivPlayerToggle = ivPlayerToggle;
    this.ivPlayerToggleLandscape = ivPlayerToggleLandscape;
    this.llBack = llBack;
    this.llCache = llCache;
    this.llCastBottomCard = llCastBottomCard;
    this.llCastCenterCard = llCastCenterCard;
    this.llCastOverlay = llCastOverlay;
    this.llCastTopCard = llCastTopCard;
    this.llPlayerBottomControls = llPlayerBottomControls;
    this.llPlayerBottomControlsLandscape = llPlayerBottomControlsLandscape;
    this.llPlayerCast = llPlayerCast;
    this.llPlayerShare = llPlayerShare;
    this.llPlayerSwitchLoading = llPlayerSwitchLoading;
    this.llPlayerTopActions = llPlayerTopActions;
    this.llPlayerTopControls = llPlayerTopControls;
    this.llProjective = llProjective;
    this.llQq = llQq;
    this.llSelectLesson = llSelectLesson;
    this.llShare = llShare;
    this.pbPlayerSwitchLoading = pbPlayerSwitchLoading;
    this.rbLessonBox = rbLessonBox;
    this.rbSourceBox = rbSourceBox;
    this.rlPlayerContainer = rlPlayerContainer;
    this.sbCastProgress = sbCastProgress;
    this.sbPlayerProgress = sbPlayerProgress;
    this.sbPlayerProgressLandscape = sbPlayerProgressLandscape;
    this.statusBar = statusBar;
    this.svBox = svBox;
    this.tvAuthor = tvAuthor;
    this.tvCastCurrent = tvCastCurrent;
    this.tvCastDevice = tvCastDevice;
    this.tvCastSwitch = tvCastSwitch;
    this.tvCastToggleLabel = tvCastToggleLabel;
    this.tvCastTotal = tvCastTotal;
    this.tvCategory = tvCategory;
    this.tvDesc = tvDesc;
    this.tvLessonCount = tvLessonCount;
    this.tvLongPressSpeedHint = tvLongPressSpeedHint;
    this.tvPlayerCurrent = tvPlayerCurrent;
    this.tvPlayerCurrentLandscape = tvPlayerCurrentLandscape;
    this.tvPlayerNextLandscape = tvPlayerNextLandscape;
    this.tvPlayerSelectLesson = tvPlayerSelectLesson;
    this.tvPlayerSelectLessonLandscape = tvPlayerSelectLessonLandscape;
    this.tvPlayerSkipIntro = tvPlayerSkipIntro;
    this.tvPlayerSkipIntroLandscape = tvPlayerSkipIntroLandscape;
    this.tvPlayerSpeed = tvPlayerSpeed;
    this.tvPlayerSpeedLandscape = tvPlayerSpeedLandscape;
    this.tvPlayerSwitchErrorHint = tvPlayerSwitchErrorHint;
    this.tvPlayerSwitchLoading = tvPlayerSwitchLoading;
    this.tvPlayerTotal = tvPlayerTotal;
    this.tvPlayerTotalLandscape = tvPlayerTotalLandscape;
    this.tvVodName = tvVodName;
    this.tvVodStatus = tvVodStatus;
    this.videoView = videoView;
  }

  /**
   * Inflates under the given parent with the default component; when attachToParent is false the
   * parent still supplies layout params for the root.
   */
  @NonNull
  public static ActivityVideoPlayerProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the explicit component straight to inflateInternal; the three-argument overload above
   * delegates here.
   */
  @Deprecated
  @NonNull
  public static ActivityVideoPlayerProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoPlayerProBinding>inflateInternal(inflater, R.layout.activity_video_player_pro, root, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the result is attached nowhere and root layout params have no
   * ViewGroup to resolve against.
   */
  @NonNull
  public static ActivityVideoPlayerProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoPlayerProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Shared end point for the parent-less overload: null parent and false attach.
    return ViewDataBinding.<ActivityVideoPlayerProBinding>inflateInternal(inflater, R.layout.activity_video_player_pro, null, false, component);
  }

  /**
   * Binds an existing view tree instead of inflating one; the view is expected to be the root of
   * activity_video_player_pro.
   */
  @NonNull
  public static ActivityVideoPlayerProBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoPlayerProBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the view, and the result is
    // cast to this type.
    return (ActivityVideoPlayerProBinding)bind(component, view, R.layout.activity_video_player_pro);
  }
}
