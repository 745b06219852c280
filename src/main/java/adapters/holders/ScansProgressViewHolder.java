/*
 * Holder for the spinner row, built on the scan holder so it fits the scan adapter's holder type;
 * the scan view fields stay null when the loading layout lacks those ids.
 */
package adapters.holders;

import android.view.View;
import android.widget.ProgressBar;

import com.pririlia.pleplem.R;

public class ScansProgressViewHolder extends ScansViewHolder {
    public ProgressBar progressBar;

    public ScansProgressViewHolder(View view) {
        super(view);
        this.progressBar = view.findViewById(R.id.progressBar);
    }
}
