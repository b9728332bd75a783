package com.tencent.tauth;

/** Stand-in for the QQ open SDK's IUiListener (no registry serves the QQ SDK). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
