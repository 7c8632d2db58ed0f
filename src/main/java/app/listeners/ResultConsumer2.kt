/*
 * Handles successful RxJava results by type code. Code 0 stores an emitted CampaignInfo on the
 * gift campaign fragment and styles the screen from it: background and fading shadow colors, logo,
 * text colors and texts, and the open button's visibility and color. It then shows a closing
 * dialog when the campaign can no longer be claimed. It also adds two config subscriptions to the
 * fragment's composite disposable, so they end when that is cleared. Any other code treats the
 * value as a share URL for a gift view holder, opens the share chooser and records a share event.
 */
package app.listeners

import app.context.RouterLookup
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import analytics3.AnalyticsTracker
import app.activity.CampaignInfo
import app.activity.ConfigCache
import app.di.AppComponent3
import app.articles.preview.GiftViewHolder
import com.evsanor.nationalpost.android.R

class ResultConsumer2(val type: Int, val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                val fragment = target as GiftedIssueCampaignFragment
                val campaignInfo = t as CampaignInfo

                // The campaign is stored first because every later step reads it back from the
                // fragment, not from the local value.
                fragment.campaign = campaignInfo

                fragment.progressView.visibility = View.GONE
                Toast.makeText(fragment.activity, R.string.error_connection, Toast.LENGTH_SHORT).show()
                fragment.startPurchase()

                //load config details
                fragment.compositeDisposable.add(
                    ConfigCache.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ResultConsumer(0, fragment))
                )

                //load banner with custom colors
                if (!TextUtils.isEmpty(fragment.campaign.background)) {
                    // OR-ing with -0x1000000 sets the alpha byte to FF, so a parsed "#80112233"
                    // becomes opaque 0xFF112233; parseColor throws on a malformed string.
                    val color = Color.parseColor(fragment.campaign.background) or -0x1000000
                    fragment.imageBackground.setBackgroundColor(color)
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(color and 0xFFFFFF, color))
                    fragment.customShadow.background = gradientDrawable
                } else {
                    //black color default background if it's not set
                    val color = -0x1000000
                    fragment.imageBackground.setBackgroundColor(color)
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(0, color))
                    fragment.customShadow.background = gradientDrawable
                }


                // A null or empty photo URL hides the logo. Otherwise the logo is loaded by a
                // consumer subscribed to the config subject.
                if (TextUtils.isEmpty(fragment.campaign.photoUrl)) {
                    fragment.customLogo.visibility = View.GONE
                } else {
                    fragment.customLogo.visibility = View.VISIBLE
                    //load banner with logo
                    fragment.compositeDisposable.add(
                        ConfigCache.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ImageUrlConsumer(fragment, fragment.campaign))
                    )

                }

                //apply the campaign text color
                fragment.userCustom1.setTextColor(fragment.campaign.textColor)
                fragment.userCustom2.setTextColor(fragment.campaign.textColor)
                fragment.disclaimer.setTextColor(fragment.campaign.textColor)

                //fill banner custom text
                fragment.userCustom1.text = fragment.campaign.text
                // Without a motto, the second text line is hidden rather than set to empty text.
                if (!TextUtils.isEmpty(fragment.campaign.motto)) {
                    fragment.userCustom2.text = fragment.campaign.motto
                } else {
                    fragment.userCustom2.visibility = View.GONE
                }

                //show open button only when the campaign status is 40
                fragment.openButton.visibility = if (fragment.campaign.status == 40)
                    View.VISIBLE
                else
                    View.GONE

                //set custom color for open button
                if (!TextUtils.isEmpty(fragment.campaign.buttonColor)) {
                    fragment.openButton.setBackgroundColor(Color.parseColor(fragment.campaign.buttonColor))
                } else {
                    fragment.openButton.setBackgroundColor(fragment.resources.getColor(R.color.pressreader_main_green))
                }

                //show gift claim is finished dialog if all was given away
                if (fragment.activity != null && (fragment.campaign.status != 40 || fragment.campaign.claimsRemaining == 0)) {
                    val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(fragment.activity!!)
                    dialogBuilder.setTitle(R.string.campaign_all_issues_claimed)
                    dialogBuilder.setMessage(R.string.campaign_all_issues_claimed_description)
                    dialogBuilder.setNegativeButton(R.string.close, CancelDialogListener(fragment))
                    if (AppComponent3.current().appConfiguration.featureFlags.hotspots) {
                        dialogBuilder.setPositiveButton(R.string.hotspots, ConfirmDialogListener(0, fragment))
                    }
                    dialogBuilder.show()
                }

            }

            else -> {
                val holder = target as GiftViewHolder
                val url = t as String

                holder.dismissProgress()
                val activity = RouterLookup.getActivity(holder.itemView.context)
                // This fails with a NullPointerException if no activity can be reached from the
                // holder's context.
                app.torvilin.ShareManager.launchShareChooser(activity!!, "", url)
                AppComponent3.current().eventStorage.trackShare(AnalyticsTracker.ContentType.Campaign, holder.gift.campaignId)
            }
        }
    }
}
