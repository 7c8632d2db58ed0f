/*
 * States of a load. Idle and Done are single shared instances and compare by identity, since they
 * do not override equals. Error carries whether a retry is possible, and two Errors are equal and
 * hash alike exactly when that flag matches.
 */
package app.devicemanagement;

import formatting.BooleanFormatter;

public interface LoadState {

    public static final class Error implements LoadState {
        public final boolean canTryAgain;

        public Error() {
            this(0);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Error)) return false;
            Error that = (Error) other;
            if (this.canTryAgain != that.canTryAgain) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.canTryAgain);
        }

        @Override
        public String toString() {
            return BooleanFormatter.format(new StringBuilder("Error(canTryAgain="), this.canTryAgain, ')');
        }

        /**
         * flags is ignored: this constructor, and Error() through it, always sets canTryAgain to
         * true. Only Error(boolean) can make it false.
         */
        public Error(int flags) {
            this.canTryAgain = true;
        }

        public Error(boolean canTryAgain) {
            this.canTryAgain = canTryAgain;
        }
    }

    public static final class Done implements LoadState {
        public static final Done instance = new Done();
    }

    public static final class Idle implements LoadState {
        public static final Idle instance = new Idle();
    }
}
