package com.blockchain.commonarch.presentation.mviv2

/**
 * A one-off event a view model sends to its screen through [MviViewModel.navigate].
 */
interface NavigationEvent

/**
 * For view models that never navigate.
 */
object EmptyNavEvent : NavigationEvent
