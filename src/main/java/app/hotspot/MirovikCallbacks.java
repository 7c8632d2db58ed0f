package app.hotspot;

import android.os.Handler;
import android.util.SparseArray;

import app.api.JsonObjectParser2;
import app.api.ReportReasons;
import app.api.SubscriptionApi;

import app.books2.CatalogSection;

import app.core.OrderHelper;
import app.core.SubscriptionState;

import app.events.ErrorConsumer;

import app.catalog3.MultiFunction;

import app.radio3.SwitchingConsumer;

import app.video.VideoInfo;
import app.video.VideoUrlParser;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import j1.w_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import mu.t_2;

import mv.l_2;

import zt.r_2;
import zt.v_2;

/**
 * Kind selects behaviour in both accept and apply; payload type must match the kind used.
 */
public final class MirovikCallbacks implements io.reactivex.functions.Consumer, io.reactivex.functions.Function {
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
                    // Same debounce as ResultConsumer: repeated events within 250 ms yield one
                    // update message.
                    HotspotManager owner = (HotspotManager) this.payload;
                    if (owner.config.isEnabled()) {
                        Handler handler = owner.handler;
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 250L);
                    }
                    return;
                }
            default:
                {
                    AddCommentView view = (AddCommentView) this.payload;
                    String videoUrl = (String) obj;
                    // Signals the view that posting has started before the request is sent.
                    view.handler.sendEmptyMessage(200004);
                    Service service = view.commentsModel.service;
                    SparseArray<String> reasons = ReportReasons.reasons;
                    VideoInfo videoInfo = VideoUrlParser.parse(videoUrl);
                    Locale locale = Locale.US;
                    String videoId = videoInfo.id;
                    String metaType = videoInfo.metaType;
                    String previewUrl = videoInfo.previewUrl;
                    // Each field is URL-encoded; for example "a b" becomes "a+b". A null field is
                    // sent literally as "null".
                    String body = "videoUrl=" + encodeFormValue(videoUrl) + "&videoId=" + encodeFormValue(videoId)
                            + "&videoMetaType=" + encodeFormValue(metaType) + "&previewUrl=" + encodeFormValue(previewUrl);
                    ApiRequest request = new ApiRequest(service, "social/addcommentvideo");
                    request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    request.body = body;
                    // The response is delivered on the scheduler given by au.a_2.a().
                    r_2 single = request.post().l(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    SwitchingConsumer onSuccess = new SwitchingConsumer(1, view, videoUrl);
                    ErrorConsumer onError = new ErrorConsumer(2, view);
                    gu.g_2 observer = new gu.g_2<>(onSuccess, onError);
                    single.d(observer);
                    // Registered with the view's disposables so the request is cancelled with the
                    // view.
                    view.disposables.c(observer);
                    return;
                }
        }
    }

    // Encodes a form field value; a missing value is sent as "null".
    private static String encodeFormValue(String value) {
        // The server receives the text "null" for absent video fields rather than an empty value.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java platforms, so this fallback is not expected to
            // run.
            return value;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 only apply the wrapped mapper, casting to the expected result
                // type.
                return (CatalogSection) w_2.a((l_2) this.payload, "$tmp0", obj, "p0", obj);
            case 1:
                return (v_2) w_2.a((l_2) this.payload, "$tmp0", obj, "p0", obj);
            default:
                {
                    OrderHelper helper = (OrderHelper) this.payload;
                    SubscriptionState state = (SubscriptionState) obj;
                    OrderHelper.Data data = helper.data;
                    // Mutates the shared data object, so later stages see the new subscription
                    // state.
                    data.subscriptionState = state;
                    // Default result when no profile fetch is needed: the data as is.
                    r_2 result = r_2.k(data);
                    Service service = data.service;
                    // Signed-in users also get their library profile loaded.
                    if (service != null && service.authorized && !service.offline) {
                        ApiRequest request = new ApiRequest(service, "user/library/profile");
                        request.requiresAuth = true;
                        mu.v_2 response = request.execute();
                        JsonObjectParser2 parser = new JsonObjectParser2(0);
                        // Profile errors go through the subscription error handler before merging.
                        t_2 parsed = new mu.r_2<>(response, parser).m(new SubscriptionApi.ErrorHandler());
                        MultiFunction merge = new MultiFunction(3, helper);
                        result = new mu.r_2<>(parsed, merge);
                    }
                    return result;
                }
        }
    }
}
