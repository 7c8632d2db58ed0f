/*
 * Action that uploads a new profile photo on a background thread. It obtains a bitmap and
 * re-encodes it as a JPEG temp file, then posts the file as a multipart upload using the user's
 * token. On success it reloads the profile and stores a photo URL sized to the avatar view in the
 * owner. With no token nothing is uploaded, and the file is deleted.
 */
package app.avatar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.core.StorageUtils;
import app.download2.ResourceItem;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import io.reactivex.functions.Action;
import timber.log.Timber;
import upload.MultipartUploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AvatarUploadTask implements Action {
    public final AvatarPicker owner;
    public final Bitmap bitmap;

    public AvatarUploadTask(AvatarPicker owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() throws Exception {
        final AvatarPicker owner = this.owner;
        // The avatar view's width is used as both the width and the height in the photo URL.
        final int w = owner.host.getAvatarView().getWidth();
        Cursor cursor;

        Bitmap bitmap = this.bitmap;
        // With no bitmap, the image path is read from the MediaStore DATA column for outputUri.
        // The URI's own path is used when the query returns no cursor.
        if (bitmap == null) {
            try {
                final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = owner.context.getContentResolver().query(owner.outputUri, filePathColumn, null, null, null);
                String imgPath = owner.outputUri.getPath();
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        cursor.moveToFirst();
                        imgPath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }

                }

                bitmap = BitmapFactory.decodeFile(imgPath);
            } catch (OutOfMemoryError t) {
                Timber.e(t);
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // With no decodable image the task returns normally, so the Completable still completes
        // without error.
        if (bitmap == null)
            return;

        File file = File.createTempFile("avatar", ".jpg", StorageUtils.getSubDirectory("temp"));
        FileOutputStream fOut = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
        fOut.close();

        final String token = AuthService.getToken(owner.service);

        if (token != null) {
            String url = ResourceItem.ONLINE_VIEW.buildViewUrl(owner.service, token, "social/UploadPhoto");

            try {
                // An interrupted thread skips the upload, and after the upload it also skips the
                // profile refresh.
                if (!Thread.currentThread().isInterrupted()) {
                    boolean avatarUploaded = false;
                    MultipartUploader multipartUploader = new MultipartUploader(new URL(url), false, null);
                    try {
                        multipartUploader.writeFile("PhotoFile", file.getName(), new FileInputStream(file), null, true);
                        HttpURLConnection connection = multipartUploader.finish();
                        // Both 200 and 204 count as success; any other code leaves owner.avatarUrl
                        // null, as uploadBitmap set it.
                        avatarUploaded = HttpURLConnection.HTTP_OK == connection.getResponseCode() || HttpURLConnection.HTTP_NO_CONTENT == connection.getResponseCode();
                    } finally {
                        multipartUploader.disconnect();
                    }

                    if (avatarUploaded && !Thread.currentThread().isInterrupted()) {
                        // The profile is reloaded, blocking this thread, before service.photoUrl
                        // is read.
                        owner.accountManager.getUserProfile(owner.service, true, false).blockingGet();
                        String avatarUrl = null;
                        final Service service = owner.service;
                        if (service != null && !TextUtils.isEmpty(service.photoUrl))
                            avatarUrl = service.photoUrl + "&width=" + w + "&height=" + w;
                        // For example, a width of 120 gives photoUrl + "&width=120&height=120". A
                        // missing or empty photoUrl stores null.
                        owner.avatarUrl = avatarUrl;
                    }
                }
            } finally {
                // The temp JPEG is deleted whether the upload succeeded, failed or threw.
                file.delete();
            }
        } else {
            file.delete();
        }
    }
}
