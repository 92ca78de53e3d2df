/*
 * Adapter that shows sentence rows: title, meaning, description and category line. A bookmark
 * toggle reads and writes the local database, a voice button streams a clip, and a payment icon
 * opens the activation screen for locked content. Each model's playing flag decides on bind
 * whether the row shows the spinner or the play icon. The voice handler clears that flag on other
 * rows and notifies them, so only the current row keeps its spinner. Taps on a row go to the
 * GetSentence callback.
 */
package com.example.agahiyab.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.ui.activity.ActivePartActivity;
import com.example.agahiyab.ui.progress.CircularProgressBar;
import com.example.agahiyab.ui.utility.Utility;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists sentences. Bookmarks are kept in the local database, and voice clips play remotely through
 * the single mp field, which each voice tap releases and replaces.
 */
public class SentenceItemRecyclerViewAdapter extends RecyclerView.Adapter<SentenceItemRecyclerViewAdapter.ItemViewHolder> {
    static final String Tag = "SentenceItemRecyclerViewAdapter";
    Context context;
    private int lastPosition = -1;
    List<DataModelSentence> sentenceList = null;
    GetSentence getSentence;
    boolean isPLAYING = false;
    /**
     * Created idle in the constructor so that the first voice tap has a player to release. It
     * becomes null after a stop or a failed start, so each use checks for null first.
     */
    MediaPlayer mp = null;
    /**
     * Queried by sentence id on every bind to find out whether the sentence is bookmarked.
     */
    DataBaseHelper dataBaseHelper;

    /**
     * Receives the DataModelSentence of the tapped row.
     */
    public interface GetSentence {
        void GetItem(DataModelSentence sentence);
    }

