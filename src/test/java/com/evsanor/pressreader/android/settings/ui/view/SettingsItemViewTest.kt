/*
 * Checks SettingsItemView built in two ways: from an attribute set that names a title, a
 * description and a checkbox, and from a context alone, with its values set by calls afterwards.
 * Each test builds its own row, so listeners and the enabled state never carry over from one test
 * to the next.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.app.Application
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Settings rows: a row built from XML attributes shows its title, description and checkbox, the
 * checkbox reports changes, a silent change does not, and a disabled row takes no clicks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsItemViewTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun rowWithCheckbox(): SettingsItemView {
        // Robolectric resolves the @string references, so the row's text must match the app's
        // strings "About" and "Version", as the first test expects; "true" for checkbox gives the
        // row the checkbox that test reads back.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.title, "@string/about_title")
            .addAttribute(R.attr.description, "@string/pref_version")
            .addAttribute(R.attr.checkbox, "true")
            .build()
        return SettingsItemView(context, attrs)
    }

    @Test
    fun attributesFillTheRowAndTheCheckboxReportsChanges() {
        val row = rowWithCheckbox()
        assertEquals("About", row.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Version", row.findViewById<TextView>(R.id.tv_description)!!.text.toString())
        val changes = mutableListOf<Boolean>()
        row.setCheckBoxChangedListener { changes.add(it) }

        // Order matters: setChecked(true) reaches the listener, then setCheckedSilently(false)
        // unchecks the box without adding false, leaving changes as [true] and the box unchecked.
        row.setChecked(true)
        row.setCheckedSilently(false)

        assertEquals(listOf(true), changes)
        assertFalse(row.findViewById<CheckBox>(R.id.checkbox)!!.isChecked)
    }

    @Test
    fun aNullDescriptionHidesTheDescriptionLine() {
        val row = SettingsItemView(context)
        row.setTitle("Theme")
        row.setDescription(null as String?)
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.tv_title)!!.visibility)
        assertEquals(View.GONE, row.findViewById<TextView>(R.id.tv_description)!!.visibility)
    }

    @Test
    fun aDisabledRowTakesNoClicks() {
        val row = rowWithCheckbox()
        var clicks = 0
        row.setItemClickListener { clicks++ }
        // Disabling clears isClickable; re-enabling has to restore it, since performClick returns
        // true only when a click listener ran, and clicks must end at exactly 1.
        row.setSettingEnabled(false)
        assertFalse(row.isClickable)
        row.setSettingEnabled(true)
        assertTrue(row.performClick())
        assertEquals(1, clicks)
    }
}
