/*
 * Declares the catalog and library operations, mostly as RxJava Singles that emit one value or an
 * error. A few members are synchronous: getPagedBooks returns a Resource, getCachedIssues a List
 * and isAvailable a boolean. clear and both refreshCatalog overloads return nothing.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.books2.Book;
import app.books2.BookIds;
import app.books2.BookLicense;
import app.books2.BookPagedResult;
import app.books2.BookPurchaseProduct;
import app.books2.BookRenewLicense;
import app.books2.CatalogSection;
import app.books2.AccessResult;
import app.books2.MyLibrarySingleItem;
import app.core.Resource;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.library2.MyLibraryBook;
import io.reactivex.Single;

import java.util.List;

public interface CatalogService {
    /**
     * Raw Single: the element type is unchecked, so callers must cast what it emits.
     */
    Single observeSyncStatus();

    Resource<BookPagedResult> getPagedBooks();

    Single<Book> findNewspaper(String settingsId);

    void clear();

    Single<BookPagedResult> searchCatalog(String str, int i, NewspaperFilter newspaperFilter);

    Single<List<MyLibrarySingleItem>> observeCategories();

    boolean isAvailable(MyLibraryBook book);

    Single<BookRenewLicense> getIssueDetails(Book book);

    Single<List<Book>> searchIssues(BookIds bookIds);

    Single<AccessResult> getIssueSummary(Book book);

    Single<Boolean> observeOnline();

    List<Book> getCachedIssues();

    Single<Unit> getArticleContent(MyLibraryBook myLibraryBook);

    Single<BookLicense> getIssuePages(Book book, boolean z);

    void refreshCatalog();

    /**
     * The callback receives an Object and returns Unit; when it runs is up to the implementation.
     */
    void refreshCatalog(Function1<Object, Unit> refreshLambda);

    /**
     * Also a raw Single, so emitted values need a cast.
     */
    Single searchArticles(CatalogSection catalogSection);

    Single<Unit> purchaseAccess(BookPurchaseProduct bookPurchaseProduct);

    /**
     * Raw Single as well; its emitted type is not declared here.
     */
    Single submitRating(int i, String str, String str2);
}
