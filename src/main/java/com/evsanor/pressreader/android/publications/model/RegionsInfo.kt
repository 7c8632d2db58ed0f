/*
 * Titled group of regions, as carried in a search result.
 */
package com.evsanor.pressreader.android.publications.model

data class RegionsInfo(val title: String, val regions: List<Region>)
