/*
 * Shows video cards in a RecyclerView, choosing the banner or the normal card layout from each
 * item's banner flag. Binding fills the name, the remark, a VIP badge derived from the remark and
 * a Glide-loaded cover with a fallback view, then wires click and focus. Focus scales the card to
 * 1.06 and marks its text views selected. It also reports the focused row's position to an
 * optional focus listener set after construction. submit replaces the whole list and redraws every
 * row.
 */
package me.talratec.video.home;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.talratec.video.R;

public class TvVodAdapter extends RecyclerView.Adapter<TvVodAdapter.VodHolder> {

    public interface OnVodClickListener {
        void onVodClick(TvVodItem item);
    }

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_BANNER = 2;

    private final List<TvVodItem> vodItems = new ArrayList<>();
    private final OnVodClickListener listener;
    /**
     * Optional and not final; while it is null, focus changes only restyle the card.
     */
    private OnVodFocusListener focusListener;

    public interface OnVodFocusListener {
        void onVodFocus(int position);
    }

    public TvVodAdapter(OnVodClickListener listener) {
        this.listener = listener;
    }

    public void setOnVodFocusListener(OnVodFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void submit(List<TvVodItem> data) {
        vodItems.clear();
        if (data != null) {
            vodItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public VodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These values match getItemViewType, so banner items inflate item_tv_vod_banner and all
        // others inflate item_tv_vod.
        int layoutId = viewType == TYPE_BANNER
                ? R.layout.item_tv_vod_banner
                : R.layout.item_tv_vod;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new VodHolder(view);
    }

    @Override
    public void onBindViewHolder(VodHolder holder, int position) {
        TvVodItem item = vodItems.get(position);
        holder.nameView.setText(item.getVodName());
        String bottomMeta = item.getVodRemark();
        // An empty remark is shown as a single space, so the bottom line never gets empty text.
        if (TextUtils.isEmpty(bottomMeta)) {
            bottomMeta = " ";
        }
        // findViewById returns null when the inflated layout lacks the id, so each optional child
        // is checked before use.
        if (holder.metaBottomView != null) {
            holder.metaBottomView.setText(bottomMeta);
        }

        String badge = resolveVipBadge(item);
        if (holder.badgeView != null) {
            if (TextUtils.isEmpty(badge)) {
                holder.badgeView.setVisibility(View.GONE);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(badge);
            }
        }

        Glide.with(holder.coverView.getContext())
                .load(item.getVodPic())
                .placeholder(R.drawable.bg_tv_cover_fallback)
                .error(R.drawable.bg_tv_cover_fallback)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        if (holder.fallbackView != null) {
                            holder.fallbackView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (holder.fallbackView != null) {
                            holder.fallbackView.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(holder.coverView);

        // Reset on every bind because holders are reused. A row with no cover URL shows the
        // fallback at once instead of waiting for the load callback.
        if (holder.fallbackView != null) {
            holder.fallbackView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getVodPic())) {
                holder.fallbackView.setVisibility(View.VISIBLE);
            }
        }

        // Applied at bind time, so a recycled card does not keep the scale or selected state of
        // the row it showed before.
        setFocusStyle(holder, holder.itemView.hasFocus());

        // The click listener holds the item bound here. It is replaced on the next bind, so a
        // reused card reports its current item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVodClick(item);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            setFocusStyle(holder, hasFocus);
            if (hasFocus && focusListener != null) {
                // The position is read when focus arrives and skipped when the holder no longer
                // has one.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    focusListener.onVodFocus(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return vodItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return vodItems.get(position).isBanner() ? TYPE_BANNER : TYPE_NORMAL;
    }

    /**
     * Out-of-range positions return false instead of throwing, unlike getItemViewType.
     */
    public boolean isBannerAt(int position) {
        if (position < 0 || position >= vodItems.size()) {
            return false;
        }
        return vodItems.get(position).isBanner();
    }

    private String resolveVipBadge(TvVodItem item) {
        String remark = item.getVodRemark();
        if (TextUtils.isEmpty(remark)) {
            return "";
        }
        // SVIP is tested before VIP because any remark containing SVIP also contains VIP. Matching
        // ignores case, so "svip 4k" gives SVIP, "Vip" gives VIP and "HD" gives an empty badge,
        // which hides the badge view.
        String up = remark.toUpperCase(Locale.ROOT);
        if (up.contains("SVIP")) {
            return "SVIP";
        }
        if (up.contains("VIP")) {
            return "VIP";
        }
        return "";
    }

    private void setFocusStyle(VodHolder holder, boolean hasFocus) {
        float scale = hasFocus ? 1.06f : 1.0f;
        // Any running animation is cancelled first so it cannot overwrite the scale set here. The
        // scale is written only when it differs.
        holder.itemView.animate().cancel();
        if (holder.itemView.getScaleX() != scale) {
            holder.itemView.setScaleX(scale);
        }
        if (holder.itemView.getScaleY() != scale) {
            holder.itemView.setScaleY(scale);
        }

        if (holder.infoLayout != null) {
            holder.infoLayout.setSelected(hasFocus);
        }
        holder.nameView.setSelected(hasFocus);
        if (holder.metaBottomView != null) {
            holder.metaBottomView.setSelected(hasFocus);
        }
    }

    static class VodHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView nameView;
        private final TextView metaBottomView;
        private final TextView badgeView;
        private final View infoLayout;
        private final View fallbackView;

        VodHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            metaBottomView = itemView.findViewById(R.id.tv_meta_bottom);
            badgeView = itemView.findViewById(R.id.tv_badge);
            infoLayout = itemView.findViewById(R.id.layout_info);
            fallbackView = itemView.findViewById(R.id.tv_cover_fallback);
        }
    }
}
