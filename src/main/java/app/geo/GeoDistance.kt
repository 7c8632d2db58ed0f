package app.geo

import model.GeoPoint as ActionsConfig
import repository.IssueRepository

/**
 * Distance in Meters
 * Computed on the WGS-84 ellipsoid with Vincenty's inverse formula;
 * returns NaN when the iteration does not converge.
 */
fun ActionsConfig.distance(target: ActionsConfig): Double {
    // WGS-84 ellipsoid
    var a = 6378137.0 //radius at sea level in meters
    // These constants are the WGS-84 ellipsoid: a is the equatorial radius, b the polar radius and
    // f the flattening, with f equal to (a - b) / a.
    var b = 6356752.3142 //distance from centre to a pole in meters
    var f = 1 / 298.257223563 //fractional "squashing" of the sphere
    // degrees converted to radians
    var longitude = (target.longitude - this.longitude) * 0.0174532925199433
    // Multiplying by pi / 180 turns degrees into radians, so 90 degrees becomes about 1.5708.
    var lat1 = this.latitude * 0.0174532925199433
    var lat2 = target.latitude * 0.0174532925199433

    // reduced latitudes of both points
    var u1 = Math.atan((1 - f) * Math.tan(lat1))
    var u2 = Math.atan((1 - f) * Math.tan(lat2))

    var sinu1 = Math.sin(u1)
    var cosu1 = Math.cos(u1)
    var sinu2 = Math.sin(u2)
    var cosu2 = Math.cos(u2)

    //initial value for longitude
    var o = longitude
    var w = 0.0
    var sinw = 0.0
    var cosw = 0.0
    var d = 0.0
    var sino = 0.0
    var coso = 0.0
    var sinsigma = 0.0
    var cossquareofalpha = 0.0
    var coss2q = 0.0
    var cosod = 0.0
    var c = 0.0
    var cos2od = 0.0
    var next = 0.0
    var usquared = 0.0
    var u2val = 0.0
    var asin = 0.0
    var anda = 0.0
    var andb = 0.0
    var deltasigma = 0.0
    var dst = 0.0

    // At most 20 passes are allowed. k is only decremented after the convergence test fails, so a
    // break always leaves k above zero.
    var k = 20
    do {
        sino = Math.sin(o)
        coso = Math.cos(o)
        sinw = cosu1 * sinu2 - sinu1 * cosu2 * coso
        cosw = cosu2 * sino
        w = Math.sqrt(sinw * sinw + cosw * cosw)
        // Coincident points give w == 0. Returning 0.0 here also avoids dividing by w on the next
        // lines.
        if (w == 0.0) {
            return 0.0
        }
        d = sinu1 * sinu2 + cosu1 * cosu2 * coso
        sinsigma = Math.atan2(w, d)
        coss2q = cosu1 * cosu2 * sino / w
        cossquareofalpha = 1 - coss2q * coss2q
        // For two points on the equator cossquareofalpha is 0, which makes this 0/0 = NaN.
        // Vincenty's formula treats that term as zero there.
        cosod = d - 2 * sinu1 * sinu2 / cossquareofalpha
        if (cosod.isNaN()) {
            cosod = 0.0
        }
        c = f / 16 * cossquareofalpha * (4 + f * (4 - 3 * cossquareofalpha))
        cos2od = -1 + 2 * cosod * cosod
        next = longitude + (1 - c) * f * coss2q * (sinsigma + c * w * (cosod + c * d * cos2od))
        // The loop stops once the longitude changes by no more than 1e-12 rad between passes.
        // Writing it as a negated greater-than also stops it when the difference is NaN.
        if (!(Math.abs(next - o) > 0.000000000001)) {
            break
        }
        k--
        o = next
    } while (k > 0)
    // iteration limit reached without convergence
    if (k == 0) {
        return Double.NaN
    }
    // These are the series terms in u squared that turn the auxiliary-sphere arc into a length on
    // the ellipsoid.
    usquared = cossquareofalpha * (a * a - b * b) / (b * b)
    u2val = 1 + usquared / 16384 * (4096 + usquared * (-768 + usquared * (320 - 175 * usquared)))
    asin = usquared / 1024 * (256 + usquared * (-128 + usquared * (74 - 47 * usquared)))
    anda = -3 + 4 * w * w
    andb = -3 + 4 * cosod * cosod
    deltasigma = asin * w * (cosod + asin / 4 * (d * cos2od - asin / 6 * cosod * anda * andb))
    dst = b * u2val * (sinsigma - deltasigma)
    return dst
}

fun IssueRepository.hasNoGetter(): Boolean {
    return getter == null
}

/** The callers' form: GeoDistance.distance(from, to), in meters. */
object GeoDistance {
    @JvmStatic
    fun distance(from: ActionsConfig, to: ActionsConfig): Double = from.distance(to)
}
