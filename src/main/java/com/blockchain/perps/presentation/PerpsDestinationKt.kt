/*
 * Holds the argument names that PerpsDestination routes use as placeholders, and each value equals
 * its constant's name. JvmName keeps the Java-facing class name as PerpsDestinationKt.
 */
@file:JvmName("PerpsDestinationKt")

package com.blockchain.perps.presentation

const val PerpsSelectedCurrencyArg = "PerpsSelectedCurrencyArg"

const val PerpsSelectedAccountIdArg = "PerpsSelectedAccountIdArg"

const val PerpsMarketDetailsArg = "PerpsMarketDetailsArg"

const val PerpsPositionDetailsArg = "PerpsPositionDetailsArg"

/**
 * SelectedIntervalArg is the placeholder in the SelectCandleInterval route. SELECTED_INTERVAL
 * below is a separate key with a different value.
 */
const val SelectedIntervalArg = "SelectedIntervalArg"

const val PerpsPositionSideArg = "PerpsPositionSideArg"

const val PerpsUpdateMarginArg = "PerpsUpdateMarginArg"

const val PerpsTpSlModeArg = "PerpsTpSlModeArg"

const val PerpsUpdatedCurrencyArg = "PerpsUpdatedCurrencyArg"

const val PerpsTradingDepositOriginArg = "PerpsTradingDepositOriginArg"

const val PerpsQrDepositPayloadArg = "PerpsQrDepositPayloadArg"

const val SELECTED_INTERVAL = "SELECTED_INTERVAL"
