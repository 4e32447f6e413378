/*
 * Shows the user's saved favorites as a five-column grid of video cards, and opens the player when
 * a card is picked. loadFavorites reads every record from TvFavoriteStore, maps each one to a
 * TvVodItem, and hands the list to the shared TvVodAdapter. It then either shows the empty message
 * or moves focus to the first card. The list is rebuilt in both onCreate and onResume, so the
 * first launch loads it twice.
 */
package me.talratec.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.talratec.video.favorite.TvFavoriteStore;
import me.talratec.video.home.TvVodAdapter;
import me.talratec.video.home.TvVodItem;
import me.talratec.video.player.TvPlayerActivity;

public class TvFavoriteActivity extends AppCompatActivity {
    private RecyclerView rvFavorites;
    private TextView tvEmpty;
    private TvVodAdapter vodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_favorite);
        bindViews();
        initList();
        loadFavorites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the grid matches the store's current contents after returning
        // from the player or any other screen.
        loadFavorites();
    }

    private void bindViews() {
        View backView = findViewById(R.id.tv_back_home);
        rvFavorites = findViewById(R.id.rv_favorite_results);
        tvEmpty = findViewById(R.id.tv_empty);
        if (backView != null) {
            backView.setOnClickListener(v -> finish());
        }
    }

    private void initList() {
        vodAdapter = new TvVodAdapter(item -> {
            // Cards without a vodId cannot be opened in the player, so clicks on them do nothing.
            if (item == null || TextUtils.isEmpty(item.getVodId())) {
                return;
            }
            startActivity(TvPlayerActivity.createIntent(this, item.getVodId(), item.getVodName(), item.getVodPic()));
        });
        // Five columns per row, the same grid as the history screen.
        rvFavorites.setLayoutManager(new GridLayoutManager(this, 5));
        rvFavorites.setAdapter(vodAdapter);
    }

    private void loadFavorites() {
        // Cards appear in the order loadAll returns; nothing here sorts them.
        List<TvFavoriteStore.Record> records = TvFavoriteStore.loadAll(this);
        List<TvVodItem> vodItems = new ArrayList<>(records.size());
        for (TvFavoriteStore.Record record : records) {
            vodItems.add(new TvVodItem(
                    false,
                    "我的收藏",
                    record.vodId,
                    emptyOrFallback(record.vodName, "未命名"),
                    emptyOrFallback(record.vodPic, ""),
                    "已收藏"
            ));
        }
        // Submitting before the empty check also clears old cards when the store has become empty.
        vodAdapter.submit(vodItems);

        if (vodItems.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无收藏");
            return;
        }

        tvEmpty.setVisibility(View.GONE);
        // Posted because the first card's view exists only after the RecyclerView has laid out the
        // new data; calling findViewByPosition(0) right away would return null and no card would
        // get focus.
        rvFavorites.post(() -> {
            RecyclerView.LayoutManager layoutManager = rvFavorites.getLayoutManager();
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
     * Replaces both null and "" with the fallback; for example, a null name becomes "未命名".
     */
    private String emptyOrFallback(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
