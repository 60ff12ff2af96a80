package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the scratch-card view library, which no registry serves: only the members
 * UserInterface calls. It draws its cover over its whole area, a finger erases the cover along
 * its path with a round brush, and after each move the listener gets the part of the area
 * scratched so far, from 0 to 1, counted on a grid of cells that the brush has passed over.
 */
public class ScratchCard extends View {
    private static final int GRID = 20;
    private final boolean[] mScratched = new boolean[GRID * GRID];
    private final Path mPath = new Path();
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private Drawable mDrawable;
    private OnScratchListener mListener;
    private float mLastX, mLastY;

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    public ScratchCard(Context context) {
        super(context);
        mRadius = 24 * getResources().getDisplayMetrics().density;
        mEraser.setStyle(Paint.Style.STROKE);
        mEraser.setStrokeCap(Paint.Cap.ROUND);
        mEraser.setStrokeJoin(Paint.Join.ROUND);
        mEraser.setStrokeWidth(2 * mRadius);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchDrawable(Drawable drawable) {
        mDrawable = drawable;
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, getWidth(), getHeight());
            mDrawable.draw(canvas);
        }
        canvas.drawPath(mPath, mEraser);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPath.moveTo(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isShown()) {
            mPath.lineTo(x, y);
            int scratched = 0;
            for (int i = 0; i < mScratched.length; i++) {
                float cx = (i % GRID + 0.5f) * getWidth() / GRID;
                float cy = (i / GRID + 0.5f) * getHeight() / GRID;
                mScratched[i] |= distance(cx, cy, mLastX, mLastY, x, y) <= mRadius;
                if (mScratched[i]) scratched++;
            }
            invalidate();
            if (mListener != null) {
                mListener.onScratch(this, (float) scratched / mScratched.length);
            }
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** Distance from the point (px, py) to the segment from (ax, ay) to (bx, by). */
    private static double distance(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float t = dx == 0 && dy == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy);
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(px - ax - t * dx, py - ay - t * dy);
    }
}
