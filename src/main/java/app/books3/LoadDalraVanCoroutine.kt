/*
 * Keeps the loaded book details in step with the DalraVan configuration. loadDalraVan collects the
 * configuration flow, and each emitted Result goes to DalraVanEntryCoroutine. That class copies
 * the configuration into the current details and posts them back.
 */
package app.books3

import app.branding.model.DalraVanConfigurationEntity
import app.core.Resource
import branding.CoBrandingConfigurationItem
import kotlinx.coroutines.flow.collectLatest

internal class LoadDalraVanCoroutine(
  private val viewModel: BookDetailsViewModel,
) {
  public suspend fun loadDalraVan() {
    val entryCoroutine = DalraVanEntryCoroutine(viewModel)
    // collectLatest cancels any handling still running for the previous value when a newer value
    // arrives.
    viewModel.getDalraVanUseCases.fetchConfiguration().collectLatest {
        entryCoroutine.invokeSuspend(it) }
  }

  class DalraVanEntryCoroutine(
    private val viewModel: BookDetailsViewModel,
  ) {
    suspend fun invokeSuspend(result: Result<*>) {
      val details = viewModel.detailsLiveData.value?.data
      // If no details have loaded yet, the configuration value is dropped and nothing is posted.
      if (details != null) {
        val newDetails = details.copy(dalraVanConfigurationItem =
            (result.getOrNull() as DalraVanConfigurationEntity?)?.let {
            CoBrandingConfigurationItem(it.colors.orEmpty(), it.colorAngle, it.textColor, it.logoSvg, it.bannerText) })
        // postValue allows this update to come from a background coroutine.
        viewModel.detailsLiveData.postValue(Resource.Success(newDetails, false))
      }
    }
  }
}
