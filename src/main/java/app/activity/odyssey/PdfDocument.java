/*
 * Wraps a native PDF engine from the odyssey library, keeping the open document's handle in
 * m_nativePdfDoc. Every render and size call goes through that handle. A static initializer loads
 * the library, sets up native fields and registers CJK fallback fonts, and records whether this
 * worked in IS_SUPPORTED. Constructors open the file plainly, with a password, or with a decrypted
 * file key, chosen by the issue's storage mode. Callers' page numbers are shifted by a start-page
 * offset before they reach native code. The four render methods are synchronized on the instance,
 * so they never overlap each other, and requestRelease stops rendering and frees the native
 * document.
 */
package app.activity.odyssey;

import android.graphics.Bitmap;

import app.di.AppComponent3;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;

import java.io.File;

import app.download2.ResourceItem;

import library.MyLibraryItem;

public class PdfDocument {
    private static final long RENDER_TIMEOUT_MS = 1000 * 100;
    /**
     * Set once in the static block and never changed afterwards.
     */
    private static boolean IS_SUPPORTED;

    public boolean m_isUseBitmapScaleDown = false;
    public float m_bitmapScaleDownThreshold = 0.7f;

    private boolean m_isRenderAnnotation = false;
    private boolean m_isReplaceTextField = false;
    private String m_textFieldTitle = "PD_CUSTOMERINFO_0";
    private String m_textFieldText = "NOT FOR SALE. PRINTED BY NEWSHUB. ALL RIGHTS RESERVED";
    /**
     * Subtracted from each page number passed in: with an offset of 2, page 5 reaches native code
     * as page 3.
     */
    private int mStartPageOffset = 0;
    private final String mPdfPath;

    static {
        // Throwable is caught because a missing library throws UnsatisfiedLinkError, an Error.
        // This leaves IS_SUPPORTED false instead of failing class initialization.
        try {
            System.loadLibrary("odyssey");
            initFields();
            addFallbackFonts();
            IS_SUPPORTED = true;
        } catch (Throwable ex) {
            logging.Logger2.log(ex);
            IS_SUPPORTED = false;
        }
    }

    /**
     * Zero means no native document, and the render methods then return false without calling
     * native code; the size methods do not check it.
     */
    public long m_nativePdfDoc;
    private boolean mIsReleased;

    public PdfDocument(final MyLibraryItem issue, final int fileVersion, final String userPasswordHash, final String fileKey) {
        this(issue.getPdfDir(), issue, fileVersion, userPasswordHash, fileKey);
    }

    /**
     * The same userPassword goes to both password arguments of the native call. The fonts
     * directory path is given a trailing slash.
     */
    public PdfDocument(final String pdfPath, final String userPassword) {
        mPdfPath = pdfPath;
        m_nativePdfDoc = createNativePdfDocWithPassword(pdfPath, userPassword, userPassword, ResourceItem.PDF_FONTS.getDirectory().getAbsolutePath() + "/");
    }

    /**
     * Registers one DroidSansFallback font for four Adobe CJK character collections. If the file
     * is absent, no fallback is registered.
     */
    private static void addFallbackFonts() {
        final String fontSourcePath = ResourceItem.PDF_FONTS.getDirectory().getAbsolutePath() + "/";
        if (new File(util.StringUtil.concat(fontSourcePath, "fallback/DroidSansFallback.ttf")).exists()) {
            addFontFallBack("Adobe-CNS1", util.StringUtil.concat(fontSourcePath, "fallback/DroidSansFallback.ttf"));
            addFontFallBack("Adobe-Japan1", util.StringUtil.concat(fontSourcePath, "fallback/DroidSansFallback.ttf"));
            addFontFallBack("Adobe-GB1", util.StringUtil.concat(fontSourcePath, "fallback/DroidSansFallback.ttf"));
            addFontFallBack("Adobe-Korea1", util.StringUtil.concat(fontSourcePath, "fallback/DroidSansFallback.ttf"));
        }
    }

    public static boolean isPDFSupported() {
        return IS_SUPPORTED;
    }

    private void release() {
        releaseNativePdfDoc();
    }

    public float getHeight(final int pageNumber) {
        return getPageHeight(pageNumber - mStartPageOffset);
    }

    public String getPdfPath() {
        return mPdfPath;
    }

    public float getWidth(final int pageNumber) {
        return getPageWidth(pageNumber - mStartPageOffset);
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    /**
     * Draws the region x, y, width, height of the page into the bitmap at the given scales.
     */
    public synchronized boolean renderPageSliceToBitmap(final Bitmap bitmap, final int pageNumber, final int x, final int y, final int width, final int height, final float scaleX, final float scaleY) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        return renderSlice(bitmap, pageNumber - mStartPageOffset, x, y, width, height, scaleX, scaleY);
    }

