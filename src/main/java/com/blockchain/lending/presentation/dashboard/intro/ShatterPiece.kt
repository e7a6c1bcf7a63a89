/*
 * Builds a fixed 4×4 grid of 50-unit pieces, each with a scatter offset pointing outward from the
 * grid centre plus jitter, a spin and a response factor. All randomness comes from one seeded
 * generator, drawn four times per piece in a fixed order, so the layout repeats exactly and any
 * change to that order changes every piece after it.
 */
package com.blockchain.lending.presentation.dashboard.intro

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

internal data class ShatterPiece(
    val homeX: Float,
    val homeY: Float,
    val size: Float,
    val scatterX: Float,
    val scatterY: Float,
    val rotationDegrees: Double,
    val response: Double,
) {
    companion object {
        fun makeGrid(): List<ShatterPiece> {
            // Fixed seed so the pieces scatter the same way every time.
            val random = SeededRandom((200f.roundToInt() + 524).toUInt() xor 0x51a77u)
            val pieces = mutableListOf<ShatterPiece>()
            for (row in 0 until 4) {
                for (col in 0 until 4) {
                    val x = col * 50f
                    val y = row * 50f
                    // This is the cell centre relative to the grid centre (100, 100); row 0,
                    // column 0 gives (-75, -75), so baseAngle points along the up-left diagonal.
                    val centerX = x + 25f - 100f
                    val centerY = 25f + y - 100f
                    val baseAngle = atan2(centerY.toDouble(), centerX.toDouble())
                    // A draw of 0.5 leaves the angle on the outward line, and other draws swing it
                    // by 0.9 radians times their offset from 0.5.
                    val angle = baseAngle + (random.next() - 0.5) * 0.9
                    // A draw of 0.5 gives 110 × (0.45 + 0.55) = 110 units.
                    val distance = 110.0 * (random.next() * 0.9 + 0.55)
                    pieces += ShatterPiece(
                        homeX = x,
                        homeY = y,
                        size = 50.7f,
                        scatterX = (cos(angle) * distance).toFloat(),
                        scatterY = (sin(angle) * distance).toFloat(),
                        rotationDegrees = (random.next() - 0.5) * 2.0 * 55.0,
                        response = random.next() * 0.5 + 0.78,
                    )
                }
            }
            return pieces
        }
    }
}
