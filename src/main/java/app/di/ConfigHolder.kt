package app.di

interface ConfigHolder {
      object Holder {
          /**
           * Reading this before setInstance runs throws UninitializedPropertyAccessException.
           */
          lateinit var instance: ConfigHolder
          
          @JvmStatic
          fun setInstance(instance: AppComponent2.AppComponentImpl) {
              Holder.instance = instance
          }
      }

      /** A new book opener over the books' catalog service and the app's services. */
      fun createServices(): app.mylibrary.BookOpenHelper

      companion object {
          const val defaultValue = 0

          /** The component set in Holder (AppComponent2's), as the catalog and order screens read it. */
          val component: ConfigHolder get() = Holder.instance

          /** The app's component, whose configuration the publications list reads. */
          @JvmStatic
          fun current(): AppComponent3 = AppComponent3.current()
      }
    }
