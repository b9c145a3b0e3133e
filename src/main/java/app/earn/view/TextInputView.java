/*
 * Text input view on the raw PresenterView; it exposes its EditText, a get/set pair for input
 * length, finish, and a Context.
 */
package app.earn.view;

import android.content.Context;
import android.widget.EditText;

import app.core.callback.PresenterView;

public interface TextInputView extends PresenterView {

    void setInputLength(int length);

    int getInputLength();

    EditText getEditText();

    void finish();

    Context getContext();
}
