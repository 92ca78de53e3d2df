/*
 * Lists bookmarked sentences read from the local database through DataBaseHelper, in pages of
 * limit rows. onCreateView builds the views in Init and loads the first page with Setup. Each
 * downward scroll that reaches the last loaded row bumps page and calls Setup for the next slice.
 * Loading stops for good once a query returns null or no rows, because isEnd is never cleared.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.agahiyab.R;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.ui.adapter.BookmarkSentenceItemRecyclerViewAdapter;
import com.example.agahiyab.ui.widget.TextView;

import java.util.List;

public class BookmarkSentenceFragment extends Fragment {

    RecyclerView rvSentence;

    TextView tvNothing;

    /**
     * Rows per page, passed to the query as its limit.
     */
    int limit = 15;

    /**
     * Overwritten in Setup before each query, so its starting value of 1 is never used.
     */
    int offset = 1;

    int page = 1;

    boolean isEnd = false;

    DataBaseHelper dataBaseHelper = null;

    BookmarkSentenceItemRecyclerViewAdapter favoriteSentenceItemRecyclerViewAdapter;

    LinearLayoutManager linearLayoutManager;

    public static BookmarkSentenceFragment newInstance() {
        return new BookmarkSentenceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark_sentence, container, false);
        Init(view);
        Setup();
        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        dataBaseHelper = new DataBaseHelper(getContext());
        rvSentence = view.findViewById(R.id.rvSentence);
        tvNothing = view.findViewById(R.id.tvNothing);

        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.tvToolbarTitle)).setText(getContext().getString(R.string.sentencebookmark));

        // Item events from the adapter are not acted on by this fragment.
        favoriteSentenceItemRecyclerViewAdapter = new BookmarkSentenceItemRecyclerViewAdapter(getContext(), tvNothing, new BookmarkSentenceItemRecyclerViewAdapter.GetSentence() {
            @Override
            public void GetItem(DataModelSentence modelSentence) {

            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        rvSentence.setLayoutManager(linearLayoutManager);
        rvSentence.setAdapter(favoriteSentenceItemRecyclerViewAdapter);

        rvSentence.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 7 rows on screen, first visible position 8 and 15 rows loaded give 7 +
                // 8 = 15, which reaches the total, so page 2 is queried. Setup queries
                // synchronously on this thread, so one load finishes before the next scroll event
                // is handled.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastItemVisible = linearLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastItemVisible) >= totalItemCount) {
                        ++page;
                        Setup();
                    }
                }
            }
        });
    }

    private void Setup() {
        if (isEnd)
            return;

        // Converts the 1-based page to a row offset: page 1 gives 0, and page 3 gives (3 - 1) * 15
        // = 30, so rows 30 to 44 are fetched.
        offset = (page - 1) * limit;

        List<DataModelSentence> dataModels = dataBaseHelper.GetFavoriteSentences(limit, offset);

        // New rows are appended after those of earlier pages; nothing in this fragment clears the
        // adapter.
        favoriteSentenceItemRecyclerViewAdapter.AddAll(dataModels);

        if (dataModels == null || dataModels.size() == 0) {
            isEnd = true;
        }

        // This method only ever shows the label, never hides it. It does so on a null result, or
        // when an empty query leaves the adapter with no rows.
        if (dataModels == null || (dataModels.size() == 0 && favoriteSentenceItemRecyclerViewAdapter.getItemCount() == 0)) {
            tvNothing.setVisibility(View.VISIBLE);
        }
    }
}
