/*
 * Lets the user set a profile photo: a camera shot or a picked image arrives through
 * onActivityResult, may be cropped by an external crop activity, and is then uploaded in the
 * background by AvatarUploadTask. Two request codes drive the flow: RESULT_FIRST_USER for the
 * capture or pick result, and RESULT_FIRST_USER + 1 for the crop result. outputUri and tempFile
 * carry state between calls. takePhoto or a picked URI sets outputUri before the crop starts, and
 * tempFile holds the crop output until the crop result is read. avatarUrl is cleared before each
 * upload and is set by the upload task only after the server accepts the photo.
 */
package app.avatar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import app.core.StorageUtils;
import app.di.AppContext;
import app.issues.UserProfileRepository;
import feed.collections.RunnableTask;
import progress.ActionHandler;
import timber.log.Timber;
import avatar.AvatarHost;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;



public final class AvatarPicker {
    public final AvatarHost host;
    public final UserProfileRepository accountManager;
    public final Context context;
    public Service service;
    /**
     * File the crop activity writes its output into; it lives from the start of the crop until the
     * crop result is read or polling gives up.
     */
    public File tempFile;
    /**
     * Image to crop or upload. takePhoto sets it to the capture target, a picked URI replaces it
     * with a local copy, and AvatarUploadTask reads it when no bitmap is passed.
     */
    public Uri outputUri;
    public String avatarUrl;

    public AvatarPicker(AvatarHost host, UserProfileRepository accountManager, Service service, Context context) {
        this.host = host;
        this.accountManager = accountManager;
        this.service = service;
        this.context = context;
    }

