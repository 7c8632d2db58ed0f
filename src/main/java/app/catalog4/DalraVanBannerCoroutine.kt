/*
 * Collects the configuration flow from the view model's use cases and writes each successful,
 * non-null entity into the newspaper screen state as a co-branding banner item. Three nested
 * invokable classes split the work: collecting the flow, unwrapping the Result and switching to
 * the main thread, then building the item and writing state.
 */
package app.catalog4

import app.branding.model.DalraVanConfigurationEntity
import branding.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.ui.NewOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal class DalraVanBannerCoroutine(
    private val viewModel: NewOrderViewModel,
) {
    suspend operator fun invoke() {
        // collectLatest cancels a handler still suspended in the main-thread switch when a newer
        // result arrives, so the newest configuration wins.
        viewModel.getDalraVanUseCases.fetchConfiguration().collectLatest { DalraVanBannerLoadCoroutine(viewModel).invoke(it) }
    }

    internal class DalraVanBannerLoadCoroutine(
        private val viewModel: NewOrderViewModel,
    ) {
        suspend operator fun invoke(value: Result<*>) {
            // A failed Result or a null value returns without touching state; a value of another
            // type makes the cast throw.
            val dalraVanEntity = value.getOrNull() as DalraVanConfigurationEntity? ?: return

            withContext(Dispatchers.Main) {
                DalraVanBannerApplyCoroutine(viewModel, dalraVanEntity)()
            }
        }

        internal class DalraVanBannerApplyCoroutine(
            private val viewModel: NewOrderViewModel,
            private val dalraVanEntity: DalraVanConfigurationEntity,
        ) {
            operator fun invoke() {
                // A null colors list becomes empty; the other fields pass through unchanged.
                viewModel.setState((viewModel.state.value as NewspaperScreenState).copy(dalraVanConfigurationItem = CoBrandingConfigurationItem(
                    colors = dalraVanEntity.colors.orEmpty(),
                    colorAngle = dalraVanEntity.colorAngle,
                    textColor = dalraVanEntity.textColor,
                    logoSvg = dalraVanEntity.logoSvg,
                    bannerText = dalraVanEntity.bannerText,
                )))
            }
        }
    }
}
