/*
 * Builds vertical slide animations measured in multiples of the animated view's own height, each
 * lasting 500 ms with no horizontal movement. Each call returns a new TranslateAnimation for the
 * caller to attach to a view.
 */
package vellanix.ezcx.net.apublic.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private final static String TAG = AnimationUtil.class.getSimpleName();

    // 从控件所在位置移动到控件的底部
    public static TranslateAnimation moveToViewBottom() {
        // Y goes from 0 to 1.0 of the view's height, so the view slides down by exactly its own
        // height.
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    // 从控件的底部移动到控件所在位置
    public static TranslateAnimation moveToViewLocation() {
        // Starts one height below and ends in place, the reverse of moveToViewBottom, so the two
        // pair as hide and show.
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    // 从控件所在位置向上移动一个控件高度
    public static TranslateAnimation type1() {
        // An end Y of -1.0 moves the view up by one height, the upward mirror of moveToViewBottom.
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
}
