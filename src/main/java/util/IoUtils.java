package util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reading, writing, copying and unpacking files and streams.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** A size for people to read: bytes below 1 KB, else one decimal in KB, MB, GB or TB ("12.3 MB"). */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        do {
            size /= 1024;
            unit++;
        } while (size >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** Closes the stream, ignoring a null stream and any error on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing to do: the stream is given up either way.
        }
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static StringBuilder readStream(InputStream stream) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            char[] buffer = new char[8192];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
        } finally {
            closeQuietly(reader);
        }
        return text;
    }

    /** Writes the stream to the file at path, replacing it, and closes the stream. */
    public static void copyToFile(InputStream stream, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            copy(stream, out);
        } finally {
            closeQuietly(out);
            closeQuietly(stream);
        }
    }

    /** Copies the file; with append the bytes are added to the end of an existing target. */
    public static void copyFile(File from, File to, boolean append) throws IOException {
        InputStream in = new java.io.FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to, append);
            copy(in, out);
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /** Writes the text to the file as UTF-8, replacing it. */
    public static void writeFile(File file, String text) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            writer.write(text);
        } finally {
            closeQuietly(writer);
        }
    }

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Unpacks the zip file into the directory and adds each file made to unpacked. An entry whose
     * path would leave the directory is refused.
     */
    public static void unzip(File zip, File directory, List<File> unpacked) throws IOException {
        String root = directory.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new java.io.FileInputStream(zip)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(directory, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    closeQuietly(out);
                }
                unpacked.add(target);
            }
        } finally {
            closeQuietly(in);
        }
    }

    /** The CRC32 of the text's UTF-8 bytes, as a decimal string. */
    public static String computeCRC32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toString(crc.getValue());
    }
}
