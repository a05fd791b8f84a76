// Stand-in for in.myinnos androidscratchcard's ScratchCard: a cover that the finger erases, reporting the scratched share.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {

    public interface OnScratchListener {
        /** visiblePercent: the share of the cover scratched away, 0..1. */
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnScratchListener listener;
    /** The cover in square cells: true where the finger has passed. */
    private boolean[][] scratched;
    private int cell;
    private float lastX, lastY;

    /**
     * No XML attributes are read here. The library takes its cover drawable and stroke width from
     * the layout, while this stub shows a grey cover with a fixed 30 dp stroke until
     * setScratchDrawable is called.
     */
    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
    }

    /** Covers the card with the drawable again. */
    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        resetCover();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCover();
    }

    private void resetCover() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        cell = Math.max(1, (int) (erasePaint.getStrokeWidth() / 4));
        scratched = new boolean[(getHeight() + cell - 1) / cell][(getWidth() + cell - 1) / cell];
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            scratchDrawable.draw(coverCanvas);
        } else {
            coverCanvas.drawColor(Color.GRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coverCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                mark(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                mark(event.getX(), event.getY());
                coverCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                mark(event.getX(), event.getY());
                coverCanvas.drawPath(path, erasePaint);
                invalidate();
                if (listener != null) {
                    listener.onScratch(this, scratchedShare());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Marks the cells within the stroke's reach along the way from the last point to (x, y). */
    private void mark(float x, float y) {
        float r = erasePaint.getStrokeWidth() / 2;
        int steps = Math.max(1, (int) (Math.hypot(x - lastX, y - lastY) / cell));
        for (int i = 0; i <= steps; i++) {
            float px = lastX + (x - lastX) * i / steps;
            float py = lastY + (y - lastY) * i / steps;
            for (int row = Math.max(0, (int) ((py - r) / cell)); row < scratched.length && row * cell <= py + r; row++) {
                for (int col = Math.max(0, (int) ((px - r) / cell)); col < scratched[row].length && col * cell <= px + r; col++) {
                    if (Math.hypot(col * cell + cell / 2f - px, row * cell + cell / 2f - py) <= r) {
                        scratched[row][col] = true;
                    }
                }
            }
        }
        lastX = x;
        lastY = y;
    }

    /** Share of the cover's cells that are scratched. */
    private float scratchedShare() {
        int total = 0;
        int cleared = 0;
        for (boolean[] row : scratched) {
            for (boolean done : row) {
                total++;
                if (done) {
                    cleared++;
                }
            }
        }
        return total == 0 ? 0 : (float) cleared / total;
    }
}
