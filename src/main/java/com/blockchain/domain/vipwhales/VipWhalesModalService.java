package com.blockchain.domain.vipwhales;

import kotlin.coroutines.Continuation;

/**
 * All four calls suspend, and each continuation receives that call's result.
 */
public interface VipWhalesModalService {
    Object accept(Continuation continuation);

    Object promptCompleted(Continuation continuation);

    Object reject(Continuation continuation);

    Object shouldPrompt(Continuation continuation);
}