    public synchronized boolean renderPageSliceToBitmapWithBackground(final Bitmap bitmap, final int pageNumber, final int x, final int y, final int width, final int height, final float scaleX, final float scaleY, final int color) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        return renderSliceWithBackground(bitmap, pageNumber - mStartPageOffset, x, y, width, height, scaleX, scaleY, color);
    }

    public synchronized boolean renderPageToBitmap(final Bitmap bitmap, final int pageNumber, final float scaleX, final float scaleY) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        return renderPage(bitmap, pageNumber - mStartPageOffset, scaleX, scaleY);
    }

    public synchronized boolean renderPageToBitmapWithBackground(final Bitmap bitmap, final int pageNumber, final float scaleX, final float scaleY, final int color) {
        if (m_nativePdfDoc == 0) {
            return false;
        }

        return renderPageWithBackground(bitmap, pageNumber - mStartPageOffset, scaleX, scaleY, color);
    }

    /**
     * The flag is set before the native calls, so isReleased reports true at once. stopRender runs
     * before the document is freed, so any render in progress is asked to end first.
     */
    public void requestRelease() {
        mIsReleased = true;
        stopRenderBitmap();
        release();
    }

    public void setBitmapScaleDown(final boolean isUseBitmapScaleDown, final float bitmapScaleDownThreshold) {
        m_isUseBitmapScaleDown = isUseBitmapScaleDown;
        m_bitmapScaleDownThreshold = bitmapScaleDownThreshold;
    }

    public void setIsRenderAnnotation(final boolean isRenderAnnotation) {
        m_isRenderAnnotation = isRenderAnnotation;
    }

    public void setIsRenderTextField(final boolean isReplaceTextField) {
        m_isReplaceTextField = isReplaceTextField;
    }

    public void setStartPageOffset(final int startPageOffset) {
        mStartPageOffset = startPageOffset;
    }

    public void setTextFieldText(final String textFieldText) {
        m_textFieldText = textFieldText;
    }

    public void setTextFieldTitle(final String textFieldTitle) {
        m_textFieldTitle = textFieldTitle;
    }

    public void stopRenderBitmap() {
        stopRender();
    }

    /**
     * storageMode 0 opens the file unencrypted. Mode 1 derives a password with
     * Encryption.password. Any other value passes raw key bytes from Encryption.decrypt. A null
     * from either helper becomes an empty byte array.
     */
    public PdfDocument(final File file, final MyLibraryItem issue, final int fileVersion, final String userPasswordHash, final String fileKey) {
        mPdfPath = file.getAbsolutePath();
        try {
            final int encryptionType = issue.storageMode;
            if (encryptionType == 0) {
                m_nativePdfDoc = createNativePdfDoc(mPdfPath, ResourceItem.PDF_FONTS.getDirectory().getAbsolutePath() + "/");
                return;
            }
            if (encryptionType == 1) {
                byte[] password = Encryption.password(issue.version, fileVersion, userPasswordHash, fileKey, issue.getIssueId());
                byte passwordBytes[] = password;
                if (password == null) {
                    passwordBytes = new byte[0];
                }
                // Bytes are decoded with the platform default charset.
                String s = new String(passwordBytes);
                m_nativePdfDoc = createNativePdfDocWithPassword(mPdfPath, s, s, ResourceItem.PDF_FONTS.getDirectory().getAbsolutePath() + "/");
                return;
            }

            byte fileKeyBytes[] = Encryption.decrypt(issue.version, fileVersion, userPasswordHash, fileKey);
            if (fileKeyBytes == null) {
                fileKeyBytes = new byte[0];
            }

            m_nativePdfDoc = createNativePdfDocWithFileKey(mPdfPath, ResourceItem.PDF_FONTS.getDirectory().getAbsolutePath() + "/", fileKeyBytes);
        } catch (Throwable e) {
            logging.Logger2.log(e);
            // The failure is reported with its path, storage mode and title and then rethrown, so
            // the caller still receives the original Throwable.
            new errors.ErrorReporter(AppComponent3.current().errorCallback).report(new PdfException("Unable to open " + mPdfPath + " EncryptionType=" + issue.storageMode + " title=" + issue.getTitle() + " " + e.getMessage()));
            throw e;
        }
    }

    private static native boolean addFontFallBack(String arg0, String arg1);

    private native long createNativePdfDoc(String arg1, String arg2);

    private native long createNativePdfDocWithFileKey(String arg1, String arg2, byte[] arg3);

    private native long createNativePdfDocWithPassword(String arg1, String arg2, String arg3, String arg4);

    private native float getPageHeight(int arg1);

    /**
     * Returns the native count with no start-page offset applied.
     */
    public native int getPageCount();

    private native float getPageWidth(int arg1);

    private static native void initFields();

    private native void releaseNativePdfDoc();

    private native boolean renderPage(Bitmap arg1, int arg2, float arg3, float arg4);

    private native boolean renderPageWithBackground(Bitmap arg1, int arg2, float arg3, float arg4, int arg5);

    private native boolean renderSlice(Bitmap arg1, int arg2, int arg3, int arg4, int arg5, int arg6, float arg7, float arg8);

    private native boolean renderSliceWithBackground(Bitmap arg1, int arg2, int arg3, int arg4, int arg5, int arg6, float arg7, float arg8, int arg9);

    private native void setMapFilePath(String arg1);

    private native void stopRender();

    /**
     * Unchecked wrapper used only to carry the open-failure message to the error reporter.
     */
    public static final class PdfException extends RuntimeException {
        public PdfException(final String message) {
            super(message);
        }
    }
}
