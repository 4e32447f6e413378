/*
 * RecyclerView adapter that shows a list of strings as chips with at most one selected. submit
 * replaces the whole list. setSelectedPosition moves the highlight and rebinds only the old and
 * the new rows. A click reports the row's current position and text to the listener but does not
 * change the selection, so a caller that wants the highlight to follow must call
 * setSelectedPosition itself.
 */
package me.talratec.video.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.talratec.video.R;

class TvSelectChipAdapter extends RecyclerView.Adapter<TvSelectChipAdapter.ChipHolder> {

    interface OnChipClickListener {
        void onChipClick(int position, String item);
    }

    private final List<String> items = new ArrayList<>();
    private final OnChipClickListener listener;
    private final int itemLayoutResId;
    /**
     * Starts as NO_POSITION, so no chip is highlighted; submit leaves it unchanged.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    TvSelectChipAdapter(OnChipClickListener listener) {
        this(listener, R.layout.item_tv_chip);
    }

    /**
     * The given layout needs a TextView with id tv_chip, which ChipHolder looks up.
     */
    TvSelectChipAdapter(OnChipClickListener listener, int itemLayoutResId) {
        this.listener = listener;
        this.itemLayoutResId = itemLayoutResId;
    }

    void submit(List<String> newItems) {
        items.clear();
        // A null list leaves the adapter empty.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    void setSelectedPosition(int position) {
        // An out-of-range position is ignored and the previous selection stays.
        if (position < 0 || position >= items.size()) {
            return;
        }
        int prev = selectedPosition;
        selectedPosition = position;
        // prev is negative only while nothing has been selected yet, and then there is no old row
        // to rebind.
        if (prev >= 0) {
            notifyItemChanged(prev);
        }
        notifyItemChanged(selectedPosition);
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutResId, parent, false);
        return new ChipHolder(view);
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        String item = items.get(position);
        holder.textView.setText(item);
        // Both the row and its text get the selected state, so a selector on either of them can
        // show the highlight.
        holder.itemView.setSelected(position == selectedPosition);
        holder.textView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens, so it follows later moves; the text
                // is the value captured at bind time.
                listener.onChipClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        ChipHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_chip);
        }
    }
}
