package net.calbedex.instapp.gcm;

/**
 * Type of FirstActivity's pushClientManager field. Nothing in the app creates one or calls it:
 * the push token is fetched where it is needed (Signup and Splash, through InstanceID), so this
 * class has no members of its own.
 */
public class GCMClientManager {
}
