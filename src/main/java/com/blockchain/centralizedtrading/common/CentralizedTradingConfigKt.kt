/*
 * Maps each emitted config, in order, to a CentralizedTradingConfigData whose fields are all
 * non-null.
 */
@file:JvmName("CentralizedTradingConfigKt")

package com.blockchain.centralizedtrading.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Throws IllegalStateException when any field of an emitted config is still unset.
fun Flow<CentralizedTradingConfig>.toConfigNotNull(): Flow<CentralizedTradingConfigData> = map {
    // Checks run in field order, so a config missing both source and target fails with "null
    // source"; the exception ends collection.
    val source = checkNotNull(it.source) { "null source" }
    val target = checkNotNull(it.target) { "null target" }
    val amount = checkNotNull(it.amount) { "null amount" }
    val direction = checkNotNull(it.direction) { "null direction" }

    CentralizedTradingConfigData(
        source = source,
        target = target,
        amount = amount,
        direction = direction
    )
}
