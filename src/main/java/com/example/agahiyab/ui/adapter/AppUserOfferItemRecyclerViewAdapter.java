/*
 * Shows the user's offers in a RecyclerView, each with its description and a status label chosen
 * by comparing the stored int with the ordinals of AppUserOfferStatus.Checking and Checked. The
 * delete icon passes the offer to the GetOfferItem callback, removes it from the local list, and
 * shows tvNothing once the list is empty. AddAll appends and notifies only the inserted range, and
 * Clear notifies the removal of every row.
 */
package com.example.agahiyab.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Enums.AppUserOfferStatus;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.model.DataModelUserOffer;
import com.example.agahiyab.ui.utility.Utility;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppUserOfferItemRecyclerViewAdapter extends RecyclerView.Adapter<AppUserOfferItemRecyclerViewAdapter.ItemViewHolder> {

    static final String Tag = "AppUserOfferItemRecyclerViewAdapter";
    Context context;
    List<DataModelUserOffer> offers = null;
    /**
     * Holds the value Utility.setAnimation returns on each bind, which is passed back on the next
     * bind.
     */
    private int lastPosition = -1;
    GetOfferItem getOfferItem;
    TextView tvNothing;

    public AppUserOfferItemRecyclerViewAdapter(Context context, TextView tvNothing, GetOfferItem getOfferItem) {
        this.offers = new ArrayList<DataModelUserOffer>();
        this.context = context;
        this.getOfferItem = getOfferItem;
        this.tvNothing = tvNothing;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.offer_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final DataModelUserOffer dataModelUserOffer = offers.get(position);
        holder.tvDescription.setText(dataModelUserOffer.getDescription());
        // A status matching neither ordinal leaves tvStatus untouched.
        if (dataModelUserOffer.getStatus() == AppUserOfferStatus.Checking.ordinal()) {
            holder.tvStatus.setText(" وضیعت : " + context.getString(R.string.checking));
        } else if (dataModelUserOffer.getStatus() == AppUserOfferStatus.Checked.ordinal()) {
            holder.tvStatus.setText(" وضیعت : " + context.getString(R.string.checked));
        }

        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder whose item is already gone (for example after a quick second tap)
                // reports NO_POSITION and is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return; // already removed
                // The callback gets the bound model rather than an index and runs before the local
                // list changes.
                getOfferItem.GetItem(dataModelUserOffer);
                // The position is read again here, not taken from bind time, because earlier
                // deletions shift rows: in a list of 3, after row 0 is deleted, the former row 2
                // sits at index 1.
                int position = holder.getAdapterPosition(); // gets item position
                offers.remove(position);
                notifyItemRemoved(position);
                // Rebinds every row from the removed index to the end, since their positions have
                // all dropped by one.
                notifyItemRangeChanged(position, offers.size());
                if (offers.size() == 0)
                    tvNothing.setVisibility(View.VISIBLE);

            }
        });
        lastPosition = Utility.setAnimation(context, holder.itemView, position, lastPosition);

    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public void Clear() {
        // The count is read before clear; after clearing, offers.size() would be 0 and no removal
        // would be notified.
        int size = offers.size();
        offers.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void AddAll(List<DataModelUserOffer> offers) {
        if (offers != null && offers.size() != 0) {
            // The insert index ends up equal to the current size either way (0 when empty), so new
            // offers are appended: with 4 existing and 3 new, rows 4 to 6 are inserted.
            int insertIndex = 0;
            if (this.offers.size() != 0)
                insertIndex = this.offers.size();
            LogHelper.d(Tag, " insertIndex " + insertIndex);
            this.offers.addAll(insertIndex, offers);
            // Here offers is the parameter that shadows the field, so its size is the number of
            // new items, which is what notifyItemRangeInserted expects.
            notifyItemRangeInserted(insertIndex, offers.size());

        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDescription, tvStatus;
        ImageView imDelete;
        RelativeLayout rlCoverOffer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            imDelete = itemView.findViewById(R.id.imDelete);
            rlCoverOffer = itemView.findViewById(R.id.rlCoverOffer);


        }

    }

    public interface GetOfferItem {
        void GetItem(DataModelUserOffer dataModelUserOffer);
    }


}
