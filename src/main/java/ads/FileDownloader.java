package ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Single shared instance created in the static block, holding a synchronized set so the url set
 * can be touched from several threads.
 */
public final class FileDownloader {
    public static final FileDownloader INSTANCE;
    public Set<String> urls;

    static {
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.urls = Collections.synchronizedSet(new HashSet<>());
        INSTANCE = fileDownloader;
    }


    /**
     * Downloads urlString into file unless the file already exists, so an existing file is never
     * refreshed. Errors are reported and swallowed; a failure midway removes the partial file,
     * so a later call downloads it again.
     */
    public static void download(File file, String urlString) {
        if (file.exists()) {
            return;
        }

        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            timber.log.Timber.e(e);
            return;
        }

        try (ReadableByteChannel readableByteChannel = Channels.newChannel(url.openStream());
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            FileChannel channel = fileOutputStream.getChannel();
            ByteBuffer allocate = ByteBuffer.allocate(16384);
            // Standard channel copy: flip to drain what was read, then clear for the next 16 KB
            // read.
            while (readableByteChannel.read(allocate) != -1) {
                allocate.flip();
                channel.write(allocate);
                allocate.clear();
            }
            allocate.flip();
        } catch (IOException e) {
            timber.log.Timber.e(e);
            file.delete();
        }
    }
}
