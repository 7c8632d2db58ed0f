/*
 * Starts a new region for each region element, reading its guid and numeric id from attributes and
 * linking it to the builder's layout.
 */
package app.article2;

import android.sax.StartElementListener;

import app.article2.Article2.ArticleBuilder;

import java.util.UUID;

import org.xml.sax.Attributes;

public final class RegionStartListener implements StartElementListener
{
    public final ArticleBuilder builder;


    public RegionStartListener(ArticleBuilder builder)
    {
        this.builder = builder;
    }


    @Override
    public void start(Attributes attributes)
    {
        builder.article = new Article2();
        // A missing or malformed regionguid or id attribute makes UUID.fromString or
        // Long.parseLong throw.
        builder.article.regionGuid = UUID.fromString(attributes.getValue("regionguid"));
        builder.article.id = Long.parseLong(attributes.getValue("id"));
        builder.article.layout = builder.layout;
    }
}
