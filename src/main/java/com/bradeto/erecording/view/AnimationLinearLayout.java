/*
 * Linear layout that slides itself in from the bottom when it is shown and out when it is hidden.
 * It starts one of two animations, both loaded once at construction, and then passes each
 * visibility change on to the base class.
 */
package com.bradeto.erecording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.bradeto.erecording.R;

/**
 * Customized class to do animation on linear layout
 * 
 * 
 */
public class AnimationLinearLayout extends LinearLayout {
    private Animation outAnimation;
    private Animation inAnimation;

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        outAnimation = AnimationUtils.loadAnimation(context,
                R.anim.bottom_slide_out);
        inAnimation = AnimationUtils.loadAnimation(context,
                R.anim.bottom_slide_in);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change animates. Setting the visibility the view already has skips both
        // animations, so repeated calls to show an open panel don't replay the slide-in.
        if (getVisibility() != visibility) {
            if (visibility == VISIBLE) {
                if (inAnimation != null) {
                    startAnimation(inAnimation);
                }
            } else if (visibility == INVISIBLE || visibility == GONE) {
                if (outAnimation != null) {
                    startAnimation(outAnimation);
                }
            }
        }
        super.setVisibility(visibility);
    }

}
