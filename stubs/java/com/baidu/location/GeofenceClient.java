/*
 * Stand-in for the Baidu location SDK's geofence client (not served); the game sets no fences.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
    public GeofenceClient(Context context) {
    }
}
