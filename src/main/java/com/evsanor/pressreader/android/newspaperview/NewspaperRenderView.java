/*
 * Hosts one page renderer, single or double page as picked by a styled attribute, and lays page
 * loading indicators over it. updateLogoLoader places a LogoLoaderLayout for a page at a
 * horizontal position, reusing free or matching ones. Once a PdfDocumentController is set, it
 * fills in progress through updateLoadingProgress. In double-page mode, touch events reaching this
 * layout are also sent straight to the renderer.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import app.gallery.StyleableAttrs;

import app.activity.odyssey.PdfDocument;

import java.util.ArrayList;
import java.util.Iterator;

import pdf.PdfDocumentController;

import pages.PageRange;

public class NewspaperRenderView extends CoordinatorLayout {

	/**
	 * Created once in the constructor and returned by getCurrent.
	 */
	public final BaseRenderView renderView;
	/**
	 * Grows as needed and is not shrunk here; entries are reused by their tag.
	 */
	public final ArrayList<LogoLoaderLayout> progressLayouts = new ArrayList<>();
    public PdfDocumentController pdfController;

    public NewspaperRenderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
	public NewspaperRenderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrsSingle, defStyle, 0);
		// Attribute index 0 of attrsSingle selects the renderer: 0 or absent gives single page,
		// any other value double page.
		renderView = a.getInt(0, 0) == 0
                ? new SinglePageNewspaperView(context, null)
                : new DoublePageNewspaperView(context, null);
		// Index 0 puts the renderer beneath loaders added later, so they draw on top of the pages.
		addView(renderView, 0);
        a.recycle();
	}
	
	public void updateLogoLoader(Integer view, float position, boolean hideProgress, boolean isProgressIndeterminate) {
		LogoLoaderLayout progressLayout = null;
		// Takes the first loader whose tag is null or equals the page number; loaders tagged with
		// other pages are left alone, so two visible pages get two loaders.
		for (LogoLoaderLayout loader : progressLayouts) {
			// Reuses a loader whose tag is null or equals the given page number.
			if (loader.getTag() == null || (view != null && view.equals(loader.getTag()))) {
				progressLayout = loader;
				break;
			}
		}

		
		if (progressLayout == null) {
			// New loaders hide the first progress bar and use the second one on a 0 to 100 scale.
			progressLayout = new LogoLoaderLayout(getContext(), null);
			progressLayout.getProgressBar().setVisibility(View.GONE);
			progressLayout.getProgressBar2().setMax(100);
			progressLayout.getProgressBar2().setVisibility(View.VISIBLE);
			addView(progressLayout);
            LayoutParams lp = (LayoutParams) progressLayout.getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;

			progressLayouts.add(progressLayout);
		}
		
		progressLayout.setTag(view);
		progressLayout.setLogoVisibility(hideProgress ? View.INVISIBLE : View.VISIBLE);
		progressLayout.getProgressBar2().setVisibility(isProgressIndeterminate ? View.GONE : View.VISIBLE);
		// Centers the logo on position, for example position 500 with a logo width of 80 gives a
		// translation of 460.
		progressLayout.setTranslationX(position - (progressLayout.getLogoWidth() / 2f));
		
		if (pdfController != null) {
            updateLoadingProgress(view, progressLayout);
		}
	}

	public BaseRenderView getCurrent() {
		return renderView;
	}

    public void setPdfDocumentController(PdfDocumentController controller) {
        this.pdfController = controller;
    }

    public void updateLoadingProgress(Integer view, LogoLoaderLayout progressLayout) {
        int progress = 0;
        // A non-null pdfDocument means the whole document is present, so progress is 100.
        PdfDocument document = pdfController.pdfDocument;
        if( document==null ) {
            // Locks pageDocuments while walking its keys; the first PageRange whose from..to
            // contains the page supplies the progress, otherwise it stays 0. The page number is
            // unboxed in the comparison, so it must be non-null here.
            synchronized (pdfController.pageDocuments) {
                Iterator<PageRange> it = pdfController.pageDocuments.keySet().iterator();
                while( it.hasNext() ) {
                    PageRange pr = it.next();
                    if( view>=pr.from && view<=pr.to ) {
                        progress = pr.progress;
                        break;
                    }
                }
            }
        } else {
            progress = 100;
        }
        // The bar is indeterminate at 0 or 100 and determinate in between, for example page 5
        // inside range 3..6 at 40 shows a 40% bar.
        progressLayout.getProgressBar2().setIndeterminate(progress <= 0 || progress == 100);
        progressLayout.getProgressBar2().setProgress(progress);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The renderer receives each event directly, and the default interception result is
        // returned unchanged.
        if( renderView instanceof DoublePageNewspaperView) {
            renderView.dispatchTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
