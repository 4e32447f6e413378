/*
 * Backs a row of category tabs. submit replaces the data and marks the first tab selected, and the
 * listener is told when the user clicks a tab or keeps focus on one. A click dispatches at once;
 * focus marks the tab selected right away but dispatches only after the focus has stayed put,
 * using one pending runnable held in a field. selectedPosition drives each item's selected state
 * in onBindViewHolder.
 */
package me.talratec.video.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.yyds.library_network.bean.HomeCategoryListBean;

import java.util.ArrayList;
import java.util.List;

import me.talratec.video.R;

public class TvCategoryAdapter extends RecyclerView.Adapter<TvCategoryAdapter.CategoryHolder> {

    public interface OnCategorySelectedListener {
        void onSelected(HomeCategoryListBean category, int position);
    }

    private final List<HomeCategoryListBean> categories = new ArrayList<>();
    private final OnCategorySelectedListener listener;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private Runnable pendingSelectRunnable;

    public TvCategoryAdapter(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    public void submit(List<HomeCategoryListBean> categoryList) {
        categories.clear();
        if (categoryList != null) {
            categories.addAll(categoryList);
        }
        // The first tab is marked selected without calling the listener, so no selection callback
        // is sent for it.
        selectedPosition = categories.isEmpty() ? RecyclerView.NO_POSITION : 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions and the current position are ignored, so repeated focus on the
        // same tab causes no rebind.
        if (position < 0 || position >= categories.size() || position == selectedPosition) {
            return;
        }

        int oldPos = selectedPosition;
        selectedPosition = position;
        // oldPos is NO_POSITION (-1) when nothing was selected yet; in that case only the new tab
        // is redrawn.
        if (oldPos >= 0) {
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        HomeCategoryListBean category = categories.get(position);
        holder.nameView.setText(category.getTypeName());
        holder.itemView.setSelected(position == selectedPosition);

        holder.itemView.setOnClickListener(v -> {
            // Read at event time rather than captured at bind, since the row's position can change
            // after binding.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            cancelPendingSelection(v);
            selectFromUser(pos);
        });

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                cancelPendingSelection(v);
                return;
            }

            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            // 焦点给出后立刻给 UI 选中态，让用户看到即将切换的目标分类
            setSelectedPosition(pos);

            // 快速横向扫描不触发回调；焦点停留 80ms 后才分发选中
            cancelPendingSelection(v);
            v.postDelayed(pendingSelectRunnable = () -> {
                // Checked again when the delay ends. If the holder has lost its position or the
                // view has lost focus in the meantime, nothing is dispatched.
                int p = holder.getBindingAdapterPosition();
                if (p != RecyclerView.NO_POSITION && v.hasFocus()) {
                    dispatchSelection(p, false);
                }
            }, 80L);
        });
    }

    /**
     * Only one runnable is held at a time. It is cleared here once removed, so a later call does
     * nothing.
     */
    private void cancelPendingSelection(View v) {
        if (pendingSelectRunnable != null && v != null) {
            v.removeCallbacks(pendingSelectRunnable);
            pendingSelectRunnable = null;
        }
    }

    private void selectFromUser(int position) {
        if (position < 0 || position >= categories.size()) {
            return;
        }
        dispatchSelection(position, true);
    }

    /**
     * @param applyLiveUi true 时在分发前应用选中态（点击）；false 时选中态已在焦点变化时应用（焦点去抖）
     */
    private void dispatchSelection(int position, boolean applyLiveUi) {
        if (position < 0 || position >= categories.size()) {
            return;
        }
        if (applyLiveUi) {
            setSelectedPosition(position);
        }
        if (listener != null) {
            listener.onSelected(categories.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        CategoryHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
