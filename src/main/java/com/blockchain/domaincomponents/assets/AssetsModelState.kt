package com.blockchain.domaincomponents.assets

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.data.DataResource
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class AssetsModelState(
    val walletMode: WalletMode,
    val sectionSize: SectionSize,
    val accounts: DataResource<List<AccountWithBalance<*>>> = DataResource.Loading,
    val changes: Map<Currency, DataResource<ValueChange>> = emptyMap(),
    val fiatCash: List<Money> = emptyList(),
) : ModelState
