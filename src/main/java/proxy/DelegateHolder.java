/*
 * Implements Delegate around an AppModel reference fixed at construction.
 */
package proxy;

import app.model.AppModel;

public final class DelegateHolder implements Delegate {
    private final AppModel model;

    public DelegateHolder(final AppModel model) {
        this.model = model;
    }

}
