package com.blockchain.api;

import androidx.annotation.Nullable;
import com.blockchain.domain.common.model.ServerSideUxErrorInfo;

/**
 * A failed backend call: the HTTP status, and the error the server sent with it (its type, its
 * description as the message, and the UX it wants shown). Made by {@link NabuApiExceptionFactory}.
 */
public class NabuApiException extends Exception {

    private final int httpErrorCode;
    @Nullable
    private final NabuErrorType errorType;
    @Nullable
    private final ServerSideUxErrorInfo serverSideErrorInfo;

    public NabuApiException(
        String message,
        int httpErrorCode,
        @Nullable NabuErrorType errorType,
        @Nullable ServerSideUxErrorInfo serverSideErrorInfo
    ) {
        super(message);
        this.httpErrorCode = httpErrorCode;
        this.errorType = errorType;
        this.serverSideErrorInfo = serverSideErrorInfo;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    @Nullable
    public NabuErrorType getErrorType() {
        return errorType;
    }

    @Nullable
    public ServerSideUxErrorInfo getServerSideErrorInfo() {
        return serverSideErrorInfo;
    }
}
