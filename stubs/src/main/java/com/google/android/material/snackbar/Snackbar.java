// Stand-in for the Material Components Snackbar (com.google.android.material:material, served
// only by Google's repository): the duration constants that callers pass on.
package com.google.android.material.snackbar;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private Snackbar() {
    }
}
