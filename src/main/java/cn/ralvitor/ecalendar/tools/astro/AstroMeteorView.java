/*
 * Animates METEOR_COUNT streaks with a self-reposting Runnable: while mRunning is set, each frame
 * advances the meteors, invalidates and queues the next frame 16 ms later. startAnimation does
 * nothing when already running. stopAnimation, also called on detach, clears the flag and the
 * queued frame, so the loop ends and onDraw draws nothing.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Shooting stars over the horoscope header: a few streaks cross the view from the upper right to
 * the lower left while the animation runs.
 */
public class AstroMeteorView extends View {
    private static final int METEOR_COUNT = 3;
    private static final long FRAME_DELAY = 16L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    /**
     * An x of -1 marks an idle meteor, which is not drawn.
     */
    private final float[][] mMeteors = new float[METEOR_COUNT][3];
    private boolean mRunning;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            step();
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public AstroMeteorView(Context context) {
        super(context);
        init();
    }

    public AstroMeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStrokeWidth(3f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < METEOR_COUNT; i++) {
            mMeteors[i][0] = -1;
        }
    }

    public void startAnimation() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        setVisibility(View.VISIBLE);
        post(mFrame);
    }

    public void stopAnimation() {
        mRunning = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    /**
     * Each meteor is {x, y, speed}. A meteor that left the view restarts at a random point on the
     * top or right edge.
     */
    private void step() {
        int w = getWidth();
        int h = getHeight();
        // Before layout there is no size to place meteors in.
        if (w == 0 || h == 0) {
            return;
        }
        for (float[] m : mMeteors) {
            if (m[0] < 0 || m[1] > h) {
                // An idle or finished meteor relaunches with odds of 1 in 60 per frame, about once
                // a second at 16 ms frames, which spaces the streaks out.
                if (mRandom.nextInt(60) != 0) {
                    m[0] = -1;
                    continue;
                }
                // The relaunch point is on the top edge, in the right 70% of the width; speed is 6
                // to 12 px per frame on each axis.
                m[0] = w * (0.3f + 0.7f * mRandom.nextFloat());
                m[1] = 0;
                m[2] = 6f + 6f * mRandom.nextFloat();
            }
            // Equal steps on both axes give a 45-degree path down and to the left.
            m[0] -= m[2];
            m[1] += m[2];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        float length = getWidth() / 6f;
        for (float[] m : mMeteors) {
            if (m[0] < 0) {
                continue;
            }
            // The tail trails up and to the right by a sixth of the width, fading from white at
            // the head to transparent.
            float tailX = m[0] + length;
            float tailY = m[1] - length;
            mPaint.setShader(new LinearGradient(m[0], m[1], tailX, tailY,
                    Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawLine(m[0], m[1], tailX, tailY, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
