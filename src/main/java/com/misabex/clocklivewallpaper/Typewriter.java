/*
 * Types text out one character at a time. animateText stores the text, clears the view and posts a
 * Runnable that shows one more character on each run, then reposts itself after the delay until
 * the whole text shows.
 */
package com.misabex.clocklivewallpaper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that types its text: animateText shows one character more after each delay.
 */
public class Typewriter extends AppCompatTextView {
    private CharSequence mText;
    private int mIndex;
    /**
     * Milliseconds between characters. At 150, a four-character text is complete 600 ms after
     * animateText.
     */
    private long mDelay = 150;
    private final Handler mHandler = new Handler();
    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(mText.subSequence(0, ++mIndex));
            if (mIndex < mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            }
        }
    };

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;
        setText("");
        // Dropping the pending run stops an earlier animation, so two animations never interleave
        // on one view.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long millis) {
        mDelay = millis;
    }
}
