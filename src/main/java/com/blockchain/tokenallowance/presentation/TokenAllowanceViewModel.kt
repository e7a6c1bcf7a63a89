package com.blockchain.tokenallowance.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.lending.LendingTransactionFactory
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.tokenallowance.domain.AllowanceService
import com.blockchain.tokenallowance.domain.AllowanceTransactionState
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Approves [spender] to take the DeFi wallet's [assetNetworkTicker] (an ERC-20 `approve` of the whole
 * range, sent from the wallet's default account to the token's contract), then waits for the allowance
 * to show: [status] is null until then.
 */
class TokenAllowanceViewModel(
    private val assetNetworkTicker: String,
    private val spender: String,
    private val assetCatalogue: AssetCatalogue,
    private val coincore: Coincore,
    private val allowanceService: AllowanceService,
    private val transactionFactory: LendingTransactionFactory
) : ViewModel() {

    private val _isApproving = MutableStateFlow(false)
    val isApproving: StateFlow<Boolean> = _isApproving

    private val _status = MutableStateFlow<TokenAllowanceStatus?>(null)
    val status: StateFlow<TokenAllowanceStatus?> = _status

    fun approve() {
        if (_isApproving.value) return
        _isApproving.value = true
        viewModelScope.launch {
            val asset = assetCatalogue.assetInfoFromNetworkTicker(assetNetworkTicker)
            val contract = asset?.l2identifier
            if (asset == null || contract == null) return@launch finish(TokenAllowanceStatus.Failed)
            val data = APPROVE + spender.removePrefix("0x").lowercase().padStart(64, '0') + "f".repeat(64)
            val sent = coincore.accounts(asset, AssetFilter.NonCustodial).flatMap { accounts ->
                val account = accounts.filterIsInstance<CryptoNonCustodialAccount>().firstOrNull { it.isDefault }
                    ?: return@flatMap Outcome.Failure(IllegalStateException("No DeFi $assetNetworkTicker account"))
                val transaction = transactionFactory.newInstance()
                transaction.setup(account, contract, data, Money.zero(asset)).flatMap { transaction.execute() }
            }
            if (sent is Outcome.Failure) return@launch finish(TokenAllowanceStatus.Failed)
            finish(
                when (allowanceService.allowanceTransactionProgress(asset, spender) { it.hasAnySufficiency }) {
                    is AllowanceTransactionState.Completed -> TokenAllowanceStatus.Complete
                    AllowanceTransactionState.Pending -> TokenAllowanceStatus.Timeout
                    AllowanceTransactionState.Failed -> TokenAllowanceStatus.Failed
                }
            )
        }
    }

    private fun finish(result: TokenAllowanceStatus) {
        _isApproving.value = false
        _status.value = result
    }

    private companion object {
        const val APPROVE = "0x095ea7b3"
    }
}
