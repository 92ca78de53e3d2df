/*
 * Shows word or sentence categories in a two-column grid, loaded one page at a time from
 * CategoryApi, with a search button, pull-to-refresh and more loading when the user scrolls down.
 * Setup makes each request and appends the answer, while the shared fields page, isEnd, isLoading
 * and searchTitle decide what it asks for and whether it asks at all. The search and refresh
 * handlers reset paging in a fixed order before calling Setup. Tapping an item either opens
 * ActivePartActivity or opens a word or sentence detail fragment, based on the paid flag that
 * CheckUserPaymentState stores in Repository.
 */
package com.example.agahiyab.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.core.Api.CategoryApi;
import com.example.agahiyab.core.Enums.PageType;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.model.DataModelCategory;
import com.example.agahiyab.ui.activity.ActivePartActivity;
import com.example.agahiyab.ui.adapter.CategoryItemRecyclerViewAdapter;
import com.example.agahiyab.ui.utility.Tools;
import com.example.agahiyab.ui.widget.ButtonSecondary;
import com.example.agahiyab.ui.widget.EditText;
import com.example.agahiyab.ui.widget.TextView;

import java.util.List;

public class CategoryFragment extends Fragment {

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    SwipeRefreshLayout swRefresh;
    RecyclerView rvCategory;
    EditText etSearch;
    ButtonSecondary btnSearch;
    TextView tvNoting;

    GridLayoutManager mLayoutManager;

    AppUserApi userAuthApi;
    CategoryItemRecyclerViewAdapter categoryItemRecyclerViewAdapter;
    DataBaseHelper dataBaseHelper;
    CategoryApi categoryApi;

    /**
     * Search text sent with every page request; only the search button changes it, so
     * pull-to-refresh keeps the current filter.
     */
    String searchTitle = "";
    int spanCount = 2;
    /**
     * Page number, starting at 1; the scroll listener increments it before calling Setup, and
     * refresh and search reset it to 1.
     */
    int page = 1;
    /**
     * Set once a page comes back null or empty; while true, Setup returns at once, and only
     * refresh or search clear it.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;
    /**
     * Stores a PageType ordinal rather than the enum, because it is compared with ordinals and
     * passed to the adapter as an int.
     */
    int pageType = PageType.Word.ordinal();

    /**
     * Holds only the most recently fetched page, not the whole list shown in the grid.
     */
    List<DataModelCategory> TempCategoryList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        // An argument of -1 keeps the Word default; Bundle.getInt returns 0 for a missing key, so
        // a missing key also replaces the default.
        if (getArguments().getInt("PageType") != -1) {
            pageType = getArguments().getInt("PageType");
        }

        Init(view);

        // The payment check answers asynchronously, so the stored paid flag may change after the
        // list is shown; the tap handler reads it at tap time.
        CheckUserPaymentState();

        Setup();

        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        dataBaseHelper = new DataBaseHelper(getContext());
        this.categoryApi = new CategoryApi(getContext());

        userAuthApi = new AppUserApi(getContext());

