/*
 * Shows a projected battery wear curve beside a baseline, together with the text gains that feed
 * the projection. The constructor binds three text views, styles the chart and computes the first
 * projection. Each projection reads saved slider values, derives a stretch factor, writes the
 * percentage and cycle texts, then replaces the chart data with the baseline and a horizontally
 * stretched copy of it.
 */
package com.calvetec.lifespan.extender.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.calvetec.lifespan.extender.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class PredictionChart {
    private Activity activity;
    private SharedPreferences prefs;

    private TextView cyclesText, limitsPercent, tempPercent;

    private LineChart chart;

    public PredictionChart(Activity activityIn) {
        activity = activityIn;
        prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        limitsPercent = (TextView) activity.findViewById(R.id.limitsPerc);
        tempPercent = (TextView) activity.findViewById(R.id.tempPerc);
        cyclesText = (TextView) activity.findViewById(R.id.optimizedCycles);

        // The text views must be bound before setupChart, because it ends by calling
        // updatePredictions, which writes to them.
        setupChart();
    }

    /**
     * Builds new data sets on every call and replaces the chart's data wholesale, so no earlier
     * curve remains; the first set is the stretched trend and the second the baseline.
     */
    private void drawDataSets(ArrayList<Entry> trendEntries, ArrayList<Entry> originalEntries, Boolean animate) {
        LineDataSet trend = new LineDataSet(trendEntries, "DataSet 1");
        trend.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        trend.setDrawFilled(false);
        trend.setDrawCircles(true);
        trend.setCircleColor(Color.parseColor("#4DB6AC"));
        trend.setLineWidth(3f);
        trend.setCircleRadius(5f);
        trend.setColor(Color.parseColor("#4DB6AC"));
        trend.setDrawHorizontalHighlightIndicator(false);

        LineDataSet initial = new LineDataSet(originalEntries, "DataSet 2");
        initial.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        initial.setDrawFilled(false);
        initial.setDrawCircles(true);
        initial.setCircleColor(ContextCompat.getColor(activity, R.color.theme1));
        initial.setLineWidth(3f);
        initial.setCircleRadius(5f);
        initial.setColor(ContextCompat.getColor(activity, R.color.theme1));
        initial.setDrawHorizontalHighlightIndicator(false);

        LineData data = new LineData(trend, initial);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        chart.setData(data);
        chart.getLegend().setEnabled(false);
        if (animate) {
            chart.animateX(1500);
        }
        chart.invalidate();
    }

    private void setupChart() {
        chart = (LineChart) activity.findViewById(R.id.chart2);
        chart.setViewPortOffsets(10, 0, 10, 0);
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);

        XAxis x = chart.getXAxis();
        x.setEnabled(false);

        YAxis y = chart.getAxisLeft();
        y.setLabelCount(5, false);
        y.setTextColor(Color.BLACK);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setDrawGridLines(true);
        y.setGridColor(Color.parseColor("#20000000"));
        // The range -1.5 to 31.5 frames the curve values, which run from 30 down to 0.1 after the
        // 70 offset applied below.
        y.setAxisMaximum(31.5f);
        y.setAxisLineColor(Color.WHITE);
        y.setAxisMinimum(-1.5f);

        YAxis rightAxis = chart.getAxisRight();
        // The right axis repeats the left axis range, so both sides carry matching labels.
        rightAxis.setLabelCount(5, false);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#20000000"));
        rightAxis.setAxisMaximum(31.5f);
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setAxisMinimum(-1.5f);

        updatePredictions();
    }

    private void updatePredictions() {
        float estimateIncrease;
        if (prefs.getBoolean("prediction", false)) {
            //estimate increase is the limit gains plus the temperature gains on top of 1
            estimateIncrease = prefs.getFloat("seek3", 1.09f) + prefs.getFloat("seek4", 0.54f) + prefs.getFloat("seek1", 0.1f) + prefs.getFloat("seek2", 0.1f) + 1.0f;
            limitsPercent.setText("+" + (int) ((prefs.getFloat("seek3",1.09f) + prefs.getFloat("seek4", 0.54f)) * 100f) + "%");
            tempPercent.setText("+" + (int) ((prefs.getFloat("seek1", 0.1f) + prefs.getFloat("seek2", 0.1f)) * 100f) + "%");
        } else {
            //fixed defaults when no prediction has been set
            estimateIncrease = 2.284f;
            limitsPercent.setText("+102%");
            tempPercent.setText("+26%");
        }
        // The cycle count is 500 times the factor, truncated toward zero; a factor of 2.0 gives
        // 1000.
        cyclesText.setText((int) (500 * estimateIncrease) + " " + activity.getResources().getString(R.string.cycles));

        double estimateArrayTraditional[] = {100f, 97.5f, 95.6f, 93.2f, 91.2f, 90.47f, 89.2f, 88f, 86.3f, 84.6f, 83.2f, 81.24f, 79.9f, 78.6f, 77.4f, 74.4f, 72.2f, 70.1f};
        ArrayList<Entry> trendValues = new ArrayList<Entry>();
        ArrayList<Entry> initValues = new ArrayList<Entry>();
        for (int i = 0; i < estimateArrayTraditional.length; i++) {
            initValues.add(new Entry(i, (float) estimateArrayTraditional[i] - 70f));
            // Baseline points sit at x = i and trend points at x = i times the factor, so with a
            // factor of 2.0 the last of the 18 points moves from x 17 to x 34 and the same drop
            // spans twice the width.
            trendValues.add(new Entry(i * estimateIncrease, (float) estimateArrayTraditional[i] - 70f));
        }
        drawDataSets(trendValues, initValues, true);
    }

    /**
     * Recomputes after 200 ms, reading the preferences again, and always animates; the Handler
     * binds to the calling thread, which therefore needs a Looper.
     */
    public void schedulePredictionUpdate() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePredictions();
            }
        }, 200);
    }

}
