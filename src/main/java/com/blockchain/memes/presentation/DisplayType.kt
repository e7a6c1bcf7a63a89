/*
 * Grid or list layout with its column count; toggle returns the other entry.
 */
package com.blockchain.memes.presentation

enum class DisplayType(val columnCount: Int) {
    Grid(2),
    List(1);

    fun toggle(): DisplayType = DisplayType.entries.first { it != this }
}
