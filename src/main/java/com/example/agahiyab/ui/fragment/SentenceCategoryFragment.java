/*
 * Lists the sentences of one category from SentenceApi page by page, with endless scrolling,
 * pull-to-refresh and a title search. onCreateView reads CategoryId and CategoryTitle from the
 * arguments, lets Init bind views and listeners, then calls Setup for page 1. The fields page,
 * isEnd and isLoading tie the scroll, refresh and search handlers to Setup. Each handler adjusts
 * page and isEnd and calls Setup, whose callback appends the results and decides whether more
 * pages remain. Init expects the host activity to contain imBack and tvToolbarTitle views.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SentenceApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.ui.adapter.SentenceItemRecyclerViewAdapter;
import com.example.agahiyab.ui.widget.ButtonSecondary;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;

import java.util.List;

public class SentenceCategoryFragment extends Fragment {

    ButtonSecondary btnSearch;
    EditText etSearch;
    DataBaseHelper dataBaseHelper;
    RecyclerView rvSentence;
    TextView tvNoting;
    SwipeRefreshLayout swRefresh;
    SentenceApi sentenceApi;
    ImageView imSearch;
    SentenceItemRecyclerViewAdapter sentenceItemRecyclerViewAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * The next page to request, starting at 1. The scroll listener raises it, and refresh or
     * search sets it back to 1.
     */
    int page = 1;
    int limit = 15;
    int offset = 1;
    /**
     * Set once a page comes back null or empty. After that, Setup returns at once until refresh or
     * search clears it.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;
    int CategoryId = 0;
    String CategoryTitle = "";
    String searchTitle = "";
    /**
     * A search clears this and a refresh sets it again.
     */
    boolean isSearchStateByCategory = true;

    public static SentenceCategoryFragment newInstance() {
        SentenceCategoryFragment fragment = new SentenceCategoryFragment();
        // no category given: the arguments are empty, not missing
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sentence, container, false);
        // With the empty bundle from newInstance, getInt gives 0 and getString gives null. These
        // are read before Init, because Init puts CategoryTitle into the toolbar.
        CategoryId = getArguments().getInt("CategoryId");
        CategoryTitle = getArguments().getString("CategoryTitle");
        Init(view);
        Setup();
        return view;
    }

    private void Init(View view) {
        dataBaseHelper = new DataBaseHelper(getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sentenceApi = new SentenceApi(getContext());
        btnSearch = view.findViewById(R.id.btnSearch);
        // Only imSearch starts a search on this screen.
        btnSearch.setVisibility(View.GONE);
        etSearch = view.findViewById(R.id.etSearch);
        rvSentence = view.findViewById(R.id.rvSentence);
        tvNoting = view.findViewById(R.id.tvNoting);
        imSearch = view.findViewById(R.id.imSearch);
        // These views are looked up in the host activity, not in this fragment's layout. The back
        // icon is shown and the toolbar gets CategoryTitle.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        final TextView tvToolbarTitle = getActivity().findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(CategoryTitle);
        swRefresh = view.findViewById(R.id.swRefresh);
        sentenceItemRecyclerViewAdapter = new SentenceItemRecyclerViewAdapter(getContext(), new SentenceItemRecyclerViewAdapter.GetSentence() {
            @Override
            public void GetItem(DataModelSentence sentence) {
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        rvSentence.setLayoutManager(linearLayoutManager);
        rvSentence.setAdapter(sentenceItemRecyclerViewAdapter);
        rvSentence.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll can reach the end of the list, so upward scrolls are
                // ignored.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Loads the next page when the last item is in view. For example, with 15
                    // items, 6 visible and the first visible at position 9, 6 + 9 = 15 reaches 15.
                    // isLoading blocks repeat requests while a page is in flight. Once isEnd is
                    // set, Setup sends nothing.
                    if (!isLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        page++;
                        Setup();
                    }
                }
            }
        });
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 of the category but keeps searchTitle, so the reloaded list
                // is still filtered by the last search text.
                page = 1;
                isEnd = false;
                isSearchStateByCategory = true;
                sentenceItemRecyclerViewAdapter.Clear();
                tvToolbarTitle.setText(CategoryTitle);
                Setup();
            }
        });
        etSearch.OnChanged(new EditText.IChanged() {
            @Override
            public void changed(boolean status) {

            }
        });
        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field trims to an empty string, and that is sent as the title.
                searchTitle = etSearch.getText().trim();
                page = 1;
                isEnd = false;
                isSearchStateByCategory = false;
                // Clearing before Setup lets the empty-result check see an empty adapter and show
                // tvNoting.
                sentenceItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });

    }

    /**
     * Requests one page of CategoryId filtered by searchTitle. The callback appends the page to
     * the adapter and updates isLoading, isEnd and tvNoting.
     */
    private void Setup() {
        if (isEnd)
            return;
        // Stops the pull-to-refresh spinner as soon as the request goes out, not when the answer
        // arrives.
        swRefresh.setRefreshing(false);
        isLoading = true;
        sentenceApi.GetSentencesByCategoryIdAndTitle(CategoryId, searchTitle, page, new IResponse.getResponseData<List<DataModelSentence>>() {
            @Override
            public void fetch(List<DataModelSentence> sentenceList) {
                isLoading = false;
                sentenceItemRecyclerViewAdapter.AddAll(sentenceList);
                // A null or empty page ends paging. tvNoting shows for a null page, or for an
                // empty page while the list holds nothing. An empty page after earlier pages hides
                // it.
                if (sentenceList == null || sentenceList.size() == 0) {
                    isEnd = true;
                }
                if (sentenceList == null) {
                    tvNoting.setVisibility(View.VISIBLE);
                } else if (sentenceList.size() == 0 && sentenceItemRecyclerViewAdapter.getItemCount() == 0) {
                    tvNoting.setVisibility(View.VISIBLE);
                } else {
                    tvNoting.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Follows the same steps as Setup, but GetAllSentences receives only searchTitle and page,
     * with no CategoryId.
     */
    private void SetupBySearchTitle() {
        if (isEnd)
            return;
        swRefresh.setRefreshing(false);
        isLoading = true;
        sentenceApi.GetAllSentences(searchTitle, page, new IResponse.getResponseData<List<DataModelSentence>>() {
            @Override
            public void fetch(List<DataModelSentence> sentenceList) {
                isLoading = false;
                sentenceItemRecyclerViewAdapter.AddAll(sentenceList);
                if (sentenceList == null || sentenceList.size() == 0) {
                    isEnd = true;
                }
                if (sentenceList == null) {
                    tvNoting.setVisibility(View.VISIBLE);
                } else if (sentenceList.size() == 0 && sentenceItemRecyclerViewAdapter.getItemCount() == 0) {
                    tvNoting.setVisibility(View.VISIBLE);
                } else {
                    tvNoting.setVisibility(View.GONE);
                }
            }
        });
    }
}
