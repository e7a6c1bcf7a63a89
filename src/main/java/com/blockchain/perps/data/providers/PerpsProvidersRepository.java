/*
 * Implements ProvidersService by forwarding each provider request to a CommonProvidersService
 * passed in at construction.
 */
package com.blockchain.perps.data.providers;

import com.blockchain.markets.domain.providers.CommonProvidersService;
import com.blockchain.perps.domain.providers.ProvidersService;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PerpsProvidersRepository
        implements ProvidersService, CommonProvidersService
{
    /**
     * Set once in the constructor and never reassigned here; every provider call goes through it.
     */
    public final CommonProvidersService $$delegate_0;

    public PerpsProvidersRepository( CommonProvidersService delegate )
    {
        this.$$delegate_0 = delegate;
    }

    @Override
    @Nullable
    public Object provider( @NotNull Continuation $completion )
    {
        // Passes the coroutine continuation on unchanged, so both suspension and the result come
        // straight from the delegate.
        return this.$$delegate_0.provider( $completion );
    }
}
