/*
 * Keeps favorited videos in a private SharedPreferences file, with one entry per video under
 * "fav_" plus its id. Each entry holds a JSON string with the id, name, cover and the time it was
 * added. toggleFavorite adds or removes an entry, isFavorited only checks for the key, and loadAll
 * reads every prefixed entry back as a Record, newest first.
 */
package me.talratec.video.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TvFavoriteStore {
    private static final String PREF_TV_FAVORITES = "tv_favorite_vods";
    private static final String KEY_PREFIX = "fav_";

    private TvFavoriteStore() {
    }

    public static boolean isFavorited(Context context, String vodId) {
        if (context == null || TextUtils.isEmpty(vodId)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_TV_FAVORITES, Context.MODE_PRIVATE);
        // Only the key's presence is checked and the stored JSON is not parsed, so an entry with
        // unreadable content still counts as favorited.
        return sp.contains(KEY_PREFIX + vodId);
    }

    public static boolean toggleFavorite(Context context, String vodId, String vodName, String vodPic) {
        if (context == null || TextUtils.isEmpty(vodId)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_TV_FAVORITES, Context.MODE_PRIVATE);
        String key = KEY_PREFIX + vodId;
        // Returns the state after the toggle: false after removing an existing favorite and true
        // after adding a new one. It also returns false if building the JSON fails, in which case
        // nothing is written.
        if (sp.contains(key)) {
            sp.edit().remove(key).apply();
            return false;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("vodId", vodId);
            obj.put("vodName", TextUtils.isEmpty(vodName) ? "" : vodName);
            obj.put("vodPic", TextUtils.isEmpty(vodPic) ? "" : vodPic);
            // Serves as the sort key in loadAll, so toggling a video off and on again moves it to
            // the top.
            obj.put("updatedAt", System.currentTimeMillis());
            sp.edit().putString(key, obj.toString()).apply();
            return true;
        } catch (JSONException ignored) {
            return false;
        }
    }

    public static List<Record> loadAll(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_TV_FAVORITES, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        List<Record> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Keys without the prefix, non-string values, and entries whose JSON cannot be parsed
            // or lacks vodId are skipped instead of failing the whole load.
            if (entry.getKey() == null || !entry.getKey().startsWith(KEY_PREFIX)) {
                continue;
            }
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Record record = parse((String) entry.getValue());
            if (record != null && !TextUtils.isEmpty(record.vodId)) {
                list.add(record);
            }
        }
        // Sorted by updatedAt in descending order: an entry added at 200 comes before one at 100.
        // Entries missing the field read as 0 and fall to the end.
        Collections.sort(list, (a, b) -> Long.compare(b.updatedAt, a.updatedAt));
        return list;
    }

    private static Record parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(raw);
            String vodId = obj.optString("vodId", "");
            if (TextUtils.isEmpty(vodId)) {
                return null;
            }
            return new Record(
                    vodId,
                    obj.optString("vodName", ""),
                    obj.optString("vodPic", ""),
                    obj.optLong("updatedAt", 0L)
            );
        } catch (JSONException ignored) {
            return null;
        }
    }

    public static class Record {
        public final String vodId;
        public final String vodName;
        public final String vodPic;
        public final long updatedAt;

        public Record(String vodId, String vodName, String vodPic, long updatedAt) {
            this.vodId = vodId;
            this.vodName = vodName;
            this.vodPic = vodPic;
            this.updatedAt = updatedAt;
        }
    }
}
