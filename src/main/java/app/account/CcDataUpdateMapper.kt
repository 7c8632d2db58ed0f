package app.account

import javax.inject.Inject

/**
 * The mapper that UserProfileRepository is built with for updating the card data of a profile.
 */
class CcDataUpdateMapper @Inject constructor()
