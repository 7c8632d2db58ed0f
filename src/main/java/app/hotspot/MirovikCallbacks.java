/*
 * Shared Rx callback whose kind selects one of several unrelated jobs. As a Consumer, kind 0
 * reschedules the HotspotManager's handler message 1 for 250 ms later while hotspots are enabled.
 * Other kinds post the received video URL as a comment from an AddCommentView. As a Function,
 * kinds 0 and 1 forward the item to a Kotlin function; other kinds attach the subscription state
 * to an OrderHelper's order state and, for signed-in online users, merge in the library profile.
 * Each branch casts payload without checking, so its type must match the kind.
 */
package app.hotspot;

import android.os.Handler;
import android.util.SparseArray;

import app.api.JsonObjectParser2;
import app.api.ReportReasons;
import app.api.SubscriptionApi;

import app.books2.CatalogSection;

import app.core.OrderHelper;
import app.core.SubscriptionState;

import app.catalog3.MultiFunction;

import app.listeners.ResultConsumer;

import app.radio3.SwitchingConsumer;

import app.video.VideoInfo;
import app.video.VideoUrlParser;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import lambdas.KotlinInvoker;

public final class MirovikCallbacks implements io.reactivex.functions.Consumer, io.reactivex.functions.Function {
    /**
     * The same kind value selects the branch in both accept and apply, and it means different jobs
     * in each.
     */
    public final int kind;
    public final Object payload;

    public MirovikCallbacks(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    HotspotManager owner = (HotspotManager) this.payload;
                    if (owner.getSettings().getFeatureFlags().isHotspotsEnable()) {
                        Handler handler = owner.getHandler();
                        // Removing before re-sending collapses a burst of calls into one message
                        // 250 ms after the last one.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 250L);
                    }
                    return;
                }
            default:
                {
                    AddCommentView view = (AddCommentView) this.payload;
                    String videoUrl = (String) obj;
                    // Message 200004 is sent to the view's own handler before the request is
                    // built.
                    view.handler.sendEmptyMessage(200004);
                    Service service = view.options.service;
                    SparseArray<String> reasons = ReportReasons.reasons;
                    VideoInfo videoInfo = VideoUrlParser.parse(videoUrl);
                    String videoId = videoInfo.id;
                    String metaType = videoInfo.metaType;
                    String previewUrl = videoInfo.previewUrl;
                    // Each field is URL-encoded. A null id, meta type or preview URL from the
                    // parser is sent as the literal text null.
                    String body = "videoUrl=" + encodeFormValue(videoUrl) + "&videoId=" + encodeFormValue(videoId)
                            + "&videoMetaType=" + encodeFormValue(metaType) + "&previewUrl=" + encodeFormValue(previewUrl);
                    ApiRequest request = new ApiRequest(service, "social/addcommentvideo");
                    request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    request.setBody(body);
                    // The response is delivered on the main thread.
                    Single single = request.post().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    // Both consumers get the view and the success consumer also gets the URL.
                    // Adding the observer to view.subscriptions ties it to the view's other
                    // subscriptions so it can be disposed along with them.
                    SwitchingConsumer onSuccess = new SwitchingConsumer(1, view, videoUrl);
                    ResultConsumer onError = new ResultConsumer(1, view);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    view.subscriptions.add(observer);
                    return;
                }
        }
    }

    // Encodes a form field value; a missing value is sent as "null".
    private static String encodeFormValue(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 pass the item to the Kotlin function held in payload and cast its
                // result; a result of another type fails with ClassCastException.
                return (CatalogSection) KotlinInvoker.invoke(this.payload, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) KotlinInvoker.invoke(this.payload, "$tmp0", obj, "p0", obj);
            default:
                {
                    OrderHelper helper = (OrderHelper) this.payload;
                    SubscriptionState state = (SubscriptionState) obj;
                    // The state is written into the helper's order state in place, so the emitted
                    // value is that same shared object.
                    OrderHelper.OrderState data = helper.orderState;
                    data.serviceResult = state;
                    // This plain value is the result when the service is null, the user is signed
                    // out, or the app is offline.
                    Single result = Single.just(data);
                    Service service = data.service;
                    // Signed-in users also get their library profile loaded (the request carries
                    // the user's token).
                    if (service != null && service.isSignedIn() && !service.getOffline()) {
                        ApiRequest request = new ApiRequest(service, "user/library/profile");
                        Single response = request.execute();
                        JsonObjectParser2 parser = new JsonObjectParser2(0);
                        // A profile error counts as no linked identity before merging.
                        Single parsed = response.map(parser).onErrorReturnItem(new SubscriptionApi.ExternalIdentity());
                        MultiFunction merge = new MultiFunction(3, helper);
                        // The parsed identity is mapped through MultiFunction kind 3 with the
                        // helper, which replaces the plain order-state result.
                        result = parsed.map(merge);
                    }
                    return result;
                }
        }
    }
}
