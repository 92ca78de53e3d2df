/*
 * Lists bookmarked words by their Persian and Arabic titles; tapping a row passes its
 * DataModelWord to the GetWord callback. The delete icon removes the word from the database by its
 * id through DataBaseHelper, then from wordList, notifies the removal, and shows tvNothing once
 * the list is empty. Add and AddAll append and redraw the whole list, and Clear reports a removal
 * of every row before emptying the list.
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

public class BookmarkWordItemRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkWordItemRecyclerViewAdapter.ItemViewHolder> {
    List<DataModelWord> wordList = null;
    Context context;
    GetWord getWord;
    DataBaseHelper dataBaseHelper;
    TextView tvNothing;

    public BookmarkWordItemRecyclerViewAdapter(Context context, TextView tvNothing, GetWord getWord) {
        this.wordList = new ArrayList<DataModelWord>();
        this.context = context;
        this.getWord = getWord;
        // The adapter's own helper instance, used only by the delete icon's handler.
        this.dataBaseHelper = new DataBaseHelper(context);
        this.tvNothing = tvNothing;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bookmark_word_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final DataModelWord dataModelWord = wordList.get(position);
        holder.tvTitleFa.setText(dataModelWord.getTitleFa());
        holder.tvTitleAr.setText(dataModelWord.getTitleAr());

        holder.rlWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWord.GetItem(dataModelWord);
            }
        });

        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stale holder, one whose row was already removed, reports NO_POSITION and is
                // ignored, so a double tap deletes nothing twice.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return; // already removed
                // The word is deleted from the database by id before the list entry is removed, so
                // storage and screen match after the tap.
                dataBaseHelper.DeleteWordById(dataModelWord.getId());
                // The index is taken at tap time, not at bind time: after row 0 of three is
                // deleted, the word bound at 2 now sits at 1.
                int position = holder.getAdapterPosition(); // gets item position
                wordList.remove(position);
                notifyItemRemoved(position);
                // Rebinds rows from the removed index to the end because their positions have
                // shifted.
                notifyItemRangeChanged(position, wordList.size());
                if (wordList.size() == 0)
                    tvNothing.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    public void Add(DataModelWord dataModelWord) {
        if (dataModelWord != null) {
            // A null word is ignored; otherwise it is appended and every row is redrawn.
            wordList.add(dataModelWord);
            notifyDataSetChanged();
        }
    }

    public void AddAll(List<DataModelWord> words) {
        if (words != null && words.size() != 0) {
            wordList.addAll(words);
            notifyDataSetChanged();
        }
    }

    public void Clear() {
        // The count is passed while wordList still holds it; clearing first would report a removal
        // of zero rows.
        notifyItemRangeRemoved(0, wordList.size());
        wordList.clear();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitleFa, tvTitleAr;
        RelativeLayout rlWord;
        ImageView imDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitleFa = itemView.findViewById(R.id.tvTitleFa);
            tvTitleAr = itemView.findViewById(R.id.tvTitleAr);
            rlWord = itemView.findViewById(R.id.rlWord);
            imDelete = itemView.findViewById(R.id.imDelete);
        }
    }

    public interface GetWord {
        void GetItem(DataModelWord dataModelWord);
    }


}
