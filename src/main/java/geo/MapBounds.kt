/*
 * Holds a rectangular area as its south-west and north-east corner points.
 */
package geo

import model.GeoPoint

class MapBounds(val southWest: GeoPoint,
                val northEast: GeoPoint)
