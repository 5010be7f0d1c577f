/*
 * The outcome of a FaceBookImage load: onComplete on success, loadFailed on failure.
 */
package com.fenralia.app.appfactory.view;

public interface FaceBookImgLoadingListener {
    void onComplete();

    void loadFailed();
}
