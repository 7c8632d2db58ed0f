/*
 * Identifies one PDF page render: the controller that supplies the document, the issue page, and
 * two fit flags that PdfStreamFetcher reads. equals and hashCode count two keys as a match when
 * they share page index, issue id and both flags. The controller plays no part in that identity.
 */
package app.pdf;

import app.article2.IssuePage;

import library.MyLibraryItem;

import pdf.PdfDocumentController;

public final class PdfLoadKey {
    public final boolean fitHeight;
    public final boolean fitWidth;
    public final IssuePage pdfSource;
    public final PdfDocumentController signature;

    /**
     * Keys built here always have fitWidth false; only fitHeight comes from the caller.
     */
    public PdfLoadKey(PdfDocumentController articleActionHandler, IssuePage issuePage, boolean fitHeight) {
        this.signature = articleActionHandler;
        this.pdfSource = issuePage;
        this.fitWidth = false;
        this.fitHeight = fitHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        MyLibraryItem myLibraryItem;
        if (!(obj instanceof PdfLoadKey)) {
            return false;
        }
        PdfLoadKey pdfLoadKey = (PdfLoadKey) obj;
        IssuePage issuePage = pdfLoadKey.pdfSource;
        // Returns false when the other key has no page or when either page lacks an issueRef. A
        // key whose page has no issueRef therefore is not equal even to itself.
        if (issuePage != null) {
            IssuePage issuePage2 = this.pdfSource;
            return issuePage2.pageIndex == issuePage.pageIndex && (myLibraryItem = issuePage2.issueRef) != null && issuePage.issueRef != null && myLibraryItem.getIssueId().equals(pdfLoadKey.pdfSource.issueRef.getIssueId()) && this.fitWidth == pdfLoadKey.fitWidth && this.fitHeight == pdfLoadKey.fitHeight;
        }
        // Reached only when the other key's page is null. This key's pdfSource must be non-null
        // here, or getClass throws NullPointerException.
        this.pdfSource.getClass();
        return false;
    }

    @Override
    public final int hashCode() {
        // Built from what equals compares (page index, issue id and both fit flags), so keys that
        // are equal hash alike.
        MyLibraryItem issue = this.pdfSource.issueRef;
        String issueId = issue != null ? issue.getIssueId() : null;
        // For page index 2, no issue id, fitWidth false and fitHeight true: ((2*31 + 0)*31 + 0)*31
        // + 1 = 59583.
        return ((((this.pdfSource.pageIndex * 31) + (issueId != null ? issueId.hashCode() : 0)) * 31
                + (this.fitWidth ? 1 : 0)) * 31) + (this.fitHeight ? 1 : 0);
    }
}
