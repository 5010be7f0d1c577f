package com.fenralia.app.newsmodule.addnewslike.v;

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;

/**
 * The screen that shows a like button and its count.
 */
public interface ILikesNumUpdate {
    void updateLikesNum(int freshNum);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver obj);

    void updateLikesFault(Object obj);
}
