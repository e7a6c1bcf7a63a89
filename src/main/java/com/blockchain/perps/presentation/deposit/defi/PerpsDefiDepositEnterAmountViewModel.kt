package com.blockchain.perps.presentation.deposit.defi

import info.blockchain.balance.FiatCurrency

/**
 * Fixed to US dollars and visible only within this module.
 */
internal val fiatCurrency = FiatCurrency.dollars
