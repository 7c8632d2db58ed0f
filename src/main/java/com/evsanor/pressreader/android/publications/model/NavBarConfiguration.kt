/*
 * Reads the menu JSON from the app_menu raw resource once, on first use, and splits its items
 * between the nav bar and an overflow list. Both lookups return null when the build parameters
 * report no nav bar config, and in that case the resource is never read. They use the same
 * max_nav_bar_items count, so each non-folded item lands in exactly one of the two lists.
 */
package com.evsanor.pressreader.android.publications.model

import android.util.TypedValue
import app.di.AppComponent3
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.nationalpost.android.R
import util.IoUtils

data class NavBarConfiguration(val items: List<MenuItem>) {

    companion object {
        private val config: NavBarConfiguration by lazy {
            AppComponent3.current().appContext.resources.openRawResource(R.raw.app_menu).use { obs ->
                parse(IoUtils.readStream(obs).toString())
            }
        }

        internal fun parse(json: String): NavBarConfiguration {
            // Empty text yields an empty item list instead of handing Gson an empty string.
            return if (json.isEmpty())
                NavBarConfiguration(emptyList())
            else {
                // The TypeToken keeps the element type, so Gson builds MenuItem objects.
                val type = object : TypeToken<MutableList<MenuItem>>() {}.type
                NavBarConfiguration(Gson().fromJson<List<MenuItem>>(json, type))
            }
        }

        fun isConfigExists(): Boolean = AppComponent3.current().appConfiguration.oemBuildParams.isNavBarConfigExists

        fun getNavBarItems(): List<MenuItem>? {
            return if (isConfigExists()) {
                val typedValue = TypedValue().apply {
                    AppComponent3.current().appContext.resources.getValue(R.integer.max_nav_bar_items, this, true)
                }
                // For example, with maxItems 5 and 7 non-folded items, the bar gets items 1 to 4
                // plus More, and the folded list gets items 5 to 7. The value must be at least 1,
                // because take and drop throw on negative counts.
                val maxItems = typedValue.data
                // the first non-folded items fill the bar, the last slot is taken by "More"
                mutableListOf<MenuItem>().apply {
                    addAll(config.items
                            .filter { item -> !item.isFolded }
                            .take(maxItems - 1))
                    add(MenuItem(type = MenuItemType.MORE))
                }
            } else
                null
        }

        fun getFoldedItems(): List<MenuItem>? {
            return if (isConfigExists()) {
                val typedValue = TypedValue().apply {
                    AppComponent3.current().appContext.resources.getValue(R.integer.max_nav_bar_items, this, true)
                }
                mutableListOf<MenuItem>().apply {
                    val maxItems = typedValue.data
                    // This drops the same count that getNavBarItems takes, so no item is shown
                    // twice or lost.
                    addAll(config.items
                            .filter { item -> !item.isFolded }
                            .drop(maxItems - 1))
                    addAll(config.items.filter { item -> item.isFolded }) //add folded items at the end of the list
                }
            } else {
                null
            }
        }
    }
}
