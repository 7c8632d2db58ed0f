/*
 * Mirrors each ProfileState from a flow onto the views of an AccountDetailsFragment, but only
 * while the lifecycle owner is at least RESUMED. Every emission is applied in full: block
 * visibility, the avatar, the subscription rows, the bundle product lines, the social provider
 * rows, the user info rows and the consent switches are all recomputed from that one state.
 * Dynamic containers are rebuilt on each emission by removing earlier children, usually keeping
 * the child at index 0, so that repeated states do not stack duplicate rows. All view access and
 * helpers such as addInfoRow, addServiceRow, presenter and sendAction come from the fragment
 * through a with(fragment) scope.
 */
package account

import purchase.PurchaseProductsVmModel
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.avatar.AvatarPicker
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import kotlinx.coroutines.flow.Flow
import text.isNotBlankOrNull
import androidx.core.content.ContextCompat
import ui.binding.AccountLineBinding
import ui.binding.AccountProductLineBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps no state of its own. It reads the state flow and writes straight into the fragment's
 * binding, and it also sets the fragment's activityResultHandler.
 */
class AccountDetailsObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ProfileState>,
    private val fragment: AccountDetailsFragment
) {
    /**
     * Must be called from a coroutine. repeatOnLifecycle starts a fresh collection each time the
     * owner reaches RESUMED and cancels it when the owner drops below that state. The call itself
     * suspends until the lifecycle is destroyed, so callers should not expect it to return
     * earlier.
     */
    suspend fun observe() {
        lifecycleOwner
            .repeatOnLifecycle(Lifecycle.State.RESUMED) {

                // No diffing is done against the previous state. Each value rewrites every view it
                // touches, so the views always reflect the latest emission.
                flow.collect {

                    // Inside this scope, binding, getString, requireContext, presenter and the row
                    // helpers all resolve on the fragment.
                    with(fragment) {
                        binding.toolbar.isVisible = !it.needShowToolbar
                        binding.avatarContainer.isVisible = it.needShowAvatar
                        binding.avatarEditBlock?.isVisible = it.needShowAvatar
                        // A signed-in user sees the sign-out label. Anyone else sees the
                        // reset-activation label on the same block.
                        binding.signOutBlock.name.text =
                            if (it.isUserSignedIn) getString(R.string.sign_out)
                            else getString(R.string.reset_activation)
                        binding.deleteAccountBlock.isVisible = it.isDeleteAccountAvailable
                        binding.btnTakePhoto.isVisible = it.isUserSignedIn
                        // The password block needs both conditions; a signed-in user is not shown
                        // it while isChangePasswordEnabled is false.
                        binding.passwordBlock.isVisible =
                            it.isUserSignedIn && it.isChangePasswordEnabled
                        binding.ixnotorBlock.isVisible = !it.isSingleTitleMode
                        binding.offlineBlock.isVisible = it.isServiceReachable
                        // The switch state is the inverse of the flag: opted out means unchecked.
                        binding.optOutSwitch.checkBox.isChecked = !it.isServiceOptOut

                        binding.subcriptionContainer.isVisible = it.needShowSubscription
                        binding.subcriptionContainerHolder.isVisible = it.needShowSubscription

                        val service = it.service
                        // The picker is created at most once, on the first emission that carries a
                        // service. Later emissions keep the first instance even if the service
                        // changes.
                        if (service != null && activityResultHandler == null) {
                            activityResultHandler = AvatarPicker(
                                this,
                                userProfileRepository,
                                service,
                                requireContext()
                            )
                        }

                        val avatarUrl = it.userAvatarUrl
                        // When the URL is blank or null, nothing is loaded and the image view
                        // keeps whatever it showed before.
                        if (avatarUrl.isNotBlankOrNull()) {
                            Glide.with(requireContext()).load(avatarUrl).circleCrop()
                                .into(binding.avatarImage)
                        }

                        // The whole subscription section, including the service row added below,
                        // is built only when this flag is set.
                        if (it.needShowSubscription) {
                            binding.subcriptionContainer.let { box ->
                                box.removeViews(1, box.childCount - 1)

                                // With a null service no info rows are added, but addServiceRow
                                // below still runs with null.
                                if (service != null) {
                                    it.subscriptionStatus?.let { subscription ->
                                        if (service.isRegisteredUser) {
                                            box.setOnClickListener(
                                                ServiceClickListener(
                                                    subscription,
                                                    service,
                                                    fragment
                                                )
                                            )
                                        }
                                        // The plan name row is always the first row added after
                                        // the retained child.
                                        addInfoRow(
                                            box,
                                            subscription.planName,
                                            getString(R.string.name),
                                        )
                                        // An expiration row appears only when an expiry date
                                        // exists and auto-renew is off. The date is formatted with
                                        // the pattern from a string resource in the device's
                                        // default locale.
                                        subscription.expiryDate?.let { expirationDate ->
                                            if (!subscription.autoRenew) {
                                                addInfoRow(
                                                    box,
                                                    SimpleDateFormat(
                                                        getString(R.string.date_format_2),
                                                        Locale.getDefault()
                                                    ).format(expirationDate),
                                                    getString(R.string.expiration_date)
                                                )
                                            }
                                        }
                                        // The credits row is gated by the state's isCreditValid
                                        // flag, not by any field on the subscription itself.
                                        if (it.isCreditValid) {
                                            addInfoRow(
                                                box,
                                                subscription.credits.toString(),
                                                getString(R.string.remaining_credits)
                                            )
                                        }

                                        // The products holder is shown only for a non-empty bundle
                                        // list and is hidden again in the else branch.
                                        if (it.userBundleProducts.isNotEmpty()) {
                                            binding.productsContainerHolder.isVisible = true

                                            // The presenter is handed the current subscription
                                            // before convertAll runs on the bundle products.
                                            presenter.subscription = subscription
                                            // The cast is unchecked because of type erasure. A
                                            // wrong element type would surface as a
                                            // ClassCastException only when that product is read
                                            // inside forEach.
                                            val products =
                                                presenter.convertAll(it.userBundleProducts) as List<PurchaseProductsVmModel>

                                            with(binding.productsContainer) {
                                                // This is the same clearing pattern as the
                                                // subscription box, keeping index 0, but guarded so
                                                // an empty container is left untouched.
                                                if (childCount > 0) {
                                                    removeViews(1, childCount - 1)
                                                }

                                                // Each product gets a newly inflated line. Optional
                                                // sections therefore start from the layout's
                                                // defaults and are never reset here.
                                                products.forEach { product ->

                                                    val itemView =
                                                        LayoutInflater.from(fragment.context)
                                                            .inflate(
                                                                R.layout.account_product_line,
                                                                null,
                                                                false
                                                            )

                                                    val bindingItem = AccountProductLineBinding.bind(itemView)
                                                    with(bindingItem) {
                                                        productName.text = product.title
                                                        // Each optional line becomes visible only when its
                                                        // value is non-null.
                                                        product.balanceDescription?.let { balanceLine ->
                                                            llBalanceContainer.isVisible = true
                                                            tvBalanceDescription.text = balanceLine
                                                        }
                                                        // The renewal date takes priority. The end date is
                                                        // shown only when renewDate is null. Each optional
                                                        // line stays hidden unless its value is present.
                                                        product.renewDate?.let { renewalLine ->
                                                            llRenewContainer.isVisible = true
                                                            tvRenewDescription.text = renewalLine
                                                        } ?: run {
                                                            // The let block returns Unit here, so this elvis
                                                            // branch runs only when renewDate is null.
                                                            product.endDate?.let { endLine ->
                                                                llExpirationContainer.isVisible = true
                                                                tvExpirationDescription.text = endLine
                                                            }
                                                        }
                                                        product.periodDescription?.let { period ->
                                                            llPlanContainer.isVisible = true
                                                            tvPlanDescription.text = period
                                                        }
                                                        // The purchase date is written unconditionally and
                                                        // has no visibility toggle.
                                                        tvBackIssueDescription.text = product.purchaseDate

                                                        // Each line gets its own listener bound to that
                                                        // product.
                                                        itemView.setOnClickListener(
                                                            ProductDialogClickListener(
                                                                context = fragment,
                                                                product
                                                            )
                                                        )
                                                    }
                                                    // Lines are appended after the retained first child,
                                                    // in the order convertAll returned them.
                                                    addView(itemView)
                                                }
                                            }
                                        } else {
                                            binding.productsContainerHolder.isVisible = false
                                        }

                                    } ?: run {

                                        // This path runs when the service exists but has no
                                        // subscription status. An inactive device account offers
                                        // deauthorization; any other inactive account shows its
                                        // user name; an active one shows a progress indicator.
                                        if (!service.active) {
                                            if (service.isDeviceAccount) {
                                                addInfoRow(
                                                    box,
                                                    getString(R.string.error_access_account),
                                                    getString(R.string.error_please_reset_activation)
                                                ).setOnClickListener {
                                                    // Tapping the error row sends the Deauthorize action
                                                    // through the fragment.
                                                    sendAction(SocialLinkAction.Deauthorize)
                                                }
                                            } else {
                                                addInfoRow(
                                                    box,
                                                    service.userName,
                                                    getString(R.string.account_name)
                                                ).setOnClickListener {
                                                    // Signing in again leads on to the local store.
                                                    pageController.showIssuesList(dialogRouter, true, false, null)
                                                }
                                            }
                                        } else {
                                            // Because attachToRoot is true, the progress view goes
                                            // straight into the box. The next emission's
                                            // removeViews call clears it.
                                            LayoutInflater.from(context).inflate(
                                                R.layout.simple_progress,
                                                box,
                                                true
                                            )
                                        }
                                    }
                                }

                                // This runs for every emission where needShowSubscription is true,
                                // whether or not the service is null.
                                addServiceRow(service)
                            }
                        }

                        // Social Accounts Section
                        val socialProviders = it.socialSignInProviders
                        with(binding) {
                            // The header and the container are shown or hidden together, depending
                            // only on whether any providers exist.
                            val hasSocialAccount = socialProviders.isNotEmpty()
                            socialAccountsHeader.isVisible = hasSocialAccount
                            socialAccountsContainer.isVisible = hasSocialAccount

                            if (hasSocialAccount) {
                                // Unlike the other containers, this one is cleared completely, so
                                // every row is rebuilt from the provider list.
                                socialAccountsContainer.removeAllViews()
                                
                                // Linked profiles are looked up by provider id. A provider with no
                                // entry gets null and is treated as unlinked.
                                socialProviders.forEach { provider ->
                                    val linkedProfile = it.linkedSocialProfiles[provider.id]
                                    
                                    AccountLineBinding.inflate(LayoutInflater.from(context)).apply {
                                        label.text = provider.title
                                        
                                        // Show the linked profile's display name, if any
                                        if (linkedProfile != null) {
                                            descriptionText.text = linkedProfile.displayName
                                            // Even for a linked profile, the description stays
                                            // hidden when its display name is blank or null.
                                            descriptionText.isVisible = linkedProfile.displayName.isNotBlankOrNull()
                                        } else {
                                            descriptionText.text = null
                                            descriptionText.isVisible = false
                                        }
                                        
                                        icon.isVisible = true
                                        // The icon is only decoration; clicks are handled by the
                                        // row's root view.
                                        icon.isEnabled = false
                                        icon.setImageResource(provider.iconRes)
                                        icon.setColor(ContextCompat.getColor(
                                            icon.context,
                                            provider.backgroundColor
                                        ))
                                        icon.setBorderColor(ContextCompat.getColor(
                                            icon.context,
                                            provider.borderColor
                                        ))

                                        // Both horizontal sides use the settings block padding,
                                        // while the vertical padding is taken from the root's
                                        // existing bottom padding.
                                        val paddingPx = resources.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding)
                                        root.setPadding(paddingPx, root.paddingBottom, paddingPx, root.paddingBottom)

                                        binding.socialAccountsContainer.addView(root)
                                        // The listener receives the linked profile even when it is
                                        // null, so it can tell linked providers from unlinked
                                        // ones.
                                        root.setOnClickListener(ProviderClickListener(fragment, provider, linkedProfile))
                                    }
                                }
                            }
                        }

                        // With user info present, the container is rebuilt and the consent
                        // switches are set. Without it, only the service row is added, in the run
                        // branch below.
                        it.userInfo?.let { userInfo ->
                            val box = binding.userInfoContainer
                            // As with the subscription box, the child at index 0 is kept and
                            // everything after it is removed.
                            box.removeViews(1, box.childCount - 1)
                            // When needShowSubscription is true, addServiceRow runs here in
                            // addition to the call in the subscription block.
                            if (it.needShowSubscription) addServiceRow(service)
                            // The name row is added only when the joined first and last name is
                            // not blank.
                            if ("${userInfo.firstName} ${userInfo.lastName}".isNotBlankOrNull()) {
                                SettingsPropertyView(requireContext()).apply {
                                    name.text = getString(R.string.name)
                                    value.text =
                                        "${userInfo.firstName} ${userInfo.lastName}"
                                    // The divider is hidden only when this is the first row after
                                    // the retained child and the parent fragment does not report
                                    // isAccountReady as true. That includes a parent that does not
                                    // implement the callbacks. Example: with childCount 1 and such
                                    // a parent, the divider is hidden; with childCount 2, it is
                                    // shown.
                                    divider.isVisible =
                                        !(box.childCount == 1
                                                && (parentFragment as? AccountDetailsFragment.AccountDetailsCallbacks)
                                                    ?.isAccountReady() != true)
                                    box.addView(this)
                                }
                            }
                            // Nickname and email rows are always added, even when their values are
                            // empty.
                            SettingsPropertyView(requireContext()).apply {
                                name.text =
                                    getString(R.string.nickname)
                                value.text = userInfo.nickname
                                box.addView(this)
                            }
                            SettingsPropertyView(requireContext()).apply {
                                name.text =
                                    getString(R.string.email_address)
                                value.text = userInfo.email
                                box.addView(this)
                            }
                            SettingsActionView(requireContext()).apply {
                                name.text =
                                    getString(R.string.settings_profile_edit)
                                // The edit action receives the whole state object, not just
                                // userInfo.
                                setOnClickListener(EditPersonalInfoClickListener(it, fragment = fragment))
                                box.addView(this)
                            }
                            // The button is given a fresh listener built from the current state on
                            // every emission.
                            binding.editProfileButton.setOnClickListener(
                                ChangePasswordClickListener(it, fragment = fragment)
                            )
                            
                            // The consent header and block share a single visibility flag.
                            binding.emailConsentHeader.isVisible = it.isEmailBlockVisible
                            binding.emailConsentBlock.isVisible = it.isEmailBlockVisible
                            
                            binding.newsDigestSwitch.apply {
                                isVisible = it.isNewsDigestVisible
                                description.text = getString(R.string.news_digest_description)
                                description.isVisible = true
                                checkBox.apply {
                                    isFocusable = true
                                    isClickable = true
                                    // The listener is detached before isChecked is set, so this
                                    // programmatic update does not fire CheckChangeListener. It is
                                    // reattached afterwards, so only user taps reach it.
                                    setOnCheckedChangeListener(null)
                                    isChecked = userInfo.newsDigestSubscribed
                                    setOnCheckedChangeListener(CheckChangeListener(fragment = fragment))
                                }
                            }
                            
                            binding.offersAndPromotionsSwitch.apply {
                                isVisible = it.isOffersAndPromotionsVisible
                                // The description is the resource string formatted with the app
                                // name.
                                description.text = String.format(getString(R.string.offers_and_promotions_description), getString(R.string.app_name))
                                description.isVisible = true
                                checkBox.apply {
                                    isFocusable = true
                                    isClickable = true
                                    // The same detach, set and reattach order applies, here
                                    // protecting SwitchChangeListener from the programmatic
                                    // update.
                                    setOnCheckedChangeListener(null)
                                    isChecked = userInfo.offersAndPromotionsSubscribed
                                    setOnCheckedChangeListener(SwitchChangeListener(fragment = fragment))
                                }
                            }
                        } ?: run {
                            // In this branch userInfoContainer is not cleared; only the service
                            // row is added.
                            addServiceRow(service)
                        }

                    }


                }
            }
    }
}
