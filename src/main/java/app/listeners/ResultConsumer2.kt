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
                val obj = target as GiftedIssueCampaignFragment
                val campaignInfo = t as CampaignInfo

                obj.campaign = campaignInfo

                obj.progressView.visibility = View.GONE
                Toast.makeText(obj.activity, R.string.error_connection, Toast.LENGTH_SHORT).show()
                obj.startPurchase()

                //load config details
                obj.compositeDisposable.add(
                    ConfigCache.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ResultConsumer(0, obj))
                )

                //load banner with custom colors
                if (!TextUtils.isEmpty(obj.campaign.background)) {
                    // Alpha is forced to opaque, so "#80FF0000" becomes 0xFFFF0000. The gradient
                    // runs from a transparent copy of the same color to the opaque color, so the
                    // shadow fades into the background.
                    val color = Color.parseColor(obj.campaign.background) or -0x1000000
                    obj.imageBackground.setBackgroundColor(color)
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(color and 0xFFFFFF, color))
                    obj.customShadow.background = gradientDrawable
                } else {
                    //black color default background if it's not set
                    val color = -0x1000000
                    obj.imageBackground.setBackgroundColor(color)
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(0, color))
                    obj.customShadow.background = gradientDrawable
                }


                // The logo is loaded only when a photo URL exists. The observer is added to the
                // composite disposable so it is disposed together with the fragment's other work.
                if (TextUtils.isEmpty(obj.campaign.photoUrl)) {
                    obj.customLogo.visibility = View.GONE
                } else {
                    obj.customLogo.visibility = View.VISIBLE
                    //load banner with logo
                    obj.compositeDisposable.add(
                        ConfigCache.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ImageUrlConsumer(obj, obj.campaign))
                    )

                }

                //apply the campaign text color
                obj.userCustom1.setTextColor(obj.campaign.textColor)
                obj.userCustom2.setTextColor(obj.campaign.textColor)
                obj.disclaimer.setTextColor(obj.campaign.textColor)

                //fill banner custom text
                obj.userCustom1.text = obj.campaign.text
                // Without a motto the second line is hidden rather than left blank.
                if (!TextUtils.isEmpty(obj.campaign.motto)) {
                    obj.userCustom2.text = obj.campaign.motto
                } else {
                    obj.userCustom2.visibility = View.GONE
                }

                //show open button only when the campaign status is 40
                obj.openButton.visibility = if (obj.campaign.status == 40)
                    View.VISIBLE
                else
                    View.GONE

                //set custom color for open button
                if (!TextUtils.isEmpty(obj.campaign.buttonColor)) {
                    obj.openButton.setBackgroundColor(Color.parseColor(obj.campaign.buttonColor))
                } else {
                    obj.openButton.setBackgroundColor(obj.resources.getColor(R.color.pressreader_main_green))
                }

                //show gift claim is finished dialog if all was given away
                if (obj.activity != null && (obj.campaign.status != 40 || obj.campaign.claimsRemaining == 0)) {
                    val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(obj.activity!!)
                    dialogBuilder.setTitle(R.string.campaign_all_issues_claimed)
                    dialogBuilder.setMessage(R.string.campaign_all_issues_claimed_description)
                    dialogBuilder.setNegativeButton(R.string.close, CancelDialogListener(obj))
                    if (AppComponent3.current().appConfiguration.featureFlags.hotspots) {
                        dialogBuilder.setPositiveButton(R.string.hotspots, ConfirmDialogListener(0, obj))
                    }
                    dialogBuilder.show()
                }

            }

            else -> {
                val obj = target as GiftViewHolder
                val url = t as String

                obj.dismissProgress()
                val p = AppComponent3.current().shareManager
                val activity = RouterLookup.getActivity(obj.itemView.context)
                // This assumes the view context resolves to an activity. A null result throws.
                app.torvilin.ShareManager.launchShareChooser(activity!!, "", url)
                AppComponent3.current().eventStorage.trackShare(AnalyticsTracker.ContentType.Campaign, obj.gift.campaignId)
            }
        }
    }
}
