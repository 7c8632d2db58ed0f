/*
 * Pairs the incoming list, which must be a List or the cast throws, with the fixed newspaper list.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper

class DataInfoPairMapper(val dataInfos: List<Newspaper>) : Function1<Any?, Pair<*, *>> {
    override fun invoke(dataInfo: Any?): Pair<*, *> {
        dataInfo as List<*>
        return dataInfo to dataInfos
    }
}
