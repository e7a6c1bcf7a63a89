/*
 * Holds the speed-up screen's state: the loaded fee options, the current selection and custom
 * amount, whether that selection allows speeding up, any fee error, the computed fee and the
 * exchange rate.
 */
package com.blockchain.home.presentation.activity.speedup

import com.blockchain.coincore.btc.TransactionFee
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

data class SpeedUpTransactionModelState(
    val feesDataRes: DataResource<List<SpeedUpFee>>,
    val selected: SpeedUpFee?,
    val canBeSpeedUpWithSelectedFee: Boolean,
    val currency: Currency?,
    val customFeeAmount: Long?,
    val feeError: SpeedUpFeeError?,
    val cFee: DataResource<TransactionFee>,
    val exchangeRate: ExchangeRate?
) : ModelState
