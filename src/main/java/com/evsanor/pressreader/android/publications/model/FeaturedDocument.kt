/*
 * Wraps a featured document's data so that it can be used wherever a ServiceIssue is expected.
 * Only the title, preview URL, cid and preview size come from the data. Every other member returns
 * a fixed value: free, not sponsored, no supplements, epoch date and version 0.
 */
package com.evsanor.pressreader.android.publications.model

import java.io.Serializable
import java.util.Date

import app.core.ServiceIssue

import featured.document.dto.DocumentInfo

data class FeaturedDocument(val data: DocumentInfo.DocumentData): ServiceIssue, Serializable {
    override fun getServiceName(): String? = null
    override fun getExpungeVersion(): String = ""
    override fun getSchedule(): String? = null
    override fun getTitle(): String = data.title
    /**
     * A document without preview info gives an empty URL.
     */
    override fun getPreviewUrl(): String = data.previewInfo?.url ?: ""
    override fun isFree(): Boolean = true
    /**
     * The numeric document id, as text, serves as the cid.
     */
    override fun getCid(): String = data.id.toString()
    override fun getEnableSmart(): Boolean = false
    override fun isSponsored(): Boolean = false
    /**
     * The preview's width and height; zero when there is no preview.
     */
    val previewWidth: Int = data.previewInfo?.width ?: 0
    val previewHeight: Int = data.previewInfo?.height ?: 0
    override fun getIssueDate(): Date = Date(0)
    override fun getIssueVersion(): Int = 0
    override fun isRadioSupported(): Boolean = false

    override fun hasSupplements(): Boolean = false
}
