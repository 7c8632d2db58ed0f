/*
 * Routes the text by kind: kind 0 sets isReadable on the held MyLibraryItem when the text is
 * exactly "1", and kind 1 parses it into errorCode on an HttpRequestHelper.
 */
package library;

import android.sax.EndTextElementListener;

import app.api.HttpRequestHelper;
import app.task.TaskController;
import app.core.MutableRef;

public final class ParamTextSetter implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public ParamTextSetter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        switch (kind) {
            case 0:
                MutableRef<MyLibraryItem> itemHolder = (MutableRef<MyLibraryItem>) target;
                MyLibraryItem item = itemHolder.value;
                // An empty holder leaves the text unused.
                if (item != null) {
                    item.isReadable = "1".equals(text);
                }
                break;
            // default shares case 1, so any unknown kind takes the error-code path.
            default:
            case 1:
                HttpRequestHelper helper = (HttpRequestHelper) target;
                TaskController controller = HttpRequestHelper.taskController;
                helper.getClass();
                // Non-numeric text throws NumberFormatException and leaves errorCode unchanged.
                helper.errorCode = Integer.parseInt(text);
                break;
        }
    }

}
