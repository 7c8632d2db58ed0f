package app.search;

import logging.Logger2;

public final class ClearHistoryTask implements io.reactivex.functions.Action {

    public final SearchDatabase database;

    /**
     * Instantiates a new Clear history task.
     *
     * @param database the database
     */
    public ClearHistoryTask(final SearchDatabase database) {
        this.database = database;
    }

    /**
     * Deletes all search history.
     */
    @Override
    public final void run() {
        try {
            // A null where clause deletes every row. Failures are logged and not rethrown.
            this.database.database.delete("full_text_search_history", null, null);
        } catch (final Throwable t) {
            Logger2.log(t);
        }
    }
}
