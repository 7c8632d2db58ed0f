/*
 * Builds a section's display title from its first page. The page name is used, or the page index
 * when the name is empty. It is joined with the section name, or with a generic page label when
 * the section is empty or just the index. Right-to-left reading puts the label first: page "A3" in
 * "News" gives "A3 News", or "News A3" when reading right to left.
 */
package app.pageslider.thumbs;

import android.text.TextUtils;

import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;

import app.article2.IssuePage;

import util.StringUtil;

public final class SectionHeader {
    public final IssuePage page;
    public boolean selected;
    public int measuredSize;
    public final int[] pageNumbers;
    public final String title;

    public SectionHeader(IssuePage issuePage, int[] pageNumbers) {
        String label;
        this.page = issuePage;
        this.pageNumbers = pageNumbers;
        String number = issuePage.name;
        if (TextUtils.isEmpty(number)) {
            number = String.valueOf(issuePage.pageIndex);
        }
        if (TextUtils.isEmpty(issuePage.section) || issuePage.section.equals(String.valueOf(issuePage.pageIndex))) {
            label = AppComponent3.current().appContext.getString(R.string.btn_page);
        } else {
            label = issuePage.section;
        }
        if (issuePage.layout.isRightToLeftReading()) {
            this.title = StringUtil.concat(label, " ", number);
        } else {
            this.title = StringUtil.concat(number, " ", label);
        }
    }

    @Override
    public final String toString() {
        if (!TextUtils.isEmpty(this.title)) {
            return this.title;
        }
        return super.toString();
    }
}
