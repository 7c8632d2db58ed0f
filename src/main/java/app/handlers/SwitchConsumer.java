/*
 * Consumer that serves three unrelated targets. The int kind chosen at construction decides how
 * the target and the value are cast.
 */
package app.handlers;

import com.evsanor.pressreader.android.core.Service;


import library.MyLibraryItemDownloader;

import app.article2.Article;

public final class SwitchConsumer implements io.reactivex.functions.Consumer {
   public final int kind;
   public final Object target;

   public SwitchConsumer(final int kind, final Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(final Object value) {
      switch (this.kind) {
         case 0:
            final AuthorizationManager2 manager = (AuthorizationManager2)this.target;
            final Service service = (Service)value;
            // The manager's current service is always replaced; it is notified only when the new
            // service is a registered user.
            manager.currentService = service;
            if (service.isRegisteredUser()) {
               manager.notifyResult(service, true);
            }
            break;
         case 1:
            final MyLibraryItemDownloader downloader = (MyLibraryItemDownloader)this.target;
            final Boolean connected = (Boolean)value;
            // On connection, a queued item re-enqueues each task in a snapshot of its tasks. A
            // false value, or an item that is not queued, does nothing.
            if (connected && downloader.item.isQueued()) {
               for (MyLibraryItemDownloader.DownloadTask task : downloader.snapshotTasks()) {
                  task.enqueue();
               }
            }
            break;
         // Every kind other than 0 or 1 lands here. It needs an int array of at least three
         // values, used as the article's three dimensions; {800, 600, 2} passes 800, 600, 2.
         default:
            final Article article = (Article)this.target;
            final int[] dimensions = (int[])value;
            article.setDimensions(dimensions[0], dimensions[1], dimensions[2]);
            break;
      }

   }
}
