// Stand-in for the Twitter kit's TwitterAuthConfig: the Twitter SDK is not served; this only
// holds the consumer key and secret it is given.
package com.twitter.sdk.android.core;

/**
 * No getters, unlike the kit's getConsumerKey and getConsumerSecret.
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
