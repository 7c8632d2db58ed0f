package app.issues3

import android.content.ContentValues
import app.di.AppContext
import io.reactivex.functions.Action

class PreventCleanupAction(
    val viewModel:MyLibraryViewModel,
    val preventCleanup:Boolean
    ):Action {
    // Copied where the action is made, on the main thread that alone changes the selection, so
    // run on the I/O thread never reads the live set.
    private val selection=viewModel.selectedItems.toList()

    /**
     * Flags are set on the in-memory items first, then written to my_library_items in one
     * transaction, so either every row updates or none does.
     */
    @Throws(Throwable::class)
    override fun run(){
        val selectedItems=selection
        for(selected in selectedItems){
            selected.isDownloadPaused=preventCleanup
         }

        val list=selectedItems.toList()

        // With nothing selected there is nothing to store, so no transaction is opened.
        if(list.isEmpty())return
        val dbHelper=AppContext.current()!!.databaseHelper
        val db=dbHelper.getDatabase()
        db.beginTransaction()
        val cv=ContentValues()
        try{
            for(pos in list){
                // The stored column is an integer, 1 or 0, taken from the flag just set above.
                cv.put("prevent_cleanup",if(pos.isDownloadPaused)1 else 0)
                AppContext.current()!!.databaseHelper.getDatabase().update("my_library_items",cv,"ROWID = "+pos.rowId,null)
            }
            db.setTransactionSuccessful()
        }finally {
            db.endTransaction()
        }
    }
}
