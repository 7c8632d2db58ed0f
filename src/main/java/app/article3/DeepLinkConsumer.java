/*
 * Consumer with two roles chosen by kind. Kind 0 accepts profile flags and does nothing with them.
 * Every other kind logs the received throwable under the DeepLink tag.
 */
package app.article3;

import logging.Logger2;
import io.reactivex.functions.Consumer;
import userprofile.ProfileFlags;

public final class DeepLinkConsumer implements Consumer {
    public final int kind;

    public DeepLinkConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                // Only the cast runs, so a value that is not ProfileFlags throws
                // ClassCastException.
                ProfileFlags flags = (ProfileFlags) obj;
                return;
            }
            default: {
                Throwable th = (Throwable) obj;
                Logger2.Tree tree = Logger2.tree;
                tree.tag("DeepLink");
                tree.error(th);
                return;
            }
        }
    }
}
