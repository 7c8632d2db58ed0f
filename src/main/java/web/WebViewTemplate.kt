package web

/** The page the e-book reader's web view loads: the module script tags go between [top] and [bottom]. */
object WebViewTemplate {
    const val top = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n" +
        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
    const val bottom = "</head>\n<body></body>\n</html>"
}
