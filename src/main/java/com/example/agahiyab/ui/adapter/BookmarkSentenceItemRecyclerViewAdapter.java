/*
 * Lists bookmarked sentences with title, meaning and description; tapping a row passes its
 * DataModelSentence to the GetSentence callback. The delete icon first deletes the row from the
 * database by its id through DataBaseHelper, then removes it from sentenceList, notifies the
 * removal, and shows tvNothing when nothing is left. Add and AddAll append to the end and redraw
 * the whole list, and Clear notifies a removal of every row before emptying the list.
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
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkSentenceItemRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkSentenceItemRecyclerViewAdapter.ItemViewHolder> {
    List<DataModelSentence> sentenceList = new ArrayList<>();
    Context context;
    GetSentence getSentence;
    DataBaseHelper dataBaseHelper;
    TextView tvNothing;

    public BookmarkSentenceItemRecyclerViewAdapter(Context context, TextView tvNothing, GetSentence getSentence) {
        this.context = context;
        this.getSentence = getSentence;
        this.tvNothing = tvNothing;
        // The adapter's own helper instance, used only to delete bookmarks when the delete icon is
        // tapped.
        dataBaseHelper = new DataBaseHelper(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bookmark_sentence_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        final DataModelSentence dataModelSentence = sentenceList.get(position);
        holder.tvTitle.setText(dataModelSentence.getTitle());
        holder.tvTitleMean.setText(dataModelSentence.getTitleMean());
        holder.tvDescription.setText(dataModelSentence.getDescription());

        holder.rlSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSentence.GetItem(dataModelSentence);
            }
        });

        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a holder that is already being removed reports NO_POSITION and does
                // nothing, so the database delete is not repeated.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return; // already removed
                // The stored row is deleted by the model's id, not by its list position, before
                // the in-memory list is changed.
                dataBaseHelper.DeleteSentenceById(dataModelSentence.getId());
                // The index is read again at tap time because earlier deletions may have shifted
                // this row since it was bound.
                int position = holder.getAdapterPosition(); // gets item position
                sentenceList.remove(position);
                notifyItemRemoved(position);
                // Rebinds the rows after the removed one, whose positions have each dropped by
                // one.
                notifyItemRangeChanged(position, sentenceList.size());

                if (sentenceList.size() == 0)
                    tvNothing.setVisibility(View.VISIBLE);

            }
        });
    }


    @Override
    public int getItemCount() {
        return sentenceList.size();
    }

    public void Add(DataModelSentence Data) {
        if (Data != null) {
            sentenceList.add(Data);
            // Redraws every row even though only one was appended; there is no range notification
            // here.
            notifyDataSetChanged();
        }
    }

    public void Clear() {
        // The removal is notified while sentenceList.size() still holds the old count; the list is
        // cleared right after.
        notifyItemRangeRemoved(0, sentenceList.size());
        sentenceList.clear();
    }

    public void AddAll(List<DataModelSentence> data) {
        // A null or empty list is ignored and nothing is notified.
        if (data != null && data.size() != 0) {
            sentenceList.addAll(data);
            notifyDataSetChanged();
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvTitleMean, tvDescription;
        RelativeLayout rlSentence;
        ImageView imDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTitleMean = itemView.findViewById(R.id.tvTitleMean);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            rlSentence = itemView.findViewById(R.id.rlSentence);
            imDelete = itemView.findViewById(R.id.imDelete);


        }
    }


    public interface GetSentence {
        void GetItem(DataModelSentence dataModelSentence);
    }


}
