/*
 * Marker interface for the events sent to the radio fragment's dispatch. Events without data are
 * stateless classes, each exposing one shared INSTANCE. SeekEvent and ProgressEvent carry a single
 * int and are created fresh for each use. None of the classes overrides equals, so two separately
 * built SeekEvents with the same index are not equal.
 */
package app.radio3;

public interface PlayerEvent {
    final class PlayEvent implements PlayerEvent {
        /**
         * The implicit constructor is public, so an instance made with new is a separate object
         * from INSTANCE.
         */
        public static final PlayEvent INSTANCE = new PlayEvent();
    }

    final class PauseEvent implements PlayerEvent {
        public static final PauseEvent INSTANCE = new PauseEvent();
    }

    final class StopEvent implements PlayerEvent {
        public static final StopEvent INSTANCE = new StopEvent();
    }

    final class NextEvent implements PlayerEvent {
        public static final NextEvent INSTANCE = new NextEvent();
    }

    final class PreviousEvent implements PlayerEvent {
        public static final PreviousEvent INSTANCE = new PreviousEvent();
    }

    final class RewindEvent implements PlayerEvent {
        public static final RewindEvent INSTANCE = new RewindEvent();
    }

    final class ForwardEvent implements PlayerEvent {
        public static final ForwardEvent INSTANCE = new ForwardEvent();
    }

    final class ReplayEvent implements PlayerEvent {
        public static final ReplayEvent INSTANCE = new ReplayEvent();
    }

    /**
     * The seek target: the index of the queue (contents) item picked.
     */
    final class SeekEvent implements PlayerEvent {
        public final int queueIndex;

        public SeekEvent(int queueIndex) {
            this.queueIndex = queueIndex;
        }
    }

    final class ProgressEvent implements PlayerEvent {
        /**
         * Set by SeekBarProgressListener to seek bar progress times 1000; for example, progress 42
         * gives 42000.
         */
        public final int positionMillis;

        public ProgressEvent(int positionMillis) {
            this.positionMillis = positionMillis;
        }
    }

    final class CloseEvent implements PlayerEvent {
        public static final CloseEvent INSTANCE = new CloseEvent();
    }

}
