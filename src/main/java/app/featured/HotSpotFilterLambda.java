/*
 * Builds the hot spot page from a FeaturedHotSpotPublicationsDto and caches part of it on the
 * repository. invoke binds the dto to a fresh instance through create and runs invokeSuspend,
 * which filters the dto's items. Document items must have a file that passes the PDF MIME check;
 * other item kinds pass unchecked. The kept items are mapped in order to their DocumentInfo. That
 * list is returned, and the result of av.z_2.x over it with DocumentInfo.DocumentData.class is
 * stored in hotSpotPublications.
 */
package app.featured;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import featured.document.dto.DocumentFile;
import featured.document.dto.DocumentInfo;

import app.featured.dto.FeaturedHotSpotPublicationsDto;
import kotlin.jvm.functions.Function2;

@fv.e_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$5", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class HotSpotFilterLambda
extends fv.i_2
implements Function2 {
    public Object L$1;
    public final DefaultFeaturedContentRepository this$0;

    public HotSpotFilterLambda(DefaultFeaturedContentRepository featuredContentRepository, dv.d_2<? super HotSpotFilterLambda> continuation) {
        super(2, (dv.d_2) continuation);
        this.this$0 = featuredContentRepository;
    }

    @Override
    public final dv.d_2<zu.o_2> create(Object object, dv.d_2<?> continuation) {
        HotSpotFilterLambda lambda = new HotSpotFilterLambda(this.this$0, (dv.d_2) continuation);
        lambda.L$1 = object;
        return (dv.d_2<zu.o_2>) (dv.d_2) lambda;
    }

    @Override
    public final Object invoke(Object featuredHotSpotPublicationsDto, Object continuation) {
        return ((HotSpotFilterLambda) (Object) this.create((FeaturedHotSpotPublicationsDto) featuredHotSpotPublicationsDto, (dv.d_2) continuation)).invokeSuspend(zu.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zu.j_2.b(object);
        List<FeaturedItem> items = ((FeaturedHotSpotPublicationsDto) this.L$1).getItems();
        Object documents = null;
        // A null item list leaves documents null, so the null check further down supplies
        // av.f0_2.b.
        if (items != null) {
            ArrayList filtered = new ArrayList<>();
            for (Object element : items) {
                FeaturedItem featuredItem = (FeaturedItem) element;
                // documents are kept only if they have at least one PDF file
                if (featuredItem instanceof FeaturedItem.Document) {
                    List<DocumentFile> files = ((FeaturedItem.Document) featuredItem).getDocument().getFiles();
                    // A document with a null or empty file list is dropped without counting; the
                    // isEmpty test skips the loop for empty collections.
                    if (files == null) {
                        continue;
                    }
                    Iterable<DocumentFile> fileIterable = files;
                    if (fileIterable instanceof Collection && ((Collection) fileIterable).isEmpty()) {
                        continue;
                    }
                    int pdfCount = 0;
                    for (DocumentFile file : fileIterable) {
                        // A file counts when fy.r_2.h(mimeType, "application/pdf", false) returns
                        // true. pdfCount can only turn negative by overflowing past
                        // Integer.MAX_VALUE, and that case calls av.v_2.l() and throws.
                        if (fy.r_2.h(file.getMimeType(), "application/pdf", false) && ++pdfCount < 0) {
                            av.v_2.l();
                            throw null;
                        }
                    }
                    // Example: with two files of which one passes the check, pdfCount is 1 and the
                    // document is kept; if none pass, the count is 0 and it is dropped.
                    if (pdfCount <= 0) {
                        continue;
                    }
                }
                filtered.add(element);
            }
            ArrayList documentInfos = new ArrayList<>(av.w_2.n(filtered));
            // documents refers to this list before it is filled, so the value returned at the end
            // is this list with every entry added below.
            documents = documentInfos;
            // The mapping keeps the filtered order, so each position in the returned list matches
            // the item order from the dto.
            for (FeaturedItem item : (ArrayList<FeaturedItem>) filtered) {
                documentInfos.add(item.getDocumentInfo());
            }
        }
        if (documents == null) {
            documents = av.f0_2.b;
        }
        ArrayList hotSpotPublications = av.z_2.x((Iterable) documents, DocumentInfo.DocumentData.class);
        this.this$0.hotSpotPublications = hotSpotPublications;
        return documents;
    }
}
