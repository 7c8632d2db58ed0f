/*
 * Consumer that writes a JSON element's text to a named app-private file, but only when persisting
 * is enabled. When persisting is disabled, each value is ignored and no file is opened.
 */
package social;

import app.di.AppComponent3;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

import java.io.FileOutputStream;
import java.io.IOException;

public final class JsonFileWriter implements Consumer {

    public final ArticleCollectionsRepository owner;

    public final boolean persistEnabled;

    public final String fileName;

    public JsonFileWriter(ArticleCollectionsRepository owner, boolean persistEnabled, String fileName) {
        this.owner = owner;
        this.persistEnabled = persistEnabled;
        this.fileName = fileName;
    }

    @Override
    public final void accept(Object value) throws IOException {
        JsonElement it = (JsonElement) value;
        FileOutputStream fos;
        if (this.persistEnabled) {
            // Mode 0 is Context.MODE_PRIVATE, so each write replaces the file's previous contents.
            fos = AppComponent3.current().appContext.openFileOutput(this.fileName, 0);
            try {
                fos.write(it.toString().getBytes());
            } finally {
                fos.close();
            }
        }
    }
}
