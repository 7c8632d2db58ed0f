/*
 * Disk cache contract: a opens an editor for a key, b opens a snapshot, and c gives the file
 * system. The builder a_3 sets the maximum size as a share c of the directory's total disk space,
 * and f_2 is built with that size.
 */
package r6;

import android.os.StatFs;

import hy.s0_2;

import java.io.Closeable;
import java.io.File;

import nz.d0_2;
import nz.n_2;
import nz.w_2;

import rv.j_2;

public interface a_2 {

    final class a_3 {
        public d0_2 a;
        public final w_2 b = n_2.a;
        public final double c = 0.02d;
        public final long d = 10485760L;
        public final long e = 262144000L;
        public final oy.b_2 f = s0_2.b;

        public final f_2 a() {
            long size;
            d0_2 directory = this.a;
            // a must be set before a() is called; otherwise an IllegalStateException is thrown.
            if (directory == null) {
                throw new IllegalStateException("directory == null".toString());
            }
            double fraction = this.c;
            if (fraction > 0.0d) {
                try {
                    File file = directory.h();
                    // Creates the directory if it is missing so StatFs can query it. The result of
                    // mkdir is ignored.
                    file.mkdir();
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    long blockCountLong = statFs.getBlockCountLong();
                    long blockSizeLong = statFs.getBlockSizeLong();
                    // Example: 1,000,000 blocks of 4096 bytes give 0.02 × 4,096,000,000 =
                    // 81,920,000 bytes, which go to rv.j_2.f with the bounds d (10485760) and e
                    // (262144000).
                    size = j_2.f((long) (fraction * blockCountLong * blockSizeLong), this.d, this.e);
                } catch (Exception ignored) {
                    // Any exception from the file or StatFs steps falls back to d, 10485760 bytes.
                    size = this.d;
                }
            } else {
                // A share of zero or less gives a size of 0.
                size = 0L;
            }
            return new f_2(size, directory, this.b, this.f);
        }
    }

    /**
     * Snapshot view: P trades it for an editor, and getData and p return entry file paths. It must
     * be closed after use.
     */
    interface b_2 extends Closeable {
        f_2.a_2 P();

        d0_2 getData();

        d0_2 p();
    }

    f_2.a_2 a(String key);

    f_2.b_2 b(String key);

    n_2 c();
}
