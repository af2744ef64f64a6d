/*
 * Chart marker that shows the highlighted point's formatted x value and its y value with a unit.
 * When like and comment series are supplied, it shows both counts at that x position instead. The
 * chart calls refreshContent before drawing, and getOffset places the marker centred above the
 * point.
 */
package com.ixteren.statistics.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.liuke.entity.ReportEntity;
import com.ixteren.chat.R;
import com.bellazo.common.log.LogUtil;

import java.util.List;

/**
 * 自定义图表MarkerView
 */
public class ChartMarkerView extends MarkerView {

  private TextView contentView;
  private String unit;
  private IAxisValueFormatter axisValueFormatter;
  private int densityOffset;
  private List<ReportEntity.Data> likeData;
  private List<ReportEntity.Data> commentData;
  private String likeLabel, commentLabel;

  public ChartMarkerView(Context context, String unit, IAxisValueFormatter axisValueFormatter,
      List<ReportEntity.Data> likeData, List<ReportEntity.Data> commentData) {
    super(context, R.layout.chart_item);
    likeLabel = context.getString(R.string.like_count);
    commentLabel = context.getString(R.string.comment_count);
    // Density rounded to the nearest whole number: 2.75 gives 3 and 1.5 gives 2.
    densityOffset = (int) (getResources().getDisplayMetrics().density + 0.5f);
    this.axisValueFormatter = axisValueFormatter;
    // A null unit becomes empty so the concatenations below never append "null".
    this.unit = unit == null ? "" : unit;
    this.likeData = likeData;
    this.commentData = commentData;
    contentView = (TextView) findViewById(R.id.text);
  }

  public ChartMarkerView(Context context, String unit, IAxisValueFormatter axisValueFormatter) {
    this(context, unit, axisValueFormatter, null, null);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    int dataSetIndex = highlight.getDataSetIndex();
    int dataIndex = highlight.getDataIndex();
    // The truncated x is used as an index into likeData and commentData, so chart x values must be
    // 0-based positions in those lists.
    int x = (int) highlight.getX();
    LogUtil.logInfoWithTag("value",
        "dataSetIndex:".concat(dataSetIndex + "").concat(",\n")
        .concat("dataIndex:").concat(dataIndex + "").concat(",\n")
        .concat("x:").concat(x + "").concat(",\n")
        .concat("y:").concat(highlight.getY() + "").concat(",\n")
        .concat("stackIndex:").concat(highlight.getStackIndex() + "")
    );
    String date = axisValueFormatter.getFormattedValue(e.getX(), null);
    // Only likeData's size is checked; commentData is read at the same index, so it must be at
    // least as long.
    if (likeData != null && commentData != null && x < likeData.size()) {
      int likeCount = likeData.get(x).getValue();
      int commentCount = commentData.get(x).getValue();
      contentView.setText(date.concat("\n")
          .concat(likeLabel).concat("  ").concat(String.valueOf(likeCount)).concat(unit).concat("\n")
          .concat(commentLabel).concat("  ").concat(String.valueOf(commentCount).concat(unit)));
    } else {
      // The y value is truncated, so 3.9 displays as 3.
      contentView.setText(date.concat("  ").concat(String.valueOf((int) e.getY())).concat(unit));
    }
    // The superclass call lets MarkerView measure and lay out again for the new text.
    super.refreshContent(e, highlight);
  }

  /*
   * 设置MarkerView的偏移量：水平居中于选中点，并向上偏移
   */
  @Override
  public MPPointF getOffset() {
    LogUtil.logInfoWithTag("getOffset:","");
    // Example: with density 3 and a width of 200 px, the offset is (-100, -630), so the marker
    // sits centred and 630 px above the point.
    return new MPPointF(-(getWidth() / 2.0f), -densityOffset * 210);
  }
}
