/*
 * Writes a bitmap to a file as PNG at quality 100 when a Completable subscribes, creating parent
 * directories first and stopping early once the subscriber disposes. The outer finally recycles
 * the bitmap on every path, so the caller gives up ownership and must not draw it afterwards.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import util.IoUtils;
import logging.Logger2;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class BitmapSaveTask implements CompletableOnSubscribe
{
    public final File file;
    public final Bitmap bitmap;

    public BitmapSaveTask(Bitmap bitmap, File file)
    {
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public final void subscribe(CompletableEmitter token)
    {
        File file = this.file;
        Bitmap bitmap = this.bitmap;
        try
        {
            try
            {
                file.getParentFile().mkdirs();
                // A disposal seen here returns without any signal; the bitmap is still recycled by
                // the outer finally.
                if (token.isDisposed())
                {
                    return;
                }
                FileOutputStream out = new FileOutputStream(file);
                try
                {
                    if (!token.isDisposed())
                    {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                finally
                {
                    IoUtils.closeQuietly(out);
                }
                token.onComplete();
            }
            catch (Throwable t)
            {
                // Failures from creating directories, opening the stream or compressing are
                // logged, then reported through onError only if the subscriber is still there.
                Logger2.log(t);
                if (!token.isDisposed())
                {
                    token.onError(t);
                }
            }
        }
        finally
        {
            try
            {
                bitmap.recycle();
            }
            catch (Throwable t2)
            {
                Logger2.log(t2);
            }
        }
    }
}
