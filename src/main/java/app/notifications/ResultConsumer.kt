package app.notifications

import app.library.MyLibraryFragment

import io.reactivex.functions.Consumer

/**
 * Every id ends by passing the value to transform; id 2 first reads a field of the fragment class.
 */
class ResultConsumer(val diboxId: Int, val transform: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (diboxId) {
            0 -> transform(value)
            1 -> transform(value)
            2 -> {
                // Touches the fragment class so its static state is initialized first.
                MyLibraryFragment.DEFAULT_FLAG
                transform(value)
            }
            else -> transform(value)
        }
    }
}
