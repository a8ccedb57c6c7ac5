// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (fused
// location is a host program); the stand-in location provider takes every fix.
package com.google.android.gms.location;

public class LocationRequest {
}
