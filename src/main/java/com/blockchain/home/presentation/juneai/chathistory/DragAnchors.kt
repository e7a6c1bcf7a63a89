/*
 * Names the two anchor positions used for drag gestures.
 */
package com.blockchain.home.presentation.juneai.chathistory

enum class DragAnchors {
    Start,
    End,
}
