// Stand-in for the Gigya sign-in screen: Gigya's sign-in SDK is not served here (SignInUnavailableFragment).
package transforms

class SingleTitleFragment : SignInUnavailableFragment()
