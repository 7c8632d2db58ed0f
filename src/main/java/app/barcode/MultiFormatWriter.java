/*
 * Maps a barcode format to a newly made format-specific writer and returns whatever bit matrix
 * that writer produces from the same contents, format and hints. The class holds no fields, so
 * each call is independent and picks its writer afresh.
 */
package app.barcode;

import com.google.android.gms.internal.measurement.d0_2;
import com.google.zxing.WriterException;

import java.util.EnumMap;

import oned.Code39Writer;
import oned.Code93Writer;
import oned.Ean13Writer;
import oned.Ean8Writer;
import oned.ItfWriter;
import oned.UpcAWriter;
import oned.UpcEWriter;

public final class MultiFormatWriter implements Writer {
    @Override
    public final common.BitMatrix encode(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        Writer writer;
        // Each supported format gets its own case. A format with no case reaches default and
        // throws IllegalArgumentException before any encoding starts, so adding a format means
        // adding a case here.
        switch (format) {
            case EAN_8:
                writer = new Ean8Writer();
                break;
            case UPC_E:
                writer = new UpcEWriter();
                break;
            case EAN_13:
                writer = new Ean13Writer();
                break;
            case UPC_A:
                writer = new UpcAWriter();
                break;
            case QR_CODE:
                writer = new qrcode.QrCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new oned.Code128Writer();
                break;
            case ITF:
                writer = new ItfWriter();
                break;
            case PDF_417:
                writer = new pdf417.Pdf417Writer();
                break;
            case CODABAR:
                writer = new oned.CodabarWriter();
                break;
            case DATA_MATRIX:
                writer = new datamatrix.DataMatrixWriter();
                break;
            case AZTEC:
                writer = new d0_2();
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // A WriterException from the chosen writer propagates to the caller unchanged.
        return writer.encode(contents, format, hints);
    }
}
