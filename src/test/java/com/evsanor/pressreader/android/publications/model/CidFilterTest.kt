/*
 * Checks that CidFilter values go through Gson as bare JSON strings in both directions: the named
 * filters map to fixed words and a Cid to its own value. Reading "main" gives the Main object, not
 * a Cid holding "main", and asCid gives null for a named filter.
 */
package com.evsanor.pressreader.android.publications.model

import android.app.Application
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CidFilterTest {
    private val gson = Gson()

    @Test
    fun filtersTravelAsPlainStrings() {
        assertEquals("\"all\"", gson.toJson(CidFilter.All, CidFilter::class.java))
        assertEquals("\"xyz1\"", gson.toJson(CidFilter.Cid("xyz1"), CidFilter::class.java))
        assertEquals(CidFilter.Main, gson.fromJson("\"main\"", CidFilter::class.java))
        assertEquals(CidFilter.Cid("xyz1"), gson.fromJson("\"xyz1\"", CidFilter::class.java))
        assertEquals(null, CidFilter.All.asCid())
    }
}
