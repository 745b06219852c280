/*
 * Caches the scan row's text and image views by id so that binding can fill a recycled row without
 * repeated lookups.
 */
package adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririlia.pleplem.R;

public class ScansViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled with the product EAN, the product name and the time since the scan.
     */
    public TextView tvEan, tvName, tvDate;
    public ImageView ivThumb;

    public ScansViewHolder(View view) {
        super(view);
        this.tvEan = view.findViewById(R.id.tvEan);
        this.tvName = view.findViewById(R.id.tvName);
        this.tvDate = view.findViewById(R.id.tvDate);
        this.ivThumb = view.findViewById(R.id.ivThumb);
    }
}
