package com.blockchain.componentlib.basic

/** Where a loaded picture is kept for the next time it is shown. */
enum class ImageCacheStrategy {
    DISK_AND_MEMORY
}
