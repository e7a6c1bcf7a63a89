package com.blockchain.predictions.domain.pricehistory

/**
 * Each condition id's price series, one per outcome.
 */
typealias PriceHistory = Map<String, List<OutcomePriceSeries>>
