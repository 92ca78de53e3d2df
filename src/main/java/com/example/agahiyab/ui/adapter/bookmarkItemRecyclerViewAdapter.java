/*
 * Lists bookmarked words in a RecyclerView with two title texts per row, and hands the tapped item
 * to a GetWord callback. Items arrive through Add, one at a time, or AddAll, as a batch, and both
 * append to the end of wordList. Clear empties the list.
 */
package com.example.agahiyab.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class bookmarkItemRecyclerViewAdapter extends RecyclerView.Adapter<bookmarkItemRecyclerViewAdapter.ItemViewHolder> {
    List<DataModelWord> wordList = null;
    Context context;
    GetWord getWord;
    DataBaseHelper dataBaseHelper;

    public interface GetWord {
        void GetItem(DataModelWord dataModelWord);

    }

    public bookmarkItemRecyclerViewAdapter(final Context context, final GetWord iGetItem) {
        this.wordList = new ArrayList<>();
        this.context = context;
        this.getWord = iGetItem;
        this.dataBaseHelper = new DataBaseHelper(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bookmark_word_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // The item is captured at bind time, so a row's click reports the word it was last bound
        // to.
        final DataModelWord dataModelWord = wordList.get(position);
        holder.tvTitleFa.setText(dataModelWord.getTitleFa());
        holder.tvTitleAr.setText(dataModelWord.getTitleAr());

        holder.rlWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getWord.GetItem(dataModelWord);
            }
        });
        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return wordList.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitleFa, tvTitleAr;
        RelativeLayout rlWord;
        ImageView imDelete;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            tvTitleFa = itemView.findViewById(R.id.tvTitleFa);
            tvTitleAr = itemView.findViewById(R.id.tvTitleAr);
            rlWord = itemView.findViewById(R.id.rlWord);
            imDelete = itemView.findViewById(R.id.imDelete);
        }
    }

    /**
     * A null word is ignored; otherwise it goes to the end and every row is rebound.
     */
    public void Add(final DataModelWord data) {
        if (data == null) {
            return;
        }

        this.wordList.add(data);
        this.notifyDataSetChanged();
    }

    /**
     * The size is read before clearing, so the removal range counts every shown row; with 4 items
     * it reports positions 0 to 3.
     */
    public void Clear() {
        this.notifyItemRangeRemoved(0, this.wordList.size());
        this.wordList.clear();
    }

    public void AddAll(final List<DataModelWord> list) {

        // A null or empty batch returns without any notify call.
        if (list == null || list.size() == 0) {
            return;
        }
        // Appends at the end, like the word adapter, but rebinds every row instead of a range.
        this.wordList.addAll(list);
        this.notifyDataSetChanged();
    }

}
