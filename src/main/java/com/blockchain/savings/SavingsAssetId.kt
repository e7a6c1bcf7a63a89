package com.blockchain.savings

import info.blockchain.balance.Currency

/** The id savings products know an asset by: its network ticker, upper case. */
fun Currency.savingsAssetId(): String = networkTicker.uppercase()
