package com.skydoves.landscapist.crossfade

/** Image load states, for internal use only. */
internal enum class ImageLoadTransitionState { Loaded, Empty }
