/*
 * Immutable pair of a long timestamp and a float value, read through public fields or getters,
 * with equality, hashing and toString all based on both fields.
 */
package com.blockchain.predictions.presentation.eventview;

public final class ChartPoint {
    public final long timestamp;
    public final float value;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final float getValue() {
        return this.value;
    }

    public ChartPoint(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChartPoint)) return false;
        ChartPoint that = (ChartPoint) other;
        if (this.timestamp != that.timestamp) return false;
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which stays consistent with Float.hashCode below.
        return Float.compare(this.value, that.value) == 0;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(timestamp);
        // Combines the two hashes as 31 * hash(timestamp) + hash(value), so points that are equal
        // always hash alike.
        result = 31 * result + Float.hashCode(value);
        return result;
    }

    @Override
    public String toString() {
        return "ChartPoint(timestamp=" + timestamp + ", value=" + value + ")";
    }
}
