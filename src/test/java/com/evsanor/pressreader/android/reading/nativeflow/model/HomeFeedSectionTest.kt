/*
 * Checks how HomeFeedSection derives its title and subtitle from a parsed JSON object. The numeric
 * "type" picks a fixed string, type 2 also looks at its "name", and type 3 takes its subtitle from
 * its "locale". Before each test, AppComponent3 is given the application context, ahead of any
 * section being built, and every expected string is read from the same context.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model

import android.app.Application
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedSectionTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun component() {
        // An anonymous subclass is enough to reach the appContext setter; running it under @Before
        // sets the context before each test builds its sections.
        object : AppComponent3() {}.appContext = context
    }

    private fun section(json: String) = HomeFeedSection(JsonParser.parseString(json).asJsonObject)

    @Test
    fun sectionsAreTitledByTheirTypeOrTheirName() {
        val top = section("""{"type":0,"id":"1"}""")
        assertEquals(context.getString(R.string.topnews_important), top.title)
        assertEquals(context.getString(R.string.topnews_subtitle), top.subtitle)

        assertEquals(context.getString(R.string.topnews_sincelastvisit), section("""{"type":5}""").title)
        assertEquals(context.getString(R.string.search_results), section("""{"type":10}""").title)

        // For type 2 the name decides: "Recommended" gets its own title and subtitle, "Other" and
        // "ReadersChoice" both get the readers' choice title, and "Business" is shown exactly as
        // given.
        val recommended = section("""{"type":2,"name":"Recommended"}""")
        assertEquals(context.getString(R.string.recommended), recommended.title)
        assertEquals(context.getString(R.string.newsfeed_recommended_card_subtitle), recommended.subtitle)
        assertEquals(context.getString(R.string.topnews_readerschoice), section("""{"type":2,"name":"Other"}""").title)
        assertEquals(context.getString(R.string.topnews_readerschoice), section("""{"type":2,"name":"ReadersChoice"}""").title)
        assertEquals("Business", section("""{"type":2,"name":"Business"}""").title)
    }

    @Test
    fun moreNewsIsSubtitledWithTheRegionOfItsLocale() {
        // "en-CA" gives the country's display name, a bare language such as "fr" gives the
        // language's display name, and "en-", whose region is empty, leaves the subtitle null.
        val regional = section("""{"type":3,"locale":"en-CA"}""")
        assertEquals(context.getString(R.string.topnews_morenews), regional.title)
        assertEquals(java.util.Locale("en", "CA").displayCountry, regional.subtitle)
        assertEquals(java.util.Locale("fr").displayName, section("""{"type":3,"locale":"fr"}""").subtitle)
        assertNull(section("""{"type":3,"locale":"en-"}""").subtitle)
    }
}
