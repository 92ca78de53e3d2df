/*
 * Lists all sentences from SentenceApi page by page, with endless scrolling, pull-to-refresh and a
 * title search started by btnSearch. onCreateView binds the views and listeners in Init, then
 * requests page 1 through Setup. The fields page, isEnd, isLoading and searchTitle link the scroll
 * listener, the refresh and search handlers and the Setup callback. Each handler adjusts them
 * before calling Setup, which appends each answer to the adapter. The host activity's back icon
 * and toolbar title are changed in Init.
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
import com.example.agahiyab.ui.widget.TextView;

import java.util.List;

public class SentenceFragment extends Fragment {

    ButtonSecondary btnSearch;
    EditText etSearch;
    DataBaseHelper dataBaseHelper;
    RecyclerView rvSentence;
    TextView tvNoting;
    SwipeRefreshLayout swRefresh;
    SentenceApi sentenceApi;
    SentenceItemRecyclerViewAdapter sentenceItemRecyclerViewAdapter;
    LinearLayoutManager linearLayoutManager;

    int page = 1;
    int limit = 15;
    int offset = 1;
    /**
     * Set by a null or empty page. Setup then sends no request until refresh or search resets it.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;
    /**
     * Empty until the first search and sent with every page request, so scrolling and refresh keep
     * the last search text.
     */
    String searchTitle = "";

    public static SentenceFragment newInstance() {
        return new SentenceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sentence, container, false);
        Init(view);
        // Page 1 is requested as soon as the view is built.
        Setup();
        return view;
    }

    private void Init(View view) {
        dataBaseHelper = new DataBaseHelper(getContext());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sentenceApi = new SentenceApi(getContext());
        btnSearch = view.findViewById(R.id.btnSearch);
        // Only btnSearch starts a search here, so the search icon is hidden.
        view.findViewById(R.id.imSearch).setVisibility(View.GONE);
        etSearch = view.findViewById(R.id.etSearch);
        rvSentence = view.findViewById(R.id.rvSentence);
        tvNoting = view.findViewById(R.id.tvNoting);
        // These views belong to the host activity: the back icon is shown and the toolbar title is
        // set to the sentences string.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        final TextView tvToolbarTitle = getActivity().findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getContext().getString(R.string.sentences));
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
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Loads the next page when the last item is visible. For example, with 15
                    // items, 5 visible and the first visible at position 10, 5 + 10 = 15 triggers
                    // page 2. isLoading holds back repeats until the answer arrives.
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
                // Restarts at page 1 but keeps searchTitle, so the current search is reloaded.
                page = 1;
                isEnd = false;
                sentenceItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field trims to an empty string, and that is sent as the title.
                searchTitle = etSearch.getText().trim();
                page = 1;
                isEnd = false;
                // The list is emptied first so the callback can tell that a search found nothing
                // and show tvNoting.
                sentenceItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });

    }

    /**
     * Requests one page of all sentences matching searchTitle. Returns without a request once
     * isEnd is set.
     */
    private void Setup() {
        if (isEnd)
            return;
        // Hides the pull-to-refresh spinner as soon as the request is sent.
        swRefresh.setRefreshing(false);
        isLoading = true;
        sentenceApi.GetAllSentences(searchTitle, page, new IResponse.getResponseData<List<DataModelSentence>>() {
            @Override
            public void fetch(List<DataModelSentence> sentenceList) {
                isLoading = false;
                sentenceItemRecyclerViewAdapter.AddAll(sentenceList);
                // A null or empty page ends paging. tvNoting shows for a null page or when nothing
                // has loaded, and hides when earlier pages are present.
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
