package net.calbedex.instapp.base;

/**
 * Common superclass of the app's interactors (WebInteractorImpl). It holds no shared state: the
 * web calls keep their own context, listeners and request data.
 */
public class BaseInteractorImpl {

    public BaseInteractorImpl() {
    }
}
