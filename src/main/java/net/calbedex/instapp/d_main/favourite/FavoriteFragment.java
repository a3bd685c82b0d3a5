package net.calbedex.instapp.d_main.favourite;

import android.os.Bundle;

import net.calbedex.instapp.d_main.favourite.products.FavProductsFragment;

/**
 * The Wishlist screen of MainActivity: the user's favourite products (FavProductsFragment, with
 * its search item). It is that fragment itself rather than a host of it, because support 23.1.1
 * does not deliver activity results to nested fragments, and the list needs the result of the
 * product screen to drop un-favourited products.
 */
public class FavoriteFragment extends FavProductsFragment {

    /**
     * res goes under the Integer class name key, the same key HomeSlideShowFragment's newInstance
     * uses and reads back in onCreate.
     */
    public static FavoriteFragment newInstance(int res) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }
}
