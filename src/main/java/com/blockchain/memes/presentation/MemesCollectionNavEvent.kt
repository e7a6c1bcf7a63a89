/*
 * Navigation events for the memes collection; the sealed class declares no subtypes here.
 */
package com.blockchain.memes.presentation

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed class MemesCollectionNavEvent : NavigationEvent
