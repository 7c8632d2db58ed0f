package runtime

/**
 * The script modules of the e-book reader's page runtime that a web view loads
 * (io.jalbetix.androidsdk.webview.WebView.loadWithModules); [key] names a module to the runtime.
 */
enum class Module(val key: String) {
    Publication("publication"),
    Navigator("navigator");

    companion object {
        /** The module's script, relative to the runtime's base URL. */
        fun url(module: Module): String = "modules/${module.key}.js"
    }
}
