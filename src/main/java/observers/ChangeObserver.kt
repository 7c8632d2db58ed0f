package observers

/** Something that is told when the thing it watches has changed. */
abstract class ChangeObserver {
    abstract fun onChanged()
}
