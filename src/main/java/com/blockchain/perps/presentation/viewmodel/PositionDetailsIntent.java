/*
 * Defines the two data-free actions the position-details screen can send to its model: confirming
 * a position close and requesting an exit-order edit. Each is used through a shared INSTANCE and
 * equals any other instance of its own class. Each returns a fixed hash and its class name as
 * text. Both cast the incoming ModelState to PositionDetailsModelState before deferring to the
 * Intent default validity check.
 */
package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;

public interface PositionDetailsIntent extends Intent {

    final class ClosePositionConfirmed implements PositionDetailsIntent {

        public static final PositionDetailsIntent.ClosePositionConfirmed INSTANCE = new PositionDetailsIntent.ClosePositionConfirmed();

        @Override
        public boolean isValidFor(ModelState modelState) {
            // A ModelState that is not a PositionDetailsModelState makes this cast throw
            // ClassCastException.
            return isValidFor((PositionDetailsModelState) modelState);
        }

        public boolean isValidFor(PositionDetailsModelState positionDetailsModelState) {
            return PositionDetailsIntent.super.isValidFor(positionDetailsModelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // The type check alone decides equality because the class has no fields; the constant
            // hash keeps this consistent.
            return other instanceof ClosePositionConfirmed;
        }

        @Override
        public int hashCode() {
            return 473322010;
        }

        @Override
        public String toString() {
            return "ClosePositionConfirmed";
        }
    }

    final class EditExitOrderRequested implements PositionDetailsIntent {

        public static final PositionDetailsIntent.EditExitOrderRequested INSTANCE = new PositionDetailsIntent.EditExitOrderRequested();

        @Override
        public boolean isValidFor(ModelState modelState) {
            // The same cast rule applies as in ClosePositionConfirmed.
            return isValidFor((PositionDetailsModelState) modelState);
        }

        public boolean isValidFor(PositionDetailsModelState positionDetailsModelState) {
            return PositionDetailsIntent.super.isValidFor(positionDetailsModelState);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof EditExitOrderRequested;
        }

        @Override
        public int hashCode() {
            return -1567328988;
        }

        @Override
        public String toString() {
            return "EditExitOrderRequested";
        }
    }
}
