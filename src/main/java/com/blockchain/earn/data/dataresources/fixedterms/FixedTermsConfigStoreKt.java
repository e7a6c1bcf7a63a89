/*
 * Turns a failed fixed-term savings configuration fetch that the API rejected with HTTP 403 into a
 * success holding an empty configuration, so callers see no fixed-term products instead of an
 * error; any other result passes through unchanged.
 */
package com.blockchain.earn.data.dataresources.fixedterms;

import com.blockchain.api.NabuApiException;
import com.blockchain.api.savings.FixedTermSavingsConfigurationDto;
import com.blockchain.outcome.Outcome;

import java.net.HttpURLConnection;

import kotlin.collections.CollectionsKt;

public abstract class FixedTermsConfigStoreKt {
    public static final Outcome normalizeForbiddenToEmptyConfiguration(Outcome outcome) {
        if (outcome instanceof Outcome.Success) {
            return outcome;
        }
        if (outcome instanceof Outcome.Failure) {
            Exception failure = (Exception) ((Outcome.Failure) outcome).getFailure();
            // Only a NabuApiException with code 403 is replaced; other exception types and other
            // HTTP codes keep the original Failure.
            return failure instanceof NabuApiException && ((NabuApiException) failure).getHttpErrorCode() == HttpURLConnection.HTTP_FORBIDDEN
                ? new Outcome.Success(new FixedTermSavingsConfigurationDto(CollectionsKt.emptyList()))
                : outcome;
        }
        // Reached only for an Outcome that is neither Success nor Failure.
        throw new IllegalStateException();
    }
}
