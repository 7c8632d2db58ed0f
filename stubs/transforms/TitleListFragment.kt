// Stand-in for the Piano ID sign-in screen: Piano ID's sign-in SDK is not served here (SignInUnavailableFragment).
package transforms

class TitleListFragment : SignInUnavailableFragment()
