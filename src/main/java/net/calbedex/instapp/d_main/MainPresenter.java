package net.calbedex.instapp.d_main;

/**
 * Presenter of the main screen (MVP); MainActivity holds it as its presenter.
 */
public interface MainPresenter {
}
