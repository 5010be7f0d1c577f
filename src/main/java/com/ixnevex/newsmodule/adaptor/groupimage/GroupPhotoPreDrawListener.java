/*
 * Sizes the second and third images of a group-photo row once layout has measured them. Both get a
 * height equal to half the measured width of img2. The listener unregisters itself first, so it
 * runs only once per registration.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class GroupPhotoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GroupPhotoNewsExtraStyleHolder holder;

    GroupPhotoPreDrawListener(GroupPhotoNewsExtraStyleHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        holder.extraPhotoGroupStyle1ViewHolderTag.img2.getViewTreeObserver().removeOnPreDrawListener(this);
        int bottomImgWith = holder.extraPhotoGroupStyle1ViewHolderTag.img2.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = holder.extraPhotoGroupStyle1ViewHolderTag.img2.getLayoutParams();
        // Integer truncation of half the width: a width of 301 px gives a height of 150 px.
        int heigt = (int) (bottomImgWith / 2.0f);
        layoutParams.height = heigt;
        holder.extraPhotoGroupStyle1ViewHolderTag.img2.setLayoutParams(layoutParams);
        layoutParams = holder.extraPhotoGroupStyle1ViewHolderTag.img3.getLayoutParams();

        layoutParams.height = heigt;
        holder.extraPhotoGroupStyle1ViewHolderTag.img3.setLayoutParams(layoutParams);
        // Returning true lets the pending frame draw with the new heights.
        return true;
    }
}
