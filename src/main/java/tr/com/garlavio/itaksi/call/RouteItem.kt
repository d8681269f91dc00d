package tr.com.garlavio.itaksi.call

import app.location.Location2

/**
 * A row of the call screen's route list (CallState.getMarkers): no destination yet, a slot for a
 * new via point, a via point, or the final destination. painterId is the point's 1-based label.
 */
sealed class RouteItem {
    object BlankItem : RouteItem()

    object EmptyWaypointItem : RouteItem()

    data class ViaItem(@get:JvmName("getId") val painterId: String, val location: Location2) : RouteItem()

    data class WaypointItem(@get:JvmName("getId") val painterId: String, val location: Location2) : RouteItem()
}
