/*
 * Serves both provider service interfaces by handing every provider lookup to one injected
 * CommonProvidersService.
 */
package com.blockchain.predictions.data.providers;

import com.blockchain.markets.domain.providers.CommonProvidersService;
import com.blockchain.predictions.domain.providers.ProvidersService;

import kotlin.coroutines.Continuation;

public final class PredictionsProvidersRepository implements ProvidersService, CommonProvidersService {
    public final CommonProvidersService commonProvidersService;

    public PredictionsProvidersRepository(CommonProvidersService commonProvidersService) {
        this.commonProvidersService = commonProvidersService;
    }

    @Override
    public Object provider(Continuation continuation) {
        return commonProvidersService.provider(continuation);
    }
}
