// Stand-in for the ad service's AdRequest (not served by the registries here): a request that
// carries nothing; no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The real Builder also has setters, such as addKeyword.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
