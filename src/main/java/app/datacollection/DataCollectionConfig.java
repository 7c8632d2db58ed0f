/*
 * Settles once, at construction, whether data collection is enabled for a named app instance. A
 * value stored in that instance's preference file wins. Otherwise the app's manifest meta-data is
 * used, and if neither has the key, or the package lookup fails, the result is true. The outcome
 * is fixed in dataCollectionEnabled.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import theme.ColorResources;

import events.EventDispatcher;

public final class DataCollectionConfig {
  private static final String FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED =
      "firebase_data_collection_default_enabled";

  public final EventDispatcher dependency;

  public final boolean dataCollectionEnabled;

  public DataCollectionConfig(Context context, String appInitName, EventDispatcher dependency) {
    context = ColorResources.DeviceStorage.wrap(context);
    // The fixed prefix plus appInitName gives each app name its own preference file; mode 0 is
    // private.
    SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + appInitName, 0);
    this.dependency = dependency;
    boolean enabled;
    // contains is checked first because getBoolean alone cannot tell a stored true from the
    // default.
    if (preferences.contains(FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED)) {
      enabled = preferences.getBoolean(
          FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED,
          true /* defaultEnabled */);
    } else {
      try {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo applicationInfo =
              packageManager.getApplicationInfo(
                  context.getPackageName(), PackageManager.GET_META_DATA);
          if (applicationInfo != null
              && applicationInfo.metaData != null
              && applicationInfo.metaData.containsKey(FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED)) {
            enabled =
                applicationInfo.metaData.getBoolean(
                    FIREBASE_DATA_COLLECTION_DEFAULT_ENABLED);
          } else {
            enabled = true;
          }
        } else {
          enabled = true;
        }
      } catch (PackageManager.NameNotFoundException e) {

        enabled = true;
      }
    }
    dataCollectionEnabled = enabled;
  }
}
