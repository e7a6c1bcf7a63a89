/*
 * Predictions-specific provider service adding nothing beyond the shared CommonProvidersService
 * contract.
 */
package com.blockchain.predictions.domain.providers;

import com.blockchain.markets.domain.providers.CommonProvidersService;

public interface ProvidersService extends CommonProvidersService {}
