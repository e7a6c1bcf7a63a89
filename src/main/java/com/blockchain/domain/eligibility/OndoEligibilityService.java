package com.blockchain.domain.eligibility;

import kotlin.coroutines.Continuation;

public interface OndoEligibilityService {
    /**
     * This is a suspend function; its result resumes the given continuation.
     */
    Object isEligible(Continuation continuation);
}
