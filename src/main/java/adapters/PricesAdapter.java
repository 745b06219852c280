/*
 * Renders price entries from a list into a RecyclerView, showing any entry whose type is "loading"
 * as a spinner row instead of a price row. The constructor keeps the caller's own list, so the
 * caller adds rows to it and then notifies the adapter. When the view uses a LinearLayoutManager,
 * the constructor also attaches a scroll listener that calls OnLoadMoreListener.onLoadMore once
 * the last row comes into view. The loading flag gates that call: the listener raises it after
 * firing, and the caller must call setLoaded() after appending a page so the next page can be
 * requested. Each price row shows either the posting user or the business, depending on whether
 * that business is active.
 */
package adapters;

import adapters.holders.PricesProgressViewHolder;
import adapters.holders.PricesViewHolder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlia.pleplem.R;
import com.squareup.picasso.Picasso;

import helpers.UtilsHelper;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rest.responses.data.BusinessData;
import rest.responses.data.ProductPriceSearchData;
import rest.responses.data.ProductPriceUserData;

public class PricesAdapter extends RecyclerView.Adapter<PricesViewHolder> {

    /**
     * Rows allowed between the last visible row and the end before a load fires; with 1, the load
     * fires only when the last row itself is visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded() is called; while true, further
     * scrolling requests nothing.
     */
    private boolean loading;

    private OnLoadMoreListener onLoadMoreListener;

    private static int TYPE_ITEM = 1;
    private static int TYPE_LOADING = 2;

    public boolean endReached = false;
    /**
     * Set once the first-visible-row change for the current drag or fling has been recorded, so
     * that later state changes in the same gesture are not recorded again.
     */
    private boolean actionExecuted = false;
    private int oldScrollPosition = 0;

