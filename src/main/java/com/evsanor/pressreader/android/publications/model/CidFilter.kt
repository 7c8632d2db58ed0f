/*
 * Picks which cids apply: all, main, or one given cid; Gson converts it through CidFilterCodec.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CidFilterCodec::class)
sealed class CidFilter {

    /**
     * Returns this as Cid, or null for All and Main.
     */
    fun asCid() = if (this is Cid) this else null

    object All : CidFilter()

    object Main : CidFilter()

    data class Cid(val cid: String) : CidFilter()
}
