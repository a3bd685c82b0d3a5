/*
 * Holds a product's id, name and bitmap image for display; the one-argument constructor sets only
 * the name, leaving id and image null.
 */
package net.calbedex.instapp.d_main.favourite.products;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Product implements Serializable {
    public String name;
    public String id;

    public Bitmap image;

    public Product(String id, String name, Bitmap image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public Product(String name) {
        this.name = name;
    }
}
