/*
 * Immutable value that pairs a position in the original text with an offset change, compared by
 * both fields for equality and hashing.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString;

import org.jetbrains.annotations.Nullable;

public final class PositionMappingForAnnotatedString {
    public final int originalPosition;

    public final int offsetChange;

    public PositionMappingForAnnotatedString(int originalPosition, int offsetChange) {
        this.originalPosition = originalPosition;
        this.offsetChange = offsetChange;
    }

    public final int getOriginalPosition() {
        return this.originalPosition;
    }

    public final int getOffsetChange() {
        return this.offsetChange;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof PositionMappingForAnnotatedString)) return false;
        PositionMappingForAnnotatedString that = (PositionMappingForAnnotatedString) o;
        if (this.originalPosition != that.originalPosition) return false;
        return this.offsetChange == that.offsetChange;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, so equal instances hash equally because equals
        // compares exactly these two fields.
        int result = Integer.hashCode(originalPosition);
        return 31 * result + Integer.hashCode(offsetChange);
    }

    @Override
    public String toString() {
        return "PositionMappingForAnnotatedString(originalPosition=" + this.originalPosition + ", offsetChange=" + this.offsetChange + ")";
    }
}
