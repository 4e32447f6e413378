/*
 * Wraps an AliPlayerKit player view in a FrameLayout and exposes playback calls shaped like
 * BaseVideoView's. URL, request headers, start position, speed and scale type are kept in fields,
 * and the player is built lazily when start() calls ensureAttached. That step creates a controller
 * and model, attaches them with a surface-only slot registry, then applies the stored speed and
 * scale. setUrl, setRequestHeaders, release and onDetachedFromWindow tear the player down through
 * detachPlayerView, so the next start() rebuilds it with the new settings. State events from the
 * shared PlayerEventBus are filtered by player id, mapped to BaseVideoView state ints and passed
 * to the primary listener first, then to each added listener.
 */
package me.talratec.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.playerkit.AliPlayerController;
import com.aliyun.playerkit.AliPlayerModel;
import com.aliyun.playerkit.AliPlayerView;
import com.aliyun.playerkit.core.IPlayerStateStore;
import com.aliyun.playerkit.data.PlayerState;
import com.aliyun.playerkit.data.VideoSourceFactory;
import com.aliyun.playerkit.event.PlayerEventBus;
import com.aliyun.playerkit.event.PlayerEvents;
import com.aliyun.playerkit.player.IMediaPlayer;
import com.aliyun.playerkit.slot.SlotRegistry;
import com.aliyun.playerkit.slot.SlotType;
import com.aliyun.playerkit.ui.slots.DisplayViewSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 基于 AliPlayerKit 的播放适配层，对外提供与 BaseVideoView 相近的 API。
 */
public class CurrentAliyunVideoView extends FrameLayout {

    private static final String TAG = "CurrentAliyunVideoView";

    private final AliPlayerView playerView;
    /**
     * Set in ensureAttached before attaching and cleared only by detachPlayerView; while it is
     * null, getPlayer returns null, so the playback calls do nothing and the getters return 0 or
     * false.
     */
    private AliPlayerController playerController;

    /**
     * Extra listeners, kept without duplicates; the notify methods call primaryStateChangeListener
     * before any of these.
     */
    private final List<BaseVideoView.OnStateChangeListener> stateChangeListeners = new ArrayList<>();
    private BaseVideoView.OnStateChangeListener primaryStateChangeListener;

    /**
     * Held in a field so that subscribe and unsubscribe receive the same object; a method
     * reference created at each call could be a different instance.
     */
    private final PlayerEventBus.EventListener<PlayerEvents.StateChanged> stateChangedListener =
            this::onPlayerKitStateChanged;

    private String pendingUrl = "";
    /**
     * The URL actually handed to the source; while it is empty, ensureAttached returns without
     * building a player.
     */
    private String normalizedUrl = "";
    /**
     * A value of -1 means no position was requested; ensureAttached clamps it to 0 for startTime.
     */
    private int pendingSeekPositionMs = -1;
    private int screenScaleType = BaseVideoView.SCREEN_SCALE_DEFAULT;
    /**
     * True only after playerView.attach returned without throwing, and it blocks a second build
     * until a detach resets it.
     */
    private boolean attached;
    private boolean autoPlay;
    private float speed = 1.0f;
    private Map<String, String> pendingRequestHeaders = Collections.emptyMap();

    public CurrentAliyunVideoView(Context context) {
        this(context, null);
    }

    public CurrentAliyunVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurrentAliyunVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerView = new AliPlayerView(context);
        // 这里将 AliPlayerView 作为唯一视频输出容器。
        addView(playerView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // 订阅 PlayerKit 状态事件，再将状态映射到历史回调体系。
        PlayerEventBus.getInstance().subscribe(PlayerEvents.StateChanged.class, stateChangedListener);
    }

