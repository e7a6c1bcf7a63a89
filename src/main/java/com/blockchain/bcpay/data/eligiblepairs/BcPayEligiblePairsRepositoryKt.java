package com.blockchain.bcpay.data.eligiblepairs;

import com.blockchain.api.NabuApiException;
import com.blockchain.bcpay.domain.quote.BcPayError;
import com.blockchain.domain.common.model.ServerSideUxErrorInfo;

public abstract class BcPayEligiblePairsRepositoryKt {
    /**
     * Flattens any throwable into a BcPayError with non-null fields. Anything but a
     * NabuApiException, or a missing server field, gives an empty string.
     */
    public static final BcPayError toBcPayError(Throwable $this$toBcPayError) {
        NabuApiException nabuApiException = $this$toBcPayError instanceof NabuApiException ? (NabuApiException) $this$toBcPayError : null;
        ServerSideUxErrorInfo errorInfo = nabuApiException != null ? nabuApiException.getServerSideErrorInfo() : null;
        String str = "";
        String title = errorInfo != null ? errorInfo.getTitle() : null;
        String title2 = title == null ? "" : title;
        String description = errorInfo != null ? errorInfo.getDescription() : null;
        String description2 = description == null ? "" : description;
        String id = errorInfo != null ? errorInfo.getId() : null;
        if (id != null) {
            str = id;
        }
        return new BcPayError(title2, description2, str);
    }
}
