/*
 * Exposes a suspending fetch of user attributes through a Continuation.
 */
package com.blockchain.domain.userattributes;

import kotlin.coroutines.Continuation;

public interface UserAttributesService {
    Object userAttributes(Continuation continuation);
}
