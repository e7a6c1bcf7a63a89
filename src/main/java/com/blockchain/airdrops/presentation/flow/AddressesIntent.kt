/*
 * Defines the single intent, LoadAddresses, that AddressesModelState accepts.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class AddressesIntent : Intent<AddressesModelState> {
    data object LoadAddresses : AddressesIntent()
}
