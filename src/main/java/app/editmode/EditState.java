/*
 * Models edit mode as a small set of states: a single shared Initial instance, plus Active and
 * Inactive, which each carry an isEditMode flag.
 */
package app.editmode;

public abstract class EditState {

    public static final class Initial extends EditState {
        /**
         * The only Initial instance; code can compare against INSTANCE by identity.
         */
        public static final Initial INSTANCE = new Initial();
    }

    public static final class Active extends EditState {
        public final boolean isEditMode;

        public Active(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

        /**
         * Active instances compare and hash by their flag alone, so two Active(true) values are
         * equal. Inactive overrides neither method, so two Inactive instances are equal only when
         * they are the same object.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Active)) return false;

            Active that = (Active) o;
            return isEditMode == that.isEditMode;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(isEditMode);
        }

        @Override
        public String toString() {
            return "Active(isEditMode=" + isEditMode + ")";
        }
    }

    public static final class Inactive extends EditState {
        public final boolean isEditMode;

        public Inactive(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }
    }
}
