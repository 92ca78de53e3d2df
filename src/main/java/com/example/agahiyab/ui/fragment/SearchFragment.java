/*
 * Searches words or sentences page by page; two toggle buttons switch between them, and the list
 * supports scrolling for more and pull to refresh. Listeners and loaders share page, isEnd,
 * isLoading, isWord and searchTitle. Every path that starts a new list sets page to 1 and isEnd to
 * false before it calls SetupWord or SetupSentence. onCreateView fills the search box from its
 * arguments and then fires the word toggle, which creates the word adapter and loads the first
 * page. Scrolling to the bottom loads the next page, and an empty page sets isEnd, which stops
 * further loads until the next reset.
 */
package com.example.agahiyab.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.SentenceApi;
import com.example.agahiyab.core.Api.WordApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.ui.adapter.SentenceItemRecyclerViewAdapter;
import com.example.agahiyab.ui.adapter.WordItemRecyclerViewAdapter;
import com.example.agahiyab.ui.helper.UiHelper;
import com.example.agahiyab.ui.widget.ButtonDefault;
import com.example.agahiyab.ui.widget.ButtonSecondary;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.ImageView;
import com.example.agahiyab.ui.widget.TextView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class SearchFragment extends Fragment {
    TextView tvNoting;
    TabLayout tabLayout;
    EditText etSearch;
    RecyclerView rvData;
    RecyclerView.Adapter adapter;
    DataBaseHelper dataBaseHelper;
    SwipeRefreshLayout swRefresh;
    ImageView imSearch, imWord, imSentence;
    RelativeLayout rlSentence, rlWord;
    /**
     * A 1-based page number sent to the API; it is reset to 1 on a toggle, refresh or new search,
     * and incremented by the scroll listener.
     */
    int page = 1;
    int limit = 15;
    int offset = 1;
    /**
     * Set when a fetch returns null or an empty list; SetupWord and SetupSentence return at once
     * while it is true.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;
    /**
     * The query sent to both APIs. It changes only from the arguments or the search icon, so
     * switching toggles reuses the last submitted text, not text that has been typed but not
     * submitted.
     */
    String searchTitle = "";
    LinearLayoutManager linearLayoutManager;
    WordApi wordApi;
    SentenceApi sentenceApi;
    WordItemRecyclerViewAdapter wordItemRecyclerViewAdapter;
    SentenceItemRecyclerViewAdapter sentenceItemRecyclerViewAdapter;
    ButtonSecondary btnSearch;
    ButtonDefault btnSentence, btnWord;
    /**
     * Selects which adapter and API the scroll, refresh and search listeners use; only the two
     * toggle listeners set it.
     */
    boolean isWord = false;

    public SearchFragment() {

    }

    @NonNull
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        Init(rootView);

        if (getArguments() != null) {
            // Reads the same "searchTitle" key that HomeFragment writes.
            searchTitle = getArguments().getString("searchTitle");
            if (!searchTitle.isEmpty()) {
                etSearch.setText(searchTitle);
            }
        }

        // performClick runs rlWord's listener synchronously, so words are the default tab and page
        // 1 is requested before the view is returned; this relies on Init having attached that
        // listener already.
        rlWord.performClick();

        return rootView;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        dataBaseHelper = new DataBaseHelper(getContext());
        wordApi = new WordApi(getContext());
        sentenceApi = new SentenceApi(getContext());
        swRefresh = view.findViewById(R.id.swRefresh);
        imSearch = view.findViewById(R.id.imSearch);
        etSearch = view.findViewById(R.id.etSearch);
        rvData = view.findViewById(R.id.rvData);
        tvNoting = view.findViewById(R.id.tvNoting);
        rlSentence = view.findViewById(R.id.rlSentence);
        rlWord = view.findViewById(R.id.rlWord);
        imSentence = view.findViewById(R.id.imSentence);
        imWord = view.findViewById(R.id.imWord);

        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);

        TextView tvTitle = getActivity().findViewById(R.id.tvToolbarTitle);
        tvTitle.setText(getString(R.string.search));

        rlWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle builds a new adapter, which drops the earlier results; resetting
                // page and isEnd first lets the load start from page 1 even if the previous list
                // had reached its end.
                page = 1;
                isEnd = false;
                isWord = true;
                imWord.setVisibility(View.VISIBLE);
                imSentence.setVisibility(View.GONE);
                rlWord.setBackgroundResource(R.drawable.bg_button_secondary);
                rlSentence.setBackgroundResource(R.drawable.bg_button_default);
                wordItemRecyclerViewAdapter = new WordItemRecyclerViewAdapter(getContext(), new WordItemRecyclerViewAdapter.GetWord() {
                    @Override
                    public void GetItem(DataModelWord model) {

                    }
                });
                rvData.setAdapter(wordItemRecyclerViewAdapter);
                SetupWord();
            }
        });

        rlSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the word toggle: it switches to a new sentence adapter and reloads
                // from page 1.
                page = 1;
                isEnd = false;
                isWord = false;
                imWord.setVisibility(View.GONE);
                imSentence.setVisibility(View.VISIBLE);
                rlSentence.setBackgroundResource(R.drawable.bg_button_secondary);
                rlWord.setBackgroundResource(R.drawable.bg_button_default);
                sentenceItemRecyclerViewAdapter = new SentenceItemRecyclerViewAdapter(getContext(), new SentenceItemRecyclerViewAdapter.GetSentence() {
                    @Override
                    public void GetItem(DataModelSentence model) {

                    }
                });
                rvData.setAdapter(sentenceItemRecyclerViewAdapter);
                SetupSentence();
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setAdapter(sentenceItemRecyclerViewAdapter);
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // For example, with 15 items loaded, 7 rows on screen and the first visible
                    // position at 8, 7 + 8 = 15 ≥ 15, so the next page is requested; isLoading
                    // blocks a second request while the first is still pending.
                    if (!isLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // The page is advanced before the call, so the loader asks for the next
                        // page.
                        page++;
                        if (isWord) {
                            SetupWord();
                        } else {
                            SetupSentence();
                        }
                    }
                }
            }
        });

        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the current adapter and reloads page 1 with the same searchTitle
                // and the current toggle.
                page = 1;
                isEnd = false;
                if (isWord) {
                    wordItemRecyclerViewAdapter.Clear();
                    SetupWord();
                } else {
                    sentenceItemRecyclerViewAdapter.Clear();
                    SetupSentence();
                }
            }
        });

        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the box afresh and trims it, so the new query replaces the old one before
                // the list is cleared and reloaded.
                searchTitle = etSearch.getText().trim();
                page = 1;
                isEnd = false;
                if (isWord) {
                    wordItemRecyclerViewAdapter.Clear();
                    SetupWord();
                } else {
                    sentenceItemRecyclerViewAdapter.Clear();
                    SetupSentence();
                }
            }
        });
    }

    private void SetupWord() {
        if (isEnd) {
            return;
        }

        // Stops the pull-to-refresh spinner as soon as the request is sent, not when the reply
        // arrives.
        swRefresh.setRefreshing(false);
        // Cleared in the callback, which lets the scroll listener request again only after this
        // page arrives.
        isLoading = true;
        wordApi.GetAllWords(searchTitle, page, new IResponse.getResponseData<List<DataModelWord>>() {
            @Override
            public void fetch(List<DataModelWord> words) {
                isLoading = false;
                wordItemRecyclerViewAdapter.AddAll(words);
                // A null or empty page means the results are exhausted.
                if (words == null || words.size() == 0)
                    isEnd = true;

                // The "nothing found" text shows only for a null page, or for an empty page when
                // the adapter is also empty; for example, if page 3 returns 0 items while 30 are
                // already listed, the text stays hidden.
                if (words != null && (words.size() != 0 || wordItemRecyclerViewAdapter.getItemCount() != 0)) {
                    tvNoting.setVisibility(View.GONE);
                } else {
                    tvNoting.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void SetupSentence() {
        if (isEnd) {
            return;
        }

        swRefresh.setRefreshing(false);
        isLoading = true;
        sentenceApi.GetAllSentences(searchTitle, page, new IResponse.getResponseData<List<DataModelSentence>>() {
            @Override
            public void fetch(List<DataModelSentence> sentences) {
                isLoading = false;
                sentenceItemRecyclerViewAdapter.AddAll(sentences);
                // A null or empty sentence page ends paging, the same way as for words.
                if (sentences == null || sentences.size() == 0)
                    isEnd = true;

                // Same rule as for words: an empty later page keeps the message hidden while
                // earlier results remain listed.
                if (sentences != null && (sentences.size() != 0 || sentenceItemRecyclerViewAdapter.getItemCount() != 0)) {
                    tvNoting.setVisibility(View.GONE);
                } else {
                    tvNoting.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gives each tab an inflated text view with the app typeface; index 0 gets the sentences
     * label, index 1 the words label, and any other index keeps the view's own text.
     */
    private void ChangeTabsFont() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tvTabTitle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tablayout_textview, null);
            tvTabTitle.setTypeface(UiHelper.getTypeFace(getContext()));
            if (i == 0)
                tvTabTitle.setText(getString(R.string.sentences));
            else if (i == 1)
                tvTabTitle.setText(getString(R.string.words));

            tabLayout.getTabAt(i).setCustomView(tvTabTitle);
        }
    }
}
