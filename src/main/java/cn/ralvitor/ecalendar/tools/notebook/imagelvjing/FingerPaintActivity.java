/*
 * Builds its screen in code: a button row above a PaintView that takes the remaining height. The
 * view gathers all touches into one Path drawn with a black 8-pixel stroke. Clear resets that
 * path; done renders the view into a bitmap, writes it to the cache directory and finishes through
 * close.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Drawing pad of the picture picker: the finger draws on a white page; "done" saves the drawing as
 * a PNG and returns its path in the "filePath" extra with RESULT_OK, "clear" starts over.
 */
public class FingerPaintActivity extends EFragmentActivity implements View.OnClickListener {
    private PaintView paintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons);
        Button clear = new Button(this);
        clear.setId(R.id.paint_clear);
        clear.setText(R.string.paint_clear);
        clear.setOnClickListener(this);
        buttons.addView(clear);
        Button done = new Button(this);
        done.setId(R.id.paint_done);
        done.setText(R.string.paint_done);
        done.setOnClickListener(this);
        buttons.addView(done);
        paintView = new PaintView(this);
        // Height 0 with weight 1 gives the drawing area all height below the buttons.
        root.addView(paintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any other click is done.
        if (v.getId() == R.id.paint_clear) {
            paintView.path.reset();
            paintView.invalidate();
            return;
        }
        // Clamped to at least 1 because createBitmap rejects a zero width or height, as on a view
        // not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, paintView.getWidth()), Math.max(1, paintView.getHeight()),
                Bitmap.Config.ARGB_8888);
        // draw includes the white background, so the PNG is opaque: black strokes on white.
        paintView.draw(new Canvas(bitmap));
        // The timestamp gives each save its own file name.
        File file = new File(AppConstants.cacheDir, "paint_" + System.currentTimeMillis() + ".png");
        // The stream is closed either way; on failure no result is set and close still runs,
        // leaving the activity's default RESULT_CANCELED.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(Activity.RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }

    private static class PaintView extends View {
        /**
         * Package-visible so the activity can reset it for clear.
         */
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaintView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // 8 raw pixels, not scaled by density.
            paint.setStrokeWidth(8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN starts a new subpath; move, up and cancel all extend it, so down at
            // (10,10) then move to (20,20) draws one segment.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the view keeps getting its later events.
            return true;
        }
    }
}
