/*
 * Scans a product barcode with the camera, looks the code up on the app's own API and lists the
 * prices reported for it, then adds rows from a second price service queried by the saved
 * location. A decode stores the code in lastText, pauses the scanner and starts
 * searchProductRequest. A 200 reply fills the product views and scanData, reloads the list from
 * scanData, and starts a two-step store query whose reply inserts extra rows at the top. lastText,
 * scanData and itemsList are shared by the callbacks, and flipperResult shows the current state. A
 * broadcast receiver registered in onCreateView and removed in onDestroyView clears the scan on
 * request.
 */
package com.pririlia.pleplem.ui.home;

import adapters.PricesAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pririlia.pleplem.ProductNewActivity;
import com.pririlia.pleplem.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import helpers.Preferences;
import helpers.UtilsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rest.ApiClient;
import rest.ApiInterface;
import rest.requests.models.PriceReportModel;
import rest.responses.GetProductSearchResponse;
import rest.responses.PostProductPriceResponse;
import rest.responses.PreciosClarosProductResponse;
import rest.responses.PreciosClarosStoresResponse;
import rest.responses.data.BusinessData;
import rest.responses.data.PreciosClarosProductStoreData;
import rest.responses.data.PreciosClarosStoreData;
import rest.responses.data.ProductPriceSearchData;
import rest.responses.data.ProductPriceUserData;
import rest.responses.data.ProductSearchData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    /**
     * Last decoded barcode text. It is the search key for pull-to-refresh, the "ean" extra for
     * adding a product, and the value the external price reply is checked against to drop stale
     * replies. cleanScan() sets it to "".
     */
    private String lastText;
    private TextView tvProductName;
    private FloatingActionButton fabToggleScan;
    private FloatingActionButton fabShareProduct;
    private TextView  tvProductBrand;
    private TextView tvProductPresentation;
    private LinearLayout layoutReportPrice;
    /**
     * Children are chosen by index: 0 is the initial view, 1 is not found with the add option, 2
     * is the found product and 3 is shown while the search is in flight.
     */
    private ViewFlipper flipperResult;
    private ImageView ivProductPicture;
    View root;
    /**
     * Set only by a 200 search reply. Sharing, price reporting and getPrices() all read it.
     */
    private ProductSearchData scanData;
    private ImageView ivProductAdd;
    // RECYCLER
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to PricesAdapter, so every change is made in place and
     * followed by a matching notify call.
     */
    private List<ProductPriceSearchData> itemsList = new ArrayList<>();
    private PricesAdapter mAdapter;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Child 0 is shown when the list is empty and child 1 otherwise.
     */
    private ViewSwitcher switcherEmpty;
    private int currentPage = 1;
    private ApiClient client;
    private ApiInterface apiService;
    Preferences preferences;
    /**
     * Listens for the clean-scan action. It is registered while the view exists and unregistered
     * in onDestroyView.
     */
    BroadcastReceiver awaitingForRequest;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        // Preferences and the API service are built before the controls because the click handlers
        // and callbacks read them.
        preferences = new Preferences(getActivity());
        client = new ApiClient(getActivity().getApplicationContext());
        apiService = client.getApiService();

        // Registering here pairs with the unregister in onDestroyView, so each created view
        // registers the receiver once.
        createOwnBroadcastReceiver();
        initializeControls();

        // The fragment starts with the scanner off and hidden. This also sets the "off" tag that
        // the toggle button and onResume read.
        pause();
        return root;

    }

    private void initializeControls(){
        barcodeView = root.findViewById(R.id.barcode_scanner);
        tvProductName = root.findViewById(R.id.tvProductName);
        tvProductBrand = root.findViewById(R.id.tvProductBrand);
        tvProductPresentation = root.findViewById(R.id.tvProductPresentation);
        ivProductPicture = root.findViewById(R.id.ivProductPicture);
        fabToggleScan = root.findViewById(R.id.fabToggleScan);
        fabShareProduct = root.findViewById(R.id.fabShareProduct);

        layoutReportPrice = root.findViewById(R.id.layoutReportPrice);
        flipperResult = root.findViewById(R.id.flipperResult);
        switcherEmpty = root.findViewById(R.id.switcherEmpty);
        ivProductAdd = root.findViewById(R.id.ivProductAdd);

        fabToggleScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag string holds the scanner state: pause() sets "off" and resume() sets
                // "on". resume() hides this button and pause() shows it again.
                if(fabToggleScan.getTag().equals("off")){
                    resume();
                }else{
                    pause();
                }
            }
        });

        fabShareProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the web base URL followed by the product slug from the last
                // successful search.
                String productLink = getString(R.string.web_base_url) + scanData.getSlug();
                UtilsHelper.shareIntent("Pl\u00e9Plem",
                        "Mir\u00e1 el producto que encontr\u00e9 en Pl\u00e9Plem!\n" + productLink,
                        getContext());
            }
        });

        layoutReportPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPriceAction();
            }
        });

        ivProductAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent addProductIntent = new Intent(getActivity(), ProductNewActivity.class);
                // The scanned code goes to the new-product screen, so that screen starts with the
                // code that was not found.
                addProductIntent.putExtra("ean",lastText);
                startActivity(addProductIntent);
                // Returns the result area to its initial child, so the not-found prompt is gone
                // when the user comes back.
                flipperResult.setDisplayedChild(0);
            }
        });

        initializeRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview resumes only while the scanner is on, as a hidden camera would keep
        // decoding. Visibility is controlled separately by pause() and resume().
        if (fabToggleScan.getTag().equals("on")) barcodeView.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is always paused when the fragment leaves the foreground, whatever the toggle
        // state.
        barcodeView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in createOwnBroadcastReceiver().
        getActivity().unregisterReceiver(awaitingForRequest);
    }

    /**
     * Turns the scanner off: it hides and stops the camera preview and shows the start button.
     */
    public void pause()
    {
        fabToggleScan.setContentDescription(getString(R.string.start_scaning_action));
        fabToggleScan.setTag("off");
        fabToggleScan.setBackgroundResource(R.drawable.start_scanning);
        barcodeView.setVisibility(View.GONE);
        barcodeView.pause();
        fabToggleScan.setVisibility(View.VISIBLE);
    }

    public void resume()
    {
        // The decoder and callback are set up again on every start, before barcodeView.resume(),
        // so the preview always decodes with this fragment's formats and callback.
        initializeScanner();
        fabToggleScan.setContentDescription(getString(R.string.stop_scaning_action));
        fabToggleScan.setTag("on");
        fabToggleScan.setBackgroundResource(R.drawable.stop_scanning);
        barcodeView.setVisibility(View.VISIBLE);
        barcodeView.resume();
        fabToggleScan.setVisibility(View.GONE);
    }

    private void initializeScanner(){
        // Only these three one-dimensional formats are decoded. Any other symbol is ignored.
        List<BarcodeFormat> formats = Arrays.asList(
                BarcodeFormat.CODE_39,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13
        );

        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.initializeFromIntent(getActivity().getIntent());
        // The callback runs for every decode. It calls pause() right away, so each scanning
        // session handles one code.
        barcodeView.decodeContinuous(callback);
        beepManager = new BeepManager(getActivity());
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // lastText is set before the broadcast and the search. The search, and later the
            // external reply check, rely on it.
            lastText = result.getText();
            barcodeView.setStatusText(result.getText());
            beepManager.playBeepSoundAndVibrate();
            // This action differs from the one this fragment's receiver listens for, so the
            // fragment does not clear its own scan here.
            getActivity().sendBroadcast(new Intent("com.pririlia.pleplem.INTENT_NEEDS_CLEAN"));
            pause();
            searchProductRequest(lastText);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    private void searchProductRequest(String codeString) {
        flipperResult.setDisplayedChild(3);
        // The code is sent with the latitude and longitude saved in preferences.
        Call<GetProductSearchResponse> call = apiService.getProductSearch(codeString, preferences.getLat(), preferences.getLng());

        call.enqueue(new Callback<GetProductSearchResponse>() {
            @Override
            public void onResponse(Call<GetProductSearchResponse> call, Response<GetProductSearchResponse> response) {
                // Only 200 fills the result view. 404 switches to the not-found child, which
                // offers to add the product. Any other code, or a failure, shows a toast and
                // goes back to the initial child. A reply after the user has left is dropped.
                if (getActivity() == null) return;
                if (response.code() == 200) {
                    flipperResult.setDisplayedChild(2);
                    // The reply body holds the product data. The views, the share link, the price
                    // dialog and getPrices() all read it from here.
                    scanData = response.body().getData();
                    tvProductName.setText(scanData.getName());
                    tvProductBrand.setText(scanData.getBrand());
                    tvProductPresentation.setText(scanData.getPresentation());
                    Picasso.with(getContext())
                            .load(scanData.getPicture())
                            .transform(new RoundedCornersTransformation(5, 4))
                            .error(R.drawable.not_found)
                            .placeholder(R.drawable.progress_image)
                            .fit()
                            .centerCrop()
                            .into(ivProductPicture);
                    // The external query is started first, but its reply arrives later on the main
                    // thread. By then reloadItemsList() has already filled the list, so the
                    // external rows are inserted at the top of the product's own prices.
                    searchPreciosClarosRequest(codeString);
                    reloadItemsList();
                } else if (response.code() == 404) {
                    // The not-found child offers to add the product. The refresh spinner is
                    // stopped here because getPrices() is not reached.
                    flipperResult.setDisplayedChild(1);
                    stopSwipeRefresh();
                } else {
                    flipperResult.setDisplayedChild(0);
                    stopSwipeRefresh();
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetProductSearchResponse> call, Throwable t) {
                if (getActivity() == null) return;
                flipperResult.setDisplayedChild(0);
                stopSwipeRefresh();
                Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void searchPreciosClarosRequest(String codeString){
        // A separate client is built for each call, with the external service's base URL instead
        // of the app API.
        ApiClient pcClient = new ApiClient(getActivity().getApplicationContext(), getString(R.string.precios_claros_base_url));
        ApiInterface pcApiService = pcClient.getApiService();
        // Stores are queried with the saved coordinates. The ids they return become the filter for
        // the product query.
        Call<PreciosClarosStoresResponse> call = pcApiService.getPreciosClarosStores(0,30, preferences.getLat(), preferences.getLng());
        call.enqueue(new Callback<PreciosClarosStoresResponse>() {
            @Override
            public void onResponse(Call<PreciosClarosStoresResponse> call, Response<PreciosClarosStoresResponse> response) {
                // Any non-200 reply, or a network failure, leaves the list with only the product's
                // own prices and shows no message; so does a reply after the user has left.
                if(response.code() != 200 || getActivity() == null){ return; }
                List<Integer> requestingStoreIds = new ArrayList<>();
                List<PreciosClarosStoreData> storesResponse = response.body().getStores();
                if(storesResponse == null || storesResponse.isEmpty()){
                    return;
                }
                for(PreciosClarosStoreData store : storesResponse){
                    requestingStoreIds.add(store.getId());
                }
                // Store ids are joined with commas, for example 12, 40 and 7 become "12,40,7".
                String result = requestingStoreIds.stream()
                        .map(element -> element.toString())
                        .collect(Collectors.joining(","));
                requestPreciosClarosProductInfo(codeString, result);
            }

            @Override
            public void onFailure(Call<PreciosClarosStoresResponse> call, Throwable t) {
            }
        });
    }

    private void requestPreciosClarosProductInfo(String codeString, String storeIds){
        // Built the same way as in searchPreciosClarosRequest, against the external base URL.
        ApiClient pcClient = new ApiClient(getActivity().getApplicationContext(), getString(R.string.precios_claros_base_url));
        ApiInterface pcApiService = pcClient.getApiService();
        Call<PreciosClarosProductResponse> call = pcApiService.getPreciosClarosProduct(50, codeString, storeIds);
        call.enqueue(new Callback<PreciosClarosProductResponse>() {
            @Override
            public void onResponse(Call<PreciosClarosProductResponse> call, Response<PreciosClarosProductResponse> response) {
                // A reply for a code that is no longer the last one scanned, or was cleaned, is
                // dropped.
                if(response.code() != 200 || !codeString.equals(lastText)){ return; }
                // The first row is a summary with a fixed business name and picture, id 0 and an
                // empty user name. It carries both the lowest and the highest price.
                BusinessData businessData = new BusinessData();

                businessData.setBusinessActive(true);
                businessData.setBusinessName("Precios Claros");
                businessData.setBusinessPicture("https://www.preciosclaros.gob.ar/img/redes.png");

                ProductPriceUserData data = new ProductPriceUserData();

                data.setId(0);
                data.setName("");
                data.setPicture("");
                data.setBusiness(businessData);
                Float priceMin = response.body().getProduct().getPriceMin();
                Float priceMax = response.body().getProduct().getPriceMax();

                if(priceMin == null || priceMin.equals("") || priceMax == null || priceMax.equals("")){
                    return;
                }

                ProductPriceSearchData dataPrice = new ProductPriceSearchData();

                dataPrice.setUser(data);
                dataPrice.setDate("");
                dataPrice.setId(0);
                dataPrice.setPrice(priceMin);
                dataPrice.setPriceMax(priceMax);
                dataPrice.setType("item");

                // The summary row goes to position 0, above the product's own prices.
                itemsList.add(0, dataPrice);
                mAdapter.notifyItemInserted(0);

                // Stores with no price object are skipped. Every other store becomes a row holding
                // one price, with its name, branch and address.
                for (PreciosClarosProductStoreData storeData : response.body().getStores()) {
                    if(storeData.getPrices() == null){
                        continue;
                    }
                    BusinessData storeBusiness = new BusinessData();
                    storeBusiness.setBusinessActive(true);
                    storeBusiness.setBusinessName(storeData.getName() + " (" + storeData.getBranchName() + ")");
                    storeBusiness.setBusinessPicture("https://www.preciosclaros.gob.ar/img/redes.png");
                    storeBusiness.setBusinessAddress(storeData.getAddress());

                    ProductPriceUserData storeProductData = new ProductPriceUserData();

                    storeProductData.setId(0);
                    storeProductData.setName("");
                    storeProductData.setPicture("");
                    storeProductData.setBusiness(storeBusiness);

                    ProductPriceSearchData storeDataPrice = new ProductPriceSearchData();

                    storeDataPrice.setUser(storeProductData);
                    storeDataPrice.setDate("");
                    storeDataPrice.setId(0);
                    storeDataPrice.setPrice(storeData.getPrices().getPrice());
                    storeDataPrice.setPriceMax(null);
                    storeDataPrice.setType("item");

                    // Each store row goes to position 1, just under the summary, so later stores
                    // push earlier ones down. Stores A, B and C end up as summary, C, B, A.
                    itemsList.add(1, storeDataPrice);
                    mAdapter.notifyItemInserted(1);
                }

                if(itemsList.isEmpty()){
                    switcherEmpty.setDisplayedChild(0);
                }else{
                    switcherEmpty.setDisplayedChild(1);
                    // Scrolls up so the rows just inserted at the top are visible.
                    recyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Call<PreciosClarosProductResponse> call, Throwable t) {
            }
        });
    }

    private void initializeRecyclerView() {
        // The swipe container is set up first. Its refresh runs the product search again, which
        // then fills this list.
        initializeSwipe();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView = root.findViewById(R.id.rvItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Keeps up to 30 off-screen item views ready for reuse before the recycler rebinds them.
        recyclerView.setItemViewCacheSize(30);

        // The adapter wraps itemsList itself, so later changes to the list reach it only through
        // the notify calls.
        mAdapter = new PricesAdapter(itemsList, recyclerView, getActivity().getApplicationContext());
        recyclerView.setAdapter(mAdapter);
    }

    private void initializeSwipe() {
        swipeContainer = root.findViewById(R.id.timeline_swipe_refresh_layout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the search for lastText, which is null before the first scan and ""
                // after cleanScan(). Each branch of the reply stops the spinner, the 200 branch
                // through getPrices().
                searchProductRequest(lastText);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void stopSwipeRefresh() {
        if (swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Empties the shared list and redraws the whole adapter, so rows from the previous product
     * disappear before new ones are added.
     */
    private void cleanProductsList(){
        currentPage = 1;
        itemsList.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void reloadItemsList(){
        cleanProductsList();
        getPrices();
    }

    private void getPrices(){
        // All prices come in the search reply, so nothing is paged. For example, after a clean
        // with 3 prices, the range notified is start 0, count 3.
        itemsList.addAll(scanData.getPrices());
        mAdapter.notifyItemRangeInserted(itemsList.size() - scanData.getPrices().size(), scanData.getPrices().size());
        // Tells the adapter that no further pages exist.
        mAdapter.endReached = true;
        // Passing false keeps the current item views instead of removing and recycling them.
        recyclerView.swapAdapter(mAdapter, false);

        if(itemsList.isEmpty()){
            switcherEmpty.setDisplayedChild(0);
        } else{
            switcherEmpty.setDisplayedChild(1);
        }
        mAdapter.setLoaded();
        // Ends a pull-to-refresh that triggered this search.
        stopSwipeRefresh();
    }

    private void reportPriceAction(){
        new LovelyTextInputDialog(getActivity(), R.style.EditTextTintTheme)
                .setTopColorRes(R.color.colorAccent)
                .setTitle(R.string.report_price_title)
                .setMessage(R.string.report_price_message)
                .setIcon(R.mipmap.ic_launcher)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setHint(scanData.getUserPrice().toString())
                .setInputFilter(R.string.incorrect_price_format, new LovelyTextInputDialog.TextFilter() {
                    @Override
                    public boolean check(String text) {
                        // Accepts up to 8 digits with an optional comma and 1 to 4 decimals.
                        // "12,5" passes, "12.5" fails, and an empty string passes but is ignored
                        // when confirmed.
                        return text.matches("^\\d{0,8}(\\,\\d{1,4})?$");
                    }
                })
                .setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
                    @Override
                    public void onTextInputConfirmed(String text) {
                        reportProductPriceRequest(text);
                    }
                })
                .show();
    }

    private void reportProductPriceRequest(String potentialPrice) {
        // Empty or null input sends nothing. Input of "12,5" becomes 12.5.
        if (potentialPrice != null && !potentialPrice.equals("")) {
            // the input filter accepts a comma as decimal separator
            Float price = Float.valueOf(potentialPrice.replace(',', '.'));
            Double lat = preferences.getLat();
            Double lng = preferences.getLng();
            // The report carries the price together with the location saved in preferences.
            PriceReportModel priceModel = new PriceReportModel(price, lat, lng);

            // The price is posted for the product id from the last successful search.
            Call<PostProductPriceResponse> call = apiService.postProductPrice(scanData.getId(), priceModel);
            call.enqueue(new Callback<PostProductPriceResponse>() {
                @Override
                public void onResponse(Call<PostProductPriceResponse> call, Response<PostProductPriceResponse> response) {
                    // Only 200 counts as success. Any other code shows the same generic error as a
                    // network failure.
                    if (response.code() != 200) {
                        Toast.makeText(root.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(root.getContext(), R.string.dialog_message_price_reported, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(Call<PostProductPriceResponse> call, Throwable t) {
                    Toast.makeText(root.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void createOwnBroadcastReceiver() {
        // The receiver clears the scan only for the clean-scan action and ignores any other action
        // it receives.
        awaitingForRequest = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action.equals("com.pririlia.pleplem.INTENT_CLEAN_SCAN")){
                    cleanScan();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pririlia.pleplem.INTENT_CLEAN_SCAN");
        // Registered on the activity, so it receives the broadcast while the fragment's view
        // exists, until onDestroyView.
        getActivity().registerReceiver(awaitingForRequest, intentFilter);
    }

    private void cleanScan() {
        // Setting lastText to "" makes a pending external price reply fail its code check and be
        // dropped.
        lastText = "";
        barcodeView.setStatusText("");
        cleanProductsList();
        // Only the list and the result area are reset. scanData and the product text views keep
        // their last values.
        flipperResult.setDisplayedChild(0);
    }
}
