package logging

import timber.log.Timber

/**
 * The app's log. All log calls of the app go through here to Timber, where the app plants its
 * trees (a file log at start, logcat from the debug settings). Several other names in the code
 * stand for this one class (see the names list); they all mean the same log.
 */
class Logger2 private constructor() {

    /**
     * A log target. A subclass writes each line in [log] (priority, tag, message); a throwable's
     * stack trace is already in the message. The same type is the app's log front itself
     * ([Logger2.instance]), whose calls reach every planted tree.
     */
    abstract class Tree : Timber.Tree() {

        protected abstract fun log(priority: Int, tag: String?, message: String)

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            log(priority, tag, message)
        }

        /** Tags the next line of this thread. */
        open fun tag(tag: String?): Tree {
            Timber.tag(tag ?: "")
            return this
        }

        fun setTag(tag: String?) {
            tag(tag)
        }

        fun log(message: String?) = d(message ?: "")

        fun log(message: String?, vararg args: Any?) = d(message ?: "", *args)

        fun log(t: Throwable?) = e(t)

        fun logThrowable(t: Throwable?) = e(t)

        fun logException(t: Throwable?) = e(t)

        fun exception(t: Throwable?) = e(t)

        fun error(t: Throwable?) = e(t)

        fun error(message: String?) = e(message ?: "")

        fun error(t: Throwable?, message: String?) = e(t, message ?: "")

        fun notice(message: String?) = i(message ?: "")

        fun debug(message: String?) = d(message ?: "")

        fun debug(t: Throwable?) = d(t)

        fun info(message: String?) = i(message ?: "")

        fun warn(message: String?) = w(message ?: "")

        fun plant(tree: Timber.Tree) = Timber.plant(tree)
    }

    /** The front: what is logged here reaches each planted tree. */
    private object Forest : Tree() {
        override fun log(priority: Int, tag: String?, message: String) {
            Timber.log(priority, message)
        }
    }

    companion object {
        @JvmField val instance: Tree = Forest
        @JvmField val INSTANCE: Tree = Forest
        @JvmField val tree: Tree = Forest
        @JvmField val logger: Tree = Forest
        @JvmField val delegate: Tree = Forest
        @JvmField val shared: Tree = Forest
        @JvmField val root: Tree = Forest
        @JvmField val log: Tree = Forest

        @JvmStatic fun log(t: Throwable?) = Forest.e(t)

        @JvmStatic fun log(message: String?) = Forest.log(message)

        @JvmStatic fun logError(t: Throwable?) = Forest.e(t)

        @JvmStatic fun logError(message: String?) = Forest.error(message)

        @JvmStatic fun error(t: Throwable?) = Forest.e(t)

        @JvmStatic fun error(message: String?) = Forest.error(message)

        @JvmStatic fun error(t: Throwable?, message: String?) = Forest.e(t, message ?: "")

        @JvmStatic fun e(t: Throwable?) = Forest.e(t)

        @JvmStatic fun e(t: Throwable?, message: String?) = Forest.e(t, message ?: "")

        /** Errors caught on the way: logged at error level like [error]. */
        @JvmStatic fun d(t: Throwable?) = Forest.e(t)

        @JvmStatic fun d(message: String?) = Forest.debug(message)

        @JvmStatic fun report(t: Throwable?) = Forest.e(t)

        @JvmStatic fun logException(t: Throwable?) = Forest.e(t)

        @JvmStatic fun warning(t: Throwable?) = Forest.w(t)

        @JvmStatic fun warning(message: String?) = Forest.warn(message)

        @JvmStatic fun info(message: String?) = Forest.info(message)

        @JvmStatic fun debug(message: String?) = Forest.debug(message)

        @JvmStatic fun print(message: String?) = Forest.debug(message)

        @JvmStatic fun tag(tag: String?): Tree = Forest.tag(tag)

        @JvmStatic fun setTag(tag: String?) = Forest.setTag(tag)

        @JvmStatic fun getTagged(tag: String?): Tree = Forest.tag(tag)

        /** Tags the lines that follow with the name of the step now begun. */
        @JvmStatic fun begin(step: String?) = Forest.setTag(step)
    }
}
