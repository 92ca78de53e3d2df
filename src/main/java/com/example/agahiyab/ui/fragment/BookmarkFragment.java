/*
 * Shows a bookmark menu with two cards: one opens the sentence bookmarks and the other opens the
 * word bookmarks. Both cards slide in shortly after the view is created. onCreateView wires the
 * click targets and toolbar in Init. StartAnim then schedules SetMainItemAnimation to run after
 * delay milliseconds.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.agahiyab.R;
import com.example.agahiyab.ui.adapter.BookmarkSentenceItemRecyclerViewAdapter;
import com.example.agahiyab.ui.adapter.BookmarkWordItemRecyclerViewAdapter;
import com.example.agahiyab.ui.utility.Tools;
import com.example.agahiyab.ui.widget.TextView;

public class BookmarkFragment extends Fragment {

    RelativeLayout llSentence;
    RelativeLayout llWord;

    BookmarkSentenceItemRecyclerViewAdapter sentenceItemRecyclerViewAdapter;
    BookmarkWordItemRecyclerViewAdapter wordItemRecyclerViewAdapter;

    CardView cardWord;
    CardView cardSentence;


    /**
     * Wait in milliseconds between creating the view and starting the card animation.
     */
    private long delay = 500L;

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        Init(view);
        StartAnim();
        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        llSentence = view.findViewById(R.id.llSentence);
        cardWord = view.findViewById(R.id.cardWord);
        cardSentence = view.findViewById(R.id.cardSentence);
        llWord = view.findViewById(R.id.llWord);

        // Same toolbar setup as the bookmark list pages: shows the host activity's back button and
        // sets the title.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.tvToolbarTitle)).setText(getContext().getString(R.string.bookmark));

        llSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.setFragment swaps the shown fragment for the sentence bookmark list; the
                // word row below does the same for word bookmarks.
                Tools.setFragment((AppCompatActivity) getActivity() , BookmarkSentenceFragment.newInstance());
            }
        });

        llWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.setFragment((AppCompatActivity) getActivity() , BookmarkWordFragment.newInstance());
            }
        });
    }

    private void StartAnim() {
        // Handler() binds to the calling thread's looper; onCreateView runs on the main thread, so
        // the runnable later touches the views there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the page within the delay.
                if (isAdded())
                    SetMainItemAnimation();
            }
        }, delay);
    }
    /**
     * Both cards use the same loaded slide_up animation, start it together, and are then set
     * visible.
     */
    private void SetMainItemAnimation() {
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

        cardWord.startAnimation(slideUp);
        cardWord.setVisibility(View.VISIBLE);

        cardSentence.startAnimation(slideUp);
        cardSentence.setVisibility(View.VISIBLE);
    }
}
