/*
 * Deferred action that opens a library item in the reader. OpenNewspaperHelper.openDownloaded
 * passes it to checkAccessPermission, which decides whether it runs.
 */
package app.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.di.AppComponent3;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import library.MyLibraryItem;

public final class OpenDocumentAction implements kotlin.jvm.functions.Function0
{
  public OpenDocumentAction(MyLibraryItem document, NewspaperInfo newspaper, Activity activity, Runnable onDone)
  {
    this.document = document;
    this.newspaper = newspaper;
    this.activity = activity;
    this.onDone = onDone;
  }

  @Override
  public Object invoke()
  {
    Intent intent = AppComponent3.current().getLibraryCache().createReaderIntent(document);
    NewspaperInfo newspaper = this.newspaper;
    // editionCode is sent as article_id only when it is non-empty. flags is sent as page_number
    // only when it is positive, so 0 or a negative value adds no page extra.
    if (!TextUtils.isEmpty(newspaper.editionCode))
    {
      intent.putExtra("article_id", newspaper.editionCode);
    }
    if (newspaper.flags > 0)
    {
      intent.putExtra("page_number", newspaper.flags);
    }
    activity.startActivity(intent);
    // onDone runs after startActivity. The method returns null because Function0 requires a return
    // value.
    if (onDone != null)
    {
      onDone.run();
    }
    return null;
  }

  public final MyLibraryItem document;
  public final NewspaperInfo newspaper;
  public final Activity activity;
  public final Runnable onDone;

}
