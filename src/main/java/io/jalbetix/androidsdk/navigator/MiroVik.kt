package io.jalbetix.androidsdk.navigator

/** A tap zone of the page (Navigator.configureMiroVik): a tap inside [geometry] runs [onTap]. */
class MiroVik(val geometry: MiroVikGeometry, val onTap: () -> Unit)
