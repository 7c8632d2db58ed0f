/*
 * Disk cache adapter over c_2. Each string key is hashed with SHA-256 through k_2, and the
 * resulting string looks up an editor or a snapshot. a_2 wraps an editor and b_2 wraps a snapshot,
 * and each can turn into the other. File index 0 pairs the editor's d with the snapshot's p, and
 * index 1 pairs c with getData.
 */
package r6;

import nz.d0_2;
import nz.k_2;
import nz.n_2;
import nz.w_2;

public final class f_2 implements r6.a_2 {
    public final n_2 a;
    public final c_2 b;

    public static final class a_2 {
        public final c_2.a_2 a;

        public a_2(c_2.a_2 editor) {
            this.a = editor;
        }

        /**
         * Passes false to the editor's a; unlike b, it reads no snapshot back.
         */
        public final void a() {
            this.a.a(false);
        }

        public final f_2.b_2 b() {
            c_2.c_3 snapshot;
            c_2.a_2 editor = this.a;
            c_2 cache = editor.this$0;
            // Holding the cache monitor across both steps stops other code synchronized on the
            // cache from changing the entry between a(true) and reading the snapshot.
            synchronized (cache) {
                editor.a(true);
                snapshot = cache.f(editor.a.a);
            }
            if (snapshot != null) {
                return new f_2.b_2(snapshot);
            }
            return null;
        }

        /**
         * c and d return the editor's files at indexes 1 and 0, the same indexes getData and p
         * read from a snapshot.
         */
        public final d0_2 c() {
            return this.a.b(1);
        }

        public final d0_2 d() {
            return this.a.b(0);
        }
    }

    public static final class b_2 implements r6.a_2.b_2 {
        public final c_2.c_3 b;

        public b_2(c_2.c_3 snapshot) {
            this.b = snapshot;
        }

        @Override
        public final a_2 P() {
            c_2.a_2 editor;
            c_2.c_3 snapshot = this.b;
            c_2 cache = snapshot.this$0;
            // The snapshot is closed before an editor is requested, and both steps run under one
            // lock on the cache.
            synchronized (cache) {
                snapshot.close();
                // snapshot.b.a goes straight to c, the same call that a(key) makes with the hashed
                // key, so it is not hashed a second time.
                editor = cache.c(snapshot.b.a);
            }
            if (editor != null) {
                return new a_2(editor);
            }
            return null;
        }

        @Override
        public final void close() {
            this.b.close();
        }

        @Override
        public final d0_2 getData() {
            c_2.c_3 snapshot = this.b;
            // The double negation only requires the snapshot's flag c to be false, so reads after
            // close throw IllegalStateException.
            if (!(!snapshot.c)) {
                throw new IllegalStateException("snapshot is closed".toString());
            }
            return snapshot.b.c.get(1);
        }

        @Override
        public final d0_2 p() {
            c_2.c_3 snapshot = this.b;
            if (!(!snapshot.c)) {
                throw new IllegalStateException("snapshot is closed".toString());
            }
            return snapshot.b.c.get(0);
        }
    }

    public f_2(long maxSize, d0_2 directory, w_2 fileSystem, oy.b_2 dispatcher) {
        this.a = fileSystem;
        // maxSize, the directory, the file system and the dispatcher all go to c_2. The file
        // system is also kept in a for c().
        this.b = new c_2(fileSystem, directory, dispatcher, maxSize);
    }

    @Override
    public final a_2 a(String key) {
        k_2 empty = k_2.e;
        // The key is encoded by k_2.a_2.b, hashed with SHA-256, and turned into a string by h,
        // which c_2 sees as the entry key. a and b therefore map the same key to the same entry.
        String hex = k_2.a_2.b(key).e("SHA-256").h();
        c_2.a_2 editor = this.b.c(hex);
        // A null editor from c_2 gives null, not a wrapper.
        if (editor != null) {
            return new a_2(editor);
        }
        return null;
    }

    @Override
    public final f_2.b_2 b(String key) {
        k_2 empty = k_2.e;
        String hex = k_2.a_2.b(key).e("SHA-256").h();
        c_2.c_3 snapshot = this.b.f(hex);
        // A null snapshot from f gives null, so callers must check before reading.
        if (snapshot != null) {
            return new f_2.b_2(snapshot);
        }
        return null;
    }

    @Override
    public final n_2 c() {
        return this.a;
    }
}
