// Stand-in for Tencent's QQ open SDK (com.tencent.tauth:qqopensdk, not served by Maven Central):
// the listener of a sign-in or share request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
