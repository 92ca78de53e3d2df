/*
 * Lists bookmarked words from the local database via DataBaseHelper.GetFavoriteWords, limit rows
 * at a time, using the same paging scheme as the sentence bookmark list. Init builds the views and
 * scroll listener, and Setup loads page 1. Each downward scroll to the last loaded row advances
 * page and loads the next slice synchronously. Once a query yields null or nothing, isEnd stays
 * set for the life of the fragment, and Setup returns without querying.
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
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.ui.adapter.BookmarkWordItemRecyclerViewAdapter;
import com.example.agahiyab.ui.widget.TextView;

import java.util.List;

public class BookmarkWordFragment extends Fragment {

    RecyclerView rvWord;

    TextView tvNothing;

    /**
     * Page size, and also the step between the offsets of consecutive pages.
     */
    int limit = 15;

    /**
     * Recomputed by Setup before every query; the initial 1 is never read.
     */
    int offset = 1;

    int page = 1;

    boolean isEnd = false;

    DataBaseHelper dataBaseHelper = null;

    BookmarkWordItemRecyclerViewAdapter favoriteWordItemRecyclerViewAdapter;

    LinearLayoutManager linearLayoutManager;

    public static BookmarkWordFragment newInstance() {
        return new BookmarkWordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark_word, container, false);
        Init(view);
        Setup();
        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        dataBaseHelper = new DataBaseHelper(getContext());
        rvWord = view.findViewById(R.id.rvWord);
        tvNothing = view.findViewById(R.id.tvNothing);

        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.tvToolbarTitle)).setText(getContext().getString(R.string.wordbookmark));

        // Word item events from the adapter are not acted on here.
        favoriteWordItemRecyclerViewAdapter = new BookmarkWordItemRecyclerViewAdapter(getContext(), tvNothing, new BookmarkWordItemRecyclerViewAdapter.GetWord() {
            @Override
            public void GetItem(DataModelWord modelWord) {

            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        rvWord.setLayoutManager(linearLayoutManager);
        rvWord.setAdapter(favoriteWordItemRecyclerViewAdapter);

        rvWord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls are ignored. Example: 5 rows visible, first visible position 10
                // and 15 loaded give 15 >= 15, so Setup fetches page 2.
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

        // Page 1 maps to offset 0 and page 2 to 15, so pages never overlap while limit stays the
        // same.
        offset = (page - 1) * limit;

        List<DataModelWord> dataModels = dataBaseHelper.GetFavoriteWords(limit, offset);

        favoriteWordItemRecyclerViewAdapter.AddAll(dataModels);

        if (dataModels == null || dataModels.size() == 0) {
            isEnd = true;
        }

        // Shows the empty label for a null result, or when nothing has been loaded at all. An
        // empty later page after earlier rows leaves the label as it is.
        if (dataModels == null || (dataModels.size() == 0 && favoriteWordItemRecyclerViewAdapter.getItemCount() == 0)) {
            tvNothing.setVisibility(View.VISIBLE);
        }
    }
}
