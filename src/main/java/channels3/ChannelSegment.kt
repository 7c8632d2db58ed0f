/*
 * Holds a block of channel cells in one atomic array, two entries per cell: the element at index
 * 2i and the cell state at 2i+1. Cancellation of a waiting sender or receiver goes through
 * onCancellation. It moves the cell state by compare-and-set to an interrupted marker and clears
 * the element. For a sender it also passes the dropped element to the owning channel's
 * onUndeliveredElement handler, if one is set. cleanSlot waits, for receivers, on the channel's
 * buffer expansion and then reports the cleaned cell to the base Segment.
 */
package channels3

import hy.Waiter
import hy.handleCoroutineException
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext
import my.Segment
import my.Symbol
import my.UndeliveredElements

internal class ChannelSegment<E>(
    id: Long,
    prev: ChannelSegment<E>?,
    val prevChannel: BufferedChannel<E>?,
    cleanedAndAlive: Int
) : Segment<ChannelSegment<E>>(id, prev, cleanedAndAlive) {

    override fun segmentSize(): Int = SEGMENT_SIZE

    /**
     * The length is 2 × SEGMENT_SIZE; getState, setElement, setState and casState all rely on the
     * element/state pairing per cell.
     */
    val slots = AtomicReferenceArray<Any?>(SEGMENT_SIZE * 2)
    /**
     * The index encodes the side: values at or above SEGMENT_SIZE mean a sender in cell index −
     * SEGMENT_SIZE, lower values a receiver; with a segment size of 32, index 35 means a sender in
     * cell 3.
     */
    override fun onCancellation(index: Int, context: CoroutineContext) {
        var index = index
        val send = index >= SEGMENT_SIZE
        if (send) index -= SEGMENT_SIZE
        // The element is read once, before any state change, so the value handed to the
        // undelivered-element callback is the one stored while the sender waited.
        var element = slots.get(index * 2)
        while (true) {
            val state = getState(index)
            when {
                state is Waiter ||
                    state is ReceiverWaiter -> {
                    // Only the caller whose CAS wins clears the cell and runs cleanup; if the
                    // state changed first, the loop re-reads it and handles the new state.
                    if (casState(
                            index,
                            state,
                            if (send) INTERRUPTED_SEND else INTERRUPTED_RCV
                        )
                    ) {
                        setElement(index, null)
                        // A cancelled receiver passes true here, which makes cleanSlot wait for
                        // the channel's buffer expansion on this cell before the cell counts as
                        // cleaned.
                        cleanSlot(index, !send)
                        if (send) {
                            // Any non-null value returned by callUndeliveredElementOrNull is
                            // passed to handleCoroutineException with the cancelled coroutine's
                            // context instead of being thrown here.
                            prevChannel!!.onUndeliveredElement?.let { undeliveredElement ->
                                UndeliveredElements.callUndeliveredElementOrNull(
                                    undeliveredElement,
                                    element,
                                    null
                                )
                            }?.let { handleCoroutineException(context, it) }
                        }
                        return
                    }
                }
                // When the cell is already interrupted, the element is still cleared and, for
                // senders, delivered to the callback, but the state is kept and cleanSlot is not
                // called.
                state === INTERRUPTED_SEND ||
                    state === INTERRUPTED_RCV -> {
                    setElement(index, null)
                    if (send) {
                        prevChannel!!.onUndeliveredElement?.let { undeliveredElement ->
                            UndeliveredElements.callUndeliveredElementOrNull(
                                undeliveredElement,
                                element,
                                null
                            )
                        }?.let { handleCoroutineException(context, it) }
                    }
                    return
                }
                // Another party is mid-transition on this cell, so the loop spins until a final
                // state is published.
                state === RESUMING_BY_EB ||
                    state === RESUMING_BY_RCV -> continue
                state === DONE_RCV ||
                    state === BUFFERED -> return // do nothing
                state === EMPTY -> return
                else -> error("unexpected state: $state")
            }
        }
    }

    /**
     * Retries only when the CAS fails while the stored state still matches expected by reference;
     * returns false as soon as it differs.
     */
    fun casState(index: Int, expected: Any?, update: Any?): Boolean {
        val stateIndex = index * 2 + 1
        while (true) {
            if (slots.compareAndSet(stateIndex, expected, update)) return true
            if (slots.get(stateIndex) !== expected) return false
        }
    }

    fun getState(index: Int): Any? = slots.get(index * 2 + 1)

    fun cleanSlot(index: Int, receiver: Boolean) {
        // The global cell number is id × SEGMENT_SIZE + index, e.g. segment 2 with size 32 and
        // index 5 gives 69.
        if (receiver) prevChannel!!.waitExpandBufferCompletion(id * SEGMENT_SIZE + index)
        onSlotCleaned()
    }

    fun setElement(index: Int, element: Any?) {
        slots.set(index * 2, element)
    }

    fun setState(index: Int, state: Symbol) {
        slots.set(index * 2 + 1, state)
    }
}
