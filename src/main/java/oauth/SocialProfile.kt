package oauth

/**
 * A social sign-in profile linked to the account, by provider id in the account details' state;
 * the display name may be blank.
 */
data class SocialProfile(val displayName: String?)
