// Stand-in for the com.like like-button library (not served by the registry): told when a tap is done.
package com.like;

public interface OnAnimationEndListener {
    void onAnimationEnd(LikeButton likeButton);
}
