/*
 * Holds a static component reference; instance stays null until setInstance is called, so readers
 * must run after it.
 */
package di.providers2;

 public interface ComponentHolderApi {
     int DEFAULT_VALUE = 0;

     final class ComponentHolder {
         public static ComponentHolderApi instance;


         public static void setInstance(AppComponent.AppComponentImpl appComponent) {
             instance = appComponent;
         }
     }
}
