/*
 * Holds label text with its first character upper-cased, and turns null into an empty string.
 * Example: "news" becomes "News" and "x" becomes "X". The static Paint is shared by all labels.
 */
package app.article2;

import android.graphics.Paint;

import java.util.ArrayList;

public final class TextLabel {
    public String text;
    public float textSize;
    public final ArrayList items = new ArrayList();
    public static final Paint paint = new Paint();

    public TextLabel(String text) {
        if (text == null) {
            text = "";
        }
        this.text = text;
        if (this.text.length() > 0) {
            if (this.text.length() > 1) {
                this.text = text.substring(0, 1).toUpperCase() + this.text.substring(1);
                return;
            }
            this.text = this.text.toUpperCase();
        }
    }
}
