package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * The source of a PDF page view's tile requests: on subscription it hands the view its emitter,
 * through which the view then asks for the tiles it needs.
 */
public final class IssueListSource implements FlowableOnSubscribe<BaseRenderView.TileSet> {
    public final BaseRenderView.PdfPageView view;

    public IssueListSource(BaseRenderView.PdfPageView view) {
        this.view = view;
    }

    @Override
    public void subscribe(FlowableEmitter<BaseRenderView.TileSet> emitter) {
        view.renderEmitter = emitter;
    }
}
