/*
 * Shows one category's words in a list that loads more pages as the user scrolls to the bottom.
 * The scroll listener, pull-to-refresh, the search button and Setup share page, isEnd, isLoading
 * and searchTitle. Setup asks WordApi for one page of the category, filtered by searchTitle, and
 * appends the answer to the adapter. Refresh and search reset paging and clear the list before
 * asking again, and a null or empty answer sets isEnd, which stops further requests. The category
 * id and title come from the fragment arguments, read in onCreateView before the views are set up.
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

public class WordCategoryFragment extends Fragment {


    /**
     * With this bundle, onCreateView reads CategoryId as 0 and CategoryTitle as null unless a
     * caller adds those keys first.
     */
    public static WordCategoryFragment newInstance() {
        WordCategoryFragment fragment = new WordCategoryFragment();
        // no category given: the arguments are empty, not missing
        fragment.setArguments(new Bundle());

        return fragment;
    }

    SwipeRefreshLayout swRefresh;
    ButtonSecondary btnSearch;
    ImageView imSearch;


    DataBaseHelper dataBaseHelper;
    RecyclerView rvWordCategory;
    WordItemRecyclerViewAdapter wordItemRecyclerViewAdapter;
    LinearLayoutManager linearLayoutManager;

    WordApi wordApi;

    EditText etSearch;
    TextView tvNoting;

    /**
     * Filled from the "CategoryId" and "CategoryTitle" arguments, and the title also becomes the
     * toolbar text.
     */
    int CategoryId = 0;
    String CategoryTitle = "";

    /**
     * Page number sent to the API, starting at 1. Each scroll to the end adds one, and refresh or
     * search set it back to 1.
     */
    int page = 1;
    int limit = 15;
    int offset = 1;
    /**
     * Set once a page comes back null or empty, after which Setup returns at once until refresh or
     * search clears it.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;

    boolean isSearchStateByCategory = true;

    /**
     * Trimmed search box text from the last search click, sent with every page request; refresh
     * leaves it unchanged.
     */
    String searchTitle = "";



    public WordCategoryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_word_category, container, false);
        // Read before Init because Init puts CategoryTitle in the toolbar.
        CategoryId = getArguments().getInt("CategoryId");
        CategoryTitle = getArguments().getString("CategoryTitle");

        // Init must run first, since Setup uses swRefresh, wordApi and the adapter that Init
        // creates.
        Init(v);
        Setup();

        return v;
    }

    private void Init(View v) {
        dataBaseHelper = new DataBaseHelper(getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        wordApi = new WordApi(getContext());

        rvWordCategory = (RecyclerView) v.findViewById(R.id.rvWordCategory);

        etSearch = (EditText) v.findViewById(R.id.etSearch);
        swRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swRefresh);
        tvNoting = (TextView) v.findViewById(R.id.tvNoting);
        imSearch = (ImageView) v.findViewById(R.id.imSearch);

        // The back icon and the title belong to the host activity's toolbar, not to this
        // fragment's layout.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        TextView tvToolbarTitle = (TextView) getActivity().findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(CategoryTitle);


        wordItemRecyclerViewAdapter = new WordItemRecyclerViewAdapter(getContext(), new WordItemRecyclerViewAdapter.GetWord() {
            @Override
            public void GetItem(DataModelWord Item) {

            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());


        rvWordCategory.setLayoutManager(linearLayoutManager);
        rvWordCategory.setAdapter(wordItemRecyclerViewAdapter);


        rvWordCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) // check for scroll down
                {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();


                    // Asks for the next page once the last item is on screen. With 15 items, 8
                    // children shown and the first visible at position 7, 7 + 8 = 15 reaches 15,
                    // so page goes to 2. The isLoading check blocks a second request while one is
                    // pending.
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
                // Emptied here because Setup only appends.
                wordItemRecyclerViewAdapter.Clear();

                // Restores the category title in the toolbar; searchTitle is kept, so the reloaded
                // list still uses the last search text.
                isSearchStateByCategory = true;
                tvToolbarTitle.setText(CategoryTitle);

                Setup();
            }
        });


        etSearch.OnChanged(new EditText.IChanged() {
            @Override
            public void changed(boolean isChanged) {

            }
        });

        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search still goes through Setup, so results stay within CategoryId and are
                // filtered by this text.
                searchTitle = etSearch.getText().trim();
                page = 1;
                isEnd = false;
                isSearchStateByCategory = false;
                wordItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });

    }

    private void Setup() {
        if (isEnd)
            return;

        // Hides the refresh spinner when the request is sent, not when the answer arrives.
        swRefresh.setRefreshing(false);


        isLoading = true;
        wordApi.GetWordsByCategoryIdAndTitle(CategoryId, searchTitle, page, new IResponse.getResponseData<List<DataModelWord>>() {
            @Override
            public void fetch(List<DataModelWord> words) {
                isLoading = false;
                wordItemRecyclerViewAdapter.AddAll(words);

                // An empty page marks the end. For example, pages of 15, 15 and 4 words followed
                // by an empty fourth page stop the loading.
                if (words == null || words.size() == 0)
                    isEnd = true;

                // The empty-state text shows only when nothing is listed. An empty first page
                // shows it, while an empty page after earlier results hides it and keeps those
                // results.
                if (words == null || (words.size() == 0 && wordItemRecyclerViewAdapter.getItemCount() == 0))
                    tvNoting.setVisibility(View.VISIBLE);
                else
                    tvNoting.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same paging steps as Setup but calls GetAllWords with only searchTitle and page,
     * leaving out the category.
     */
    private void SetupBySearchTitle() {
        if (isEnd)
            return;

        swRefresh.setRefreshing(false);


        isLoading = true;
        wordApi.GetAllWords(searchTitle, page, new IResponse.getResponseData<List<DataModelWord>>() {
            @Override
            public void fetch(List<DataModelWord> words) {
                isLoading = false;
                wordItemRecyclerViewAdapter.AddAll(words);

                if (words == null || words.size() == 0)
                    isEnd = true;

                if (words == null || (words.size() == 0 && wordItemRecyclerViewAdapter.getItemCount() == 0))
                    tvNoting.setVisibility(View.VISIBLE);
                else
                    tvNoting.setVisibility(View.GONE);
            }
        });

    }


}
