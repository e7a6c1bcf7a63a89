package com.blockchain.commonarch.presentation.mviv2

import android.os.Parcelable

/**
 * The arguments a screen hands to [MviViewModel.viewCreated].
 */
interface ModelConfigArgs {
    object NoArgs : ModelConfigArgs

    interface ParcelableArgs : ModelConfigArgs, Parcelable
}

typealias ViewArgs = ModelConfigArgs
