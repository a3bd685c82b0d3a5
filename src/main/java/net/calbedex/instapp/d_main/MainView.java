package net.calbedex.instapp.d_main;

/**
 * What the main screen offers its presenter and fragments: the main progress indicator and the
 * contact-sync feedback.
 */
public interface MainView {
    void showProgress();

    void hideProgress();

    void startRotateSyncButton();

    void stopRotateSyncButton();
}
