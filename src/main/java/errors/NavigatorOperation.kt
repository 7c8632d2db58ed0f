package errors

/** The calls of the e-book reader's page navigator; ErrorReporter.report logs a failed one by its name. */
enum class NavigatorOperation {
    addHighlight,
    addHighlightList,
    blobPathForSpineHref,
    blobPathForSpineIndex,
    blobsArray,
    createNavigatorForNative,
    enableScreenTransitionAnimation,
    getCurrentLocation,
    getViewSettings,
    goToLocationWithAbsolutePosition,
    goToLocationWithLocatorJSON,
    loadPublication,
    nextScreen,
    pageLinkToLocation,
    previousScreen,
    removeReflowHighlightAndRefreshID,
    setCustomStyleSheetPaths,
    setHighlightingOnReflow,
    setScreenTransitionAnimation
}
