/*
 * Declares the class PerpsSocketModels, which has no members, state or behaviour.
 */
package com.blockchain.perps.liveservice

class PerpsSocketModels
