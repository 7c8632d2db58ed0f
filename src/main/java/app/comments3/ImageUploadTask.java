/*
 * Uploads an image read from a content URI as a multipart request to the Social/UploadCommentImage
 * endpoint of the add-comment view's service. For a 200 reply it returns the parsed JSON object.
 * Any other status, or any exception during the upload, yields null, and exceptions are logged.
 * Upload progress is reported through an UploadProgressListener bound to the same view.
 */
package app.comments3;

import android.net.Uri;
import android.util.SparseArray;

import app.api.ReportReasons;
import app.download2.ResourceItem;
import logging.Logger2;
import upload.MultipartUploader;
import util.IoUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public final class ImageUploadTask implements Callable {

    public final Uri uri;
    public final AddCommentView addCommentView;

    public ImageUploadTask(AddCommentView addCommentView, Uri uri) {
        this.addCommentView = addCommentView;
        this.uri = uri;
    }

    @Override
    public final Object call() throws FileNotFoundException {
        JsonObject jsonObject = null;
        MultipartUploader multipartUploader = null;
        Service service = this.addCommentView.options.service;
        // The stream is opened outside the try, so a missing file throws FileNotFoundException out
        // of call instead of being logged.
        InputStream openInputStream = this.addCommentView.getContext().getContentResolver().openInputStream(this.uri);
        AddCommentView.UploadProgressListener progressListener = new AddCommentView.UploadProgressListener(this.addCommentView);
        SparseArray<String> reasons = ReportReasons.reasons;
        try {
            // The URL is built from the service and its auth token at call time.
            multipartUploader = new MultipartUploader(new URL(ResourceItem.ONLINE_VIEW.buildViewUrl(service, AuthService.getToken(service), "Social/UploadCommentImage")), true, null);
            // The file name is made unique per call from the clock: a millisecond time of 1234
            // gives photo1234.jpg.
            multipartUploader.writeFile("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", openInputStream, progressListener, true);
            HttpURLConnection finish = multipartUploader.finish();
            if (finish.getResponseCode() == 200) {
                jsonObject = new JsonParser().parse(IoUtils.readStream(finish.getInputStream()).toString()).getAsJsonObject();
            }
        } catch (Exception e) {
            Logger2.log(e);
        } finally {
            // The uploader is disconnected only if its constructor succeeded.
            if (multipartUploader != null) {
                multipartUploader.disconnect();
            }
        }
        return jsonObject;
    }
}
