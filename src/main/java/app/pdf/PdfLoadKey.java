package app.pdf;

import app.article2.IssuePage;

import library.MyLibraryItem;

import reader.ArticleActionHandler;

public final class PdfLoadKey {
    public final boolean fitHeight;
    public final boolean fitWidth;
    public final IssuePage pdfSource;
    public final ArticleActionHandler signature;

    /**
     * fitWidth is always false for keys built here; only fitHeight comes from the caller.
     */
    public PdfLoadKey(ArticleActionHandler articleActionHandler, IssuePage issuePage, boolean z) {
        this.signature = articleActionHandler;
        this.pdfSource = issuePage;
        this.fitWidth = false;
        this.fitHeight = z;
    }

    @Override
    public final boolean equals(Object obj) {
        MyLibraryItem myLibraryItem;
        if (!(obj instanceof PdfLoadKey)) {
            return false;
        }
        PdfLoadKey pdfLoadKey = (PdfLoadKey) obj;
        IssuePage issuePage = pdfLoadKey.pdfSource;
        if (issuePage != null) {
            IssuePage issuePage2 = this.pdfSource;
            // Pages are matched by index, issue id and both fit flags. If either side has no issue
            // reference the keys are never equal. The signature is not compared.
            return issuePage2.pageIndex == issuePage.pageIndex && (myLibraryItem = issuePage2.issueRef) != null && issuePage.issueRef != null && myLibraryItem.getIssueId().equals(pdfLoadKey.pdfSource.issueRef.getIssueId()) && this.fitWidth == pdfLoadKey.fitWidth && this.fitHeight == pdfLoadKey.fitHeight;
        }
        // A null page on the other key returns false, and the getClass call throws if this key's
        // own page is null too.
        this.pdfSource.getClass();
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash mixes in the signature and the page's own hash while equals compares neither,
        // so keys that are equal can still hash differently.
        return this.signature.hashCode() + ((((((((this.pdfSource.hashCode() + 527) * 31) + 2) * 31) + (this.fitWidth ? 1 : 0)) * 31) + (this.fitHeight ? 1 : 0)) * 31);
    }
}
