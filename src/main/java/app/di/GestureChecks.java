package app.di;

/**
 * Holds the view model component that AppInitializer builds (AppComponentFactory); the About,
 * device management and premium confirmation screens take their view model factory from it.
 */
public final class GestureChecks {
    public static ViewModelComponent listener;

    public static void setListener(AppComponentFactory.AppComponentImpl gestureListener) {
        listener = gestureListener;
        // The article details and subscriptions screens read the same component there.
        AppComponentFactory.component = gestureListener;
    }
}
