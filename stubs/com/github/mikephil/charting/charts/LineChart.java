// Stand-in for MPAndroidChart 3.0.x LineChart (library only on JitPack, not served here): draws
// each data set as a plain line (straight or cubic) scaled to the view, with the left and x axis
// labels, and the marker at the touched point; shows the no-data text when there is nothing to
// draw. No zoom, borders, grid background, legend, description or right axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private LineData mData;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private boolean mTouchEnabled = true;
    private String mNoDataText = "No chart data available.";

    // The value range shown, set on each draw and used to map touches back to entries.
    private float mXMin;
    private float mXRange;
    private float mYMin;
    private float mYRange;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mNoDataTextPaint.setColor(Color.rgb(247, 189, 51));
        mNoDataTextPaint.setTextAlign(Paint.Align.CENTER);
        mNoDataTextPaint.setTextSize(12 * mDensity);
    }

    /** The stand-in draws no border. */
    public void setDrawBorders(boolean enabled) {
    }

    /** The stand-in draws no grid background. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextPaint.setColor(color);
    }

    /** The stand-in draws no description text. */
    public void setDescription(Description description) {
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        mHighlight = null;
        invalidate();
    }

    private float dp(float value) {
        return value * mDensity;
    }

    private float toPixelX(RectF content, float x) {
        return content.left + (x - mXMin) / mXRange * content.width();
    }

    private float toPixelY(RectF content, float y) {
        return content.bottom - (y - mYMin) / mYRange * content.height();
    }

    private static String format(AxisBase axis, float value) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /** The evenly spread label values of an axis, from min over range. */
    private static float labelValue(AxisBase axis, int i, float min, float range) {
        // Labels fall at exact even steps across the range. The library rounds the step to a tidy
        // interval unless the label count is forced.
        int count = axis.getLabelCount();
        return count < 2 ? min : min + range * i / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mNoDataTextPaint);
            return;
        }
        mXMin = mData.getXMin();
        mXRange = mData.getXMax() - mXMin;
        mYMin = mAxisLeft.getAxisMinimum(mData.getYMin());
        mYRange = mAxisLeft.getAxisMaximum(mData.getYMax()) - mYMin;
        if (mXRange == 0) {
            mXRange = 1;
        }
        if (mYRange == 0) {
            mYRange = 1;
        }

        // Room for the labels around the drawing area.
        Paint labels = mPaint;
        labels.setStyle(Paint.Style.FILL);
        labels.setColor(Color.DKGRAY);
        float left = dp(8);
        if (mAxisLeft.isEnabled()) {
            labels.setTextSize(dp(mAxisLeft.getTextSize()));
            for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
                float width = labels.measureText(format(mAxisLeft, labelValue(mAxisLeft, i, mYMin, mYRange)));
                left = Math.max(left, width + dp(6));
            }
        }
        float xLabelSpace = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(6) : 0;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft() + left,
                getPaddingTop() + dp(8) + (xOnTop ? xLabelSpace : 0),
                getWidth() - getPaddingRight() - dp(8),
                getHeight() - getPaddingBottom() - dp(4) - (xOnTop ? 0 : xLabelSpace));

        drawAxes(canvas, content);
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            drawDataSet(canvas, content, sets.get(s), s);
        }
        drawHighlight(canvas, content);
    }

    private void drawAxes(Canvas canvas, RectF content) {
        Paint paint = mPaint;
        paint.setStrokeWidth(dp(0.5f));
        if (mXAxis.isEnabled()) {
            paint.setTextSize(dp(mXAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                    ? content.top - dp(6) : content.bottom + dp(mXAxis.getTextSize()) + dp(4);
            for (int i = 0; i < mXAxis.getLabelCount(); i++) {
                float value = labelValue(mXAxis, i, mXMin, mXRange);
                float x = toPixelX(content, value);
                paint.setColor(Color.LTGRAY);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(mXAxis, value), x, baseline, paint);
            }
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        // No left axis line is drawn and labels are dark grey. The library draws an axis line and
        // black labels by default.
        if (mAxisLeft.isEnabled()) {
            paint.setTextSize(dp(mAxisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
                float value = labelValue(mAxisLeft, i, mYMin, mYRange);
                float y = toPixelY(content, value);
                paint.setColor(Color.LTGRAY);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(mAxisLeft, value), content.left - dp(4), y + paint.getTextSize() / 3, paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, RectF content, LineDataSet set, int dataSetIndex) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = toPixelX(content, entries.get(i).getX());
            float y = toPixelY(content, entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Both control points sit at the midpoint x. The library shapes the curve from the
                // neighbouring points and the set's cubic intensity.
                float midX = (prevX + x) / 2;
                line.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }

        Paint paint = mPaint;
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // The fill always reaches the bottom of the drawing area. The library's default fill
            // stops at zero when a set has both signs.
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(toPixelX(content, entries.get(0).getX()), content.bottom);
            fill.close();
            if (set.getFillDrawable() != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.getFillDrawable().draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        IValueFormatter formatter = set.getValueFormatter();
        for (Entry e : entries) {
            float x = toPixelX(content, e.getX());
            float y = toPixelY(content, e.getY());
            paint.setColor(set.getCircleColor());
            // This is a fixed 3dp dot with no hole. The library uses the set's circle radius and
            // draws a hole by default.
            canvas.drawCircle(x, y, dp(3), paint);
            // Values are written for every entry, using String.valueOf when no formatter is set.
            // The library hides them past its visible-value limit and by default formats them with
            // a set number of decimals.
            String text = formatter != null
                    ? formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                    : String.valueOf(e.getY());
            if (text != null && !text.isEmpty()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(text, x, y - dp(5), paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF content) {
        if (mHighlight == null) {
            return;
        }
        LineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        Entry entry = set.getValues().get(mHighlight.getDataIndex());
        float x = toPixelX(content, entry.getX());
        float y = toPixelY(content, entry.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(set.getHighLightColor());
        // Only a vertical highlight line is drawn. The library also draws a horizontal one by
        // default.
        canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    /** A touch highlights the entry nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0 || mXRange == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Each down or move keeps the entry with the least summed x and y pixel distance. The
        // library picks the nearest x value first, and a second tap on the highlighted entry
        // clears it.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            RectF content = mViewPortHandler.getContentRect();
            float best = Float.MAX_VALUE;
            List<LineDataSet> sets = mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                List<Entry> entries = sets.get(s).getValues();
                for (int i = 0; i < entries.size(); i++) {
                    Entry e = entries.get(i);
                    float distance = Math.abs(toPixelX(content, e.getX()) - event.getX())
                            + Math.abs(toPixelY(content, e.getY()) - event.getY());
                    if (distance < best) {
                        best = distance;
                        mHighlight = new Highlight(e.getX(), e.getY(), s, i);
                    }
                }
            }
            invalidate();
        }
        return true;
    }
}
