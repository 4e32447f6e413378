/*
 * Shows one video's detail page on a remote-driven TV screen, loads its playback sources and
 * episodes, and plays the chosen episode in an embedded player that can be expanded to fill the
 * screen. Start-up reads the id from the launching intent, loads the saved resume record and
 * favorite state, then fetches the detail. From there bindDetail fills the source and episode chip
 * lists and calls selectSource, which calls playEpisode, which requests a play URL and hands it to
 * startPlay. One main-thread Handler drives the per-second progress and clock refresh, the
 * six-second history save, the overlay auto-hide and the repeating download hint, and the
 * lifecycle callbacks add and remove those tasks. The resume position is kept per video as JSON in
 * shared preferences and reapplied through pendingSeekPositionMs once the player reports it is
 * preparing or playing.
 */
package me.talratec.video.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yyds.library_network.ApiCallBack;
import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.HttpHelper;
import app.yyds.library_network.bean.PlayVodDetailBean;
import app.yyds.library_network.bean.PlayerUrlBean;
import app.yyds.module_base.utils.PlayerHeaderUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.talratec.video.R;
import me.talratec.video.TvMainActivity;
import me.talratec.video.TvSearchActivity;
import me.talratec.video.favorite.TvFavoriteStore;
import me.talratec.video.home.TvResponseParser;
import me.talratec.video.widget.TvDownloadGuideDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The Handler runnables, key listeners and network callbacks all read and write the same activity
 * fields. Callers launch it through createIntent so that the three extras read in onCreate are
 * set.
 */
public class TvPlayerActivity extends AppCompatActivity {

    /**
     * Each left or right press in fullscreen moves 15 s. The overlay hides 5 s after the last
     * interaction.
     */
    private static final int SEEK_STEP_MS = 15000;
    private static final long PLAYER_UI_AUTO_HIDE_DELAY_MS = 5000L;
    /**
     * Saved positions under 3 s are not resumed. While resumed, the position is written every 6 s.
     */
    private static final long MIN_RESUME_POSITION_MS = 3000L;
    private static final long HISTORY_SAVE_INTERVAL_MS = 6000L;
    /**
     * Each video gets one preference key, made of the prefix followed by its id. It holds a JSON
     * object with source code, episode index and position.
     */
    private static final String PREF_TV_PLAY_HISTORY = "tv_play_history";
    private static final String KEY_HISTORY_PREFIX = "history_";
    /**
     * While fullscreen, the download hint stays up for 30 s and reappears every 5 minutes (300000
     * ms).
     */
    private static final long PLAYER_DOWNLOAD_HINT_SHOW_DURATION_MS = 30_000L;
    private static final long PLAYER_DOWNLOAD_HINT_REPEAT_INTERVAL_MS = 5 * 60 * 1000L;

    /**
     * These keys are written by createIntent and read in onCreate; both must use the same names.
     */
    private static final String EXTRA_VOD_ID = "extra_vod_id";
    private static final String EXTRA_VOD_NAME = "extra_vod_name";
    private static final String EXTRA_VOD_PIC = "extra_vod_pic";

    /**
     * Any of the three values may be null. onCreate substitutes a label for an empty name, and an
     * empty id makes loadVodDetail show an error instead of sending a request.
     */
    public static Intent createIntent(Context context, String vodId, String vodName, String vodPic) {
        Intent intent = new Intent(context, TvPlayerActivity.class);
        intent.putExtra(EXTRA_VOD_ID, vodId);
        intent.putExtra(EXTRA_VOD_NAME, vodName);
        intent.putExtra(EXTRA_VOD_PIC, vodPic);
        return intent;
    }

    private CurrentAliyunVideoView videoView;
    private RecyclerView rvSources;
    private RecyclerView rvEpisodes;
    private RecyclerView rvEpisodeRanges;
    private TextView tvTitle;
    private TextView tvMeta;
    private TextView tvCast;
    private TextView tvDesc;
    private TextView tvEpisodeHeader;
    private TextView tvPlayerOverlayTitle;
    private TextView tvPlayerCurrentTime;
    private TextView tvPlayerDuration;
    private SeekBar pbPlayerProgress;
    private ImageView ivPlayerPlaceholder;
    private ImageView ivPlayerState;
    private View layoutSkeleton;
    private View layoutLoading;
    private View layoutPlayerSurface;
    private View layoutPlayerHost;
    private View playerSmallLoading;
    private View playerFocusBorder;
    private View pageContent;
    private View topBar;
    private TextView tvTopClock;
    private View entryHome;
    private View entrySearch;
    private View leftPanel;
    private View rightPanel;
    private View playerDetailRow;
    private View playerOverlayInfo;
    private View playerOverlayTitle;
    private View playerDownloadHint;
    private TextView tvPlayerDownloadCountdown;
    private ProgressBar pbLoading;
    private TextView tvStatus;
    private View actionFullscreen;
    private View actionFavorite;
    private View actionShare;

    private String vodId;
    private String vodName;
    private String vodPic;

    private PlayVodDetailBean playVodDetailBean;
    private TvSelectChipAdapter sourceAdapter;
    private TvSelectChipAdapter episodeAdapter;
    private TvSelectChipAdapter episodeRangeAdapter;
    private PlaybackHistoryRecord historyRecord;
    private TvDownloadGuideDialogHelper downloadGuideDialogHelper;

    /**
     * -1 means nothing chosen yet. safeChannel(-1) returns null, so history saving and the resume
     * seek do nothing until selectSource and playEpisode set real indices.
     */
    private int selectedSourceIndex = -1;
    private int selectedEpisodeIndex = -1;
    /**
     * Each play-URL request increments this and captures the result. Its callbacks act only if the
     * captured value is still current, so when episodes are switched quickly only the newest
     * response is played.
     */
    private int currentRequestSerial = 0;
    private boolean isPlayerFullscreen = false;
    private boolean isVideoFocused = false;
    private boolean isFavorited = false;
    private boolean isPlayerUiVisible = true;
    /**
     * Seconds shown in the hint countdown. It is set to 30 when the hint appears and reset to 0
     * when it hides.
     */
    private int playerDownloadHintRemainingSeconds = 0;

