/*
 * Shows a paged list of user offers fetched through AppUserOfferApi and lets the user add or
 * delete offers. onCreateView wires the views in Init, then calls Setup for page 1. Scrolling to
 * the end of the list bumps page and calls Setup again. A swipe-down, or the add-offer dialog
 * reporting back whether or not it succeeded, goes through Refresh, which resets paging and clears
 * the adapter first. page, isEnd and isLoading are the shared paging state: isEnd stops further
 * requests once a page comes back empty, and isLoading blocks new scroll-triggered requests while
 * one is pending.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.agahiyab.R;
import com.example.agahiyab.core.Api.AppUserOfferApi;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.model.DataModelUserOffer;
import com.example.agahiyab.ui.adapter.AppUserOfferItemRecyclerViewAdapter;
import com.example.agahiyab.ui.dialog.AlertDialogAppUserOffer;
import com.example.agahiyab.ui.widget.TextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class AppUserOfferFragment extends Fragment {

    RecyclerView rvAppUserOffers;

    FloatingActionButton fabAddOffer;

    LinearLayoutManager linearLayoutManager;

    AppUserOfferItemRecyclerViewAdapter appUserOfferItemRecyclerViewAdapter;

    AppUserOfferApi appUserOfferApi;

    /**
     * Page number sent with the next request; starts at 1 and is put back to 1 by Refresh.
     */
    int page = 1;

    /**
     * Set once a page returns null or empty; Setup then returns at once until Refresh clears it.
     */
    boolean isEnd = false;
    // True from a page request until its answer, so scrolling asks for one page at a time.
    boolean isLoading = false;

    SwipeRefreshLayout swRefresh;

    TextView tvNoting;

    public static AppUserOfferFragment newInstance() {
        return new AppUserOfferFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Init must run before Setup, because Setup uses the API, adapter and refresh layout that
        // Init creates.
        View view = inflater.inflate(R.layout.fragment_appuseroffer, container, false);
        Init(view);
        Setup();
        return view;
    }

    private void Init(View view) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        appUserOfferApi = new AppUserOfferApi(getContext());
        rvAppUserOffers = view.findViewById(R.id.rvAppUserOffers);
        fabAddOffer = view.findViewById(R.id.fabAddOffer);
        swRefresh = view.findViewById(R.id.swRefresh);
        tvNoting = view.findViewById(R.id.tvNoting);

        // Shows the host activity's back button and sets its toolbar title, so the activity layout
        // must hold imBack and tvToolbarTitle.
        getActivity().findViewById(R.id.imBack).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.tvToolbarTitle)).setText(getString(R.string.offer));

        appUserOfferItemRecyclerViewAdapter = new AppUserOfferItemRecyclerViewAdapter(getContext(), tvNoting, new AppUserOfferItemRecyclerViewAdapter.GetOfferItem() {
            @Override
            public void GetItem(DataModelUserOffer modelUserOffer) {
                // The offer is deleted on the server by id; the result callback is empty, so this
                // fragment does not reload the list after a delete.
                if (modelUserOffer != null) {
                    appUserOfferApi.DeleteAppUserOffer(modelUserOffer.getId(), new IResponse.getResponseData<Boolean>() {
                        @Override
                        public void fetch(Boolean data) {

                        }
                    });
                }
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        rvAppUserOffers.setLayoutManager(linearLayoutManager);
        rvAppUserOffers.setAdapter(appUserOfferItemRecyclerViewAdapter);

        rvAppUserOffers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. Example: 6 rows on screen, first visible
                // position 14 and 20 items loaded give 6 + 14 = 20 >= 20, so the next page is
                // requested.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastItemVisible = linearLayoutManager.findFirstVisibleItemPosition();

                    if (!isLoading && (visibleItemCount + pastItemVisible) >= totalItemCount) {
                        ++page;
                        Setup();
                    }
                }
            }
        });

        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Refresh();
            }
        });

        fabAddOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogAppUserOffer(getContext(), new AlertDialogAppUserOffer.GetDialogState() {
                    @Override
                    public void GetState(String code, boolean isSuccess) {
                        Refresh();
                    }
                }).show();
            }
        });
    }

    private void Refresh() {
        // Clears the loaded rows so the fresh page 1 replaces them instead of being appended after
        // them.
        page = 1;
        isEnd = false;
        appUserOfferItemRecyclerViewAdapter.Clear();
        Setup();
    }

    private void Setup() {
        if (isEnd)
            return;

        // Stops the swipe spinner as soon as the request is sent, not when its answer arrives.
        swRefresh.setRefreshing(false);

        isLoading = true;
        appUserOfferApi.GetUserOffers(page, new IResponse.getResponseData<List<DataModelUserOffer>>() {
            @Override
            public void fetch(List<DataModelUserOffer> data) {
                // Runs when the API answers; clearing isLoading first lets the next scroll request
                // the following page.
                isLoading = false;

                appUserOfferItemRecyclerViewAdapter.AddAll(data);

                if (data == null || data.size() == 0) {
                    isEnd = true;
                }

                // The empty label shows on a null answer, or when an empty page leaves the adapter
                // with no rows. An empty later page after earlier rows keeps it hidden.
                if (data == null || (data.size() == 0 && appUserOfferItemRecyclerViewAdapter.getItemCount() == 0)) {
                    tvNoting.setVisibility(View.VISIBLE);
                } else {
                    tvNoting.setVisibility(View.GONE);
                }
            }
        });
    }
}
