/*
 * Renders scan entries from the caller's list into a RecyclerView, each showing the scanned
 * product's EAN, name, picture and the time since the scan; entries typed "loading" show a
 * spinner. The constructor attaches a scroll listener that calls OnLoadMoreListener.onLoadMore
 * when the last row becomes visible and then raises the loading flag, which only setLoaded()
 * lowers again. Setting the public endReached flag stops every further load check.
 */
package adapters;

import adapters.holders.ScansProgressViewHolder;
import adapters.holders.ScansViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlia.pleplem.R;
import com.squareup.picasso.Picasso;

import helpers.UtilsHelper;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rest.responses.data.ProductSearchData;
import rest.responses.data.ScanData;

public class ScansAdapter extends RecyclerView.Adapter<ScansViewHolder> {

    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * True between a load request and the caller's setLoaded(); while true, scrolling requests
     * nothing.
     */
    private boolean loading;

    private OnLoadMoreListener onLoadMoreListener;

    private static int TYPE_ITEM = 1;
    private static int TYPE_LOADING = 2;

    /**
     * The caller sets this once no more pages exist; the scroll listener then returns before any
     * check.
     */
    public boolean endReached = false;
    private boolean actionExecuted = false;
    private int oldScrollPosition = 0;

    private int selectedPos = RecyclerView.NO_POSITION;

    private List<ScanData> itemsList;
    Context context;

    public ScansAdapter(List<ScanData> itemsList, RecyclerView recyclerView, Context context) {
        initializeAdapter(itemsList, recyclerView, context);
    }

    private void initializeAdapter(List<ScanData> itemsList, RecyclerView recyclerView, Context context) {
        setHasStableIds(true);
        this.context = context;
        this.itemsList = itemsList;

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built; the
        // cast and the later calls on it depend on that.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(endReached){
                    return;
                }

                totalItemCount = linearLayoutManager.getItemCount();
                // Example: with 20 rows and row 19 visible, 20 <= 19 + 1 holds and a load fires;
                // with row 18 last, 20 <= 19 fails and nothing fires.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Block current list loading
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null && !isLoading()) {
                        onLoadMoreListener.onLoadMore();
                    }

                    // Raised even without a listener, so nothing further fires until setLoaded()
                    // is called.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be non-null, because equals is called on it directly.
        return itemsList.get(position).getType().equals("loading") ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public ScansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING){
            return new ScansProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_loading, parent, false)
            );
        } else if (viewType == TYPE_ITEM){
            return new ScansViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_scan_item, parent, false)
            );
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ScansViewHolder viewholder, final int position) {
        if (viewholder instanceof ScansProgressViewHolder){
            ((ScansProgressViewHolder) viewholder).progressBar.setIndeterminate(true);
        } else {
            // When you select a specific item on the list
            viewholder.itemView.setSelected(selectedPos == position);

            ScanData data = itemsList.get(position);

            // Each scan must carry a product, since its fields are read without a null check.
            ProductSearchData product = data.getProduct();

            viewholder.tvEan.setText(product.getEan());
            viewholder.tvName.setText(product.getName());
            viewholder.tvDate.setText(UtilsHelper.getTimeAgo(data.getDate()));

            // The picture string goes straight to Picasso, and the not_found drawable stands in
            // when loading fails.
            Picasso.with(context)
                    .load(product.getPicture())
                    .transform(new RoundedCornersTransformation(5, 4))
                    .error(R.drawable.not_found)
                    .placeholder(R.drawable.progress_image)
                    .fit()
                    .centerCrop()
                    .into(viewholder.ivThumb);
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public void setLoad(){
        this.loading = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        // Call this after appending a page so the next scroll to the end can request another one,
        // unless endReached has been set.
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, matching the stable-id setting made in initializeAdapter.
        return position;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
