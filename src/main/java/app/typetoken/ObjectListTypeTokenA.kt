/*
 * Captures the generic type ArrayList<Any> so Gson can deserialize a JSON array into an untyped
 * list.
 */
package app.typetoken

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ObjectListTypeTokenA : TypeToken<ArrayList<Any>>()
