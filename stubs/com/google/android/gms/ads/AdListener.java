// Stand-in for the ad service's AdListener (not served by the registries here): it only lets
// tilepuzzle build and run; no ad is fetched.
package com.google.android.gms.ads;

/**
 * Has none of the real class's callbacks, such as onAdClosed.
 */
public abstract class AdListener {
}
