package com.blockchain.nfts.domain.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/** The NFT screens: an artifact's detail (by its id) and the sheet picking the network to receive on. */
enum class NftDestination(override val route: String) : ComposeNavigationDestination {
    Detail("NftDetail/${wrappedArg("artId")}"),
    SelectReceiveNetwork("NftSelectReceiveNetwork"),
}
