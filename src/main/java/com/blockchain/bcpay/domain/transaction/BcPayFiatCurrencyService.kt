package com.blockchain.bcpay.domain.transaction

import com.blockchain.bcpay.domain.BcPayProduct
import info.blockchain.balance.FiatCurrency

interface BcPayFiatCurrencyService {
    /**
     * The fiat currency the given product's flow is priced in.
     */
    suspend fun fiatCurrency(product: BcPayProduct): FiatCurrency
}
