package files;

import java.io.File;

/**
 * What a file was when it was checked: its size, last modification time and path, taken when the
 * fingerprint is made, so a later look at the file tells whether it changed since.
 */
public final class FileFingerprint {
    public final long length;
    public final long lastModified;
    public final String path;

    public FileFingerprint(File file) {
        this.length = file.length();
        this.lastModified = file.lastModified();
        this.path = file.getAbsolutePath();
    }
}
