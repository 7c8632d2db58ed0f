/*
 * Contract for turning text contents into a bit matrix for a given barcode format, with optional
 * hints.
 */
package app.barcode;

import com.google.zxing.WriterException;

import java.util.EnumMap;

public interface Writer {
    common.BitMatrix encode(String contents, BarcodeFormat format, EnumMap hints) throws WriterException;
}
