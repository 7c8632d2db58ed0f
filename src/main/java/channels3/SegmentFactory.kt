/*
 * Builds the segment following prev, reusing prev's channel and passing 0 for cleanedAndAlive.
 */
package channels3

internal object SegmentFactory : (Long, ChannelSegment<Any?>) -> ChannelSegment<Any?> {
    override fun invoke(id: Long, prev: ChannelSegment<Any?>): ChannelSegment<Any?> =
        ChannelSegment(id, prev, prev.prevChannel!!, 0)
}
