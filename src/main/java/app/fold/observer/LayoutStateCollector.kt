/*
 * Turns layout-info updates for the activity into a stream of folding features and applies each
 * one to the sliding pane layout with an animated bounds change. collect() wraps a layout-info
 * flow in FoldingFeatureFlow, passes it through d0.i and collects the result with
 * LayoutStateEmitter. FoldingFeatureMapper sits between them and forwards only folding features.
 * The emitter assigns each feature to w, starts a bounds transition and requests a layout.
 */
package app.fold.observer

import android.app.Activity
import androidx.slidingpanelayout.widget.FoldingFeatureObserver
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import animation.CubicInterpolators
import com.google.android.gms.internal.measurement.d0
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import transition.BoundsTransition
import transition.DelayedTransitions
import transition.ViewTransition

internal class LayoutStateCollector(
    private val observer: FoldingFeatureObserver,
    private val activity: Activity,
) {
    /**
     * Suspends for as long as the source flow keeps emitting, and handles the updates one after
     * another in order.
     */
    suspend fun collect() {
        observer.run {
            d0.i(
                FoldingFeatureFlow(
                    a.a(activity),
                    observer
                )
            ).collect(LayoutStateEmitter((observer)))
        }
    }

    private class LayoutStateEmitter(
        private val observer: FoldingFeatureObserver,
    ) : FlowCollector<FoldingFeature> {
        override suspend fun emit(value: FoldingFeature) {
            // If d is null the feature is dropped, and no transition or layout request happens.
            observer.run {
                // the listener is an inner class of SlidingPaneLayout; work on the layout that owns it
                (((d ?: return) as SlidingPaneLayout.a).`this$0`).apply {
                    w = value
                    val transition: ViewTransition = BoundsTransition().apply {
                        duration = 300L
                        interpolator = CubicInterpolators.create(0.2f, 0f, 0f, 1f)
                    }
                    // The transition is started before requestLayout so that it is in place when
                    // the layout pass moves the panes for the new feature.
                    DelayedTransitions.begin(this, transition)

                    requestLayout()
                }
            }
        }
    }

    private class FoldingFeatureFlow(
        private val source: Flow<WindowLayoutInfo>,
        private val observer: FoldingFeatureObserver,
    ) : Flow<FoldingFeature> {
        override suspend fun collect(collector: FlowCollector<FoldingFeature>) {
            source.collect(FoldingFeatureMapper(collector, observer))
        }

        private class FoldingFeatureMapper(
            private val collector: FlowCollector<FoldingFeature>,
            private val observer: FoldingFeatureObserver,
        ) : FlowCollector<WindowLayoutInfo> {
            override suspend fun emit(value: WindowLayoutInfo) {
                observer.run {
                    // Only the first folding feature of an update is forwarded. An update with
                    // none emits nothing, so the layout keeps the last feature it was given.
                    value.displayFeatures.firstOrNull { it is FoldingFeature }.let {
                        if (it != null) {
                            collector.emit(it as FoldingFeature)
                        }
                    }
                }
            }
        }
    }
}
