/*
 * Adapter that shows category rows in a RecyclerView. Callers fill it with AddAll and empty it
 * with Clear. onBindViewHolder alternates the row backgrounds, loads the icon from a remote upload
 * folder when the image name looks like a picture, shows a lock on paid content, and passes tapped
 * rows to the GetCategoryItem callback. Each bind also replays a fade-in on the two title views.
 */
package com.example.agahiyab.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.agahiyab.R;
import com.example.agahiyab.core.Enums.PageType;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelCategory;
import com.example.agahiyab.ui.widget.CircularImageView;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemRecyclerViewAdapter extends RecyclerView.Adapter<CategoryItemRecyclerViewAdapter.ItemViewHolder> {
    static final String Tag = "CategoryItemRecyclerViewAdapter";
    Context context;
    private int lastPosition = -1;
    List<DataModelCategory> categoryList = null;
    GetCategoryItem getCategoryItem;
    int pageType = PageType.Word.ordinal();

    /**
     * Receives the DataModelCategory of the row the user tapped. The adapter calls it from the
     * row's click listener.
     */
    public interface GetCategoryItem {
        void GetItem(DataModelCategory Item);
    }

    public CategoryItemRecyclerViewAdapter(Context context, int pageType, GetCategoryItem getCategoryItem) {
        categoryList = new ArrayList<>();
        this.context = context;
        this.getCategoryItem = getCategoryItem;
        this.pageType = pageType;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final DataModelCategory dataModelCategory = categoryList.get(position);
        // The background is chosen by adapter position, not by holder, so the colours keep
        // alternating when holders are recycled. For example, position 0 gets the first drawable
        // and position 3 gets the second.
        if (position % 2 == 0) {
            holder.rlCategory.setBackgroundResource(R.drawable.bg_category_item_one);
        } else {
            holder.rlCategory.setBackgroundResource(R.drawable.bg_category_item_two);
        }

        // Only image names that contain ".jpg" or ".png" after trimming are loaded, appended to a
        // fixed category image folder. Other names show the built-in category drawable, and Glide
        // also falls back to that drawable when the load fails.
        if (dataModelCategory.getImageUrl().trim().contains(".jpg") || dataModelCategory.getImageUrl().trim().contains(".png")) {
            String picAddress = String.format("https://panel.app.example/upload/%s/normalimage/", "category") + dataModelCategory.getImageUrl();
            Glide.with(context).load(picAddress).apply(new RequestOptions().error(R.drawable.category).centerCrop()).into(holder.imIcon);
        } else {
            holder.imIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.category));
        }
        holder.tvTitleFa.setText(dataModelCategory.getTitleFa());
        holder.tvTitleAr.setText(dataModelCategory.getTitleAr());
        // The listener is set again on every bind so that it captures this position's item.
        // Without that, a recycled holder would report the category it showed before.
        holder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCategoryItem.GetItem(dataModelCategory);
            }
        });

        // Locked unless the category is free or the user has paid
        if (!dataModelCategory.isFree() && !Repository.getPayed(context)) {
            holder.imLock.setVisibility(View.VISIBLE);
        } else {
            holder.imLock.setVisibility(View.GONE);
        }
        SetupItemAnimation(holder);
    }

    /**
     * Loads a new fade_in animation on each bind, marks both titles selected, and restarts the
     * animation on both. clearAnimation stops any fade still running from the row this holder
     * showed before.
     */
    private void SetupItemAnimation(ItemViewHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        animation.reset();
        holder.tvTitleAr.setSelected(true);
        holder.tvTitleAr.clearAnimation();
        holder.tvTitleAr.startAnimation(animation);
        holder.tvTitleFa.setSelected(true);
        holder.tvTitleFa.clearAnimation();
        holder.tvTitleFa.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Looks up each child view once when the row is inflated, so binds can reuse the references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitleFa;
        TextView tvTitleAr;
        TextView tvWordCount;
        RelativeLayout rlCategory;
        CircularImageView imIcon;
        ImageView imLock;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitleFa = itemView.findViewById(R.id.tvTitleFa);
            tvTitleAr = itemView.findViewById(R.id.tvTitleAr);
            tvWordCount = itemView.findViewById(R.id.tvWordCount);
            rlCategory = itemView.findViewById(R.id.rlCategory);
            imIcon = itemView.findViewById(R.id.imIcon);
            imLock = itemView.findViewById(R.id.imLock);
        }
    }

    /**
     * The size is read before clearing so that notifyItemRangeRemoved gets the number of rows
     * removed. For example, 4 rows give the range 0 to 3, and an empty list gives a range of 0.
     */
    public void Clear() {
        int size = categoryList.size();
        categoryList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * A null or empty list is ignored. Otherwise the items are appended and the whole list is
     * refreshed with notifyDataSetChanged, unlike the sentence adapter, which notifies only the
     * inserted range.
     */
    public void AddAll(List<DataModelCategory> newList) {
        if (newList == null || newList.size() == 0) {
            return;
        }
        categoryList.addAll(newList);
        notifyDataSetChanged();
    }
}
