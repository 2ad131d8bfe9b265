/*
 * Holds one mutable location: longitude, latitude and a city name.
 */
package com.cybebex.bixin.map

data class LocationBean(
    var lon: Double,
    var lat: Double,
    var city: String,
)
