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

      companion object {
          const val defaultValue = 0
      }
    }
