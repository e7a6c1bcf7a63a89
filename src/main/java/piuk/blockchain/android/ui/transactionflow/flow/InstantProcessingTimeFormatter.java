/*
 * Builds the label and title shown at checkout for an instant processing time, reading both
 * strings from the held context's resources.
 */
package piuk.blockchain.android.ui.transactionflow.flow;

import android.content.Context;

import com.blockchain.coincore.TxConfirmationValue;
import com.blockchain.stringResources.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class InstantProcessingTimeFormatter implements TxOptionsFormatterCheckout {
    public final Context context;

    public InstantProcessingTimeFormatter(Context context) {
        this.context = context;
    }

    @Override
    public Map format(TxConfirmationValue element) {
        // Only the InstantProcessingTime variant is accepted; any other value, null included,
        // fails the instanceof check and throws before any resource is read.
        if (!(element instanceof TxConfirmationValue.InstantProcessingTime)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // The element's contents are never read, so every accepted value yields the same two
        // entries, LABEL and TITLE.
        return MapsKt.mapOf(new Pair[]{TuplesKt.to(ConfirmationPropertyKey.LABEL, this.context.getResources().getString(R.string.processing_time)), TuplesKt.to(ConfirmationPropertyKey.TITLE, this.context.getResources().getString(R.string.common_instant))});
    }
}
