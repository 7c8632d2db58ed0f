package mirovik

import model.GeoPoint

/**
 * A rectangle of the hotspot map, between its south-west and north-east corners.
 */
class GeoBounds(val southWest: GeoPoint, val northEast: GeoPoint)
