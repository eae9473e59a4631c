// Stand-in for XLHRatingBar (not served by any registry): a five-star RatingBar counted in whole stars.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class XLHRatingBar extends RatingBar {

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1);
    }

    public int getCountSelected() {
        return Math.round(getRating());
    }

    public void setCountSelected(int countSelected) {
        setRating(countSelected);
    }

    /** Told the new count whenever it changes, by a touch or by setCountSelected. */
    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onChange(Math.round(rating));
            }
        });
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
