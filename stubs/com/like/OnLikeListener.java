// Stand-in for the com.like like-button library (not served by the registry): the like listener.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