        swRefresh = view.findViewById(R.id.swRefresh);
        rvCategory = view.findViewById(R.id.rvCategory);
        etSearch = view.findViewById(R.id.etSearch);
        btnSearch = view.findViewById(R.id.btnSearch);
        tvNoting = view.findViewById(R.id.tvNoting);

        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.tvToolbarTitle)).setText(getContext().getString(R.string.category));

        categoryItemRecyclerViewAdapter = new CategoryItemRecyclerViewAdapter(getContext(), pageType, new CategoryItemRecyclerViewAdapter.GetCategoryItem() {
            @Override
            public void GetItem(DataModelCategory model) {
                // An item is locked when it is not free and the user is either unpaid or has a
                // blank token; a free item always opens, and a paid flag with token "" still leads
                // to ActivePartActivity.
                if (
                        !model.isFree()
                                && (
                                !Repository.getPayed(getContext())
                                        || Repository.getToken(getContext()).trim().length() == 0)
                ) {
                    startActivity(new Intent(getActivity(), ActivePartActivity.class));
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CategoryId", model.getId());
                    bundle.putString("CategoryTitle", model.getTitleFa());
                    Fragment fragment;
                    // The detail fragment gets the same word/sentence choice as this list, plus
                    // the CategoryId and CategoryTitle keys.
                    if (pageType == PageType.Word.ordinal()) {
                        fragment = new WordCategoryFragment();
                    } else {
                        fragment = new SentenceCategoryFragment();
                    }
                    fragment.setArguments(bundle);

                    Tools.setFragment((AppCompatActivity) getActivity(), fragment);
                }
            }
        });
        mLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setAdapter(categoryItemRecyclerViewAdapter);

        rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // swipe to down
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // With 20 items loaded, 6 visible and the first at position 14, 6 + 14 >= 20,
                    // so the next page is requested; isLoading blocks repeats until that answer
                    // arrives.
                    if (!isLoading && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        page++;
                        Setup();
                    }
                }
            }
        });

        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is cleared before Setup so page 1 replaces the old items instead of
                // being appended to them.
                page = 1;
                isEnd = false;
                categoryItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so searching with a blank field sends "" as the filter.
                searchTitle = etSearch.getText().trim();
                page = 1;
                isEnd = false;
                categoryItemRecyclerViewAdapter.Clear();
                Setup();
            }
        });
    }

    private void Setup() {
        if (isEnd) return;

        // The refresh spinner is hidden when the request starts, not when its answer arrives.
        swRefresh.setRefreshing(false);

        isLoading = true;
        if (pageType == PageType.Word.ordinal()) {
            this.categoryApi.GetWordCategories(searchTitle, page, new IResponse.getResponseData<List<DataModelCategory>>() {
                @Override
                public void fetch(List<DataModelCategory> data) {
                    isLoading = false;
                    TempCategoryList = data;

                    categoryItemRecyclerViewAdapter.AddAll(TempCategoryList);

                    // A null or empty page marks the end of the data.
                    if (TempCategoryList == null || TempCategoryList.size() == 0) {
                        isEnd = true;
                    }

                    // Page 3 empty after two full pages keeps the hint hidden because the adapter
                    // still has items; a null page shows the hint even when items are present.
                    if (
                            TempCategoryList != null
                                    && (TempCategoryList.size() != 0 || categoryItemRecyclerViewAdapter.getItemCount() != 0)
                    ) {
                        tvNoting.setVisibility(View.GONE);
                    } else {
                        tvNoting.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // This callback repeats the word branch line for line, so a change to one branch needs
            // the same change in the other.
            this.categoryApi.GetSentenceCategories(searchTitle, page, new IResponse.getResponseData<List<DataModelCategory>>() {
                @Override
                public void fetch(List<DataModelCategory> data) {
                    isLoading = false;
                    TempCategoryList = data;

                    categoryItemRecyclerViewAdapter.AddAll(TempCategoryList);

                    if (TempCategoryList == null || TempCategoryList.size() == 0) {
                        isEnd = true;
                    }

                    if (
                            TempCategoryList != null
                                    && (TempCategoryList.size() != 0 || categoryItemRecyclerViewAdapter.getItemCount() != 0)
                    ) {
                        tvNoting.setVisibility(View.GONE);
                    } else {
                        tvNoting.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void CheckUserPaymentState() {
        // With no token, no server check is made and the stored paid flag stays as it was.
        if (Repository.getToken(getContext()).trim().length() == 0) {
            return;
        }

        this.userAuthApi.CheckUserPaymentState(Repository.getToken(getContext()), new IResponse.getResponseData<Boolean>() {
            @Override
            public void fetch(Boolean data) {
                // The tap handler in Init reads this stored flag.
                Repository.setPayed(getContext(), data);
            }
        });
    }
}
