/*
 * Gson type token for a list of purchase offers, used by EntryListParser.
 */
package app.books4

import app.books2.BookPurchaseProduct
import com.google.gson.reflect.TypeToken

class ListOfItemsTypeToken : TypeToken<List<BookPurchaseProduct>>()
