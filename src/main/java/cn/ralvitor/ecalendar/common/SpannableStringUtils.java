package cn.ralvitor.ecalendar.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece.
 */
public class SpannableStringUtils {

    /**
     * append starts a piece; the setters that follow style that piece only. Example:
     * append("a").setForegroundColor(red).append("b") makes "ab" with only "a" red.
     */
    public static class SpannableBuilder {
        private final SpannableStringBuilder mText = new SpannableStringBuilder();
        private int mPieceStart = 0;

        public SpannableBuilder append(CharSequence text) {
            mPieceStart = mText.length();
            mText.append(text);
            return this;
        }

        public SpannableBuilder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        /**
         * The text view needs LinkMovementMethod for the piece to take taps.
         */
        public SpannableBuilder setClickSpan(ClickableSpan span) {
            return setSpan(span);
        }

        public SpannableStringBuilder create() {
            return mText;
        }

        private SpannableBuilder setSpan(Object span) {
            mText.setSpan(span, mPieceStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
