/*
 * Base for presenters that keep the view handed to the constructor and expose it through a final
 * getter.
 */
package app.core.callback;

public abstract class AbstractPresenter<T extends PresenterView<BasePresenter> > implements BasePresenter {

    public T view;

    public AbstractPresenter(T view) {
        this.view = view;
    }

    public final T getView() {
        return view;
    }
}
