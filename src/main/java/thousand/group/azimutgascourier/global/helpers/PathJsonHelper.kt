package thousand.group.azimutgascourier.global.helpers

import java.util.HashMap
import org.json.JSONObject

/**
 * Turns a directions response into one list of points per route. Every step's encoded
 * polyline is decoded in order, and each point is a map with "lat" and "lng" keys.
 */
class PathJsonHelper {

    fun parse(jObject: JSONObject): List<List<HashMap<String, String>>> {
        val routes = ArrayList<List<HashMap<String, String>>>()
        val jRoutes = jObject.getJSONArray("routes")

        for (i in 0 until jRoutes.length()) {
            val path = ArrayList<HashMap<String, String>>()
            val jLegs = jRoutes.getJSONObject(i).getJSONArray("legs")

            for (j in 0 until jLegs.length()) {
                val jSteps = jLegs.getJSONObject(j).getJSONArray("steps")

                for (k in 0 until jSteps.length()) {
                    val encoded = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points")

                    for (point in decodePoly(encoded)) {
                        path.add(hashMapOf(
                                "lat" to point.first.toString(),
                                "lng" to point.second.toString()
                        ))
                    }
                }
            }
            routes.add(path)
        }
        return routes
    }

    /**
     * Encoded polyline algorithm: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zigzag-signed and written as 5-bit chunks offset by 63.
     */
    private fun decodePoly(encoded: String): List<Pair<Double, Double>> {
        val poly = ArrayList<Pair<Double, Double>>()
        var index = 0
        var lat = 0
        var lng = 0

        while (index < encoded.length) {
            var shift = 0
            var result = 0
            var b: Int
            do {
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1

            shift = 0
            result = 0
            do {
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)
            lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1

            poly.add(Pair(lat / 1E5, lng / 1E5))
        }
        return poly
    }
}
