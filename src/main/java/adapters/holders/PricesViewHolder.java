/*
 * Looks up each price row view once by id, so binding can set text and visibility on the recycled
 * row without searching again.
 */
package adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririlia.pleplem.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PricesViewHolder extends RecyclerView.ViewHolder {
    /**
     * The separator and maximum value appear together only for a price range; the date and address
     * take turns, depending on whether the business is active.
     */
    public TextView tvPriceUser, tvPriceValue, tvPriceSeparator, tvPriceValueMax, tvPriceDate, tvPriceAddress;
    public CircleImageView ivThumb;

    public PricesViewHolder(View view) {
        super(view);
        this.tvPriceUser = view.findViewById(R.id.tvPriceUser);
        this.tvPriceValue = view.findViewById(R.id.tvPriceValue);
        this.tvPriceSeparator = view.findViewById(R.id.tvPriceSeparator);
        this.tvPriceValueMax = view.findViewById(R.id.tvPriceValueMax);
        this.tvPriceDate = view.findViewById(R.id.tvPriceDate);
        this.tvPriceAddress = view.findViewById(R.id.tvPriceAddress);
        this.ivThumb = view.findViewById(R.id.ivThumb);
    }
}
