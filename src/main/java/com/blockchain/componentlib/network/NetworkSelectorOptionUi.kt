package com.blockchain.componentlib.network

import com.blockchain.componentlib.R
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.image.LocalLogo
import com.blockchain.image.LogoValueSource

/** A network to pick: one coin network, or all of them. */
sealed interface NetworkSelectorOptionUi {
    val logo: LogoValueSource
    val name: TextValue
    val selected: Boolean

    /** The same option, ticked or not. */
    fun update(selected: Boolean): NetworkSelectorOptionUi

    data class AllNetworks(override val selected: Boolean) : NetworkSelectorOptionUi {
        override val logo: LogoValueSource = LogoValueSource.Local(LocalLogo(R.drawable.ic_network_filled))
        override val name: TextValue = TextValue.IntResValue(R.string.all_networks)

        override fun update(selected: Boolean) = copy(selected = selected)
    }

    data class CoinNetworkOption(
        val id: String,
        override val selected: Boolean,
        override val logo: LogoValueSource,
        override val name: TextValue
    ) : NetworkSelectorOptionUi {
        override fun update(selected: Boolean) = copy(selected = selected)
    }
}
