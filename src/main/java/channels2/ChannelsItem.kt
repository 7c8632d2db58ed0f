/*
 * Wraps list entries of two kinds, newspapers and plain text, each tagged with a numeric kind and
 * a string key. Equality and hashing combine the kind with the wrapped value, so items match by
 * content rather than identity.
 */
package channels2

import com.evsanor.pressreader.android.core.catalog.Newspaper

sealed class ChannelsItem<out T : Any>(val value: T, val kind: Int) {

    abstract fun getKey(): String

    class NewspaperItem(newspaper: Newspaper) : ChannelsItem<Newspaper>(newspaper, 1) {
        override fun getKey(): String = value.cid
    }

    class TextItem(text: String) : ChannelsItem<String>(text, 2) {
        override fun getKey(): String = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of different subclasses are never equal, even with matching kind and value.
        if (javaClass != other?.javaClass) return false

        other as ChannelsItem<*>

        if (kind != other.kind) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }


}
