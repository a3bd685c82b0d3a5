// Stand-in for Fabric's Kit: the Fabric SDK is not served; a kit here is only something
// Fabric.with can be handed (Crashlytics, Twitter).
package io.fabric.sdk.android;

/**
 * Lacks Fabric Kit's abstract getVersion and getIdentifier.
 */
public abstract class Kit {
}
