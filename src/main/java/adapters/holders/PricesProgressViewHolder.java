/*
 * Holder for the spinner row, built on the price holder so it fits the price adapter's holder
 * type; the price view fields stay null when the loading layout lacks those ids.
 */
package adapters.holders;

import android.view.View;
import android.widget.ProgressBar;

import com.pririlia.pleplem.R;

public class PricesProgressViewHolder extends PricesViewHolder {
    public ProgressBar progressBar;

    public PricesProgressViewHolder(View view) {
        super(view);
        this.progressBar = view.findViewById(R.id.progressBar);
    }
}
