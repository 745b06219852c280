package com.pririlia.pleplem.ui.dashboard;

import adapters.ScansAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pririlia.pleplem.R;

import java.util.ArrayList;
import java.util.List;

import rest.ApiClient;
import rest.ApiInterface;
import rest.responses.GetScansResponse;
import rest.responses.data.ScanData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment {

    private List<ScanData> itemsList = new ArrayList<>();
    private ScansAdapter mAdapter;
    private int currentPage = 1;
    View root;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private ApiClient client;
    private ApiInterface apiService;
    ViewSwitcher viewSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initializeControls();

        return root;
    }

    private void initializeControls() {
        // The application context is used so the client does not hold on to the activity.
        client = new ApiClient(getActivity().getApplicationContext());
        apiService = client.getApiService();
        viewSwitcher = root.findViewById(R.id.switcher);
        initializeRecyclerView();
        getScans(currentPage);

    }

    private void initializeRecyclerView() {
        initializeSwipe();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = root.findViewById(R.id.rvItems);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        mAdapter = new ScansAdapter(itemsList, recyclerView, getActivity().getApplicationContext());
        recyclerView.setAdapter(mAdapter);
        // A large view cache keeps up to 100 off-screen rows bound rather than rebinding them
        // while scrolling.
        recyclerView.setItemViewCacheSize(100);

        mAdapter.setOnLoadMoreListener(new ScansAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter advances before the request, so each load-more asks for the
                // next page of 100 items; a failed page steps it back.
                currentPage++;
                getScans(currentPage);
            }
        });
    }

    private void initializeSwipe() {
        //Initialize swipeRefreshLayout
        swipeContainer = root.findViewById(R.id.timeline_swipe_refresh_layout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadProductsList();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Only clears the spinner when it is showing, so repeated calls are harmless.
     */
    private void stopSwipeRefresh() {
        if (swipeContainer.isRefreshing())
            swipeContainer.setRefreshing(false);
    }

    private void cleanProductsList() {
        // Resetting to page 1 before clearing keeps the counter and the list in step, so the
        // reload requests the first page again.
        currentPage = 1;
        this.itemsList.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void reloadProductsList() {
        cleanProductsList();
        getScans(currentPage);
    }

    /**
     * Takes off the trailing "loading" row, which exists only while a request for page 2 or
     * later is on the way, and tells whether there was one.
     */
    private boolean removeLoadingRow() {
        if (!itemsList.isEmpty() && "loading".equals(itemsList.get(itemsList.size() - 1).getType())) {
            itemsList.remove(itemsList.size() - 1);
            mAdapter.notifyItemRemoved(itemsList.size());
            return true;
        }
        return false;
    }

    private void getScans(int page) {
        // The spinner is shown for every request, including load-more pages, and is cleared in
        // every callback path.
        swipeContainer.setRefreshing(true);
        mAdapter.setLoad();
        // add loading progress view
        if (page > 1) {
            ScanData scanData = new ScanData();
            scanData.setType("loading");
            itemsList.add(scanData);
            mAdapter.notifyItemInserted(itemsList.size() - 1);

        }


        Callback<GetScansResponse> callback = new Callback<GetScansResponse>() {
            @Override
            public void onResponse(Call<GetScansResponse> call, Response<GetScansResponse> response) {
                // A 400 is treated like the end of the data: paging ends and the list keeps the
                // scans it has.
                if (response.code() == 200 || response.code() == 400) {
                    // The loading row is taken off before the new page is appended.
                    removeLoadingRow();
                    if (response.code() == 400) {
                        mAdapter.endReached = true;
                        mAdapter.setLoaded();
                        stopSwipeRefresh();
                    } else {
                        itemsList.addAll(response.body().getData());
                        mAdapter.notifyItemRangeInserted(itemsList.size() - response.body().getData().size(), response.body().getData().size());
                        // a page shorter than the requested size means there is nothing more to load
                        mAdapter.endReached = (response.body().getData().size() < 100);

                        recyclerView.swapAdapter(mAdapter, false);
                        // Child 1 is shown only when the list is still empty after a successful
                        // first-page response; any item shows child 0.
                        if (itemsList.isEmpty()) viewSwitcher.setDisplayedChild(1);
                        else viewSwitcher.setDisplayedChild(0);

                        // Every branch calls setLoaded and stopSwipeRefresh, so the adapter can
                        // trigger load-more again and the spinner never stays on.
                        mAdapter.setLoaded();
                        stopSwipeRefresh();
                    }
                } else {
                    // A failed later page steps the counter back, so the next load-more asks
                    // for it again.
                    if (removeLoadingRow() && currentPage == page) currentPage--;
                    mAdapter.setLoaded();
                    stopSwipeRefresh();
                }
            }

            @Override
            public void onFailure(Call<GetScansResponse> call, Throwable t) {
                if (removeLoadingRow() && currentPage == page) currentPage--;
                mAdapter.setLoaded();
                stopSwipeRefresh();
                // Network failures keep whatever items are already listed and only show a short
                // message. The view's context stays when the user has left the screen meanwhile.
                Toast.makeText(root.getContext().getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        };

        // The page size of 100 here must match the threshold used for endReached above.
        Call<GetScansResponse> searchCall = apiService.getScans(page, 100);
        searchCall.enqueue(callback);

    }
}
