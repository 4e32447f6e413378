/*
 * Runs the TV home screen. It loads the category list, shows it as a horizontal row, and fills a
 * five-column grid with the videos of the selected category. The grid swaps between a skeleton
 * adapter while loading and the real adapter once data or an error arrives. Each category's items
 * and scroll state are cached by type id, so switching back shows them without a new request.
 * `dispatchKeyEvent` moves D-pad focus between the top entries, the category row and the grid,
 * using `lastFocusedVodPosition` and the top-area lock. `onCreate` must bind views and build the
 * adapters before `loadCategories` runs, because its callbacks use them.
 */
package me.talratec.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yyds.library_network.ApiCallBack;
import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.HttpHelper;
import app.yyds.library_network.bean.HomeCategoryDetailBean;
import app.yyds.library_network.bean.HomeCategoryListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.talratec.video.home.TvCategoryAdapter;
import me.talratec.video.home.TvResponseParser;
import me.talratec.video.home.TvSkeletonAdapter;
import me.talratec.video.home.TvVodAdapter;
import me.talratec.video.home.TvVodItem;
import me.talratec.video.player.TvPlayerActivity;
import me.talratec.video.widget.TvDownloadGuideDialogHelper;

public class TvMainActivity extends AppCompatActivity {

    private RecyclerView rvCategories;
    private RecyclerView rvVods;
    private View entrySearch;
    private View entryHistory;
    private View entryFavorite;
    private TextView tvStatus;
    private TextView tvClock;
    private View layoutLoading;
    private ProgressBar pbLoading;

    private TvCategoryAdapter categoryAdapter;
    private TvVodAdapter vodAdapter;
    private TvSkeletonAdapter skeletonAdapter;