    public SentenceItemRecyclerViewAdapter(Context context, GetSentence getSentence) {
        sentenceList = new ArrayList<>();
        this.context = context;
        mp = new MediaPlayer();
        this.getSentence = getSentence;
        dataBaseHelper = new DataBaseHelper(context);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sentence_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final DataModelSentence dataModelSentence = sentenceList.get(position);
        holder.tvTitle.setText(dataModelSentence.getTitle());
        // The category line is the incategory string, a space, and then the category title.
        holder.tvCategoryTitle.setText(context.getString(R.string.incategory) + " " + dataModelSentence.getCategoryTitle());
        holder.tvTitleMean.setText(dataModelSentence.getTitleMean());
        holder.tvDescription.setText(dataModelSentence.getDescription());

        // The tap opens ActivePartActivity only when the sentence is not free and the user has not
        // paid. In every other case it does nothing.
        holder.imPaymentNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataModelSentence.isFree() && !Repository.getPayed(context)) {
                    context.startActivity(new Intent(context, ActivePartActivity.class));
                }
            }
        });
        holder.rlSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSentence.GetItem(dataModelSentence);
            }
        });

        // The bookmark state is read again from the database on each bind and written into the
        // model. The model's favorite flag therefore follows the database, not the value the list
        // was loaded with.
        if (dataBaseHelper.IsSentenceExistByOriginallyId(dataModelSentence.getId())) {
            dataModelSentence.setFavorite(true);
            holder.imBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
        } else {
            dataModelSentence.setFavorite(false);
            holder.imBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border_24));
        }

        // The toggle relies on the flag set just above. Removing deletes the bookmark by id, and
        // adding stores the whole model. The flag and icon change at once, without a rebind.
        holder.imBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataModelSentence.isFavorite()) {
                    dataBaseHelper.DeleteSentenceByOriginalId(dataModelSentence.getId());
                    dataModelSentence.setFavorite(false);
                    holder.imBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border_24));
                    Toast.makeText(context, context.getString(R.string.deleteBookmark), Toast.LENGTH_SHORT).show();
                } else {
                    dataBaseHelper.AddFavoriteSentence(dataModelSentence);
                    dataModelSentence.setFavorite(true);
                    holder.imBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
                    Toast.makeText(context, context.getString(R.string.setBookmark), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Because the state comes from the model flag, a recycled holder shows the right state,
        // and the notifyItemChanged calls in the voice handler can reset other rows.
        if (dataModelSentence.isPlaying()) {
            holder.voiceProgressBar.setVisibility(View.VISIBLE);
            holder.imVoice.setVisibility(View.GONE);
        } else {
            holder.voiceProgressBar.setVisibility(View.GONE);
            holder.imVoice.setVisibility(View.VISIBLE);
        }

        // The play icon is hidden when the voice name is null, blank, the literal "null", or lacks
        // ".wav". For example, "a.mp3" hides the icon even when the row is not playing.
        if (dataModelSentence.getVoiceUrl() == null || dataModelSentence.getVoiceUrl().trim().isEmpty() || "null".equals(dataModelSentence.getVoiceUrl().trim()) || !dataModelSentence.getVoiceUrl().contains(".wav")) {
            holder.imVoice.setVisibility(View.GONE);
        } else {
            holder.imVoice.setVisibility(View.VISIBLE);
        }

        // Tapping the progress bar stops playback
        holder.voiceProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting mp to null here means the next voice tap skips the release step.
                // Clearing the flag keeps later binds of this row showing the play icon.
                if (mp != null) {
                    mp.release();
                    mp = null;
                }
                dataModelSentence.setPlaying(false);
                holder.voiceProgressBar.setVisibility(View.GONE);
                holder.imVoice.setVisibility(View.VISIBLE);

            }
        });

        holder.imVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.d(Tag, " voice url " + dataModelSentence.getVoiceUrl());
                // This check does not require ".wav". It only rejects null, blank or "null" names,
                // with the notfound message.
                if (dataModelSentence.getVoiceUrl() == null || dataModelSentence.getVoiceUrl().trim().isEmpty() || "null".equals(dataModelSentence.getVoiceUrl().trim())) {
                    Toast.makeText(context, context.getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The spinner is shown before preparing, so the row shows loading while
                        // the clip is fetched.
                        holder.voiceProgressBar.setVisibility(View.VISIBLE);
                        holder.imVoice.setVisibility(View.GONE);

                        LogHelper.d(Tag, " url " + dataModelSentence.getVoiceUrl());
                        // The player before this one is released, and a row that was playing
                        // shows its play icon again.
                        if (mp != null) {
                            mp.release();
                        }
                        // The loop runs before this row's flag is set, so only rows that were
                        // playing before are reset. Each is notified so that its bind switches
                        // back to the play icon.
                        for (int i = 0; i < sentenceList.size(); i++) {
                            if (sentenceList.get(i).isPlaying()) {
                                sentenceList.get(i).setPlaying(false);
                                notifyItemChanged(i);
                            }
                        }
                        // The source is a fixed voices folder plus the stored name. prepareAsync
                        // returns at once, and the prepared listener starts playback when the data
                        // is ready.
                        mp = new MediaPlayer();
                        mp.setDataSource("https://panel.app.example/upload/voices/" + dataModelSentence.getVoiceUrl());
                        mp.prepareAsync();
                        dataModelSentence.setPlaying(true);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });

                        // The listener uses the holder captured at bind time to restore the play
                        // icon, and it clears the model flag so later binds agree.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                holder.voiceProgressBar.setVisibility(View.GONE);
                                holder.imVoice.setVisibility(View.VISIBLE);
                                dataModelSentence.setPlaying(false);
                            }
                        });
                    } catch (IOException e) {
                        // An IOException from setDataSource shows operation_fail. The new player
                        // is then released and set to null, and the row goes back to its idle
                        // state.
                        Toast.makeText(context, context.getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        LogHelper.d(Tag, " error " + e.getMessage());
                        mp.release();
                        mp = null;
                        holder.voiceProgressBar.setVisibility(View.GONE);
                        holder.imVoice.setVisibility(View.VISIBLE);
                        dataModelSentence.setPlaying(false);
                    }
                }
            }
        });
        // Utility.setAnimation returns a new value that is stored in lastPosition and passed back
        // on the next bind.
        lastPosition = Utility.setAnimation(context, holder.itemView, position, lastPosition);
        SetupItemAnimation(holder);
    }


    @Override
    public int getItemCount() {
        return sentenceList.size();
    }

    /**
     * Each child view is looked up once when the row is inflated, and binds reuse the references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTitleMean;
        TextView tvDescription;
        ImageView imVoice;
        CircularProgressBar voiceProgressBar;
        RelativeLayout rlSentence;
        ImageView imBookmark;
        TextView tvCategoryTitle;
        RelativeLayout rlNeedPayment;
        RelativeLayout rlCoverSentence;
        ImageView imPaymentNeed;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTitleMean = itemView.findViewById(R.id.tvTitleMean);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            rlSentence = itemView.findViewById(R.id.rlSentence);
            imBookmark = itemView.findViewById(R.id.imBookmark);
            tvCategoryTitle = itemView.findViewById(R.id.tvCategoryTitle);
            imVoice = itemView.findViewById(R.id.imVoice);
            voiceProgressBar = itemView.findViewById(R.id.voiceProgressBar);
            rlNeedPayment = itemView.findViewById(R.id.rlNeedPayment);
            rlCoverSentence = itemView.findViewById(R.id.rlCoverSentence);
            imPaymentNeed = itemView.findViewById(R.id.imPaymentNeed);

        }
    }

    /**
     * Plays a fresh fade_in on the three text views on every bind. Each view is marked selected
     * and any fade it was still running is cleared first.
     */
    private void SetupItemAnimation(ItemViewHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        animation.reset();
        holder.tvTitle.setSelected(true);
        holder.tvTitle.clearAnimation();
        holder.tvTitle.startAnimation(animation);
        holder.tvTitleMean.setSelected(true);
        holder.tvTitleMean.clearAnimation();
        holder.tvTitleMean.startAnimation(animation);
        holder.tvDescription.setSelected(true);
        holder.tvDescription.clearAnimation();
        holder.tvDescription.startAnimation(animation);
    }

    /**
     * The count is captured before clearing, so that notifyItemRangeRemoved removes every row that
     * was shown.
     */
    public void Clear() {
        int size = sentenceList.size();
        sentenceList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void AddAll(List<DataModelSentence> newList) {
        // A null or empty list changes nothing and sends no notification.
        if (newList == null || newList.size() == 0) {
            return;
        }
        // New items go in after the current last item
        // Example: with 5 items the insert index is 5. Three new items take positions 5 to 7. An
        // empty list inserts at 0.
        int size = sentenceList.size();
        LogHelper.d(Tag, " insertIndex " + size);
        sentenceList.addAll(size, newList);
        notifyItemRangeInserted(size, newList.size());
    }
}
