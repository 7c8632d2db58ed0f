package app.publications.hub

import app.publications.hub.PublicationsHubEvent

class FilterStreamLambda(private val viewModel: PublicationsHubViewModel) : (PublicationsHubEvent) -> Any {
    override fun invoke(it: PublicationsHubEvent): Any {
        // The event value is ignored; each event reads the flag afresh.
        val flag: zt.r_2<Boolean> = viewModel.resourcesManager.loadShowDateSpecificDrawables()
        // Turn the single into a stream, reusing the fused form when the source offers one
        @Suppress("UNCHECKED_CAST")
        val stream: zt.g_2<Boolean> = if (flag is fu.b_2<*>) (flag as fu.b_2<Boolean>).e() else mu.w_2(flag)
        // The flag is passed to ApplyFilterLambda as each value is emitted.
        return iu.f_2(stream, ApplyFilterLambda(viewModel))
    }
}
