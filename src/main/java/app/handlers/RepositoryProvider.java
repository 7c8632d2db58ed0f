package app.handlers;

import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;

import app.accounts.migration.MigrationContext;

import app.di.ServiceObjectProvider;

import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * Builds an AuthorizationManager from four providers, each read on every get call.
 */
public final class RepositoryProvider implements tt.c_2 {
   public final yu.a_2<MigrationContext> deviceProvider;
   /**
    * Field names do not match their types; get passes SettingsStore, DeviceIdentity, ServiceCache
    * and MigrationContext in that order.
    */
   public final yu.a_2<SettingsStore> serviceProvider;
   public final yu.a_2<ServiceCache> sessionProvider;
   public final yu.a_2<DeviceIdentity> settingsProvider;

   public RepositoryProvider(tt.e_2 serviceProvider, tt.e_2 settingsProvider, tt.e_2 sessionProvider, ServiceObjectProvider deviceProvider) {
      this.serviceProvider = serviceProvider;
      this.settingsProvider = settingsProvider;
      this.sessionProvider = sessionProvider;
      this.deviceProvider = deviceProvider;
   }

   @Override
   public final Object get() {
      return new AuthorizationManager(
         (SettingsStore)this.serviceProvider.get(),
         (DeviceIdentity)this.settingsProvider.get(),
         (ServiceCache)this.sessionProvider.get(),
         (MigrationContext)this.deviceProvider.get()
      );
   }
}
