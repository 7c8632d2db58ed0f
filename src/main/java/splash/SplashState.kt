package splash

/**
 * What the splash screen shows: Loading while the start runs, Authorization while it asks the
 * user to sign in, GDPR while it asks for consent, Closed once the app's screens show.
 */
enum class SplashState {
    Loading,
    Closed,
    Authorization,
    GDPR
}
