/*
 * Feeds CustomItem rows to the popup's RecyclerView and keeps a single current selection as a
 * position plus an item. Row taps, setSelection and setIdSelection all take the same path: record
 * pos and customItem, then tell the InternalSelectionListener, with an isCall flag that says
 * whether the outer listener should hear of it. The WithoutCalling variants pass false. Id lookups
 * scan the list for the first matching id.
 */
package com.example.agahiyab.ui.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.ui.widget.CircleImageView;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends RecyclerView.Adapter<CustomSpinnerAdapter.CustomSpinnerViewHolder> {

    private static final String TAG = "CustomSpinnerAdapter";
    /**
     * Marks no selection; getPositionSelected returns it before any choice, and getPosFromId
     * returns it when no id matches.
     */
    private static final int posNull = -1;
    private final Context context;
    private final ArrayList<CustomItem> arrayList;
    private CustomItem customItem = null;
    private int pos;
    private InternalSelectionListener internalSelectionListener;

    public CustomSpinnerAdapter(Context context, ArrayList<CustomItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        setItemSelectedReset();
    }

    public void setOnItemClickListener(InternalSelectionListener internalSelectionListener) {
        this.internalSelectionListener = internalSelectionListener;
    }

    @NonNull
    @Override
    public CustomSpinnerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new CustomSpinnerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spinner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomSpinnerViewHolder holder, int position) {

        // A null entry is skipped, leaving the row's views as inflated or as last bound.
        CustomItem customItem = arrayList.get(position);

        if (customItem == null)
            return;

        holder.tvText.setText(customItem.getText());
        holder.tvText.setSelected(true);

        holder.tvText.setTextColor(context.getResources().getColor(R.color.spinner_text_color));


        // Icons load from the item's URL with Glide, centre-cropped. An exception thrown while
        // starting the load is logged and the row still shows.
        if (customItem.isIcon()) {

            holder.ivIcon.setVisibility(View.VISIBLE);
            try {

                RequestOptions requestOptions = new RequestOptions().centerCrop();
                Glide.with(context)
                        .load(customItem.getUrl())
                        .apply(requestOptions)
                        .into(holder.ivIcon);
            } catch (Exception e) {
                LogHelper.e(TAG, e.toString());
            }

        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }

        // A colour item hides the icon even when isIcon is set, so the shape wins when both flags
        // are true.
        if (customItem.isColor()) {

            holder.imShape.setVisibility(View.VISIBLE);
            holder.ivIcon.setVisibility(View.GONE);
            holder.imShape.setImageResource(customItem.getColor());

        } else {
            holder.imShape.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class CustomSpinnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvText;
        ImageView ivIcon;
        CircleImageView imShape;

        CustomSpinnerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvText = itemView.findViewById(R.id.tvText);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            imShape = itemView.findViewById(R.id.imShape);
        }

        @Override
        public void onClick(View view) {

            // With no listener set, a tap does nothing, not even record the selection.
            if (internalSelectionListener != null) {

                // Uses the position as currently laid out; taps always pass isCall true.
                CustomItem item = getCustomItem(getLayoutPosition());
                pos = getLayoutPosition();
                customItem = item;
                internalSelectionListener.onClickItem(item, getLayoutPosition(), true);
            }
        }


    }

    /**
     * An out-of-range position is caught and logged and gives null. For example, position 5 in a
     * 3-item list returns null, and setSelection then returns false.
     */
    public CustomItem getCustomItem(int position) {

        try {
            return arrayList.get(position);
        } catch (Exception e) {
            LogHelper.e(TAG, "getCustomItem -> position = " + position + " -> error -> " + e.toString());
        }
        return null;
    }

    public CustomItem getItemSelected() {
        return customItem;
    }

    public void setItemSelectedReset() {
        customItem = null;
        pos = posNull;
    }

    public int getPositionSelected() {
        return pos;
    }


    /**
     * Returns true only when the position holds an item. The selection is stored before the
     * listener is told, so getItemSelected is already current inside the callback.
     */
    private boolean setSelection(int position, boolean isCall) {

        try {

            CustomItem item = getCustomItem(position);
            if (item != null) {

                pos = position;
                customItem = item;

                if (internalSelectionListener != null)
                    internalSelectionListener.onClickItem(item, position, isCall);

                return true;
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "setSelection -> position = " + position + " -> error -> " + e.toString());
        }
        return false;
    }

    public boolean setSelection(int position) {

        return setSelection(position, true);
    }

    public boolean setSelectionWithoutCalling(int position) {
        return setSelection(position, false);
    }

    /**
     * A linear scan that returns the first index whose id matches, so with duplicate ids the
     * earliest one wins; ids [4, 7, 7] and id 7 give 1.
     */
    public int getPosFromId(int id) {

        if (arrayList == null)
            return posNull;

        int i = 0;
        for (CustomItem item : arrayList) {
            if (item.getId() == id) {
                return i;
            }
            i++;
        }

        return posNull;
    }


    /**
     * A found id is a valid index, so true means that index was passed to setSelection.
     */
    private boolean setIdSelection(int id, boolean isCall) {

        int position = getPosFromId(id);
        if (position != posNull) {
            setSelection(position, isCall);
            return true;
        } else {
            return false;
        }

    }

    public boolean setIdSelection(int id) {

        return setIdSelection(id, true);
    }

    public boolean setIdSelectionWithoutCalling(int id) {

        return setIdSelection(id, false);
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
