/*
 * Stand-in for play-services-ads' AdRequest (com.google.android.gms:play-services-ads is not served
 * here). A plain stand-in: it carries nothing, since no ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
