package com.blockchain.betternavigation.example.swap

import java.io.Serializable

/** The order the example's confirmation hands to its status step (SwapOrderStatusArgs carries it). */
class Order : Serializable
