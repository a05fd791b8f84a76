// Stand-in for the com.like like-button library (not served by the registry): a heart that toggles
// on tap and reports liked / unliked.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean liked;
    private OnLikeListener likeListener;
    private OnAnimationEndListener animationEndListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
        show();
    }

    public void setLiked(Boolean liked) {
        this.liked = liked != null && liked;
        show();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        show();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
        // No animation runs in this stub, so this listener is called at once after each tap,
        // whereas the library calls it when its like animation ends.
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd(this);
        }
    }

    private void show() {
        GradientDrawable heart = new GradientDrawable();
        heart.setShape(GradientDrawable.OVAL);
        heart.setColor(liked ? Color.rgb(229, 57, 53) : Color.TRANSPARENT);
        heart.setStroke(4, liked ? Color.rgb(229, 57, 53) : Color.LTGRAY);
        setImageDrawable(heart);
    }
}
