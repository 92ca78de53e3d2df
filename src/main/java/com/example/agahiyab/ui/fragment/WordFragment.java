/*
 * Shows all words in a list that loads the next page from WordApi.GetAllWords as the user scrolls
 * to the bottom. The scroll listener, pull-to-refresh, the search button and Setup share page,
 * isEnd, isLoading and searchTitle. Refresh and search reset paging and clear the adapter, and
 * Setup appends each answer. A null or empty answer sets isEnd, and no more requests are sent
 * until one of those resets.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.WordApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.ui.adapter.WordItemRecyclerViewAdapter;
import com.example.agahiyab.ui.widget.ButtonSecondary;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.List;

public class WordFragment extends Fragment {


    public static WordFragment newInstance() {
        return new WordFragment();
    }

    SwipeRefreshLayout swRefresh;
    ButtonSecondary btnSearch;
    ImageView imSearch;


    DataBaseHelper dataBaseHelper;
    RecyclerView rvWord;
    WordItemRecyclerViewAdapter wordItemRecyclerViewAdapter;
    LinearLayoutManager linearLayoutManager;

    WordApi wordApi;

    EditText etSearch;
    TextView tvNoting;


    /**
     * Page number sent with each request, starting at 1. Scrolling to the end adds one, and
     * refresh or search reset it to 1.
     */
    int page = 1;
    int limit = 15;
    int offset = 1;
    /**
     * Set when a page comes back null or empty, which makes Setup return at once until refresh or
     * search clears it.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;
    /**
     * Trimmed search text sent with every page; refresh reloads using the last value.
     */
    String searchTitle = "";


    public WordFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_word, container, false);

        // Init must run first, since Setup needs swRefresh, wordApi and the adapter.
        Init(v);
        Setup();

        return v;
    }

    private void Init(View v) {
        dataBaseHelper = new DataBaseHelper(getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        wordApi = new WordApi(getContext());


        swRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swRefresh);
        btnSearch = (ButtonSecondary) v.findViewById(R.id.btnSearch);
        etSearch = (EditText) v.findViewById(R.id.etSearch);
        rvWord = (RecyclerView) v.findViewById(R.id.rvWord);
        tvNoting = (TextView) v.findViewById(R.id.tvNoting);
        imSearch = (ImageView) v.findViewById(R.id.imSearch);

        // The back icon and the title are in the host activity's toolbar, not in this fragment's
        // layout.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        TextView tvToolbarTitle = (TextView) getActivity().findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getString(R.string.words));


        wordItemRecyclerViewAdapter = new WordItemRecyclerViewAdapter(getContext(), new WordItemRecyclerViewAdapter.GetWord() {
            @Override
            public void GetItem(DataModelWord Item) {

            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());

        rvWord.setLayoutManager(linearLayoutManager);
        rvWord.setAdapter(wordItemRecyclerViewAdapter);

        rvWord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) // check for scroll down
                {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();


                    // For example, with 15 items, 8 shown and the first visible at 7, 7 + 8 = 15
                    // reaches 15, so page 2 is requested. The isLoading check stops repeats while
                    // an answer is pending.
                    if (!isLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        page++;

                        Setup();
                    }
                }
            }
        });


        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isEnd = false;
                // Cleared because Setup only appends, and without this step page 1 would be added
                // after the old rows.
                wordItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });

        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search starts from page 1 with an empty list, so old results never mix
                // with new ones.
                searchTitle = etSearch.getText().trim();
                page = 1;
                isEnd = false;
                wordItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });

    }

    private void Setup() {
        if (isEnd)
            return;

        // The refresh spinner is hidden as the request goes out, not when the answer arrives.
        swRefresh.setRefreshing(false);

        isLoading = true;
        wordApi.GetAllWords(searchTitle, page, new IResponse.getResponseData<List<DataModelWord>>() {
            @Override
            public void fetch(List<DataModelWord> words) {
                isLoading = false;
                wordItemRecyclerViewAdapter.AddAll(words);

                // A null or empty page ends paging; the next scroll to the bottom then sends
                // nothing.
                if (words == null || words.size() == 0)
                    isEnd = true;

                // The empty-state text shows only if the first page is empty. An empty later page
                // keeps the earlier rows and hides the text.
                if (words == null || (words.size() == 0 && wordItemRecyclerViewAdapter.getItemCount() == 0))
                    tvNoting.setVisibility(View.VISIBLE);
                else
                    tvNoting.setVisibility(View.GONE);
            }
        });
    }

}
