/*
 * Builds a five-column grid of recently played videos from the "tv_play_history" SharedPreferences
 * file, newest first, and opens the player when a card is picked. loadHistory keeps only String
 * entries whose key starts with "history_". Each entry is parsed as JSON by parseRecord, sorted by
 * updatedAt, and turned into a TvVodItem whose remark, from buildRemark and formatTime, shows the
 * episode and the resume position. The history is read only in onCreate, so the grid does not
 * refresh when the screen resumes.
 */
package me.talratec.video;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.talratec.video.home.TvVodAdapter;
import me.talratec.video.home.TvVodItem;
import me.talratec.video.player.TvPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TvHistoryActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that holds the play history entries read here.
     */
    private static final String PREF_TV_PLAY_HISTORY = "tv_play_history";
    /**
     * Only keys with this prefix count as history entries; any other keys in the same file are
     * skipped.
     */
    private static final String KEY_HISTORY_PREFIX = "history_";

    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private TvVodAdapter vodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_history);
        bindViews();
        initList();
        loadHistory();
    }

    private void bindViews() {
        View backView = findViewById(R.id.tv_back_home);
        rvHistory = findViewById(R.id.rv_history_results);
        tvEmpty = findViewById(R.id.tv_empty);
        if (backView != null) {
            backView.setOnClickListener(v -> finish());
        }
    }

    private void initList() {
        vodAdapter = new TvVodAdapter(item -> {
            if (item == null || TextUtils.isEmpty(item.getVodId())) {
                return;
            }
            startActivity(TvPlayerActivity.createIntent(this, item.getVodId(), item.getVodName(), item.getVodPic()));
        });
        rvHistory.setLayoutManager(new GridLayoutManager(this, 5));
        rvHistory.setAdapter(vodAdapter);
    }

    private void loadHistory() {
        SharedPreferences preferences = getSharedPreferences(PREF_TV_PLAY_HISTORY, MODE_PRIVATE);
        Map<String, ?> all = preferences.getAll();
        List<HistoryRecord> records = new ArrayList<>();

        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (key == null || !key.startsWith(KEY_HISTORY_PREFIX)) {
                continue;
            }
            Object value = entry.getValue();
            // Entries stored as anything other than a String cannot hold the JSON record, so they
            // are dropped instead of failing the cast.
            if (!(value instanceof String)) {
                continue;
            }
            HistoryRecord record = parseRecord((String) value);
            // Bad or id-less records come back as null from parseRecord and are left out of the
            // grid.
            if (record != null && !TextUtils.isEmpty(record.vodId)) {
                records.add(record);
            }
        }

        // Sorts descending by updatedAt, so a record stamped 2000 comes before one stamped 1000.
        // Records missing the field get 0 and sink to the end. Ties keep the map's iteration
        // order, which SharedPreferences does not define.
        Collections.sort(records, (a, b) -> Long.compare(b.updatedAt, a.updatedAt));

        List<TvVodItem> vodItems = new ArrayList<>(records.size());
        for (HistoryRecord record : records) {
            vodItems.add(new TvVodItem(
                    false,
                    "播放历史",
                    record.vodId,
                    emptyOrFallback(record.vodName, "未命名"),
                    emptyOrFallback(record.vodPic, ""),
                    buildRemark(record)
            ));
        }
        vodAdapter.submit(vodItems);

        if (vodItems.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无播放历史");
            return;
        }

        tvEmpty.setVisibility(View.GONE);
        // Posted so focus is requested only after layout has created the first card's view.
        rvHistory.post(() -> {
            RecyclerView.LayoutManager layoutManager = rvHistory.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            View first = layoutManager.findViewByPosition(0);
            if (first != null) {
                first.requestFocus();
            }
        });
    }

    /**
     * Returns null for empty text, for text that is not a JSON object, and for a missing or empty
     * vodId. Missing optional fields fall back to defaults: episodeIndex -1 means no episode, and
     * positionMs and updatedAt default to 0.
     */
    private HistoryRecord parseRecord(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            String vodId = json.optString("vodId", "");
            if (TextUtils.isEmpty(vodId)) {
                return null;
            }
            return new HistoryRecord(
                    vodId,
                    json.optString("vodName", ""),
                    json.optString("vodPic", ""),
                    json.optInt("episodeIndex", -1),
                    json.optLong("positionMs", 0L),
                    json.optLong("updatedAt", 0L)
            );
        } catch (JSONException ignored) {
            return null;
        }
    }

    /**
     * With an episode, the remark is the 1-based episode label plus the time, e.g. episodeIndex 2
     * and positionMs 754000 give "第3集 · 12:34". Without one, it is the "观看至" prefix plus the time,
     * e.g. "观看至 12:34".
     */
    private String buildRemark(HistoryRecord record) {
        String episodeText = "";
        if (record.episodeIndex >= 0) {
            episodeText = "第" + (record.episodeIndex + 1) + "集";
        }
        String timeText = "观看至 " + formatTime(record.positionMs);
        if (TextUtils.isEmpty(episodeText)) {
            return timeText;
        }
        return String.format(Locale.getDefault(), "%s · %s", episodeText, formatTime(record.positionMs));
    }

    private String emptyOrFallback(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Truncates to whole seconds and shows hours only when there is at least one. For example,
     * 3725000 ms is 3725 s, shown as "01:02:05", while 754000 ms is shown as "12:34". Negative
     * input is shown as "00:00".
     */
    private String formatTime(long positionMs) {
        long totalSeconds = Math.max(0L, positionMs / 1000L);
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Immutable snapshot of one parsed history entry, used only while building the grid.
     */
    private static class HistoryRecord {
        private final String vodId;
        private final String vodName;
        private final String vodPic;
        private final int episodeIndex;
        private final long positionMs;
        private final long updatedAt;

        private HistoryRecord(String vodId, String vodName, String vodPic, int episodeIndex, long positionMs, long updatedAt) {
            this.vodId = vodId;
            this.vodName = vodName;
            this.vodPic = vodPic;
            this.episodeIndex = episodeIndex;
            // Negative stored values are clamped to 0, so formatting and sorting never see
            // negative times.
            this.positionMs = Math.max(0L, positionMs);
            this.updatedAt = Math.max(0L, updatedAt);
        }
    }
}
