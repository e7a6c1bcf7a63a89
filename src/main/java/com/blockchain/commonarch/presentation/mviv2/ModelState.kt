package com.blockchain.commonarch.presentation.mviv2

/**
 * The state a view model keeps; [MviViewModel.reduce] turns it into the [ViewState] the screen shows.
 */
interface ModelState
