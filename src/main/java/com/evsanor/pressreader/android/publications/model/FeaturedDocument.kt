package com.evsanor.pressreader.android.publications.model

import java.io.Serializable
import java.util.Date

import app.core.ServiceIssue

import featured.document.dto.DocumentInfo

/**
 * Fills the issue contract with fixed defaults: always free, unsponsored, dated at the epoch,
 * version zero.
 */
data class FeaturedDocument(val data: DocumentInfo.DocumentData): ServiceIssue, Serializable {
    override val serviceName: String?
        get() = null
    override val expungeVersion: String = ""
    override val schedule: String?
        get() = null
    override val title: String = data.title
    override val previewUrl: String = data.previewInfo?.url ?: ""
    override val isFree: Boolean = true
    /**
     * The numeric document id becomes the cid string, for example 42 gives "42".
     */
    override val cid: String = data.id.toString()
    override val enableSmart: Boolean
        get() = false
    override val isSponsored: Boolean
        get() = false
    /**
     * The preview's width and height; zero when there is no preview.
     */
    val previewWidth: Int = data.previewInfo?.width ?: 0
    val previewHeight: Int = data.previewInfo?.height ?: 0
    override val issueDate: Date = Date(0)
    override val issueVersion: Int
        get() = 0
    override val isRadioSupported: Boolean
        get() = false

    override fun hasSupplements(): Boolean = false
}
