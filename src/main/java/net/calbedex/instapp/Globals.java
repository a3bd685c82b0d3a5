/*
 * Shared app constants: an images folder name, a mutable 60-by-60 image container size and a
 * product count.
 */
package net.calbedex.instapp;

public class Globals {
    public static final String INSTAPP_IMAGES_FOLDER = "InstApp_Images";
    public static int IMAGE_CONTAINER_WIDTH = 60;
    public static int IMAGE_CONTAINER_HEIGHT = 60;
    public static final int PRODUCTS_COUNT = 2;
}