    public void setScreenScaleType(int screenScaleType) {
        // Stored so that ensureAttached can apply it to a player built later; an existing player
        // gets it at once.
        this.screenScaleType = screenScaleType;
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.setScaleType(mapScaleType(screenScaleType));
        }
    }

    public void setOnStateChangeListener(BaseVideoView.OnStateChangeListener listener) {
        this.primaryStateChangeListener = listener;
    }

    public void addOnStateChangeListener(BaseVideoView.OnStateChangeListener listener) {
        // A null listener or one already added is ignored.
        if (listener != null && !stateChangeListeners.contains(listener)) {
            stateChangeListeners.add(listener);
        }
    }

    /**
     * A new source drops the current player, clears autoPlay and the start position, so nothing
     * plays until start() is called again and it starts from the beginning unless a seek follows.
     */
    public void setUrl(String url) {
        pendingUrl = url == null ? "" : url.trim();
        normalizedUrl = normalizeUrl(pendingUrl);
        pendingSeekPositionMs = -1;
        attached = false;
        autoPlay = false;
        detachPlayerView();
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        if (requestHeaders == null || requestHeaders.isEmpty()) {
            pendingRequestHeaders = Collections.emptyMap();
        } else {
            // Copied into a LinkedHashMap, so the caller's key order is kept and later changes to
            // the caller's map do not reach the stored headers.
            pendingRequestHeaders = Collections.unmodifiableMap(
                    new LinkedHashMap<>(requestHeaders));
        }
        // Unlike setUrl, this keeps the pending seek position, so the rebuilt player still starts
        // where requested.
        attached = false;
        detachPlayerView();
    }

    public void skipPositionWhenPlay(int positionMs) {
        // Negative input is clamped, e.g. -500 becomes 0; with no player yet, the value becomes
        // the startTime of the next attach.
        pendingSeekPositionMs = Math.max(0, positionMs);
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.seekTo(pendingSeekPositionMs);
        }
    }

    public void start() {
        autoPlay = true;
        // The model is built with autoPlay true on the first call; later calls skip the build, and
        // only player.start() takes effect.
        ensureAttached(true);
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 继续播放当前实例。
     */
    public void resume() {
        // Unlike start(), this never builds a player, so it does nothing before the first start()
        // or after setUrl, setRequestHeaders or release.
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.start();
        }
    }

    public void seekTo(int positionMs) {
        pendingSeekPositionMs = Math.max(0, positionMs);
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.seekTo(pendingSeekPositionMs);
        }
    }

    public long getCurrentPosition() {
        IPlayerStateStore store = getStateStore();
        // Returns 0 until a player exists.
        return store == null ? 0L : store.getCurrentPosition();
    }

    public long getDuration() {
        IPlayerStateStore store = getStateStore();
        return store == null ? 0L : store.getDuration();
    }

    public boolean isPlaying() {
        IPlayerStateStore store = getStateStore();
        return store != null && store.getPlayState() == PlayerState.PLAYING;
    }

    public void setSpeed(float speed) {
        // Kept so that ensureAttached can apply it to the next player; an existing player gets it
        // at once.
        this.speed = speed;
        IMediaPlayer player = getPlayer();
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public boolean onBackPressed() {
        // 返回键消费逻辑交给 AliPlayerView。
        return playerView.onBackPressed();
    }

    public void release() {
        // Listeners, the event subscription, speed and scale stay; because the URL is cleared,
        // start() does nothing until setUrl is called again.
        detachPlayerView();
        pendingUrl = "";
        normalizedUrl = "";
        pendingSeekPositionMs = -1;
        autoPlay = false;
        pendingRequestHeaders = Collections.emptyMap();
    }

    /**
     * Subscribes again when the view is added back after a detach; removed first so the
     * constructor's subscription is not doubled.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerEventBus.getInstance().unsubscribe(PlayerEvents.StateChanged.class, stateChangedListener);
        PlayerEventBus.getInstance().subscribe(PlayerEvents.StateChanged.class, stateChangedListener);
    }

    /**
     * Unsubscribing here balances the subscription in the constructor or onAttachedToWindow; the
     * event bus is a shared singleton and would otherwise keep this view reachable.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerEventBus.getInstance().unsubscribe(PlayerEvents.StateChanged.class, stateChangedListener);
        detachPlayerView();
    }

    private void ensureAttached(boolean autoPlayWhenReady) {
        // This guard makes repeated start() calls reuse the current player instead of building
        // another one.
        if (attached || normalizedUrl.isEmpty()) {
            return;
        }
        try {
            playerController = new AliPlayerController(getContext());
            AliPlayerModel model = new AliPlayerModel.Builder()
                    .videoSource(VideoSourceFactory.createUrlSource(normalizedUrl, pendingRequestHeaders))
                    .sceneType(4)
                    .autoPlay(autoPlayWhenReady)
                    .startTime(Math.max(0, pendingSeekPositionMs))
                    .build();

            // 只注册“视频渲染层”，不加载进度条/控制条/弹层等 UI 槽位。
            playerView.attach(playerController, model, createSurfaceOnlyRegistry());
            // Set only after attach succeeds; if attach throws, this stays false, so the next
            // start() tries again.
            attached = true;

            IMediaPlayer player = getPlayer();
            // Applies speed and scale that were set while no player existed.
            if (player != null) {
                player.setSpeed(speed);
                player.setScaleType(mapScaleType(screenScaleType));
            }
        } catch (Exception e) {
            // A failure is reported to listeners as STATE_ERROR, as mapPlayState() reports ERROR.
            Log.e(TAG, "attach AliPlayerKit failed: " + e.getMessage(), e);
            notifyPlayStateChanged(BaseVideoView.STATE_ERROR);
        }
    }

    private SlotRegistry createSurfaceOnlyRegistry() {
        // Only a PLAYER_SURFACE factory is registered, so the attached view gets just a
        // DisplayViewSlot and no other slot types.
        SlotRegistry registry = new SlotRegistry();
        registry.register(
                SlotType.PLAYER_SURFACE,
                group -> new DisplayViewSlot(group.getContext())
        );
        return registry;
    }

    private void detachPlayerView() {
        // A non-null controller on its own is enough to proceed, which covers a failed attach that
        // left the controller set.
        if (!attached && playerController == null) {
            return;
        }
        try {
            playerView.detach();
        } catch (Exception e) {
            // The failure is only logged, and the state below is still reset, so a later
            // ensureAttached can build again.
            Log.w(TAG, "detach AliPlayerKit failed: " + e.getMessage());
        }
        attached = false;
        playerController = null;
    }

    private IMediaPlayer getPlayer() {
        return playerController == null ? null : playerController.getPlayer();
    }

    private IPlayerStateStore getStateStore() {
        IMediaPlayer player = getPlayer();
        return player == null ? null : player.getStateStore();
    }

    private void onPlayerKitStateChanged(PlayerEvents.StateChanged event) {
        IMediaPlayer player = getPlayer();
        // The bus is shared by every player, so events for other player ids, and any event before
        // a player exists, are dropped.
        if (player == null || !player.getPlayerId().equals(event.playerId)) {
            return;
        }
        int mapped = mapPlayState(event.newState);
        // The same mapped value goes to both callbacks, onPlayerStateChanged and then
        // onPlayStateChanged.
        notifyPlayerStateChanged(mapped);
        notifyPlayStateChanged(mapped);
    }

    private int mapPlayState(PlayerState state) {
        // 映射为 doikki 的状态值：播放中、播放完成、出错。
        if (state == PlayerState.PLAYING) {
            return BaseVideoView.STATE_PLAYING;
        }
        if (state == PlayerState.COMPLETED) {
            return BaseVideoView.STATE_PLAYBACK_COMPLETED;
        }
        if (state == PlayerState.ERROR) {
            return BaseVideoView.STATE_ERROR;
        }
        // 其余状态统一上报为 STATE_IDLE。
        return BaseVideoView.STATE_IDLE;
    }

    private String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("file://")) {
            return trimmed.substring("file://".length());
        }
        return trimmed;
    }

    private void notifyPlayerStateChanged(int playerState) {
        if (primaryStateChangeListener != null) {
            primaryStateChangeListener.onPlayerStateChanged(playerState);
        }
        // Iterates over a copy, so a listener that calls addOnStateChangeListener during the
        // callback does not break the loop.
        for (BaseVideoView.OnStateChangeListener listener : new ArrayList<>(stateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    private void notifyPlayStateChanged(int playState) {
        if (primaryStateChangeListener != null) {
            primaryStateChangeListener.onPlayStateChanged(playState);
        }
        for (BaseVideoView.OnStateChangeListener listener : new ArrayList<>(stateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    private int mapScaleType(int screenScaleType) {
        // 兼容 doikki 的缩放常量，映射为 AliPlayerKit 可接受值。
        if (screenScaleType == BaseVideoView.SCREEN_SCALE_MATCH_PARENT) {
            return 0;
        }
        if (screenScaleType == BaseVideoView.SCREEN_SCALE_CENTER_CROP) {
            return 2;
        }
        // Any other value, including SCREEN_SCALE_DEFAULT, maps to 1.
        return 1;
    }
}