    /**
     * -1 means no category has been shown yet; `cacheCurrentListState` skips saving while it is
     * negative.
     */
    private int currentTypeId = -1;
    private String currentTypeName = "";
    /**
     * Type id of the latest network request. Responses for any other id are cached but not shown.
     */
    private int pendingRequestTypeId = -1;
    private TvDownloadGuideDialogHelper downloadGuideDialogHelper;
    /**
     * Set once per activity instance, so focus jumps into the grid automatically only for the
     * first non-empty list.
     */
    private boolean hasRequestedInitialVodFocus = false;
    /**
     * Grid position used to restore focus when the window has no focused view. Updated by the
     * adapter's focus listener and by `requestFocusToVodPosition`.
     */
    private int lastFocusedVodPosition = 0;
    /**
     * Items per type id. Entries are only added here, so a category fetched once is served from
     * memory for the life of the activity.
     */
    private final Map<Integer, List<TvVodItem>> vodCache = new HashMap<>();
    /**
     * Layout manager state per type id, saved when leaving a category or pausing, and reapplied
     * when that category's items are next submitted.
     */
    private final Map<Integer, Parcelable> vodListStateCache = new HashMap<>();
    private final Handler clockHandler = new Handler(Looper.getMainLooper());
    private final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final Runnable clockTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvClock != null) {
                tvClock.setText(clockFormat.format(new Date()));
            }
            // Reposts itself each second until `onPause` removes it, so the clock updates at most
            // a second late.
            clockHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main);
        downloadGuideDialogHelper = new TvDownloadGuideDialogHelper(this);

        bindViews();
        initList();
        loadCategories();
    }

    private void bindViews() {
        rvCategories = findViewById(R.id.rv_categories);
        rvVods = findViewById(R.id.rv_vods);
        entrySearch = findViewById(R.id.entry_search);
        entryHistory = findViewById(R.id.entry_history);
        entryFavorite = findViewById(R.id.entry_favorite);
        tvStatus = findViewById(R.id.tv_status);
        tvClock = findViewById(R.id.tv_clock);
        layoutLoading = findViewById(R.id.layout_loading);
        pbLoading = findViewById(R.id.pb_loading);

        entrySearch.setOnClickListener(v -> startActivity(new Intent(this, TvSearchActivity.class)));
        entryHistory.setOnClickListener(v -> startActivity(new Intent(this, TvHistoryActivity.class)));
        entryFavorite.setOnClickListener(v -> startActivity(new Intent(this, TvFavoriteActivity.class)));
    }

    private void initList() {
        // Taps or selections with a null type id are ignored, because `loadCategoryContent` needs
        // an int key.
        categoryAdapter = new TvCategoryAdapter((bean, selectedPosition) -> {
            if (bean == null || bean.getTypeId() == null) {
                return;
            }
            loadCategoryContent(bean.getTypeId(), bean.getTypeName());
        });
        rvCategories.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        );
        rvCategories.setAdapter(categoryAdapter);
        rvCategories.setHasFixedSize(true);
        rvCategories.setItemAnimator(null);
        rvCategories.setItemViewCacheSize(12);

        vodAdapter = new TvVodAdapter(item -> {
            // Items with an empty id, such as vods with a null id in `flattenSections`, show a
            // toast instead of opening the player.
            if (item == null || TextUtils.isEmpty(item.getVodId())) {
                Toast.makeText(this, getString(R.string.tv_player_invalid_vod), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(TvPlayerActivity.createIntent(
                    this,
                    item.getVodId(),
                    item.getVodName(),
                    item.getVodPic()
            ));
        });
        // Clamps negative positions, such as an unbound holder's -1, to the first item.
        vodAdapter.setOnVodFocusListener(position -> lastFocusedVodPosition = Math.max(0, position));
        skeletonAdapter = new TvSkeletonAdapter(15);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Banner items take two of the five columns. A row starting with one banner holds
                // that banner plus three normal items. While the skeleton adapter is attached,
                // every cell spans one column.
                if (rvVods.getAdapter() == vodAdapter
                        && position >= 0
                        && position < vodAdapter.getItemCount()
                        && vodAdapter.isBannerAt(position)) {
                    return 2;
                }
                return 1;
            }
        });
        rvVods.setLayoutManager(gridLayoutManager);
        rvVods.setAdapter(vodAdapter);
        rvVods.setHasFixedSize(true);
        rvVods.setItemAnimator(null);
        rvVods.setItemViewCacheSize(24);
    }

    /**
     * A span group index of 0 means the item sits in the grid's first visual row. With a banner at
     * 0 and a banner at 1 (4 spans) and a normal item at 2 (1 span), items 0 to 2 are the top row
     * and item 3 starts row 1.
     */
    private boolean isInTopRow(int position, GridLayoutManager layoutManager) {
        if (position < 0) {
            return false;
        }
        int spanGroup = layoutManager.getSpanSizeLookup()
                .getSpanGroupIndex(position, layoutManager.getSpanCount());
        return spanGroup == 0;
    }

    /**
     * The selected position defaults to 0 when nothing is selected yet. Focus is requested in a
     * posted runnable because right after `scrollToPosition` the target view may not be laid out,
     * and `findViewByPosition` would return null.
     */
    private void requestFocusToSelectedCategory() {
        int selectedPosition = categoryAdapter.getSelectedPosition();
        if (selectedPosition < 0) {
            selectedPosition = 0;
        }
        rvCategories.scrollToPosition(selectedPosition);
        final int targetPosition = selectedPosition;
        rvCategories.post(() -> {
            RecyclerView.LayoutManager layoutManager = rvCategories.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            View target = layoutManager.findViewByPosition(targetPosition);
            if (target != null) {
                target.requestFocus();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View currentFocus = getCurrentFocus();
        boolean isVodListActive = rvVods.getAdapter() == vodAdapter;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && currentFocus == null
                && isVodListActive
                && requestFocusToVodPosition(lastFocusedVodPosition)) {
            return true;
        }

        // Runs for every key event, down and up. While focus is inside the grid, the top entries
        // and the category row cannot take focus, so D-pad Up from lower rows stays in the grid.
        // Only the top-row handler below hands focus upward.
        lockTopAreaFocus(isFocusInRecycler(rvVods, currentFocus));

        // 顶部入口（搜索/历史/收藏）按下键时进入当前选中的分类。
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && isTopActionEntry(currentFocus)) {
            // The lock must be lifted before requesting focus, otherwise the blocked category
            // children would refuse it.
            lockTopAreaFocus(false);
            requestFocusToSelectedCategory();
            return true;
        }

        // 视频网格第一行向上回到顶部分类区。
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && isFocusInRecycler(rvVods, currentFocus)) {
            // The focused view may be nested inside an item, so the containing item view is
            // resolved first to get its adapter position.
            View itemView = rvVods.findContainingItemView(currentFocus);
            GridLayoutManager layoutManager = (GridLayoutManager) rvVods.getLayoutManager();
            if (itemView != null && layoutManager != null) {
                int position = rvVods.getChildAdapterPosition(itemView);
                if (isInTopRow(position, layoutManager)) {
                    lockTopAreaFocus(false);
                    requestFocusToSelectedCategory();
                    return true;
                }
            }
        }

        // 网格最左列按左键时消费按键，焦点停在原处。
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && isFocusInRecycler(rvVods, currentFocus)) {
            View itemView = rvVods.findContainingItemView(currentFocus);
            if (itemView != null && isInLeftEdge(itemView)) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * `true` makes the three entries, the category list and its attached children non-focusable.
     * `false` reverses all of it.
     */
    private void lockTopAreaFocus(boolean lock) {
        setViewFocusable(entrySearch, !lock);
        setViewFocusable(entryHistory, !lock);
        setViewFocusable(entryFavorite, !lock);
        setViewFocusable(rvCategories, !lock);
        setRecyclerDescendantFocusable(rvCategories, !lock);
    }

    private void setViewFocusable(View view, boolean focusable) {
        if (view == null) {
            return;
        }
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
    }

    /**
     * `FOCUS_BLOCK_DESCENDANTS` stops the list from passing focus on. The loop also changes each
     * attached child directly, but only children attached at the time of the call.
     */
    private void setRecyclerDescendantFocusable(RecyclerView recyclerView, boolean focusable) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setDescendantFocusability(focusable
                ? ViewGroup.FOCUS_AFTER_DESCENDANTS
                : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                child.setFocusable(focusable);
                child.setFocusableInTouchMode(focusable);
            }
        }
    }

    /**
     * Span index 0 is the first column. A banner placed in columns 0 and 1 also counts as the left
     * edge.
     */
    private boolean isInLeftEdge(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (!(lp instanceof GridLayoutManager.LayoutParams)) {
            return false;
        }
        GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
        return glp.getSpanIndex() == 0;
    }

    /**
     * Walks up the parent chain from the focused view. The walk stops when a parent is no longer a
     * `View`, i.e. at the view root, so views in another hierarchy give false.
     */
    private boolean isFocusInRecycler(RecyclerView recyclerView, View focus) {
        if (recyclerView == null || focus == null) {
            return false;
        }
        View current = focus;
        while (current != null) {
            if (current == recyclerView) {
                return true;
            }
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
        }
        return false;
    }

    private boolean isTopActionEntry(View view) {
        if (view == null) {
            return false;
        }
        int id = view.getId();
        return id == R.id.entry_search
                || id == R.id.entry_history
                || id == R.id.entry_favorite;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single tick chain running, even if `onResume` runs again without
        // a matching `onPause`.
        clockHandler.removeCallbacks(clockTickRunnable);
        clockHandler.post(clockTickRunnable);
        showDownloadGuideDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clockHandler.removeCallbacks(clockTickRunnable);
        // Saves the grid's scroll state under the current type id, so it is reapplied the next
        // time this category's items are submitted.
        cacheCurrentListState();
    }

    @Override
    protected void onDestroy() {
        // Closes the guide dialog before the activity goes away.
        if (downloadGuideDialogHelper != null) {
            downloadGuideDialogHelper.dismiss();
        }
        super.onDestroy();
    }

    private void loadCategories() {
        // The skeleton fills the grid while the category list loads.
        showSkeleton(true);
        hideErrorOverlay();
        HttpHelper.getApiService().getHomeCategoryList().enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // An empty or unparsable response shows the empty-state message and leaves the
                // grid empty via `showError`.
                List<HomeCategoryListBean> categories = TvResponseParser.parseList(response, HomeCategoryListBean.class);
                if (categories == null || categories.isEmpty()) {
                    showError(getString(R.string.tv_empty));
                    return;
                }
                categoryAdapter.submit(categories);
                HomeCategoryListBean first = categories.get(0);
                // The first category is loaded at once, and it becomes `currentTypeId`.
                if (first.getTypeId() != null) {
                    loadCategoryContent(first.getTypeId(), first.getTypeName());
                } else {
                    showError(getString(R.string.tv_load_failed));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                showError(getString(R.string.tv_load_failed));
            }
        });
    }

    private void loadCategoryContent(int typeId, String typeName) {
        // Skips reloading only when the same category is already showing real content. If the
        // skeleton left the grid on another adapter, or an error is shown over it, the same
        // category id is loaded again.
        if (currentTypeId == typeId && !TextUtils.isEmpty(currentTypeName) && rvVods.getAdapter() == vodAdapter
                && layoutLoading.getVisibility() != View.VISIBLE) {
            return;
        }
        // Saved before `currentTypeId` changes, so the state is stored under the category being
        // left.
        cacheCurrentListState();
        currentTypeId = typeId;
        currentTypeName = typeName == null ? "" : typeName;

        List<TvVodItem> cachedItems = vodCache.get(typeId);
        // On a cache hit, `pendingRequestTypeId` is left unchanged. A still-running request for
        // another id then fails the `currentTypeId` check and is ignored.
        if (cachedItems != null) {
            showSkeleton(false);
            hideErrorOverlay();
            // A fresh list is passed, so the adapter never holds the cached list itself.
            submitVodItemsSafely(new ArrayList<>(cachedItems), typeId);
            return;
        }

        pendingRequestTypeId = typeId;
        showSkeleton(true);
        hideErrorOverlay();
        HttpHelper.getApiService().getHomeCategoryDetail(typeId).enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                List<HomeCategoryDetailBean> sections = TvResponseParser.parseList(response, HomeCategoryDetailBean.class);
                List<TvVodItem> videoList = flattenSections(sections);
                // Cached before the staleness check, so even a response for a category the user
                // has already left fills the cache.
                vodCache.put(typeId, new ArrayList<>(videoList));

                // Example: the user picks id 3 and then id 5 before 3 returns.
                // `pendingRequestTypeId` is 5, so 3's items are cached but not shown.
                if (pendingRequestTypeId != typeId || currentTypeId != typeId) {
                    return;
                }
                showSkeleton(false);
                hideErrorOverlay();
                submitVodItemsSafely(new ArrayList<>(videoList), typeId);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failure for a stale request is dropped, so it does not show an error over
                // another category.
                if (pendingRequestTypeId != typeId || currentTypeId != typeId) {
                    return;
                }
                showSkeleton(false);
                showError(getString(R.string.tv_load_failed));
            }
        });
    }

    /**
     * Flattens sections into one list in section order, keeping each section's title and banner
     * flag on every item. Null sections, sections without vods, and null vods are skipped. A null
     * input gives an empty list.
     */
    private List<TvVodItem> flattenSections(List<HomeCategoryDetailBean> sections) {
        List<TvVodItem> videoList = new ArrayList<>();
        if (sections == null) {
            return videoList;
        }
        for (int index = 0; index < sections.size(); index++) {
            HomeCategoryDetailBean section = sections.get(index);
            if (section == null || section.getVods() == null) {
                continue;
            }
            // typeExtendId=banner 的分区按 Banner 展示；排在首位的 Banner 分区跳过。
            boolean isBanner = "banner".equalsIgnoreCase(emptyToDefault(section.getTypeExtendId(), ""));
            // Only a banner section at index 0 is dropped. Banner sections later in the list stay
            // and get two-column cells.
            if (index == 0 && isBanner) {
                continue;
            }
            String sectionTitle = section.getTypeName();
            for (HomeCategoryDetailBean.VodsDTO vod : section.getVods()) {
                if (vod == null) {
                    continue;
                }
                // A null vod id becomes an empty string, which the click handler rejects.
                String vodId = vod.getVodId() == null ? "" : String.valueOf(vod.getVodId());
                videoList.add(new TvVodItem(
                        isBanner,
                        sectionTitle,
                        vodId,
                        emptyToDefault(vod.getVodName(), "未命名"),
                        vod.getVodPic(),
                        vod.getVodRemarks()
                ));
            }
        }
        return videoList;
    }

    /**
     * Both null and "" count as empty for `TextUtils.isEmpty`.
     */
    private String emptyToDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * The adapter is set only when it differs, since each `setAdapter` call rebinds the grid and
     * drops its current views.
     */
    private void showSkeleton(boolean show) {
        if (show) {
            if (rvVods.getAdapter() != skeletonAdapter) {
                rvVods.setAdapter(skeletonAdapter);
            }
        } else {
            if (rvVods.getAdapter() != vodAdapter) {
                rvVods.setAdapter(vodAdapter);
            }
        }
    }

    /**
     * Submits only when the grid is not computing a layout and is not scrolling. Otherwise it
     * reposts itself to the grid's queue and tries again later. The order matters: items first,
     * then the saved scroll state, then the one-time initial focus.
     */
    private void submitVodItemsSafely(List<TvVodItem> items, int requestTypeId) {
        if (rvVods == null) {
            vodAdapter.submit(items);
            restoreListState(requestTypeId);
            requestInitialVodFocusIfNeeded(requestTypeId);
            return;
        }

        if (!rvVods.isComputingLayout() && rvVods.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            vodAdapter.submit(items);
            restoreListState(requestTypeId);
            requestInitialVodFocusIfNeeded(requestTypeId);
            return;
        }

        rvVods.post(() -> submitVodItemsSafely(items, requestTypeId));
    }

    private void hideErrorOverlay() {
        layoutLoading.setVisibility(View.GONE);
    }

    private void cacheCurrentListState() {
        // Nothing is saved while the skeleton is shown, so skeleton scroll offsets never overwrite
        // a real category's state.
        if (currentTypeId < 0 || rvVods.getAdapter() != vodAdapter) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rvVods.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        Parcelable state = layoutManager.onSaveInstanceState();
        if (state != null) {
            vodListStateCache.put(currentTypeId, state);
        }
    }

    private void restoreListState(int requestTypeId) {
        Parcelable state = vodListStateCache.get(requestTypeId);
        if (state == null) {
            return;
        }
        // Posted so the restore runs after the submitted items reach the adapter. It is skipped if
        // the skeleton was swapped in meanwhile.
        rvVods.post(() -> {
            RecyclerView.LayoutManager layoutManager = rvVods.getLayoutManager();
            if (layoutManager == null || rvVods.getAdapter() != vodAdapter) {
                return;
            }
            layoutManager.onRestoreInstanceState(state);
        });
    }

    private void requestInitialVodFocusIfNeeded(int requestTypeId) {
        if (hasRequestedInitialVodFocus) {
            return;
        }
        // Skips submissions for a category that is no longer current, so focus is not pulled by a
        // late list.
        if (requestTypeId != currentTypeId) {
            return;
        }
        if (rvVods.getAdapter() != vodAdapter || vodAdapter.getItemCount() <= 0) {
            return;
        }
        hasRequestedInitialVodFocus = true;
        lastFocusedVodPosition = 0;
        requestFocusToVodPosition(0);
    }

    private boolean requestFocusToVodPosition(int preferredPosition) {
        if (rvVods == null
                || rvVods.getAdapter() != vodAdapter
                || vodAdapter.getItemCount() <= 0) {
            return false;
        }
        // Clamps into the item range, e.g. preferred 30 with 12 items gives 11. The method returns
        // true once the focus request is posted, even if the view is still not found when the
        // request runs.
        int targetPosition = Math.max(0, Math.min(preferredPosition, vodAdapter.getItemCount() - 1));
        lastFocusedVodPosition = targetPosition;
        RecyclerView.LayoutManager layoutManager = rvVods.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return false;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        rvVods.scrollToPosition(targetPosition);
        // The adapter is checked again inside the runnable because a skeleton swap may happen
        // before it runs.
        rvVods.post(() -> {
            if (rvVods.getAdapter() != vodAdapter) {
                return;
            }
            View target = gridLayoutManager.findViewByPosition(targetPosition);
            if (target != null) {
                target.requestFocus();
            }
        });
        return true;
    }

    /**
     * Shows the overlay with the message and hides its progress bar. The grid is switched to the
     * real adapter with an empty list, so `requestFocusToVodPosition` returns false until data
     * arrives.
     */
    private void showError(String message) {
        layoutLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
        tvStatus.setText(message);
        tvStatus.setVisibility(View.VISIBLE);
        if (rvVods.getAdapter() != vodAdapter) {
            rvVods.setAdapter(vodAdapter);
        }
        vodAdapter.submit(new ArrayList<>());
    }

    /**
     * Called on every resume; the helper's `show(true)` decides whether the guide actually
     * appears.
     */
    private void showDownloadGuideDialog() {
        if (downloadGuideDialogHelper != null) {
            downloadGuideDialogHelper.show(true);
        }
    }
}
