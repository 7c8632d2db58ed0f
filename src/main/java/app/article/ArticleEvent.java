/*
 * Defines the article screen's UI actions. PositionUpdate carries a page position and compares by
 * value, so two updates with the same position are equal and have the same hash.
 */
package app.article;

import app.base.UiAction;
import formatting.IntFormatter;

public interface ArticleEvent extends UiAction {
    final class PositionUpdate implements ArticleEvent {
        public final int position;

        public PositionUpdate(int position) {
            this.position = position;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false without a cast.
            if (!(obj instanceof PositionUpdate)) {
                return false;
            }
            PositionUpdate positionUpdate = (PositionUpdate) obj;
            return this.position == positionUpdate.position;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.position);
        }

        @Override
        public final String toString() {
            // Builds the text from the prefix, the position and a closing parenthesis; the label
            // says newPosition although the field is position.
            return IntFormatter.append(new StringBuilder("OnPositionUpdate(newPosition="), this.position, ')');
        }
    }
}
