/*
 * Computes highlight rectangles for a search query on one issue page as an RxJava Completable. The
 * page's words are cached in the render cache's text cache by page index; on a miss the page's
 * words XML is unzipped from the issue's index file into a temp folder and parsed with SAX
 * listeners. Every text label containing a query word yields rectangles, and the list is stored in
 * the rect cache under the given key before completing. Errors are only logged, and a disposed run
 * stops without storing rectangles or completing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import util.IoUtils;
import library.MyLibraryItem;
import logging.Logger2;
import app.article2.IssuePage;
import app.article2.TextLabel;
import app.core.StorageUtils;

public final class WordHighlightTask implements CompletableOnSubscribe {
    public final RenderCache cache;
    public final IssuePage page;
    public final String query;
    public final String cacheKey;
    public WordHighlightTask(RenderCache cache, IssuePage page, String query, String cacheKey) {
        this.cache = cache;
        this.page = page;
        this.query = query;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        List items = null;
        RenderCache renderCache = this.cache;
        IssuePage currentPage = this.page;
        String query = this.query;
        String key = this.cacheKey;
        // Words are cached per page index, while the resulting rectangles go under the
        // caller-given key.
        String textKey = "" + currentPage.pageIndex;
        synchronized (renderCache.textCache) {
            items = renderCache.textCache.get(textKey);
        }
        if (!emitter.isDisposed() && items == null) {
            File indexFolder = StorageUtils.getSubDirectory("temp/index_word_highlight");
            MyLibraryItem item = currentPage.layout.getIssue();
            String fileName = item.getIssueId() + "_p" + currentPage.pageIndex + ".words.xml";
            File dataFolder = currentPage.layout.getIssue().getBaseDir(true);
            File outputFile = new File(dataFolder, "index");
            File xmlFile = new File(indexFolder, fileName);
            // Unzips only when the index file exists and is non-empty and the words file is not
            // already extracted, so an extracted file is reused.
            if (outputFile.exists() && outputFile.length() != 0 && !xmlFile.exists()) {
                try {
                    ArrayList files = new ArrayList();
                    files.add(xmlFile.getName());
                    IoUtils.unzip(outputFile, xmlFile.getParentFile(), files);
                } catch (Throwable th) {
                    Logger2.log(th);
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            // Even with no XML file or a parse error, an empty or partly filled list is cached, so
            // the page is not parsed again while the cache keeps it.
            items = new ArrayList();
            if (xmlFile.exists()) {
                BufferedInputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(xmlFile));
                    RootElement root = new RootElement("words");
                    Element word = root.getChild("word");
                    // Both SAX listeners fill the same items list: one fires at each word element,
                    // the other at each rect child of a word.
                    word.setStartElementListener(new TextItemListener(items));
                    word.getChild("rect").setStartElementListener(new ArticleLoadHandler(items));
                    Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
                } catch (Throwable e) {
                    Logger2.log(e);
                } finally {
                    IoUtils.closeQuietly(is);
                }
            }
            synchronized (renderCache.textCache) {
                renderCache.textCache.put(textKey, items);
            }
        }
        if (!emitter.isDisposed()) {
            List result = new ArrayList();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                TextLabel textLabel = (TextLabel) iterator.next();
                if (emitter.isDisposed()) {
                    return;
                }
                String text = textLabel.text;
                // Labels with no text or no bounds boxes yield nothing.
                if (text == null || text.length() == 0 || textLabel.items.isEmpty()) {
                    continue;
                } else {
                    // Matching is case-insensitive on the query split at single spaces; the first
                    // query word found in a label builds rectangles for all parts, then the word
                    // loop breaks so a label is handled once.
                    String[] queryWords = query.toLowerCase().split(" ");
                    int length = queryWords.length;
                    int i = 0;
                    while (i < length) {
                        if (text.toLowerCase().contains(queryWords[i])) {
                            List rectList = new ArrayList();
                            String[] queryParts = query.split(" ");
                            int partCount = queryParts.length;
                            int partIndex = 0;
                            while (partIndex < partCount) {
                                String queryPart = queryParts[partIndex];
                                if (emitter.isDisposed()) {
                                    break;
                                }
                                Paint paint = TextLabel.paint;
                                float queryLength = paint.measureText(queryPart);
                                int startIndex = 0;
                                while (true) {
                                    String textEntity = textLabel.text;
                                    String lowerText = textEntity.toLowerCase();
                                    String lowerPart = queryPart.toLowerCase();
                                    // endIndex is the start of the next match at or after
                                    // startIndex; advancing by one finds overlapping matches, e.g.
                                    // "aa" in "aaa" at 0 and 1. Empty parts from doubled spaces
                                    // stop at once.
                                    int endIndex = lowerText.indexOf(lowerPart, startIndex);
                                    if (endIndex == -1 || lowerPart.length() == 0 || emitter.isDisposed()) {
                                        break;
                                    }
                                    // The match offset is the measured width of the text before
                                    // it, scaled by the label's text size like the part's width:
                                    // offset 12.5, size 2 and width 4 give a rectangle 25 units
                                    // from the box's left, 8 wide.
                                    float textOffset = paint.measureText(textEntity, 0, endIndex);
                                    int boundsIndex = 0;
                                    List rectPartList = new ArrayList();
                                    ArrayList boundsList = textLabel.items;
                                    int boundsCount = boundsList.size();
                                    // Each match yields one rectangle per bounds box, keeping each
                                    // box's own top and bottom.
                                    while (boundsIndex < boundsCount) {
                                        Rect bounds = (Rect) boundsList.get(boundsIndex);
                                        RectF entry = new RectF();
                                        entry.left = (bounds.left) + (textLabel.textSize) * textOffset;
                                        entry.top = (bounds.top);
                                        entry.bottom = (bounds.bottom);
                                        entry.right = entry.left + queryLength * (textLabel.textSize);
                                        rectPartList.add(entry);
                                        boundsIndex++;
                                    }
                                    rectList.addAll(rectPartList);
                                    startIndex = endIndex + 1;
                                }
                                partIndex++;
                            }
                            result.addAll(rectList);
                            break;
                        }
                        i++;
                    }
                }
            }
            // Rectangles are published only if the run was not disposed; the list is empty when
            // nothing matched.
            if (!emitter.isDisposed()) {
                synchronized (renderCache.rectCache) {
                    renderCache.rectCache.put(key, result);
                }
                emitter.onComplete();
            }
        }
    }
}
