/*
 * Holds a product's id, name and bitmap as a serializable value; the name-only constructor leaves
 * id and image null.
 */
package net.calbedex.instapp.d_main.mystores.detail_screen.store_products;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Product implements Serializable {

    public String id;
    public String name;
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
