/*
 * Dagger factory returning a new NewspapersToCountriesSchema per get(), and the Holder's INSTANCE
 * lets callers share one factory.
 */
package app.db;

import dagger.internal.Factory;

public final class NewspapersToCountriesSchemaProvider implements Factory<NewspapersToCountriesSchema> {

    @Override
    public final NewspapersToCountriesSchema get() {
        return new NewspapersToCountriesSchema();
    }

    public static final class Holder {
        public static final NewspapersToCountriesSchemaProvider INSTANCE = new NewspapersToCountriesSchemaProvider();
    }
}
