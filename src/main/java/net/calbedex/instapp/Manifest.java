/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package net.calbedex.instapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "net.calbedex.instapp.permission.C2D_MESSAGE";
  }
}
