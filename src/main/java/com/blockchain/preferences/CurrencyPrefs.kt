package com.blockchain.preferences

import info.blockchain.balance.FiatCurrency

interface CurrencyPrefs {
    /** The fiat currency amounts are shown in. */
    var selectedFiatCurrency: FiatCurrency
}
