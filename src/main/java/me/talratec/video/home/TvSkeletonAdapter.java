/*
 * Fills a list with a fixed number of placeholder items from item_tv_skeleton. Nothing is bound,
 * so every row looks the same.
 */
package me.talratec.video.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.talratec.video.R;

public class TvSkeletonAdapter extends RecyclerView.Adapter<TvSkeletonAdapter.SkeletonHolder> {
    private final int count;

    public TvSkeletonAdapter(int count) {
        // The count is at least 1, so a requested 0 or -3 still shows one placeholder.
        this.count = Math.max(1, count);
    }

    @Override
    public SkeletonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_skeleton, parent, false);
        return new SkeletonHolder(view);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(SkeletonHolder holder, int position) {
        // no-op
    }

    static class SkeletonHolder extends RecyclerView.ViewHolder {
        SkeletonHolder(View itemView) {
            super(itemView);
        }
    }
}
