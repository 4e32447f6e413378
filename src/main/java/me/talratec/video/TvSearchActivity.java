/*
 * Runs a keyword search screen: the keyword from the edit box is sent to the search API, the
 * decrypted result is mapped to TvVodItem rows in a five-column grid, and picking a row opens
 * TvPlayerActivity. onCreate must bind the views before initList and bindActions, because both use
 * them. requestSerial is shared by every search callback, so only the newest request may update
 * the list, the loading overlay and the empty message.
 */
package me.talratec.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yyds.library_network.ApiCallBack;
import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.HttpHelper;
import app.yyds.library_network.bean.SearchRecordBean;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.talratec.video.home.TvResponseParser;
import me.talratec.video.home.TvVodAdapter;
import me.talratec.video.home.TvVodItem;
import me.talratec.video.player.TvPlayerActivity;

public class TvSearchActivity extends AppCompatActivity {

    private EditText etKeyword;
    private View btnSearch;
    private View btnBack;
    private RecyclerView rvResults;
    private TextView tvEmpty;
    private View layoutLoading;
    private ProgressBar pbLoading;
    private TextView tvStatus;

    private TvVodAdapter vodAdapter;
    /**
     * Incremented by each search that passes the keyword check. A callback whose captured number
     * no longer matches has been overtaken by a newer search, so it returns without touching the
     * UI.
     */
    private int requestSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_search);
        bindViews();
        initList();
        bindActions();
    }

    private void bindViews() {
        etKeyword = findViewById(R.id.et_keyword);
        btnSearch = findViewById(R.id.tv_do_search);
        btnBack = findViewById(R.id.tv_back_home);
        rvResults = findViewById(R.id.rv_search_results);
        tvEmpty = findViewById(R.id.tv_empty);
        layoutLoading = findViewById(R.id.layout_loading);
        pbLoading = findViewById(R.id.pb_loading);
        tvStatus = findViewById(R.id.tv_status);
    }

    private void initList() {
        // Rows without an id are ignored on click, because the player is opened by id together
        // with the name and cover.
        vodAdapter = new TvVodAdapter(item -> {
            if (item == null || TextUtils.isEmpty(item.getVodId())) {
                return;
            }
            startActivity(TvPlayerActivity.createIntent(this, item.getVodId(), item.getVodName(), item.getVodPic()));
        });
        rvResults.setLayoutManager(new GridLayoutManager(this, 5));
        rvResults.setAdapter(vodAdapter);
    }

    private void bindActions() {
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }
        if (btnSearch != null) {
            btnSearch.setOnClickListener(v -> triggerSearch());
        }

        if (etKeyword != null) {
            etKeyword.setOnEditorActionListener((v, actionId, event) -> {
                // Since && binds tighter than ||, this accepts either a null event, as sent for an
                // IME action, or a key-down of either Enter key. Any other event returns false and
                // is left to default handling.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                                event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    triggerSearch();
                    return true;
                }
                return false;
            });
        }
    }

    private void triggerSearch() {
        // The keyword is trimmed, so input of only spaces counts as empty. It then shows a toast
        // without sending a request or changing requestSerial.
        String keyword = etKeyword == null ? "" : etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入关键词");
            return;
        }

        // Example: two quick searches take numbers 1 and 2. If the first response arrives after
        // the second search started, its current is 1 against requestSerial 2, and it is dropped.
        int current = ++requestSerial;
        showLoading("搜索中...", true);

        HttpHelper.getApiService().getSearchRecord(1, 50, keyword).enqueue(new ApiCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                if (current != requestSerial) {
                    return;
                }
                // parseObject returns null on any decoding failure, and mapRecords turns a null
                // list into an empty one. A bad payload therefore ends in the empty-result message
                // rather than an exception.
                SearchRecordBean bean = TvResponseParser.parseObject(t, SearchRecordBean.class);
                List<TvVodItem> items = mapRecords(bean == null ? null : bean.getRecords());
                vodAdapter.submit(items);
                hideLoading();

                if (items.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("没有找到相关内容");
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    // Posted so it runs after the grid has laid out the newly submitted rows.
                    // Before layout, findViewByPosition(0) returns null and focus would not move
                    // to the first result.
                    rvResults.post(() -> {
                        RecyclerView.LayoutManager lm = rvResults.getLayoutManager();
                        if (lm == null) {
                            return;
                        }
                        View first = lm.findViewByPosition(0);
                        if (first != null) {
                            first.requestFocus();
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (current != requestSerial) {
                    return;
                }
                // Clears earlier results, so a failed search does not leave the previous keyword's
                // rows under the failure message.
                vodAdapter.submit(new ArrayList<>());
                hideLoading();
                tvEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText("搜索失败，请稍后重试");
            }
        });
    }

    /**
     * Records that are null or have no id are skipped. Ids are converted with String.valueOf, and
     * an empty name gets a fallback label. Every item is non-banner, so TvVodAdapter uses its
     * normal card layout.
     */
    private List<TvVodItem> mapRecords(List<SearchRecordBean.RecordsDTO> records) {
        List<TvVodItem> res = new ArrayList<>();
        if (records == null) {
            return res;
        }

        for (SearchRecordBean.RecordsDTO record : records) {
            if (record == null || record.getVodId() == null) {
                continue;
            }
            String vodId = String.valueOf(record.getVodId());
            String vodName = emptyOrFallback(record.getVodName(), "未命名");
            res.add(new TvVodItem(false, "搜索结果", vodId, vodName, record.getVodPic(), record.getVodRemarks()));
        }
        return res;
    }

    private String emptyOrFallback(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * When spinning is false, the progress bar is hidden while the message still shows; the one
     * call here passes true.
     */
    private void showLoading(String message, boolean spinning) {
        layoutLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(spinning ? View.VISIBLE : View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText(message);
    }

    /**
     * Only the outer loading layout is hidden; tvStatus and pbLoading are left as showLoading set
     * them.
     */
    private void hideLoading() {
        layoutLoading.setVisibility(View.GONE);
    }
}
