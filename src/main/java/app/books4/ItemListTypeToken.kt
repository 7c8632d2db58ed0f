/*
 * Gson type token for an ArrayList of library items, read by ItemListParser.
 */
package app.books4

import app.books2.MyLibrarySingleItem
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class ItemListTypeToken : TypeToken<ArrayList<MyLibrarySingleItem>>()
