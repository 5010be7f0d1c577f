package com.fenralia.app.newsmodule.utils.spider;

import androidx.lifecycle.Observer;

/**
 * A row that follows the authors' follow states until it is destroyed.
 */
public interface SpiderObserver extends Observer<SpiderStatus> {
    void destroy();
}
