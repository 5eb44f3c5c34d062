/*
 * Draws a filled sine band and animates it by shifting phase by speed on each frame; onDraw itself
 * requests the next frame. setSpeed forces one redraw, so a positive speed restarts the loop,
 * while at 0 or below the wave freezes at its current phase.
 */
package com.calvetec.lifespan.extender.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.calvetec.lifespan.extender.R;

/**
 * A filled wave that moves sideways while its speed is above 0 and stands still at 0.
 */
public class WaveProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int speed = 2;
    private float phase;

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.theme2));
    }

    public void setSpeed(int newSpeed) {
        speed = newSpeed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= getWidth(); x += 4) {
            // The centre sits at half the height and the amplitude is one eighth of it, with one
            // period every 2π × 40 ≈ 251 pixels.
            path.lineTo(x, height / 2 + (float) Math.sin((x + phase) / 40.0) * height / 8);
        }
        // Closing down to the bottom-right corner fills the area under the curve, even when the
        // width is not a multiple of 4.
        path.lineTo(getWidth(), height);
        path.close();
        canvas.drawPath(path, paint);
        if (speed > 0) {
            phase += speed;
            postInvalidateOnAnimation();
        }
    }
}
