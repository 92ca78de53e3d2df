/*
 * Shows word entries in a RecyclerView, each row with two title texts, a category line, a bookmark
 * icon, a payment icon and a voice control. Bookmark state is stored through DataBaseHelper. It is
 * read again on every bind and flipped by the bookmark icon. One MediaPlayer held in mp plays one
 * voice clip at a time. Each item's own playing flag decides whether its row shows the progress
 * bar or the play icon, and it survives row recycling. Rows are appended with AddAll and removed
 * with Clear, and tapping a row hands its item to the GetWord callback.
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
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.ui.activity.ActivePartActivity;
import com.example.agahiyab.ui.progress.CircularProgressBar;
import com.example.agahiyab.ui.utility.Utility;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WordItemRecyclerViewAdapter extends RecyclerView.Adapter<WordItemRecyclerViewAdapter.ItemViewHolder> {
    static final String Tag = "WordItemRecyclerViewAdapter";

    /**
     * Starts at -1 before any bind; every bind passes it to Utility.setAnimation and stores the
     * value it returns.
     */
    private int lastPosition = -1;
    List<DataModelWord> wordList = null;
    Context context;
    GetWord getWord;
    DataBaseHelper dataBaseHelper;
    int currentPos = -1;
    boolean isPLAYING = false;
    /**
     * Shared by every row; the play listener releases and replaces it, and the progress-bar
     * listener releases it and sets it to null.
     */
    MediaPlayer mp = null;

    /**
     * Callback that receives the bound item when the user taps its row.
     */
    public interface GetWord {
        void GetItem(DataModelWord dataModelWord);

    }

    public WordItemRecyclerViewAdapter(final Context context, final GetWord iGetItem) {
        this.wordList = new ArrayList<>();
        this.context = context;
        this.getWord = iGetItem;
        this.dataBaseHelper = new DataBaseHelper(context);
        this.mp = new MediaPlayer();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.word_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        this.currentPos = position;
        final DataModelWord dataModelWord = wordList.get(position);

        holder.tvCategoryTitle.setText(this.context.getString(R.string.incategory)+" "+dataModelWord.getCategoryTitle());
        holder.tvTitleFa.setText(dataModelWord.getTitleFa());
        holder.tvTitleAr.setText(dataModelWord.getTitleAr());
        // The favorite flag is reset from the database on each bind, and the bookmark listener
        // below reads this flag to choose between delete and add.
        if (dataBaseHelper.IsWordExistByOriginalId(dataModelWord.getId())) {
            dataModelWord.setFavorite(true);
            holder.imBookmark.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
        } else {
            dataModelWord.setFavorite(false);
            holder.imBookmark.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border_24));
        }

        holder.rlWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getWord.GetItem(dataModelWord);
            }
        });

        // Reacts only for items that are not free: when Repository.getPayed(context) is false it
        // starts ActivePartActivity; every other case does nothing.
        holder.imPaymentNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!dataModelWord.isFree()) {
                    if (Repository.getPayed(context)) {
                    } else {
                        context.startActivity(new Intent(context, ActivePartActivity.class));
                    }
                } else {
                }

            }
        });

        holder.imBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The database changes first, then the flag, icon and toast, so the next tap on
                // the same row toggles back without a rebind.
                if (dataModelWord.isFavorite()) {
                    dataBaseHelper.DeleteWordByOriginalId(dataModelWord.getId());
                    dataModelWord.setFavorite(false);
                    holder.imBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border_24));
                   Toast.makeText(context,context.getString(R.string.deleteBookmark),Toast.LENGTH_SHORT).show();
                } else {
                    dataBaseHelper.AddFavoriteWord(dataModelWord);
                    dataModelWord.setFavorite(true);
                    holder.imBookmark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
                    Toast.makeText(context,context.getString(R.string.setBookmark),Toast.LENGTH_SHORT).show();
                }
            }
        });



        // The flag lives on the model rather than the holder, so a recycled row that scrolls back
        // still shows its progress bar; the URL check below runs afterwards and sets imVoice
        // visibility last.
        if(dataModelWord.isPlaying()){
            holder.voiceProgressBar.setVisibility(View.VISIBLE);
            holder.imVoice.setVisibility(View.GONE);
        }else {
            holder.voiceProgressBar.setVisibility(View.GONE);
            holder.imVoice.setVisibility(View.VISIBLE);
        }



        // The play icon shows only for a URL that is non-null, not blank, not the literal text
        // "null" after trimming, and contains ".wav"; for example "a.wav" shows it and "a.mp3"
        // hides it.
        if (dataModelWord.getVoiceUrl()!=null
                && !dataModelWord.getVoiceUrl().trim().isEmpty()
                && !"null".equals(dataModelWord.getVoiceUrl().trim())
                && dataModelWord.getVoiceUrl().contains(".wav")) {

            holder.imVoice.setVisibility(View.VISIBLE);
        }else {
            holder.imVoice.setVisibility(View.GONE);
        }




        // Tapping the progress bar clears the flag and releases mp and sets it to null, so the
        // next play tap skips the release and builds a fresh player.
        holder.voiceProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                dataModelWord.setPlaying(false);
                if (mp!=null){
                    mp.release();
                    mp = null;
                }
                holder.voiceProgressBar.setVisibility(View.GONE);
                holder.imVoice.setVisibility(View.VISIBLE);

            }
        });

        holder.imVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                LogHelper.d(Tag," voice url "+dataModelWord.getVoiceUrl());
               // This check has no ".wav" test, so any row whose play icon is visible passes it; a
               // missing or "null" URL only shows the notfound toast.
               if (dataModelWord.getVoiceUrl()!=null &&
                       !dataModelWord.getVoiceUrl().trim().isEmpty()
                       && !"null".equals(dataModelWord.getVoiceUrl().trim())
                      ) {

                   holder.voiceProgressBar.setVisibility(View.VISIBLE);
                   holder.imVoice.setVisibility(View.GONE);

                    try {
                        LogHelper.d(Tag," url "+dataModelWord.getVoiceUrl());
                        // Each tap releases the player before, puts the row that was playing
                        // back to its play icon, and builds a new player in mp, so a tap on the
                        // progress bar stops the most recent one.
                        if (mp != null) {
                            mp.release();
                        }
                        // The current item's flag is set only after this loop, so the loop resets
                        // only rows that were playing before; notifyItemChanged makes those rows
                        // rebind with their play icon.
                        for (int i = 0; i < wordList.size(); i++) {
                            if (wordList.get(i).isPlaying()) {
                                wordList.get(i).setPlaying(false);
                                notifyItemChanged(i);
                            }
                        }
                        mp = new MediaPlayer();
                        // The stored voice value is appended to a fixed base URL; a failure here
                        // throws IOException, which the catch below handles.
                        mp.setDataSource("https://panel.app.example/upload/voices/"+dataModelWord.getVoiceUrl());

                        // prepareAsync returns at once and playback begins in onPrepared, so the
                        // progress bar set above stays visible while loading.
                        mp.prepareAsync();
                        dataModelWord.setPlaying(true);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // The holder captured at bind time is updated directly, and the flag is
                        // cleared so any later rebind also shows the play icon.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                holder.voiceProgressBar.setVisibility(View.GONE);
                                holder.imVoice.setVisibility(View.VISIBLE);
                                dataModelWord.setPlaying(false);
                            }
                        });

                        isPLAYING = false;
                    } catch (IOException e) {
                        Toast.makeText(context,
                                context.getString(R.string.operation_fail),
                                Toast.LENGTH_SHORT).show();

                        LogHelper.d(Tag," error "+e.getMessage());
                        mp.release();
                        mp = null;
                        holder.voiceProgressBar.setVisibility(View.GONE);
                        holder.imVoice.setVisibility(View.VISIBLE);
                        dataModelWord.setPlaying(false);
                        isPLAYING = false;

                    }


                } else {
                    Toast.makeText(context,context.getString(R.string.notfound), Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Store the returned position so the next bind compares against it.
        lastPosition = Utility.setAnimation(context, holder.itemView, position, lastPosition);
        SetupItemAnimation(holder);

    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return wordList.size();
    }

    /**
     * The size is read before clearing so the removal range covers every shown row; with 5 items
     * it reports positions 0 to 4.
     */
    public void Clear() {
        int count = wordList.size();
        wordList.clear();
        notifyItemRangeRemoved(0, count);
    }




    public void AddAll(final List<DataModelWord> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        // new items go in after the current last item
        int point = this.wordList.size();
        LogHelper.d(Tag, " insertIndex " + point);
        // With five items point is 5, so a batch of three lands at indexes 5 to 7. An empty list
        // uses point 0.
        this.wordList.addAll(point, list);
        this.notifyItemRangeInserted(point, list.size());
    }

    /**
     * Holds the row's views, found once when the row is inflated, so that binding doesn't repeat
     * findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitleFa, tvTitleAr, tvCategoryTitle;
        RelativeLayout rlWord, rlCoverWord, rlNeedPayment;
        ImageView imBookmark, imVoice, imPaymentNeed;
        CircularProgressBar voiceProgressBar;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            this.tvTitleFa = itemView.findViewById(R.id.tvTitleFa);
            this.tvTitleAr = itemView.findViewById(R.id.tvTitleAr);
            this.rlWord = itemView.findViewById(R.id.rlWord);
            this.imBookmark = itemView.findViewById(R.id.imBookmark);
            this.tvCategoryTitle = itemView.findViewById(R.id.tvCategoryTitle);
            this.imVoice = itemView.findViewById(R.id.imVoice);
            this.voiceProgressBar = itemView.findViewById(R.id.voiceProgressBar);

            this.rlNeedPayment = itemView.findViewById(R.id.rlNeedPayment);
            this.rlCoverWord = itemView.findViewById(R.id.rlCoverWord);
            this.imPaymentNeed = itemView.findViewById(R.id.imPaymentNeed);

        }
    }

    /**
     * Runs on every bind: one fade_in Animation is loaded and started on both title views, and
     * clearAnimation first stops any fade still running on a recycled row.
     */
    private void SetupItemAnimation(final ItemViewHolder holder) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        animation.reset();
        holder.tvTitleFa.setSelected(true);
        holder.tvTitleFa.clearAnimation();
        holder.tvTitleFa.startAnimation(animation);

        holder.tvTitleAr.setSelected(true);
        holder.tvTitleAr.clearAnimation();
        holder.tvTitleAr.startAnimation(animation);
    }


}
