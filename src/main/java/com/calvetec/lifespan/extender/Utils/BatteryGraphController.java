/*
 * Draws the battery history line chart and wires the range and unit buttons around it. The
 * constructor styles the chart, binds the views and clicks the three-day button, which loads the
 * first data set. Each range button shows its own marker view, loads readings for its window in
 * minutes and stores that window. The swap button flips between level and temperature, relabels
 * the six axis texts and reloads the stored window. Loaded and sample points both pass through
 * updateChart, which reuses the chart's single data set once it exists.
 */
package com.calvetec.lifespan.extender.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.lifespan.extender.BatteryMonitor.BatteryHistory;
import com.calvetec.lifespan.extender.BatteryMonitor.HistoryEntry;
import com.calvetec.lifespan.extender.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class BatteryGraphController {
    private Activity activity;
    private SharedPreferences prefs;

    private View dayView, daysView, monthView;
    private TextView zeroLabel, twentyLabel, fortyLabel, sixtyLabel, eightyLabel, hundredLabel, swapLabel;
    private RelativeLayout dayButton, daysButton, monthButton, swapButton;

    private LineChart chart;

    /**
     * Chooses which HistoryEntry value is plotted and is passed on to loadStats; only the swap
     * button flips it.
     */
    private Boolean showTemperature = false;
    /**
     * Current window in minutes: 1440 for one day, 4320 for three days, 14400 for ten days; the
     * swap button reloads with this value.
     */
    private Integer rangeMinutes=1440;

    public BatteryGraphController(Activity activityIn) {
        activity = activityIn;
        prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // setupChart must run first because the click below reaches updateChart, which uses chart;
        // bindViews must come before performClick or daysButton is still null.
        setupChart();
        bindViews(activityIn);
        // Runs the three-day listener synchronously, so the chart starts on a 4320-minute window
        // with its marker view shown.
        daysButton.performClick();
    }

    /**
     * Keeps only readings whose minutes value is below the window and plots each at x = window
     * minus that value; with a 1440 window, a reading at 100 minutes with level 80 becomes the
     * point (1340, 80).
     */
    private void loadReadings(int minutes, Boolean animate) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        BatteryHistory batteryHistory = new BatteryHistory(activity);
        ArrayList<HistoryEntry> batHist = batteryHistory.loadStats(showTemperature);

        HistoryEntry batReading;
        float percentFloat = 0;

        boolean isFirst = true;

        Log.e("READING", "____________");

        // Only a completely empty history switches to sample data; a history whose readings all
        // fall outside the window still reaches updateChart, with an empty list.
        if (batHist.size() < 1) {
            generateSampleData(minutes, animate);
        } else {
            // Points are appended in the order loadStats returns them; no sorting by x happens
            // here.
            Iterator<HistoryEntry> iterator = batHist.iterator();
            while (iterator.hasNext()) {
                batReading = iterator.next();

                if (showTemperature) {
                    // Temperature is divided by 5 to share the level axis: a reading of 250 plots
                    // at 50, midway between the 20℃ and 30℃ labels.
                    percentFloat = batReading.getTemp() / 5.0f;
                } else {
                    percentFloat = batReading.getLevel();
                }

                if (batReading.getMinutes() < minutes) {
                    // The first kept reading is also placed at x 1, so the line starts at the left
                    // edge at that reading's value.
                    if (isFirst) {
                        isFirst = false;
                        values.add(new Entry(1, percentFloat));
                        values.add(new Entry(minutes - batReading.getMinutes(), percentFloat));
                        Log.e("ADDING", "1__" + percentFloat);
                        Log.e("ADDING", minutes - batReading.getMinutes() + "__" + percentFloat);
                    } else {
                        values.add(new Entry(minutes - batReading.getMinutes(), percentFloat));
                        Log.e("ADDING", minutes - batReading.getMinutes() + "__" + percentFloat);
                    }
                }
            }

            updateChart(values, animate);

        }
    }

    // placeholder curve shown while no readings are stored
    private void generateSampleData(int minutes, boolean animate) {
        // Builds one fixed up-and-down path and emits only the segments that belong to the window:
        // 14400 gets all seven, 4320 the last four, 1440 the third and the last two; any other
        // value gives an empty list.
        ArrayList<Entry> values = new ArrayList<Entry>();
        // percentFloat changes in every loop even when nothing is added, so segment heights match
        // across windows: 20 climbs to 60, drops to 40, climbs to 80, drops to 10, rises to 20,
        // falls to 10 and ends at 80.
        float percentFloat = 20;
        int count = 1;
        for (int i = 0; i < 40; i++) {
            percentFloat = percentFloat + 1;
            if (minutes == 14400) {
                values.add(new Entry(count++, percentFloat));
            }
        }
        for (int i = 0; i < 20; i++) {
            percentFloat = percentFloat - 1;
            if (minutes == 14400) {
                values.add(new Entry(count, percentFloat));
                // Falling segments advance x by a random 1 to 100, while rising ones advance by
                // exactly 1, so drops stretch wide and rises look steep.
                count = count + new Random().nextInt(100) + 1;
            }
        }
        for (int i = 0; i < 40; i++) {
            percentFloat = percentFloat + 1;
            if (minutes == 1440) {
                values.add(new Entry(count++, percentFloat));
            }
        }
        for (int i = 0; i < 70; i++) {
            percentFloat = percentFloat - 1;
            if (minutes == 14400 || minutes == 4320) {
                values.add(new Entry(count, percentFloat));
                count = count + new Random().nextInt(100) + 1;
            }
        }
        for (int i = 0; i < 10; i++) {
            percentFloat = percentFloat + 1;
            if (minutes == 14400 || minutes == 4320) {
                values.add(new Entry(count++, percentFloat));
            }
        }
        for (int i = 0; i < 10; i++) {
            percentFloat = percentFloat - 1;
            if (minutes == 14400 || minutes == 4320 || minutes == 1440) {
                values.add(new Entry(count, percentFloat));
                count = count + new Random().nextInt(100) + 1;
            }
        }
        for (int i = 0; i < 70; i++) {
            percentFloat = percentFloat + 1;
            if (minutes == 14400 || minutes == 4320 || minutes == 1440) {
                values.add(new Entry(count++, percentFloat));
            }
        }

        updateChart(values, animate);
    }

    /**
     * Every id looked up here must exist in the activity's layout; a missing view would leave a
     * null field that fails once the listener is installed or the label set.
     */
    private void bindViews(final Activity activity) {
        dayView = activity.findViewById(R.id.vday);
        daysView = activity.findViewById(R.id.vdays);
        monthView = activity.findViewById(R.id.vmonth);

        dayButton = (RelativeLayout) activity.findViewById(R.id.rday);
        daysButton = (RelativeLayout) activity.findViewById(R.id.rdays);
        monthButton = (RelativeLayout) activity.findViewById(R.id.rmonth);
        swapButton = (RelativeLayout) activity.findViewById(R.id.rswap);
        swapLabel = (TextView) activity.findViewById(R.id.swap);

        zeroLabel = (TextView) activity.findViewById(R.id.graph0);
        twentyLabel = (TextView) activity.findViewById(R.id.graph1);
        fortyLabel = (TextView) activity.findViewById(R.id.graph2);
        sixtyLabel = (TextView) activity.findViewById(R.id.graph3);
        eightyLabel = (TextView) activity.findViewById(R.id.graph4);
        hundredLabel = (TextView) activity.findViewById(R.id.graph5);

        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayView.setVisibility(View.VISIBLE);
                daysView.setVisibility(View.INVISIBLE);
                monthView.setVisibility(View.INVISIBLE);
                // Each range listener loads first and then stores rangeMinutes, so the swap button
                // later reloads whichever window was shown last.
                loadReadings(1440, true);
                rangeMinutes=1440;
            }
        });

        daysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayView.setVisibility(View.INVISIBLE);
                daysView.setVisibility(View.VISIBLE);
                monthView.setVisibility(View.INVISIBLE);
                loadReadings(4320, true);
                rangeMinutes=4320;
            }
        });

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayView.setVisibility(View.INVISIBLE);
                daysView.setVisibility(View.INVISIBLE);
                monthView.setVisibility(View.VISIBLE);
                loadReadings(14400, true);
                rangeMinutes=14400;
            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTemperature) {
                    showTemperature = false;
                    swapLabel.setText(activity.getResources().getString(R.string.percent));
                    hundredLabel.setText("100%");
                    eightyLabel.setText("80%");
                    sixtyLabel.setText("60%");
                    fortyLabel.setText("40%");
                    twentyLabel.setText("20%");
                    zeroLabel.setText(" 0%");
                } else {
                    showTemperature = true;
                    swapLabel.setText(activity.getResources().getString(R.string.temp));

                    // The unit choice is read each time temperature mode is entered and defaults
                    // to Celsius when nothing is stored.
                    if (prefs.getInt("radioTemp",R.id.celsius ) == R.id.celsius) {
                        hundredLabel.setText("50℃");
                        eightyLabel.setText("40℃");
                        sixtyLabel.setText("30℃");
                        fortyLabel.setText("20℃");
                        twentyLabel.setText("10℃");
                        zeroLabel.setText(" 0℃");
                    } else {
                        // Only the label texts differ by unit; each ℉ label is its ℃ counterpart
                        // converted, for example 50℃ as 122℉, so the plotted curve is unchanged.
                        hundredLabel.setText("122℉");
                        eightyLabel.setText("104℉");
                        sixtyLabel.setText("86℉");
                        fortyLabel.setText("68℉");
                        twentyLabel.setText("50℉");
                        zeroLabel.setText("32℉");
                    }
                }
                // Reloads the last chosen window so the new quantity keeps the same time range.
                loadReadings(rangeMinutes, true);
            }
        });

    }

    /**
     * Once the chart holds a data set, only its points are replaced and both the data and the
     * chart are notified, which keeps the styling applied on first use.
     */
    private void updateChart(ArrayList<Entry> values, Boolean animate) {
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0))
                    .setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setColor(ContextCompat.getColor(activity, R.color.theme1));
            set1.setFillColor(ContextCompat.getColor(activity, R.color.theme2));
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fill runs down to -10, below the axis minimum of -5, so the shaded area
                    // reaches the bottom of the plot.
                    return -10;
                }
            });

            LineData data = new LineData(set1);
            data.setValueTextSize(9f);
            data.setDrawValues(false);
            chart.setData(data);
        }
        // The legend is turned off on every update, in both the reuse branch and the first-build
        // branch.
        chart.getLegend().setEnabled(false);
        if (animate) {
            chart.animateX(1500);
        }
        chart.invalidate();
    }

    /**
     * Styles the chart1 view once; x values are never shown because the x axis is disabled, and
     * the right axis is hidden.
     */
    private void setupChart() {
        chart = (LineChart) activity.findViewById(R.id.chart1);
        chart.setViewPortOffsets(0, 0, 0, 0);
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
        // The left axis spans -5 to 105, so the 0 and 100 values sit inside the plot with a margin
        // above and below.
        y.setAxisMaximum(105f);
        y.setAxisLineColor(Color.WHITE);
        y.setAxisMinimum(-5f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Replays the x animation after 200 ms without reloading data; the Handler binds to the
     * calling thread, which therefore needs a Looper.
     */
    public void animateChart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chart.animateX(1200);
            }
        }, 200);
    }


}
