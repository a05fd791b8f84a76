/*
 * Draws a circular progress indicator in one of three styles: a ring of radial ticks, a filled
 * pie, or a stroked ring, with the formatted value as centred text. The constructor reads the XML
 * attributes once and copies them into three paints. onSizeChanged then works out the centre,
 * radius and bounding rect, and builds the gradient shader, which depends on those values. onDraw
 * rotates the canvas by the start degree, hands off to the drawer for the current style, restores
 * the canvas, and draws the label unrotated. Setters change fields or paints and call invalidate;
 * only progress is kept across a save and restore of instance state.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    /**
     * Turns progress and max into the centre label; drawText draws nothing when the formatter is
     * null or returns an empty sequence.
     */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private static final class PercentFormatter implements ProgressFormatter {

        @Override
        public CharSequence format(int progress, int max) {
            // Example: progress 37 with max 200 gives 37 / 200f * 100 = 18.5, which is truncated
            // to 18 and shown as "18%".
            return String.format("%d%%", (int) (progress / (float) max * 100));
        }
    }

    /**
     * Style values as read from the style attribute; drawProgress treats any value other than ARC
     * and OPEN_ARC as LINES, and only ARC switches the paints to FILL.
     */
    private static final int LINES = 0;
    private static final int ARC   = 1;
    private static final int OPEN_ARC = 2;

    /**
     * Square bounds of the circle, set in onSizeChanged and then inset by half the stroke width so
     * a stroke centred on the path stays inside the view.
     */
    private final RectF progressRect = new RectF();
    private final Rect textBounds = new Rect();

    private final Paint progressPaint;
    private final Paint backgroundPaint;
    private final Paint textPaint;

    private ProgressFormatter progressFormatter;

    /**
     * Half of the view's shorter side, so the circle always fits; drawLines uses it directly
     * rather than the inset rect.
     */
    private float radius;
    private int startColor;
    private int endColor;
    private int textColor;
    private int backgroundColor;
    private Paint.Cap cap;

    private float centerX;
    private float centerY;

    private int max;
    private int progress;
    private int lineCount;
    private int startDegree;
    private float textSize;
    private float strokeWidth;
    /**
     * Radial length of each tick in the LINES style; the tick thickness comes from strokeWidth on
     * the paints.
     */
    private float lineWidth;
    /**
     * 0 selects a linear gradient, 1 a radial one and 2 a sweep; any other value leaves the
     * progress paint with no shader and its current plain colour.
     */
    private int shaderType;
    private int style;
    private boolean drawBackgroundOutside;

    /**
     * The paints are created before readAttributes and initPaints because those calls configure
     * them; max and the formatter get defaults here because no attribute sets them. Centre, radius
     * and shader stay unset until the first onSizeChanged.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        max = 100;
        progressFormatter = new PercentFormatter();

        readAttributes(context, attrs);
        initPaints();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Defaults when an attribute is absent: 45 ticks, LINES style, linear shader, 4dp tick
        // length, 11dp text, 1dp stroke. The start degree of -90 turns drawing angle 0 from three
        // o'clock to twelve o'clock.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        // Indices into the CircleProgressBar styleable array.
        lineCount = typedArray.getInt(R.styleable.CircleProgressBar_line_count, 45);
        style = typedArray.getInt(R.styleable.CircleProgressBar_style, LINES);
        shaderType = typedArray.getInt(R.styleable.CircleProgressBar_progress_shader, 0);
        // The attribute is used as an index into Paint.Cap.values(), whose order is BUTT, ROUND,
        // SQUARE, so only 0 to 2 are valid; without the attribute the cap is BUTT.
        if(typedArray.hasValue(R.styleable.CircleProgressBar_progress_stroke_cap))
            cap = Paint.Cap.values()[typedArray.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)];
        else
            cap  = Paint.Cap.BUTT;

        lineWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width, DisplayUtils.dpToPx(getContext(), 4.0f));
        textSize = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_text_size, DisplayUtils.dpToPx(getContext(), 11.0f));
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width, DisplayUtils.dpToPx(getContext(), 1.0f));
        startColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#fff2a670"));
        endColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_end_color, Color.parseColor("#fff2a670"));
        textColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_text_color, Color.parseColor("#fff2a670"));
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#ffe3e3e5"));
        startDegree = typedArray.getInt(R.styleable.CircleProgressBar_progress_start_degree, -90);
        drawBackgroundOutside = typedArray.getBoolean(R.styleable.CircleProgressBar_drawBackgroundOutsideProgress, false);

        // The TypedArray must not be read after recycle, so every value is copied into a field
        // first.
        typedArray.recycle();
    }

    /**
     * Text is centre-aligned so that the x passed to drawText, centerX, is the middle of the
     * label. ARC fills its paints so the pie wedges are solid; the other styles stroke outlines.
     */
    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        progressPaint.setStyle(style == ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // startColor is the plain colour used whenever no gradient is set.
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(cap);

        backgroundPaint.setStyle(style == ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(cap);
    }

    /**
     * Builds a gradient only when the two colours differ. It reads centre, radius and
     * progressRect, so it gives a degenerate shader if it runs before the first layout. The canvas
     * is rotated by startDegree at draw time, so every gradient turns with the progress.
     */
    private void updateShader() {
        if (startColor != endColor) {
            Shader shader = null;
            switch (shaderType) {
                case 1:
                    shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                case 2:
                    // Converts the stroke width into an angle in radians. Example: strokeWidth 10
                    // with radius 100 gives 10 / π * 2 / 100 ≈ 0.0637 rad ≈ 3.65°. The sweep is
                    // rotated back by that much, except for butt-capped open arcs, where the
                    // offset is 0.
                    double stroke = strokeWidth / Math.PI * 2 / radius;
                    float degree = (cap == Paint.Cap.BUTT && style == OPEN_ARC) ? 0 : (float) Math.toDegrees((float) stroke);

                    // A sweep gradient starts at angle 0 (three o'clock), the same place drawArc
                    // starts, and runs once round the circle from startColor to endColor.
                    shader = new SweepGradient(centerX, centerY, new int[] {startColor, endColor}, new float[] {0, 1});
                    Matrix transform = new Matrix();
                    transform.setRotate(-degree, centerX, centerY);
                    shader.setLocalMatrix(transform);
                    break;
                case 0:
                    // A vertical gradient along the left edge of the uninset rect, rotated 90°
                    // about the centre. Its start point moves from the top to the right side, so
                    // startColor sits at the right and endColor at the left, before the
                    // startDegree rotation.
                    shader = new LinearGradient(progressRect.left, progressRect.top, progressRect.left, progressRect.bottom, startColor, endColor, Shader.TileMode.CLAMP);
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                default:
                    break;
            }
            progressPaint.setShader(shader);
        } else {
            // Equal colours clear any earlier gradient and reset the plain colour.
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the progress drawing is rotated; the canvas is restored before the label so the
        // text stays upright.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawProgress(canvas);
        canvas.restore();

        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        if (progressFormatter == null) {
            return;
        }

        // The formatter gets the raw, unclamped progress and max.
        CharSequence text = progressFormatter.format(progress, max);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Size and colour are reapplied on every draw, so setProgressTextSize and
        // setProgressTextColor take effect by updating fields only.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);

        // The baseline is dropped by half the text's bounding height (integer division: height 15
        // gives 7) so the glyphs look vertically centred on centerY.
        canvas.drawText(text, 0, text.length(), centerX, centerY + textBounds.height() / 2, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        switch (style) {
            case ARC:
                drawArc(canvas);
                break;
            case OPEN_ARC:
                drawOpenArc(canvas);
                break;
            default:
                drawLines(canvas);
                break;
        }
    }

    private void drawLines(Canvas canvas) {
        // Angle between ticks in radians: 45 ticks gives 2π/45 ≈ 0.14 rad, or 8°. Negating the
        // angle while subtracting the sine makes the index run clockwise on screen from three
        // o'clock, the same direction drawArc sweeps.
        float angle = (float) (2 * Math.PI / lineCount);
        final float progressRadius = radius;
        // Each tick runs radially inward from the outer radius by lineWidth.
        final float backgroundRadius = radius - lineWidth;
        // Number of filled ticks, truncated. Example: progress 50 of 100 with 45 ticks gives 22.5,
        // so 22 ticks are filled.
        int scaledLines = (int) ((progress / (float) max) * lineCount);

        for (int i = 0; i < lineCount; ++i) {
            float iAngle = angle * i * -1;
            float startX = centerX + backgroundRadius * (float) Math.cos(iAngle);
            float startY = centerY - backgroundRadius * (float) Math.sin(iAngle);
            float stopX = centerX + progressRadius * (float) Math.cos(iAngle);
            float stopY = centerY - progressRadius * (float) Math.sin(iAngle);

            // With drawBackgroundOutside, only unfilled ticks get the background. Otherwise every
            // tick gets it first, and filled ticks are drawn over it with the progress paint.
            if (drawBackgroundOutside) {
                if (i >= scaledLines) {
                    canvas.drawLine(startX, startY, stopX, stopY, backgroundPaint);
                }
            } else {
                canvas.drawLine(startX, startY, stopX, stopY, backgroundPaint);
            }

            if (i < scaledLines ) {
                canvas.drawLine(startX, startY, stopX, stopY, progressPaint);
            }
        }
    }

    private void drawArc(Canvas canvas) {
        if (drawBackgroundOutside) {
            // Example: progress 25 of 100 gives 90°, so the background covers 90° to 360° and the
            // progress covers 0° to 90°. useCenter true closes each arc to the centre, making pie
            // wedges.
            float angle = progress * 360f / max;
            canvas.drawArc(progressRect, angle, 360 - angle, true, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360, true, backgroundPaint);
        }

        float sweepAngle = progress * 360f / max;
        canvas.drawArc(progressRect, 0, sweepAngle, true, progressPaint);
    }

    private void drawOpenArc(Canvas canvas) {
        if (drawBackgroundOutside) {
            float angle = progress * 360f / max;
            // Same split as drawArc, but useCenter is false, so only the stroked rim is drawn.
            canvas.drawArc(progressRect, angle, 360 - angle, false, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360, false, backgroundPaint);
        }

        float sweepAngle = progress * 360f / max;
        canvas.drawArc(progressRect, 0, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer halves: a 201-pixel width gives centerX 100. Example: a 300×200 view gives
        // centre (150, 100), radius 100 and a rect spanning x 50 to 250 and y 0 to 200.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);

        progressRect.top    = centerY - radius;
        progressRect.bottom = centerY + radius;
        progressRect.left   = centerX - radius;
        progressRect.right  = centerX + radius;
        // The shader is built before the inset, so the linear gradient spans the full circle
        // bounds.
        updateShader();

        // Example: strokeWidth 10 shrinks the rect by 5 on every side. Each resize rebuilds the
        // rect from scratch, so insets never accumulate here.
        progressRect.inset(strokeWidth / 2, strokeWidth / 2);
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        // The rect already holds the old half-stroke inset, so only the difference is added.
        progressRect.inset((progressStrokeWidth - strokeWidth) / 2, (progressStrokeWidth - strokeWidth) / 2);
        this.strokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setProgressTextSize(float progressTextSize) {
        this.textSize = progressTextSize;
        invalidate();
    }

    /**
     * Gradients capture their colours when created, so each colour change rebuilds the shader.
     */
    public void setProgressStartColor(int startColor) {
        this.startColor = startColor;
        updateShader();
        invalidate();
    }

    public void setProgressEndColor(int endColor) {
        this.endColor = endColor;
        updateShader();
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.textColor = progressTextColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.backgroundColor = progressBackgroundColor;
        // The background colour goes straight to its paint because it is never part of a shader.
        this.backgroundPaint.setColor(this.backgroundColor);
        invalidate();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;

        // The paint style must track the style: FILL for ARC wedges and STROKE for ticks and
        // rings.
        progressPaint.setStyle(this.style == ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == ARC ? Paint.Style.FILL : Paint.Style.STROKE);

        invalidate();
    }

    public void setShader(int shader) {
        this.shaderType = shader;
        updateShader();
        invalidate();
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    /**
     * Progress is not clamped: values above max fill every tick and give sweeps past 360°.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Every draw method and the percent formatter divide by max.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean flag) {
        this.drawBackgroundOutside = flag;
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = progress;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        setProgress(ss.progress);
    }

    /**
     * Writes the parent state and then the progress int; the Parcel constructor must read them
     * back in that order.
     */
    private static final class SavedState extends BaseSavedState {

        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
