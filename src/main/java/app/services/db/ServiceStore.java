/*
 * Persists Service data into the services table by updating the row whose ROWID equals the service
 * id. One routine copies the service's profile and activation columns, and another writes a JSON
 * user-info blob. save and updateService both route to the first routine, and saveUserInfo routes
 * to the second. Rows are only updated, never inserted, and database failures are logged rather
 * than thrown.
 */
package app.services.db;

import timber.log.Timber;

import android.content.ContentValues;

import app.db.SqlQueryHelper;
import app.di.AppComponent3;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceStore extends SqlQueryHelper {
    public static void updateServiceRow(Service service) {
        final ContentValues values = new ContentValues();
        values.put("name", service.getName());
        values.put("client_name", service.clientName);
        values.put("url", service.serviceUrl);
        values.put("application_url", service.applicationUrl);
        values.put("user_name", service.userName);
        values.put("activation_number", service.activationNumber);
        // activation_type is stored as 1 for a registered user and 0 otherwise.
        values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        values.put("activation_id", service.getActivationId());
        values.put("online_view_url", service.onlineViewUrl);
        values.put("logon_name", service.logonName);
        values.put("full_name", service.fullName);
        values.put("photo_url", service.photoUrl);
        values.put("account_number", service.accountNumber);
        try {
            // serviceId is bound as text to the ROWID placeholder, so id 42 becomes "42"; if no
            // row has that id, the update changes nothing.
            AppComponent3.current().databaseHelper.getDatabase().update("services", values, "ROWID = ?", new String[]{String.valueOf(service.serviceId)});
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void save(Service service) {
        updateServiceRow(service);
    }

    public static void updateService(Service service) {
        updateServiceRow(service);
    }

    public static void saveUserInfo(long serviceId, JsonObject userInfo) {
        updateUserInfo(serviceId, userInfo);
    }

    public static void updateUserInfo(long serviceId, JsonObject userInfo) {
        final ContentValues values = new ContentValues();
        // The JSON is serialised before the try, so only the database write is guarded.
        values.put("user_info", userInfo.toString());
        try {
            AppComponent3.current().databaseHelper.getDatabase().update("services", values, "ROWID = ?", new String[]{String.valueOf(serviceId)});
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
