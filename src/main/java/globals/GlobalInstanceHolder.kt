/*
 * Holds one process-wide GlobalInstanceHolder, replaced by setInstance and null until first set.
 */
package globals

interface GlobalInstanceHolder {
    object GlobalInstance {
        private var instance:GlobalInstanceHolder? = null
        fun setInstance(value: GlobalInstanceHolder) {
            instance = value
        }

        fun getInstance(): GlobalInstanceHolder? {
            return instance
        }
    }
}