    /**
     * Maps a source index to the last episode index played on it. Switching back to a source
     * therefore returns to that episode. bindDetail seeds it from the saved record.
     */
    private final Map<Integer, Integer> episodeSelectionCache = new HashMap<>();
    private final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The resume position waiting to be applied once the player is ready; -1 means none.
     */
    private long pendingSeekPositionMs = -1L;
    /**
     * Target of the latest remote seek, or -1 when no seek is outstanding. It serves as the base
     * for repeated presses and as the displayed time until the player catches up.
     */
    private long lastRequestedSeekPositionMs = -1L;
    private boolean isSeekInProgress = false;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every second while scheduled. onResume starts it, and onPause and onDestroy
     * remove it.
     */
    private final Runnable progressTickRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgressText();
            updateTopClock();
            uiHandler.postDelayed(this, 1000L);
        }
    };
    /**
     * Saves the player position every six seconds. savePlaybackHistory itself ignores the call
     * until a source with a code and an episode are selected.
     */
    private final Runnable historyTickRunnable = new Runnable() {
        @Override
        public void run() {
            savePlaybackHistory(Math.max(0L, videoView.getCurrentPosition()));
            uiHandler.postDelayed(this, HISTORY_SAVE_INTERVAL_MS);
        }
    };
    /**
     * The overlay is hidden only if fullscreen, playing and focused all still hold when this
     * fires. refreshPlayerUiAutoHide schedules it and cancels any earlier copy.
     */
    private final Runnable playerUiHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlayerFullscreen || !videoView.isPlaying() || !isVideoFocused) {
                return;
            }
            setPlayerUiVisible(false);
        }
    };
    /**
     * Shows the hint and re-arms itself five minutes later. It stops re-arming once fullscreen has
     * ended.
     */
    private final Runnable playerDownloadHintCycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlayerFullscreen) {
                return;
            }
            showPlayerDownloadHintForWindow();
            uiHandler.postDelayed(this, PLAYER_DOWNLOAD_HINT_REPEAT_INTERVAL_MS);
        }
    };
    private final Runnable playerDownloadHintHideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayerDownloadHint();
        }
    };
    /**
     * Ticks the countdown once per second. Example: showPlayerDownloadHintForWindow sets 30 and
     * posts this after 1 s, so the first run shows 29. The thirtieth run, at about 30 s, shows 0
     * and stops re-posting, which is also when playerDownloadHintHideRunnable is due. It stops
     * early if the hint was hidden or fullscreen ended.
     */
    private final Runnable playerDownloadHintCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlayerFullscreen || playerDownloadHint == null || playerDownloadHint.getVisibility() != View.VISIBLE) {
                return;
            }
            if (tvPlayerDownloadCountdown == null) {
                return;
            }
            playerDownloadHintRemainingSeconds--;
            if (playerDownloadHintRemainingSeconds <= 0) {
                tvPlayerDownloadCountdown.setText(getString(R.string.tv_player_download_countdown_format, 0));
                return;
            }
            tvPlayerDownloadCountdown.setText(getString(R.string.tv_player_download_countdown_format, playerDownloadHintRemainingSeconds));
            uiHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_player);

        vodId = getIntent().getStringExtra(EXTRA_VOD_ID);
        vodName = getIntent().getStringExtra(EXTRA_VOD_NAME);
        vodPic = getIntent().getStringExtra(EXTRA_VOD_PIC);
        if (TextUtils.isEmpty(vodName)) {
            vodName = getString(R.string.tv_player_unknown_vod);
        }
        // The saved record and favorite state are read before bindViews, because bindViews calls
        // syncFavoriteUi and bindDetail later uses historyRecord to pick the starting source.
        historyRecord = loadHistoryRecord(vodId);
        isFavorited = TvFavoriteStore.isFavorited(this, vodId);

        bindViews();
        initList();
        initPlayerKeyHandler();

        tvTitle.setText(vodName);
        downloadGuideDialogHelper = new TvDownloadGuideDialogHelper(this);
        loadVodDetail();
    }

    /**
     * Looks up the views, then wires focus navigation, the top bar and the action buttons. It
     * leaves the page in its loading look: the skeleton and the player placeholder stay shown
     * until bindDetail and startPlay replace them.
     */
    private void bindViews() {
        videoView = findViewById(R.id.video_view);
        pageContent = findViewById(R.id.layout_page_content);
        topBar = findViewById(R.id.layout_top_bar);
        entryHome = findViewById(R.id.entry_home_player);
        entrySearch = findViewById(R.id.entry_search_player);
        tvTopClock = findViewById(R.id.tv_clock_player);
        leftPanel = findViewById(R.id.layout_left_panel);
        rightPanel = findViewById(R.id.layout_right_panel);
        layoutPlayerHost = findViewById(R.id.layout_player_host);
        layoutPlayerSurface = findViewById(R.id.layout_player_surface);
        playerFocusBorder = findViewById(R.id.view_player_focus_border);
        playerSmallLoading = findViewById(R.id.layout_player_loading_small);
        playerOverlayInfo = findViewById(R.id.layout_player_overlay_info);
        playerOverlayTitle = findViewById(R.id.layout_player_overlay_title);
        playerDownloadHint = findViewById(R.id.layout_player_download_hint);
        tvPlayerDownloadCountdown = findViewById(R.id.tv_player_download_countdown);
        playerDetailRow = findViewById(R.id.layout_player_detail_row);
        ivPlayerPlaceholder = findViewById(R.id.iv_player_placeholder);
        ivPlayerState = findViewById(R.id.iv_player_state);
        actionFullscreen = findViewById(R.id.tv_action_fullscreen);
        actionFavorite = findViewById(R.id.tv_action_favorite);
        actionShare = findViewById(R.id.tv_action_share);

        tvTitle = findViewById(R.id.tv_player_title);
        tvMeta = findViewById(R.id.tv_player_meta);
        tvCast = findViewById(R.id.tv_player_cast);
        tvDesc = findViewById(R.id.tv_player_desc);
        tvEpisodeHeader = findViewById(R.id.tv_episode_header);
        tvPlayerOverlayTitle = findViewById(R.id.tv_player_overlay_title);
        tvPlayerCurrentTime = findViewById(R.id.tv_player_current_time);
        tvPlayerDuration = findViewById(R.id.tv_player_duration);
        pbPlayerProgress = findViewById(R.id.pb_player_progress);
        rvSources = findViewById(R.id.rv_sources);
        rvEpisodes = findViewById(R.id.rv_episodes);
        rvEpisodeRanges = findViewById(R.id.rv_episode_ranges);
        layoutSkeleton = findViewById(R.id.layout_skeleton);
        layoutLoading = findViewById(R.id.layout_loading);
        pbLoading = findViewById(R.id.pb_loading);
        tvStatus = findViewById(R.id.tv_status);
        initFocusChain();
        initTopBar();
        initActionIcons();
        syncFavoriteUi();
        // Posted because the host width is 0 before the first layout pass, and
        // applyPlayerAspectRatio16x9 does nothing on width 0.
        if (layoutPlayerHost != null) {
            layoutPlayerHost.post(this::applyPlayerAspectRatio16x9);
        }
        showDetailSkeleton(true);
        showPlayerPlaceholder(true);
        updateTopClock();
    }

    /**
     * Home reuses an existing main activity through the clear-top and single-top flags. Search
     * closes this player first and then opens the search screen.
     */
    private void initTopBar() {
        if (entryHome != null) {
            entryHome.setOnClickListener(v -> {
                Intent home = new Intent(this, TvMainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(home);
            });
        }
        if (entrySearch != null) {
            entrySearch.setOnClickListener(v -> {
                Intent search = new Intent(this, TvSearchActivity.class);
                finish();
                startActivity(search);
            });
        }
    }

    private void initActionIcons() {
        if (actionFullscreen instanceof TextView) {
            applyActionIcon((TextView) actionFullscreen, R.drawable.ic_fullscreen_white);
        }
        if (actionFavorite instanceof TextView) {
            applyActionIcon((TextView) actionFavorite, android.R.drawable.btn_star_big_off);
        }
        if (actionShare instanceof TextView) {
            applyActionIcon((TextView) actionShare, android.R.drawable.ic_menu_share);
        }
    }

    /**
     * Places the icon above the text at 24 dp square with a 3 dp gap. Sizes go through dpToPx, so
     * 24 dp at density 2.0 becomes 48 px.
     */
    private void applyActionIcon(TextView target, int iconRes) {
        Drawable icon = getResources().getDrawable(iconRes);
        if (icon == null) {
            return;
        }
        int size = dpToPx(24);
        icon.setBounds(0, 0, size, size);
        target.setCompoundDrawablePadding(dpToPx(3));
        target.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Sets up three horizontal chip lists. A source click switches source and is ignored on the
     * chip already selected. An episode click plays that episode, and clicking the current one
     * requests its URL again. A range click moves focus to the first episode of that group of ten.
     */
    private void initList() {
        sourceAdapter = new TvSelectChipAdapter((position, name) -> {
            if (position == RecyclerView.NO_POSITION || position == selectedSourceIndex) {
                return;
            }
            selectSource(position, true);
        });
        rvSources.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSources.setAdapter(sourceAdapter);

        episodeAdapter = new TvSelectChipAdapter((position, name) -> {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            playEpisode(position, true);
        }, R.layout.item_tv_episode_chip);
        rvEpisodes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEpisodes.setAdapter(episodeAdapter);

        episodeRangeAdapter = new TvSelectChipAdapter((position, name) -> {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Range chip n covers 0-based episodes n*10 to n*10+9, matching buildEpisodeRanges.
            // For example, chip 2 is labelled 21-30 and focuses index 20.
            focusEpisodeAt(position * 10);
        });
        rvEpisodeRanges.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEpisodeRanges.setAdapter(episodeRangeAdapter);

        // Up from the episode list goes to the chip of the selected source, not to whichever chip
        // sits geometrically above.
        rvEpisodes.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                requestFocusSource();
                return true;
            }
            return false;
        });

        rvEpisodeRanges.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                requestFocusEpisode();
                return true;
            }
            return false;
        });

        // Up returns to the player only in fullscreen. Otherwise the event falls through to the
        // default navigation set by the next-focus ids.
        rvSources.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isPlayerFullscreen) {
                requestFocusVideo();
                return true;
            }
            return false;
        });
        // When the list itself gains focus, focus is moved on to the selected source chip.
        rvSources.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                requestFocusSource();
                ensurePlayerUiVisible();
            }
        });
        rvEpisodes.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ensurePlayerUiVisible();
            }
        });
        rvEpisodeRanges.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ensurePlayerUiVisible();
            }
        });
    }

    /**
     * Makes the video view focusable and routes remote keys. Center or enter opens fullscreen on
     * the first press and toggles play and pause inside fullscreen. Left, right and down are
     * handled only in fullscreen.
     */
    private void initPlayerKeyHandler() {
        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        // Tracks focus for the border and the auto-hide. Losing focus cancels a pending hide, so
        // the overlay stays up while the user is in the lists.
        videoView.setOnFocusChangeListener((v, hasFocus) -> {
            isVideoFocused = hasFocus;
            updatePlayerFocusBorder();
            if (hasFocus) {
                ensurePlayerUiVisible();
            } else {
                uiHandler.removeCallbacks(playerUiHideRunnable);
            }
        });

        videoView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (!isPlayerFullscreen) {
                    enterPlayerFullscreen();
                } else {
                    ensurePlayerUiVisible();
                    togglePlayPause();
                }
                return true;
            }
            if (!isPlayerFullscreen) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ensurePlayerUiVisible();
                seekBy(-SEEK_STEP_MS);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ensurePlayerUiVisible();
                seekBy(SEEK_STEP_MS);
                return true;
            }
            // The first down press while the overlay is hidden only shows it. A second press moves
            // focus to the source list.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!isPlayerUiVisible) {
                    ensurePlayerUiVisible();
                    return true;
                }
                requestFocusSource();
                return true;
            }
            return false;
        });
        videoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // When an episode completes, the next one of the same source is played, with focus
                // moved to the episode list. For example, finishing index 3 of 5 plays index 4.
                // Finishing the last episode leaves the placeholder shown and the paused icon set.
                if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                    showPlayerPlaceholder(true);
                    int nextIndex = selectedEpisodeIndex + 1;
                    if (nextIndex >= 0 && playVodDetailBean != null) {
                        PlayVodDetailBean.PlayChannelsDTO channel = safeChannel(selectedSourceIndex);
                        if (channel != null && channel.getSerial() != null && nextIndex < channel.getSerial().size()) {
                            playEpisode(nextIndex, true);
                            return;
                        }
                    }
                    syncPlayStateIcon(false);
                } else if (playState == BaseVideoView.STATE_ERROR) {
                    showPlayerPlaceholder(true);
                    syncPlayStateIcon(false);
                } else if (playState == BaseVideoView.STATE_PREPARING
                        || playState == BaseVideoView.STATE_PLAYING
                        || playState == BaseVideoView.STATE_PAUSED
                        || playState == BaseVideoView.STATE_BUFFERING
                        || playState == BaseVideoView.STATE_BUFFERED) {
                    showPlayerPlaceholder(false);
                    // Retried on each of these states, because applyPendingSeekIfNeeded clears the
                    // pending value only once the player reports it is playing.
                    applyPendingSeekIfNeeded();
                    syncPlayStateIcon(videoView.isPlaying());
                }
                refreshPlayerUiAutoHide();
                updateProgressText();
            }
        });
    }

    /**
     * An empty id shows an error without any request. A detail with no channels is handled like a
     * failed load: the skeleton is hidden and an error is shown. Otherwise the detail goes to
     * bindDetail.
     */
    private void loadVodDetail() {
        if (TextUtils.isEmpty(vodId)) {
            showDetailSkeleton(false);
            showError(getString(R.string.tv_player_invalid_vod));
            return;
        }
        showDetailSkeleton(true);
        HttpHelper.getApiService().getPlayVodDetail(vodId).enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                PlayVodDetailBean playVodDetailBean = TvResponseParser.parseObject(t, PlayVodDetailBean.class);
                if (playVodDetailBean == null || playVodDetailBean.getPlayChannels() == null || playVodDetailBean.getPlayChannels().isEmpty()) {
                    showDetailSkeleton(false);
                    showError(getString(R.string.tv_player_empty_source));
                    return;
                }
                bindDetail(playVodDetailBean);
            }

            @Override
            public void onFail(int code, String error) {
                showDetailSkeleton(false);
                showError(getString(R.string.tv_load_failed));
            }
        });
    }

    /**
     * Stores the detail in the field that safeChannel reads and fills the text views. It submits
     * the source names, picks the starting source from history and seeds the episode cache, so
     * selectSource starts at the saved episode. Passing false keeps focus on the action buttons
     * while the first episode loads.
     */
    private void bindDetail(PlayVodDetailBean playVodDetailBean) {
        this.playVodDetailBean = playVodDetailBean;
        if (!TextUtils.isEmpty(playVodDetailBean.getVodName())) {
            tvTitle.setText(playVodDetailBean.getVodName());
            vodName = playVodDetailBean.getVodName();
        }
        tvMeta.setText(buildMetaText(playVodDetailBean));
        if (tvCast != null) {
            tvCast.setText(buildCastText(playVodDetailBean));
        }
        tvDesc.setText(buildDescText(playVodDetailBean));
        if (tvEpisodeHeader != null) {
            tvEpisodeHeader.setText(buildEpisodeHeader(playVodDetailBean));
        }

        List<String> sourceNames = new ArrayList<>();
        for (PlayVodDetailBean.PlayChannelsDTO channel : playVodDetailBean.getPlayChannels()) {
            String channelName = channel == null ? "" : channel.getName();
            // Null or unnamed channels still get a chip with a fallback label, so each chip
            // position equals its index in getPlayChannels().
            sourceNames.add(emptyOrFallback(channelName, getString(R.string.tv_player_default_source)));
        }
        sourceAdapter.submit(sourceNames);

        int sourceIndex = resolveInitialSourceIndex(playVodDetailBean);
        if (historyRecord != null && historyRecord.episodeIndex >= 0) {
            episodeSelectionCache.put(sourceIndex, historyRecord.episodeIndex);
        }
        selectSource(sourceIndex, false);
        showDetailSkeleton(false);
    }

    /**
     * Rejects a missing source or one without episodes and leaves the previous selection
     * unchanged. Otherwise it marks the source selected and rebuilds the episode and range chips,
     * giving empty names 1-based numbered labels. The episode is the cached index for this source,
     * else the current episode index carried over, else 0. An out-of-range result resets to 0, so
     * episode 12 on an 8-episode source starts at 0. The flag only decides whether focus moves to
     * the episode list.
     */
    private void selectSource(int sourceIndex, boolean autoPlay) {
        PlayVodDetailBean.PlayChannelsDTO channel = safeChannel(sourceIndex);
        if (channel == null) {
            showError(getString(R.string.tv_player_empty_source));
            return;
        }
        List<String> serials = channel.getSerial();
        if (serials == null || serials.isEmpty()) {
            showError(getString(R.string.tv_player_empty_episode));
            return;
        }

        selectedSourceIndex = sourceIndex;
        sourceAdapter.setSelectedPosition(sourceIndex);

        List<String> episodeNames = new ArrayList<>(serials.size());
        for (int i = 0; i < serials.size(); i++) {
            String episodeName = serials.get(i);
            if (TextUtils.isEmpty(episodeName)) {
                episodeName = getString(R.string.tv_player_episode_format, i + 1);
            }
            episodeNames.add(episodeName);
        }
        episodeAdapter.submit(episodeNames);
        episodeRangeAdapter.submit(buildEpisodeRanges(episodeNames.size()));

        int targetEpisodeIndex;
        Integer cachedIndex = episodeSelectionCache.get(sourceIndex);
        if (cachedIndex != null) {
            targetEpisodeIndex = cachedIndex;
        } else if (selectedEpisodeIndex >= 0) {
            targetEpisodeIndex = selectedEpisodeIndex;
        } else {
            targetEpisodeIndex = 0;
        }
        if (targetEpisodeIndex < 0 || targetEpisodeIndex >= episodeNames.size()) {
            targetEpisodeIndex = 0;
        }
        // Resume applies only when the saved record names this source's code and the same episode.
        // playEpisode repeats this test for its own index.
        if (historyRecord != null && historyRecord.matchesSource(channel.getCode())
                && targetEpisodeIndex == historyRecord.episodeIndex) {
            pendingSeekPositionMs = historyRecord.positionMs;
        } else {
            pendingSeekPositionMs = -1L;
        }

        playEpisode(targetEpisodeIndex, autoPlay);
    }

    /**
     * Invalid indices return with nothing changed. The pending seek is read from the saved record
     * before savePlaybackHistory(0) replaces that record. The replacement keeps the same source
     * and episode, so applyPendingSeekIfNeeded still finds a match. A source without a code shows
     * an error after the selection UI has been updated, and no request is sent.
     */
    private void playEpisode(int episodeIndex, boolean requestFocus) {
        PlayVodDetailBean.PlayChannelsDTO channel = safeChannel(selectedSourceIndex);
        if (channel == null || channel.getSerial() == null || episodeIndex < 0 || episodeIndex >= channel.getSerial().size()) {
            return;
        }

        lastRequestedSeekPositionMs = -1L;
        selectedEpisodeIndex = episodeIndex;
        episodeSelectionCache.put(selectedSourceIndex, episodeIndex);
        episodeAdapter.setSelectedPosition(episodeIndex);
        updateEpisodeRangeSelection(episodeIndex);
        if (historyRecord != null && historyRecord.matches(channel.getCode(), episodeIndex)) {
            pendingSeekPositionMs = historyRecord.positionMs;
        } else {
            pendingSeekPositionMs = -1L;
        }
        rvEpisodes.smoothScrollToPosition(episodeIndex);
        if (requestFocus) {
            requestFocusEpisode();
        }

        String code = channel.getCode();
        if (TextUtils.isEmpty(code)) {
            showError(getString(R.string.tv_player_source_code_missing));
            return;
        }
        // Records the newly chosen episode at position 0 right away, so it becomes the resume
        // point even if playback never starts.
        savePlaybackHistory(0L);

        String episodeName = safeEpisodeName(channel, episodeIndex);
        updatePlayerOverlayTitle(emptyOrFallback(vodName, getString(R.string.tv_player_unknown_vod)), episodeName);
        showPlayerSmallLoading(true);
        requestPlayUrl(code, episodeIndex);
    }

    /**
     * The server receives a 1-based episode number, so index 0 is sent as 1. Every call increments
     * the serial, and a response whose serial is no longer current is dropped. An empty URL in the
     * response is reported as an error.
     */
    private void requestPlayUrl(String sourceCode, int episodeIndex) {
        final int requestSerial = ++currentRequestSerial;
        Map<String, Object> params = new HashMap<>();
        params.put("code", sourceCode);
        params.put("seriousIndex", episodeIndex + 1);
        params.put("vodId", vodId);

        HttpHelper.getApiService().getPlayerUrl(params).enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (requestSerial != currentRequestSerial) {
                    return;
                }
                PlayerUrlBean playerUrlBean = TvResponseParser.parseObject(t, PlayerUrlBean.class);
                String playUrl = playerUrlBean == null ? "" : playerUrlBean.getUrl();
                if (TextUtils.isEmpty(playUrl)) {
                    showPlayerSmallLoading(false);
                    showError(getString(R.string.tv_player_empty_play_url));
                    return;
                }
                startPlay(playUrl, playerUrlBean == null ? "" : playerUrlBean.getUserAgent());
            }

            @Override
            public void onFail(int code, String error) {
                if (requestSerial != currentRequestSerial) {
                    return;
                }
                showPlayerSmallLoading(false);
                showError(getString(R.string.tv_player_play_url_failed));
            }
        });
    }

    /**
     * Clears seek tracking left over from the previous episode and sets request headers derived
     * from the user agent by PlayerHeaderUtils. It then starts playback and tries the resume seek
     * at once. If the player is not yet playing, the value stays pending for the state callbacks.
     */
    private void startPlay(String url, String userAgent) {
        hideLoading();
        showPlayerPlaceholder(false);
        showPlayerSmallLoading(false);
        lastRequestedSeekPositionMs = -1L;
        isSeekInProgress = false;
        videoView.setRequestHeaders(PlayerHeaderUtils.parsePlayerHeaders(userAgent));
        videoView.setUrl(url);
        videoView.start();
        syncPlayStateIcon(true);
        ensurePlayerUiVisible();
        applyPendingSeekIfNeeded();
        updateProgressText();
    }

    /**
     * Chooses between pause and resume from the player's actual state, not from the icon.
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            syncPlayStateIcon(false);
            ensurePlayerUiVisible();
        } else {
            videoView.resume();
            syncPlayStateIcon(true);
            ensurePlayerUiVisible();
        }
        refreshPlayerUiAutoHide();
        updateProgressText();
    }

    /**
     * While a seek is outstanding, the base is the last requested target, so repeated presses add
     * up. At 60 s, two quick right presses request 75 s and then 90 s even if the player has not
     * moved yet. A known duration caps the target, so at 1:50 of a 2:00 video, +15 s gives 2:00.
     * With duration 0 only the floor of 0 applies. The target is also saved as the resume point.
     */
    private void seekBy(int deltaMs) {
        long duration = Math.max(0L, videoView.getDuration());
        long currentPosition = lastRequestedSeekPositionMs >= 0L ? lastRequestedSeekPositionMs : Math.max(0L, videoView.getCurrentPosition());
        long target;
        if (duration > 0) {
            target = clamp(currentPosition + deltaMs, 0L, duration);
        } else {
            target = Math.max(0L, currentPosition + deltaMs);
        }
        lastRequestedSeekPositionMs = target;
        isSeekInProgress = true;
        videoView.seekTo((int) target);
        showPlayerSmallLoading(true);
        savePlaybackHistory(target);
        refreshPlayerUiAutoHide();
        updateProgressText();
    }

    /**
     * While a seek is outstanding, the requested target is shown instead of the lagging player
     * position. The seek counts as done once the player is within 1500 ms of the target, which
     * clears the seek state and the spinner. The bar runs from 0 to 1000: 30 s of 120 s gives 250,
     * and a duration of 0 leaves it at 0.
     */
    private void updateProgressText() {
        long currentPosition = Math.max(0L, videoView.getCurrentPosition());
        long duration = Math.max(0L, videoView.getDuration());
        long displayPosition = isSeekInProgress && lastRequestedSeekPositionMs >= 0L
                ? lastRequestedSeekPositionMs
                : currentPosition;
        boolean seekReached = lastRequestedSeekPositionMs >= 0L
                && Math.abs(currentPosition - lastRequestedSeekPositionMs) <= 1500L;
        if (seekReached) {
            lastRequestedSeekPositionMs = -1L;
            isSeekInProgress = false;
            showPlayerSmallLoading(false);
            displayPosition = currentPosition;
        }
        if (tvPlayerCurrentTime != null) {
            tvPlayerCurrentTime.setText(formatTime(displayPosition));
        }
        if (tvPlayerDuration != null) {
            tvPlayerDuration.setText(formatTime(duration));
        }
        if (pbPlayerProgress != null) {
            int progress = 0;
            if (duration > 0) {
                progress = (int) (displayPosition * 1000L / duration);
            }
            pbPlayerProgress.setProgress(Math.max(0, Math.min(1000, progress)));
        }
    }

    private void syncPlayStateIcon(boolean isPlaying) {
        if (ivPlayerState == null) {
            return;
        }
        ivPlayerState.setSelected(isPlaying);
    }

    /**
     * Focuses the selected episode chip, or the first chip when none is selected.
     */
    private void requestFocusEpisode() {
        int focusPosition = episodeAdapter.getSelectedPosition();
        if (focusPosition < 0) {
            focusPosition = 0;
        }
        focusEpisodeAt(focusPosition);
    }

    /**
     * Negative positions become 0. The list scrolls the target to its start, and focus is
     * requested on the next frame because the item view exists only after layout. If the view is
     * still missing then, focus stays where it was.
     */
    private void focusEpisodeAt(int position) {
        final int safePosition = Math.max(0, position);
        RecyclerView.LayoutManager layoutManager = rvEpisodes.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(safePosition, 0);
        } else {
            rvEpisodes.scrollToPosition(safePosition);
        }
        rvEpisodes.post(() -> {
            RecyclerView.LayoutManager lm = rvEpisodes.getLayoutManager();
            if (lm == null) {
                return;
            }
            View view = lm.findViewByPosition(safePosition);
            if (view != null) {
                view.requestFocus();
            }
        });
    }

    private void requestFocusVideo() {
        if (videoView == null) {
            return;
        }
        videoView.requestFocus();
        ensurePlayerUiVisible();
    }

    /**
     * Scrolls to the selected source chip, or the first one, and focuses it after the scroll has
     * been laid out.
     */
    private void requestFocusSource() {
        int focusPosition = sourceAdapter.getSelectedPosition();
        if (focusPosition < 0) {
            focusPosition = 0;
        }
        rvSources.scrollToPosition(focusPosition);
        final int position = focusPosition;
        rvSources.post(() -> focusSourceItem(position));
    }

    /**
     * Tries the chip at once, then retries once after 16 ms, about one frame, in case scrolling
     * had not yet created its view. After that it gives up without changing focus.
     */
    private void focusSourceItem(int position) {
        RecyclerView.LayoutManager layoutManager = rvSources.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView != null) {
            targetView.requestFocus();
            return;
        }
        rvSources.postDelayed(() -> {
            RecyclerView.LayoutManager lm = rvSources.getLayoutManager();
            if (lm == null) {
                return;
            }
            View retryView = lm.findViewByPosition(position);
            if (retryView != null) {
                retryView.requestFocus();
            }
        }, 16L);
    }

    /**
     * Walks up the parent chain from the focused view. It returns true on reaching the list and
     * stops at the first parent that is not a View, which is the root.
     */
    private boolean isFocusInRecycler(RecyclerView recyclerView, View focusedView) {
        if (recyclerView == null || focusedView == null) {
            return false;
        }
        View current = focusedView;
        while (current != null) {
            if (current == recyclerView) {
                return true;
            }
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            current = (View) parent;
        }
        return false;
    }

    /**
     * The fullscreen button starts selected and takes focus after the first layout, and each
     * action mirrors its focus into its selected state. The next-focus ids send the actions down
     * to sources, sources up to the player and down to episodes, and episodes down to ranges.
     * exitPlayerFullscreen later points sources up to the fullscreen button instead.
     */
    private void initFocusChain() {
        if (actionFullscreen != null) {
            actionFullscreen.setSelected(true);
            actionFullscreen.post(() -> {
                actionFullscreen.requestFocus();
                actionFullscreen.setSelected(true);
            });
            actionFullscreen.setOnFocusChangeListener((v, hasFocus) -> v.setSelected(hasFocus));
            actionFullscreen.setOnClickListener(v -> enterPlayerFullscreen());
        }
        if (actionFavorite != null) {
            actionFavorite.setOnFocusChangeListener((v, hasFocus) -> v.setSelected(hasFocus));
            actionFavorite.setOnClickListener(v -> toggleFavorite());
        }
        if (actionShare != null) {
            actionShare.setOnFocusChangeListener((v, hasFocus) -> v.setSelected(hasFocus));
            actionShare.setOnClickListener(v -> {
                if (downloadGuideDialogHelper != null) {
                    downloadGuideDialogHelper.show(false);
                }
            });
        }
        if (actionFullscreen != null && actionFavorite != null) {
            actionFullscreen.setNextFocusRightId(R.id.tv_action_favorite);
            actionFavorite.setNextFocusLeftId(R.id.tv_action_fullscreen);
            actionFavorite.setNextFocusRightId(R.id.tv_action_share);
            actionFullscreen.setNextFocusDownId(R.id.rv_sources);
            actionFavorite.setNextFocusDownId(R.id.rv_sources);
        }
        if (actionShare != null) {
            actionShare.setNextFocusLeftId(R.id.tv_action_favorite);
            actionShare.setNextFocusDownId(R.id.rv_sources);
        }
        videoView.setNextFocusDownId(R.id.rv_sources);
        rvSources.setNextFocusUpId(R.id.video_view);
        rvSources.setNextFocusDownId(R.id.rv_episodes);
        rvEpisodes.setNextFocusUpId(R.id.rv_sources);
        rvEpisodes.setNextFocusDownId(R.id.rv_episode_ranges);
        rvEpisodeRanges.setNextFocusUpId(R.id.rv_episodes);
    }

    /**
     * Groups episodes by ten with 1-based labels and shortens the last group. For example, 23
     * episodes give 1-10, 11-20 and 21-23. A count of zero or less gives an empty list.
     */
    private List<String> buildEpisodeRanges(int totalEpisodes) {
        List<String> ranges = new ArrayList<>();
        if (totalEpisodes <= 0) {
            return ranges;
        }
        for (int start = 1; start <= totalEpisodes; start += 10) {
            int end = Math.min(start + 9, totalEpisodes);
            ranges.add(start + "-" + end);
        }
        return ranges;
    }

    /**
     * Integer division maps a 0-based episode to its group, so index 19 selects chip 1 (11-20).
     */
    private void updateEpisodeRangeSelection(int episodeIndex) {
        if (episodeRangeAdapter == null || episodeIndex < 0) {
            return;
        }
        int rangeIndex = episodeIndex / 10;
        episodeRangeAdapter.setSelectedPosition(rangeIndex);
    }

    /**
     * Joins class, area and year, with a fixed fallback label for each empty field.
     */
    private String buildMetaText(PlayVodDetailBean bean) {
        return "类型：" + emptyOrFallback(bean.getVodClass(), "未知类型")
                + " / " + emptyOrFallback(bean.getVodArea(), "未知地区")
                + " / " + emptyOrFallback(bean.getVodYear(), "未知年份");
    }

    private String buildCastText(PlayVodDetailBean bean) {
        String actor = emptyOrFallback(bean.getVodActor(), "暂无主演信息");
        return "主演：" + actor;
    }

    /**
     * Uses the remarks first and the serial as fallback. The header stays a plain label when both
     * are empty.
     */
    private String buildEpisodeHeader(PlayVodDetailBean bean) {
        if (bean == null) {
            return "选集";
        }
        String serial = emptyOrFallback(bean.getVodRemarks(), bean.getVodSerial());
        if (TextUtils.isEmpty(serial)) {
            return "选集";
        }
        return "选集 / " + serial;
    }

    /**
     * Outside fullscreen, sizes the surface to the host width at 9/16 height, so a width of 1280
     * gives 720. It skips fullscreen, a width not yet measured and a size that already matches, so
     * no needless layout request is made.
     */
    private void applyPlayerAspectRatio16x9() {
        if (isPlayerFullscreen) {
            return;
        }
        if (layoutPlayerHost == null || layoutPlayerSurface == null) {
            return;
        }
        int hostWidth = layoutPlayerHost.getWidth();
        if (hostWidth <= 0) {
            return;
        }
        int targetHeight = (int) (hostWidth * 9f / 16f);
        ViewGroup.LayoutParams layoutParams = layoutPlayerSurface.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams.width == hostWidth && layoutParams.height == targetHeight) {
            return;
        }
        layoutParams.width = hostWidth;
        layoutParams.height = targetHeight;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        layoutPlayerSurface.setLayoutParams(layoutParams);
    }

    private void showPlayerPlaceholder(boolean visible) {
        if (ivPlayerPlaceholder == null) {
            return;
        }
        ivPlayerPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showPlayerSmallLoading(boolean visible) {
        if (playerSmallLoading == null) {
            return;
        }
        playerSmallLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The border shows only for a focused player outside fullscreen. The overlay is refreshed too
     * and shows only in fullscreen with the UI flag set.
     */
    private void updatePlayerFocusBorder() {
        if (playerFocusBorder == null) {
            return;
        }
        boolean shouldShow = isVideoFocused && !isPlayerFullscreen;
        playerFocusBorder.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        updatePlayerOverlayVisibility();
    }

    private void updatePlayerOverlayVisibility() {
        boolean showOverlay = isPlayerFullscreen && isPlayerUiVisible;
        if (playerOverlayInfo != null) {
            playerOverlayInfo.setVisibility(showOverlay ? View.VISIBLE : View.GONE);
        }
        if (playerOverlayTitle != null) {
            playerOverlayTitle.setVisibility(showOverlay ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePlayerDownloadHintVisibility() {
        if (playerDownloadHint == null) {
            return;
        }
        playerDownloadHint.setVisibility(isPlayerFullscreen ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears any running cycle first, so calls from both enterPlayerFullscreen and onResume cannot
     * stack two loops. It shows the hint now and schedules the next window five minutes later.
     */
    private void startPlayerDownloadHintCycle() {
        stopPlayerDownloadHintCycle();
        if (!isPlayerFullscreen) {
            return;
        }
        showPlayerDownloadHintForWindow();
        uiHandler.postDelayed(playerDownloadHintCycleRunnable, PLAYER_DOWNLOAD_HINT_REPEAT_INTERVAL_MS);
    }

    private void stopPlayerDownloadHintCycle() {
        uiHandler.removeCallbacks(playerDownloadHintCycleRunnable);
        uiHandler.removeCallbacks(playerDownloadHintHideRunnable);
        uiHandler.removeCallbacks(playerDownloadHintCountdownRunnable);
        hidePlayerDownloadHint();
    }

    /**
     * Starts a fresh window: it shows the hint, resets the countdown to 30 and replaces any
     * pending hide and tick with new ones.
     */
    private void showPlayerDownloadHintForWindow() {
        if (!isPlayerFullscreen || playerDownloadHint == null) {
            return;
        }
        playerDownloadHint.setVisibility(View.VISIBLE);
        playerDownloadHintRemainingSeconds = 30;
        if (tvPlayerDownloadCountdown != null) {
            tvPlayerDownloadCountdown.setText(getString(R.string.tv_player_download_countdown_initial));
        }
        uiHandler.removeCallbacks(playerDownloadHintHideRunnable);
        uiHandler.removeCallbacks(playerDownloadHintCountdownRunnable);
        uiHandler.postDelayed(playerDownloadHintHideRunnable, PLAYER_DOWNLOAD_HINT_SHOW_DURATION_MS);
        uiHandler.postDelayed(playerDownloadHintCountdownRunnable, 1000L);
    }

    /**
     * Hides the hint and cancels its hide and tick tasks. The five-minute cycle is left running;
     * stopPlayerDownloadHintCycle removes that.
     */
    private void hidePlayerDownloadHint() {
        if (playerDownloadHint != null) {
            playerDownloadHint.setVisibility(View.GONE);
        }
        playerDownloadHintRemainingSeconds = 0;
        uiHandler.removeCallbacks(playerDownloadHintHideRunnable);
        uiHandler.removeCallbacks(playerDownloadHintCountdownRunnable);
    }

    /**
     * Empty values fall back to labels, with episode number 1 for a missing episode name, and the
     * two parts are joined with three spaces.
     */
    private void updatePlayerOverlayTitle(String vodName, String episodeName) {
        if (tvPlayerOverlayTitle == null) {
            return;
        }
        String safeVodName = emptyOrFallback(vodName, getString(R.string.tv_player_unknown_vod));
        String safeEpisodeName = emptyOrFallback(episodeName, getString(R.string.tv_player_episode_format, 1));
        tvPlayerOverlayTitle.setText(safeVodName + "   " + safeEpisodeName);
    }

    private void setPlayerUiVisible(boolean visible) {
        isPlayerUiVisible = visible;
        updatePlayerOverlayVisibility();
    }

    /**
     * Called on each remote action, so the overlay stays up while the user interacts and hides 5 s
     * after the last key.
     */
    private void ensurePlayerUiVisible() {
        setPlayerUiVisible(true);
        refreshPlayerUiAutoHide();
    }

    /**
     * Cancels any pending hide first, and does nothing more outside fullscreen. In fullscreen the
     * overlay is kept visible while the player is unfocused or not playing. Otherwise it is hidden
     * 5 s later.
     */
    private void refreshPlayerUiAutoHide() {
        uiHandler.removeCallbacks(playerUiHideRunnable);
        if (!isPlayerFullscreen) {
            return;
        }
        if (!isVideoFocused) {
            setPlayerUiVisible(true);
            return;
        }
        if (!videoView.isPlaying()) {
            setPlayerUiVisible(true);
            return;
        }
        uiHandler.postDelayed(playerUiHideRunnable, PLAYER_UI_AUTO_HIDE_DELAY_MS);
    }

    private void updateTopClock() {
        if (tvTopClock == null) {
            return;
        }
        tvTopClock.setText(clockFormat.format(new Date()));
    }

    /**
     * The flag is set first because the layout helpers, the hint cycle and the auto-hide read it.
     * The method strips padding, hides every panel, stretches the surface to fill the screen and
     * moves focus to the player, so keys reach its key listener. A second call does nothing.
     */
    private void enterPlayerFullscreen() {
        if (isPlayerFullscreen) {
            return;
        }
        isPlayerFullscreen = true;
        updatePageContentPadding(true);
        updateDetailRowLayout(true);
        updatePlayerHostLayout(true);

        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
        if (rightPanel != null) {
            rightPanel.setVisibility(View.GONE);
        }
        if (tvEpisodeHeader != null) {
            tvEpisodeHeader.setVisibility(View.GONE);
        }
        if (rvSources != null) {
            rvSources.setVisibility(View.GONE);
        }
        if (rvEpisodes != null) {
            rvEpisodes.setVisibility(View.GONE);
        }
        if (rvEpisodeRanges != null) {
            rvEpisodeRanges.setVisibility(View.GONE);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
        if (tvMeta != null) {
            tvMeta.setVisibility(View.GONE);
        }
        if (tvDesc != null) {
            tvDesc.setVisibility(View.GONE);
        }
        if (leftPanel != null) {
            leftPanel.setPadding(0, 0, 0, 0);
        }
        if (layoutPlayerSurface != null) {
            ViewGroup.LayoutParams layoutParams = layoutPlayerSurface.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutPlayerSurface.setLayoutParams(layoutParams);
            }
        }
        // rvSources is hidden in fullscreen, so these ids only matter once fullscreen ends.
        rvSources.setNextFocusUpId(R.id.video_view);
        rvEpisodes.setNextFocusUpId(R.id.rv_sources);
        updatePlayerFocusBorder();
        updatePlayerOverlayVisibility();
        startPlayerDownloadHintCycle();
        ensurePlayerUiVisible();
        videoView.requestFocus();
    }

    /**
     * Reverses enterPlayerFullscreen and restores 20 dp of panel padding. The hint cycle and the
     * pending hide are cancelled, and the UI flag is reset, although the overlay stays hidden
     * outside fullscreen. The 16:9 size is recomputed after the next layout because the host width
     * changes, and focus returns to the fullscreen button.
     */
    private void exitPlayerFullscreen() {
        if (!isPlayerFullscreen) {
            return;
        }
        isPlayerFullscreen = false;
        updatePageContentPadding(false);
        updateDetailRowLayout(false);
        updatePlayerHostLayout(false);

        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
        if (rightPanel != null) {
            rightPanel.setVisibility(View.VISIBLE);
        }
        if (tvEpisodeHeader != null) {
            tvEpisodeHeader.setVisibility(View.VISIBLE);
        }
        if (rvSources != null) {
            rvSources.setVisibility(View.VISIBLE);
        }
        if (rvEpisodes != null) {
            rvEpisodes.setVisibility(View.VISIBLE);
        }
        if (rvEpisodeRanges != null) {
            rvEpisodeRanges.setVisibility(View.VISIBLE);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (tvMeta != null) {
            tvMeta.setVisibility(View.VISIBLE);
        }
        if (tvDesc != null) {
            tvDesc.setVisibility(View.VISIBLE);
        }
        if (leftPanel != null) {
            leftPanel.setPadding(0, 0, dpToPx(20), 0);
        }
        rvSources.setNextFocusUpId(R.id.tv_action_fullscreen);
        rvEpisodes.setNextFocusUpId(R.id.rv_sources);
        updatePlayerFocusBorder();
        updatePlayerOverlayVisibility();
        stopPlayerDownloadHintCycle();
        uiHandler.removeCallbacks(playerUiHideRunnable);
        setPlayerUiVisible(true);
        if (layoutPlayerHost != null) {
            layoutPlayerHost.post(this::applyPlayerAspectRatio16x9);
        } else {
            applyPlayerAspectRatio16x9();
        }
        if (actionFullscreen != null) {
            actionFullscreen.requestFocus();
        }
    }

    /**
     * In both modes the weight is 0, so only the height decides the host's size. The change
     * applies only when the parent is a LinearLayout.
     */
    private void updatePlayerHostLayout(boolean fullscreen) {
        if (layoutPlayerHost == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = layoutPlayerHost.getLayoutParams();
        if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        if (fullscreen) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.weight = 0f;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 0f;
        }
        layoutPlayerHost.setLayoutParams(params);
    }

    /**
     * Outside fullscreen the page gets 22 dp of side padding and 10 dp at the top and bottom.
     */
    private void updatePageContentPadding(boolean fullscreen) {
        if (pageContent == null) {
            return;
        }
        if (fullscreen) {
            pageContent.setPadding(0, 0, 0, 0);
            return;
        }
        int hPadding = dpToPx(22);
        int vPadding = dpToPx(10);
        pageContent.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    private void updateDetailRowLayout(boolean fullscreen) {
        if (playerDetailRow == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = playerDetailRow.getLayoutParams();
        if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        if (fullscreen) {
            // Fullscreen: player should occupy all available area (full display).
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = dpToPx(8);
        }
        playerDetailRow.setLayoutParams(params);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void toggleFavorite() {
        // The store returns the new state, and both the button text and the toast follow that
        // returned value.
        isFavorited = TvFavoriteStore.toggleFavorite(this, vodId, vodName, vodPic);
        syncFavoriteUi();
        ToastUtils.showShort(isFavorited ? "已收藏" : "已取消收藏");
    }

    private void syncFavoriteUi() {
        if (!(actionFavorite instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) actionFavorite;
        textView.setText(isFavorited ? "已收藏" : "收藏");
    }

    /**
     * Prefers the blurb, then the actor text, then a fixed label.
     */
    private String buildDescText(PlayVodDetailBean bean) {
        String desc = emptyOrFallback(bean.getVodBlurb(), bean.getVodActor());
        return TextUtils.isEmpty(desc) ? "暂无剧情简介" : desc;
    }

    /**
     * Returns the index of the channel whose code equals the saved source code. It returns 0 when
     * there is no record, no code or no match.
     */
    private int resolveInitialSourceIndex(PlayVodDetailBean bean) {
        if (bean == null || bean.getPlayChannels() == null || bean.getPlayChannels().isEmpty()) {
            return 0;
        }
        if (historyRecord == null || TextUtils.isEmpty(historyRecord.sourceCode)) {
            return 0;
        }
        List<PlayVodDetailBean.PlayChannelsDTO> channels = bean.getPlayChannels();
        for (int i = 0; i < channels.size(); i++) {
            PlayVodDetailBean.PlayChannelsDTO channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (TextUtils.equals(historyRecord.sourceCode, channel.getCode())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Values under 3000 ms, including -1 for none, are not applied, so the episode starts from the
     * beginning. The saved record must still name the current source and episode. The target is
     * written back through savePlaybackHistory.
     */
    private void applyPendingSeekIfNeeded() {
        if (pendingSeekPositionMs < MIN_RESUME_POSITION_MS) {
            return;
        }
        PlayVodDetailBean.PlayChannelsDTO channel = safeChannel(selectedSourceIndex);
        if (channel == null || historyRecord == null) {
            return;
        }
        if (!historyRecord.matches(channel.getCode(), selectedEpisodeIndex)) {
            return;
        }
        long seekTo = pendingSeekPositionMs;
        // Cleared only once the player is playing, where the seek takes effect; a seek issued while
        // it prepares may be ignored, so later state callbacks repeat it until then.
        if (videoView.isPlaying()) {
            pendingSeekPositionMs = -1L;
        }
        videoView.seekTo((int) seekTo);
        savePlaybackHistory(seekTo);
    }

    /**
     * Does nothing without a video id, a selected source with a code and an episode index of 0 or
     * more. The in-memory record used for resume matching is replaced first. The JSON entry under
     * prefix plus id then overwrites the previous one through an asynchronous apply(). Negative
     * positions are stored as 0.
     */
    private void savePlaybackHistory(long positionMs) {
        if (TextUtils.isEmpty(vodId)) {
            return;
        }
        PlayVodDetailBean.PlayChannelsDTO channel = safeChannel(selectedSourceIndex);
        if (channel == null || TextUtils.isEmpty(channel.getCode()) || selectedEpisodeIndex < 0) {
            return;
        }
        long safePosition = Math.max(0L, positionMs);
        historyRecord = new PlaybackHistoryRecord(channel.getCode(), selectedEpisodeIndex, safePosition);
        try {
            JSONObject object = new JSONObject();
            object.put("vodId", vodId);
            object.put("vodName", emptyOrFallback(vodName, getString(R.string.tv_player_unknown_vod)));
            object.put("vodPic", emptyOrFallback(vodPic, ""));
            object.put("sourceCode", channel.getCode());
            object.put("episodeIndex", selectedEpisodeIndex);
            object.put("positionMs", safePosition);
            object.put("updatedAt", System.currentTimeMillis());
            getSharedPreferences(PREF_TV_PLAY_HISTORY, MODE_PRIVATE)
                    .edit()
                    .putString(KEY_HISTORY_PREFIX + vodId, object.toString())
                    .apply();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Returns null for an empty id, no stored entry, unparsable JSON, an empty source code or a
     * negative episode index. A missing position reads as 0.
     */
    private PlaybackHistoryRecord loadHistoryRecord(String targetVodId) {
        if (TextUtils.isEmpty(targetVodId)) {
            return null;
        }
        String json = getSharedPreferences(PREF_TV_PLAY_HISTORY, MODE_PRIVATE)
                .getString(KEY_HISTORY_PREFIX + targetVodId, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String sourceCode = object.optString("sourceCode", "");
            int episodeIndex = object.optInt("episodeIndex", -1);
            long positionMs = object.optLong("positionMs", 0L);
            if (TextUtils.isEmpty(sourceCode) || episodeIndex < 0) {
                return null;
            }
            return new PlaybackHistoryRecord(sourceCode, episodeIndex, positionMs);
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * The loading layer is shared by errors, which use it without a spinner. startPlay hides it
     * again.
     */
    private void showLoading(String message, boolean showSpinner) {
        layoutLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(message);
    }

    private void hideLoading() {
        layoutLoading.setVisibility(View.GONE);
    }

    private void showDetailSkeleton(boolean visible) {
        if (layoutSkeleton == null) {
            return;
        }
        layoutSkeleton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the message both in the loading layer and as a short toast.
     */
    private void showError(String message) {
        showLoading(message, false);
        ToastUtils.showShort(message);
    }

    /**
     * Returns null while the detail is not loaded or when the index is out of range, including -1.
     */
    private PlayVodDetailBean.PlayChannelsDTO safeChannel(int index) {
        if (playVodDetailBean == null || playVodDetailBean.getPlayChannels() == null) {
            return null;
        }
        if (index < 0 || index >= playVodDetailBean.getPlayChannels().size()) {
            return null;
        }
        return playVodDetailBean.getPlayChannels().get(index);
    }

    /**
     * Empty names and out-of-range indices get the numbered label, 1-based, so index 4 is labelled
     * as episode 5.
     */
    private String safeEpisodeName(PlayVodDetailBean.PlayChannelsDTO channel, int episodeIndex) {
        if (channel == null || channel.getSerial() == null) {
            return getString(R.string.tv_player_episode_format, episodeIndex + 1);
        }
        if (episodeIndex < 0 || episodeIndex >= channel.getSerial().size()) {
            return getString(R.string.tv_player_episode_format, episodeIndex + 1);
        }
        String serial = channel.getSerial().get(episodeIndex);
        return emptyOrFallback(serial, getString(R.string.tv_player_episode_format, episodeIndex + 1));
    }

    private String emptyOrFallback(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    /**
     * Sub-second parts are truncated, and hours appear only from one hour up: 3725000 ms gives
     * 01:02:05 and 65000 ms gives 01:05.
     */
    private String formatTime(long milliseconds) {
        long totalSeconds = Math.max(0L, milliseconds / 1000L);
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Lower bound first, then upper; this expects min not to exceed max.
     */
    private long clamp(long value, long min, long max) {
        if (value < min) {
            return min;
        }
        return Math.min(value, max);
    }

    /**
     * Removes each task before posting it so that repeated resumes do not run duplicate loops.
     * Progress refreshes at once, and the first history save comes after 6 s. The hint cycle
     * restarts only in fullscreen, since onPause stopped it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyPlayerAspectRatio16x9();
        uiHandler.removeCallbacks(progressTickRunnable);
        uiHandler.removeCallbacks(historyTickRunnable);
        uiHandler.post(progressTickRunnable);
        uiHandler.postDelayed(historyTickRunnable, HISTORY_SAVE_INTERVAL_MS);
        if (isPlayerFullscreen) {
            startPlayerDownloadHintCycle();
        }
        refreshPlayerUiAutoHide();
    }

    /**
     * Stops every scheduled task, including the hint cycle, and pauses playback. onResume restarts
     * the tasks but not playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(progressTickRunnable);
        uiHandler.removeCallbacks(historyTickRunnable);
        uiHandler.removeCallbacks(playerUiHideRunnable);
        stopPlayerDownloadHintCycle();
        videoView.pause();
    }

    /**
     * The queued tasks call into the video view, so they are removed before it is released.
     */
    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacks(progressTickRunnable);
        uiHandler.removeCallbacks(historyTickRunnable);
        uiHandler.removeCallbacks(playerUiHideRunnable);
        stopPlayerDownloadHintCycle();
        if (downloadGuideDialogHelper != null) {
            downloadGuideDialogHelper.dismiss();
        }
        videoView.release();
        super.onDestroy();
    }

    /**
     * Handles keys at activity level from any focus. Up from the episode list goes to the selected
     * source, back leaves fullscreen instead of closing the screen, and the media play/pause key
     * toggles playback.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            View focusView = getCurrentFocus();
            if (isFocusInRecycler(rvEpisodes, focusView)) {
                requestFocusSource();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isPlayerFullscreen) {
            exitPlayerFullscreen();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            ensurePlayerUiVisible();
            togglePlayPause();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Immutable snapshot of the resume point, with the position clamped to 0 or more. matches
     * needs both the source code and the episode index to agree, and TextUtils.equals treats two
     * null codes as equal.
     */
    private static class PlaybackHistoryRecord {
        private final String sourceCode;
        private final int episodeIndex;
        private final long positionMs;

        private PlaybackHistoryRecord(String sourceCode, int episodeIndex, long positionMs) {
            this.sourceCode = sourceCode;
            this.episodeIndex = episodeIndex;
            this.positionMs = Math.max(0L, positionMs);
        }

        private boolean matchesSource(String code) {
            return TextUtils.equals(sourceCode, code);
        }

        private boolean matches(String targetSourceCode, int targetEpisodeIndex) {
            return matchesSource(targetSourceCode) && episodeIndex == targetEpisodeIndex;
        }
    }
}