    /**
     * Copies a content URI into a temp file in the app's storage and returns a file-provider URI
     * for it. Read and write errors are logged and rethrown to the caller.
     */
    public Uri copyUriToTempFile(final Uri uri) throws IOException {
        final Context context = this.context;
        // File.createTempFile gives each call a distinct name in the "temp" subdirectory, so
        // repeated picks do not overwrite each other.
        final File file = File.createTempFile("avatar", ".jpg", StorageUtils.getSubDirectory("temp"));
        final String filePath = file.getAbsolutePath();

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
            // false opens the file for overwriting rather than appending.
            bos = new BufferedOutputStream(new FileOutputStream(filePath, false));
            byte[] buf = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((read = bis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
        } catch (IOException e) {
            Timber.e(e);
            throw e;
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
        // A file-provider URI is returned rather than a file path, so access to it can be granted
        // to other apps such as the crop activity.
        return FileProvider.getUriForFile(context, AppContext.current().getPreferences().fileProviderAuthority, file);
    }

    /**
     * A second call does nothing, because tempFile is cleared after deleting.
     */
    public void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }

    /**
     * Returns true for the two request codes handled here and false for any other; only data is
     * inspected, not a result code.
     */
    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode == Activity.RESULT_FIRST_USER) {
            // A returned URI means a picked image. It is copied to a local file so later steps
            // read a file-provider URI, and the original URI is used if copying fails. With no
            // URI, outputUri keeps the capture target set by takePhoto.
            if (data != null && data.getData() != null) {
                try {
                    outputUri = copyUriToTempFile(data.getData());
                } catch (Exception e) {
                    Timber.tag("pickPhoto");
                    Timber.e(e);
                    outputUri = data.getData();
                }
            }

            // Removes a crop output left from an earlier attempt before a new one is made.
            if (tempFile != null) tempFile.delete();
            tempFile = null;

            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(outputUri, "image/*");

            final Context context = this.context;
            final PackageManager packageManager = AppContext.current().appContext.getPackageManager();
            final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

            // With no activity able to crop, the uncropped image is decoded from outputUri and
            // uploaded directly.
            if (activities.isEmpty()) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), outputUri);
                    uploadBitmap(bitmap);
                } catch (Exception e) {
                    Timber.tag("uploadPhoto");
                    Timber.e(e);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            } else {
                boolean cropError = false;

                // Requests a scaled 350 by 350 square crop, and lets the crop activity read the
                // input and write the output.
                intent.putExtra("outputX", 350);
                intent.putExtra("outputY", 350);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The crop output goes into the storage root. If that directory is missing, the
                // crop is still started, but without an output file.
                File dir = StorageUtils.getSubDirectory("");
                if (dir == null || !dir.exists()) {
                    cropError = true;
                } else {
                    // The millisecond timestamp keeps each crop output distinct, e.g.
                    // avatar_<millis>.jpg.
                    tempFile = new File(dir, "avatar" + "_" + System.currentTimeMillis() + ".jpg");
                    try {
                        tempFile.createNewFile();
                        final String authority = AppContext.current().getPreferences().fileProviderAuthority;
                        final Uri uri = FileProvider.getUriForFile(context, authority, tempFile);
                        // Each package that can handle the crop intent is granted read and write
                        // access to the output URI passed in EXTRA_OUTPUT.
                        for (ResolveInfo resolveInfo : activities)
                            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    } catch (Throwable e) {
                        Timber.e(e);
                        cropError = true;
                    }
                }

                // When no output file could be prepared, return-data asks the crop activity to
                // send the bitmap back in the result instead; the crop result branch handles both
                // forms.
                intent.putExtra("return-data", cropError);
                try {
                    host.startActivityForResult(intent, Activity.RESULT_FIRST_USER + 1);
                } catch (ActivityNotFoundException e) {
                    Timber.e(e);
                    // With no crop activity found, the upload runs with a null bitmap, so
                    // AvatarUploadTask decodes the image itself from outputUri.
                    uploadBitmap(null);
                } catch (Exception e) {
                    Timber.tag("cropPhoto");
                    Timber.e(e);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        } else if (requestCode == Activity.RESULT_FIRST_USER + 1) {
            // Crop result: a bitmap in the "data" extra is used first, then the output file.
            try {
                if (data != null && data.hasExtra("data")) {
                    Bundle extras = data.getExtras();
                    uploadBitmap((Bitmap) extras.getParcelable("data"));
                } else {
                    // With neither a returned bitmap nor a tempFile, nothing is uploaded.
                    if (tempFile != null) {
                        if (tempFile.length() > 0) {
                            uploadBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
                        } else {
                            // The crop app may still be writing the file; poll for it and keep it until then.
                            new CountDownTimer(7000, 1000) {
                                // Reached after about seven seconds without a decodable file; the
                                // file is deleted and no upload happens.
                                public void onFinish() {
                                    deleteTempFile();
                                }

                                public void onTick(long millisUntilFinished) {
                                    // decodeFile returns null while the file is still empty or
                                    // incomplete, so polling continues on the next tick.
                                    final Bitmap myBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                    if (myBitmap != null) {
                                        uploadBitmap(myBitmap);
                                        // cancel stops further ticks and suppresses onFinish, so
                                        // the file is deleted here instead.
                                        cancel();
                                        deleteTempFile();
                                    }
                                }
                            }.start();
                            // Returning here skips the deleteTempFile below, which would remove
                            // the file the timer is still polling.
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                // On any failure the crop output is deleted before the error propagates.
                deleteTempFile();
                throw t;
            }
            deleteTempFile();
            return true;
        }
        return false;
    }

    /**
     * Shows the photo source menu anchored to the avatar view; item clicks go to DialogCallback.
     */
    public void showPickMenu() {
        final Context context = this.context;
        final PopupMenu menu = new PopupMenu(context, host.getAvatarView());
        menu.getMenuInflater().inflate(R.menu.accounts_pick_photo, menu.getMenu());
        menu.setOnMenuItemClickListener(new DialogCallback(this));
        menu.show();
    }

    /**
     * Starts the camera with a fresh temp file's file-provider URI as the output. If that file
     * cannot be created, outputUri stays null and the camera is started anyway. The result returns
     * under RESULT_FIRST_USER.
     */
    public void takePhoto() {
        final Context context = this.context;
        outputUri = null;
        try {
            final String authority = AppContext.current().getPreferences().fileProviderAuthority;
            final File file = File.createTempFile("avatar", ".jpg", StorageUtils.getSubDirectory("temp"));
            final Uri u = FileProvider.getUriForFile(context, authority, file);
            outputUri = u;
        } catch (Throwable e) {
            Timber.e(e);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", true);
        try {
            host.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
        } catch (Throwable t) {
            Timber.tag("takePhoto");
            Timber.e(t);
            Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs AvatarUploadTask on the IO scheduler inside an ActionHandler built from the context,
     * which must be an Activity for the cast. Completion and errors are delivered on the main
     * thread to RunnableTask and DispatchConsumer. avatarUrl is cleared first, so it stays null
     * unless this upload succeeds.
     */
    public void uploadBitmap(final Bitmap bitmap) {
        avatarUrl = null;
        AvatarUploadTask avatarUploadTask = new AvatarUploadTask(this, bitmap);
        final io.reactivex.Completable upload = io.reactivex.Completable.fromAction(avatarUploadTask).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        final io.reactivex.Completable completable = new ActionHandler<>((Activity) context, R.string.dlg_processing)
                .handle(upload)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        completable.subscribe(new RunnableTask(1, this), new app.onboarding2.DispatchConsumer(1, this));
    }
}
