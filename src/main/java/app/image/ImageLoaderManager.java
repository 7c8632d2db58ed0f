/*
 * Process-wide holder of the image executor and of the map from request key to the request
 * currently registered for it, which ImageExecutor reads and updates. getInstance creates the
 * manager on first use, and hashUrl turns an image address into a short name.
 */
package app.image;

import app.core.ThreadPool;
import logging.Logger2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ImageLoaderManager extends ThreadPool {
    public static ImageLoaderManager instance;
    public final ConcurrentHashMap requests = new ConcurrentHashMap();

    public enum SizeMode {
        None,
        Width,
        Height
    }

    public ImageLoaderManager() {
        super("ImageLoaderManager-Default");
        // Core and maximum are both twice the processor count, so the pool never grows past that;
        // once all threads are busy and the 128-slot queue is full, the default rejection policy
        // makes execute throw.
        this.executor = new ImageExecutor(this, ThreadPool.PROCESSOR_COUNT * 2, ThreadPool.PROCESSOR_COUNT * 2, TimeUnit.SECONDS, new LinkedBlockingQueue(128), new ThreadPool.NamedThreadFactory("ImageLoaderManager-Default"));
    }

    public static String hashUrl(String url) {
        // Drops the scheme and host of an http address, so the same path on two hosts hashes
        // alike; https addresses are hashed unchanged.
        String replaceAll = url.replaceAll("http://[^/]+/", "/");
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            Logger2.log(e);
        }
        messageDigest.update(replaceAll.getBytes());
        // The digest bytes are read as a signed number, made positive and written in base 36,
        // digits and lowercase letters.
        return new BigInteger(messageDigest.digest()).abs().toString(36);
    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                // Checked again under the lock so a thread that waited for it does not build a
                // second manager.
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    @Override // app.core.ThreadPool
    public final void shutdown() {
        super.shutdown();
        // Cleared after the pool is shut down so no leftover request stays registered.
        this.requests.clear();
    }
}
