// Stand-in for the Auth0 sign-in screen: Auth0's sign-in SDK is not served here (SignInUnavailableFragment).
package transforms

class CustomHomeFragment : SignInUnavailableFragment()
