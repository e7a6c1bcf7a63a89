package com.blockchain.memes.presentation

/**
 * Key lambda that always returns null.
 */
private val NullGridKey: (Any?) -> Nothing? = { null }
