package com.blockchain.domain.auth;

import kotlin.coroutines.Continuation;

public interface CaptchaService {
    /**
     * These are Kotlin suspend functions; each result comes back through the trailing
     * continuation.
     */
    Object token(CaptchaAction captchaAction, Continuation continuation);

    Object warmUp(Continuation continuation);
}
