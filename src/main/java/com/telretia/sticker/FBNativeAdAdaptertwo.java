package com.telretia.sticker;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * Shows a wrapped adapter's items with a Facebook native ad slot after every interval items, e.g.
 * with interval 4: items 0-3, ad, items 4-7, ad. Each ad slot spans a whole grid row; it stays
 * empty (no height) until its ad loads. Wrapped items are created and bound by the wrapped adapter
 * with their own index, and its notifyDataSetChanged reaches this adapter too.
 */
public class FBNativeAdAdaptertwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type of the wrapped adapter, or its items would be taken for ad
     * slots.
     */
    private static final int TYPE_AD = -1;

    private final String placementId;
    private final RecyclerView.Adapter adapter;
    private final int interval;
    /** Each slot's ad by slot number, requested when the slot is first bound. */
    private final SparseArray<NativeAd> ads = new SparseArray<>();

    private FBNativeAdAdaptertwo(Builder builder) {
        placementId = builder.placementId;
        adapter = builder.adapter;
        interval = builder.interval;
        // Only the full-change notice is forwarded. The wrapped adapter's item-range notices do
        // not reach this adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        final GridLayoutManager layoutManager = builder.layoutManager;
        // enableSpanRow must be called before build; otherwise layoutManager is null and this line
        // throws NullPointerException.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isAd(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    private boolean isAd(int position) {
        // With interval 4, positions 4, 9, 14… are ads, because (p + 1) % 5 == 0.
        return (position + 1) % (interval + 1) == 0;
    }

    /** The wrapped adapter's index of the item at this (non-ad) position. */
    private int itemPosition(int position) {
        // Subtracts the ads that come before it. With interval 4, position 7 gives 7 - 7 / 5 = 6.
        return position - position / (interval + 1);
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // Example: 8 items with interval 4 give 8 + 2 = 10 positions, with ads at 4 and 9. An
        // interval of 0 (the Builder default) makes this divide by zero.
        return count + count / interval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : adapter.getItemViewType(itemPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(slot) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, itemPosition(position));
            return;
        }
        FrameLayout slot = (FrameLayout) holder.itemView;
        // Holders are recycled, so the ad view left from another slot is removed first.
        slot.removeAllViews();
        // With interval 4, position 4 is slot 0 and position 9 is slot 1.
        int slotNumber = position / (interval + 1);
        NativeAd nativeAd = ads.get(slotNumber);
        // On the first bind the ad is only requested. The slot stays empty until onAdLoaded calls
        // notifyItemChanged and the rebind renders it.
        if (nativeAd == null) {
            nativeAd = new NativeAd(slot.getContext(), placementId);
            ads.put(slotNumber, nativeAd);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Refreshes the position captured at the first bind of this slot.
                    notifyItemChanged(position);
                }

                // The failed NativeAd stays in ads, so the slot is never requested again and stays
                // empty.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // No ad for this slot: it stays empty.
                }
            });
            nativeAd.loadAd();
        } else if (nativeAd.isAdLoaded()) {
            slot.addView(NativeAdView.render(slot.getContext(), nativeAd));
        }
    }

    public static class Builder {

        private final String placementId;
        private final RecyclerView.Adapter adapter;
        /**
         * Stays 0 unless adItemInterval is called, and getItemCount divides by it.
         */
        private int interval;
        private GridLayoutManager layoutManager;

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public Builder adItemInterval(int interval) {
            this.interval = interval;
            return this;
        }

        /** Ad slots span the whole row of this grid. */
        public Builder enableSpanRow(GridLayoutManager layoutManager) {
            // Required: the constructor sets the span lookup on this grid.
            this.layoutManager = layoutManager;
            return this;
        }

        public FBNativeAdAdaptertwo build() {
            return new FBNativeAdAdaptertwo(this);
        }
    }
}