    /**
     * Compared with each bound position to set the row's selected state; it starts at NO_POSITION,
     * so no row matches it at first.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    private List<ProductPriceSearchData> itemsList;
    Context context;

    public PricesAdapter(List<ProductPriceSearchData> itemsList, RecyclerView recyclerView, Context context) {
        initializeAdapter(itemsList, recyclerView, context);
    }

    private void initializeAdapter(List<ProductPriceSearchData> itemsList, RecyclerView recyclerView, Context context) {
        // Stable ids come from getItemId, which returns the position, so an id names a slot in the
        // list rather than a particular entry.
        setHasStableIds(true);
        this.context = context;
        this.itemsList = itemsList;
        // With any other layout manager no scroll listener is attached, so onLoadMore is never
        // called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // RecyclerView also calls onScrolled with dx and dy of 0 after a layout
                    // changes the visible range. A list short enough to fit on screen therefore
                    // requests a load without any user scroll: with 5 rows all visible, the last
                    // visible index is 4 and 5 <= 4 + 1 holds.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Block current list loading
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null && !isLoading()) {
                            onLoadMoreListener.onLoadMore();
                        }

                        // The flag is raised even when no listener is set, so a load cannot be
                        // requested until setLoaded() is called.
                        loading = true;
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Idle falls through to the check with actionExecuted unchanged. Dragging and
                    // settling clear it first, so the check runs again. Any other state returns
                    // early.
                    switch (newState){
                        case RecyclerView.SCROLL_STATE_IDLE:
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            actionExecuted = false;
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            actionExecuted = false;
                            break;
                        default:
                            return;
                    }

                    // Example: a fling from row 0 settles with row 2 first and logs 0 then 2,
                    // setting actionExecuted. When it goes idle at row 3, nothing is logged,
                    // because the flag is still set.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // An empty list has no first visible row and is skipped.
                    if(position != RecyclerView.NO_POSITION && position != oldScrollPosition && !actionExecuted){
                        actionExecuted = true;
                        Log.d("OLD_POSITION", String.valueOf(oldScrollPosition));
                        Log.d("NEW_POSITION", String.valueOf(position));
                        oldScrollPosition = position;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry needs a non-null type, because equals is called on it directly.
        return itemsList.get(position).getType().equals("loading") ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public PricesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING){
            return new PricesProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_loading, parent, false)
            );
        } else if (viewType == TYPE_ITEM){
            return new PricesViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_price_item, parent, false)
            );
        }
        return null;
    }

    @Override
    public void onBindViewHolder(PricesViewHolder viewholder, final int position) {
        if (viewholder instanceof PricesProgressViewHolder){
            ((PricesProgressViewHolder) viewholder).progressBar.setIndeterminate(true);
        } else {
            // When you select a specific item on the list
            viewholder.itemView.setSelected(selectedPos == position);

            final ProductPriceSearchData data = itemsList.get(position);
            // The minimum price is always shown with a "$ " prefix; the maximum is added only for
            // active businesses.
            viewholder.tvPriceValue.setText("$ " + data.getPrice().toString());
            ProductPriceUserData user = data.getUser();
            // The user and the business are read without null checks, so every entry must carry
            // both.
            BusinessData business = data.getUser().getBusiness();

            String picture = "";
            // Inactive business: show the user's name, the time since posting and the user's
            // picture, and hide the address and price range. Holders are recycled, so every view
            // hidden in one branch must be shown or hidden again in the other.
            if(!business.getBusinessActive()){
                viewholder.tvPriceDate.setVisibility(View.VISIBLE);
                viewholder.tvPriceAddress.setVisibility(View.GONE);
                viewholder.tvPriceSeparator.setVisibility(View.GONE);
                viewholder.tvPriceValueMax.setVisibility(View.GONE);
                viewholder.tvPriceUser.setText(user.getName());
                viewholder.tvPriceDate.setText(UtilsHelper.getTimeAgo(data.getDate()));
                picture = user.getPicture();
            } else {
                viewholder.tvPriceDate.setVisibility(View.GONE);
                viewholder.tvPriceAddress.setVisibility(View.VISIBLE);
                viewholder.tvPriceUser.setText(business.getBusinessName());
                // The address row appears only for a non-null, non-empty address.
                if(business.getBusinessAddress() != null && !business.getBusinessAddress().equals("")){
                    viewholder.tvPriceAddress.setVisibility(View.VISIBLE);
                    viewholder.tvPriceAddress.setText(business.getBusinessAddress());
                } else {
                    viewholder.tvPriceAddress.setVisibility(View.GONE);
                }
                // A non-null maximum turns the row into a range, shown as the minimum, the
                // separator and then the maximum.
                if(data.getPriceMax() != null) {
                    viewholder.tvPriceSeparator.setVisibility(View.VISIBLE);
                    viewholder.tvPriceValueMax.setVisibility(View.VISIBLE);
                    viewholder.tvPriceValueMax.setText("$ " + data.getPriceMax().toString());
                } else {
                    viewholder.tvPriceSeparator.setVisibility(View.GONE);
                    viewholder.tvPriceValueMax.setVisibility(View.GONE);
                }
                picture = business.getBusinessPicture();
            }

            // An empty or null picture string becomes Uri.EMPTY rather than being passed as a
            // path, because Picasso rejects an empty path string. The transformation rounds
            // corners with radius 5 and margin 4, and the error drawable stands in when loading
            // fails.
            Picasso.with(context)
                    .load(TextUtils.isEmpty(picture) ? Uri.EMPTY : Uri.parse(picture))
                    .transform(new RoundedCornersTransformation(5, 4))
                    .error(R.drawable.ic_user)
                    .placeholder(R.drawable.progress_image)
                    .fit()
                    .centerCrop()
                    .into(viewholder.ivThumb);
            viewholder.ivThumb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Blocks load requests until setLoaded() is called, for example while the first page is still
     * being fetched.
     */
    public void setLoad(){
        this.loading = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call this after appending a page, or after a failed fetch, so that scrolling to the end can
     * request the next page.
     */
    public void setLoaded() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
