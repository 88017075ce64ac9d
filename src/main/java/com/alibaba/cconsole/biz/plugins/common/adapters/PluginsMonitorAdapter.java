/*
 * Shows one line chart per monitor entity in a list. getView reuses the row holder, reapplies
 * chart styling through setChartArgs, titles the row with the metric's display name and, when
 * series data exists, calls drawMonitorTable. drawMonitorTable builds one colored cubic line per
 * named series and labels the x axis with HH:mm times taken from the longest series. It switches
 * the chart to a no-data message when any series is empty or anything throws.
 */
package com.alibaba.cconsole.biz.plugins.common.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginsMonitorAdapter extends ArrayListAdapter<MonitorEntity> {

    /**
     * Shared by every chart; a non-null format passed to drawMonitorTable replaces it for all
     * later calls too.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    private LayoutInflater mInflater;


    public PluginsMonitorAdapter(Activity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the one-based index of the first entity whose sortId equals the argument, or 0 when
     * none matches. For example, a match at index 2 returns 3; with no match, i runs up to the
     * list size, is reset to -1, and 0 is returned.
     */
    public int getPosition(String sortId) {
        Iterator<MonitorEntity> entities = mList.iterator();
        int i = 0;
        while (entities.hasNext()) {
            MonitorEntity entity = entities.next();
            if (entity != null && entity.sortId != null && entity.sortId.equals(sortId)) {
                break;
            }
            i++;
        }
        if (i > mList.size() -1) {
            i = -1;
        }
        return i + 1;
    }

    /**
     * Ids are simply positions, so they change when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_monitor_table_cell, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MonitorEntity item = mList.get(position);
        // Styling is reapplied on every bind because recycled rows reuse charts set up for earlier
        // items.
        setChartArgs(viewHolder.chart);
        viewHolder.chartName.setText(ConstStore.getNormalValue(item.entity.metric));
        if (item.mapResultList != null) {
            // Passing null keeps the adapter's current time format.
            this.drawMonitorTable(viewHolder.chart, item.mapResultList.map, item.entity, null);
        }
        return convertView;
    }


    public void drawMonitorTable(LineChart mMonitorTableChart, Map<String, List<Point>> pointList, MonitorArgsEntity entity, SimpleDateFormat sdf) {
        if (sdf != null) {
            this.sdf = sdf;
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        try {
            if (pointList != null && pointList.size() > 0) {
                //遍历找到最长的曲线
                Iterator<Map.Entry<String, List<Point>>> it = pointList.entrySet().iterator();
                String name = "";
                int maxLineDataSize = 0;
                int mapResultListIndex = 0;
                // Each entry becomes one line. The first null or empty series aborts the whole
                // chart with the no-data message and throws away the lines built so far.
                while (it.hasNext()) {
                    Map.Entry<String, List<Point>> fs = (Map.Entry<String, List<Point>>) it.next();
                    List<Point> list = fs.getValue();
                    if (list != null && list.size() > 0) {

                    } else {
                        mMonitorTableChart.clear();
                        mMonitorTableChart.setNoDataText("未能获取监控数据!");
                        return;
                    }
                    // Only a strictly longer series wins, so on a tie the first one met keeps the
                    // name; that series' timestamps become the x labels.
                    if (maxLineDataSize < list.size()) {
                        name = fs.getKey();
                        maxLineDataSize = list.size();
                    }
                    ArrayList<Entry> yVals = new ArrayList<Entry>();
                    // xVals is reset for every series, so only the labels added after the loop are
                    // used.
                    xVals = new ArrayList<String>();

                    for (int j = 0; j < list.size(); j++) {
                        // Each point's value string is parsed to a float, with the point's index
                        // as x; a non-numeric value throws and ends up in the catch.
                        yVals.add(new Entry(Float.valueOf(list.get(j).v), j));
                    }

                    //键为"-"时曲线名称使用metric
                    String tag = "";
                    tag = fs.getKey().equals("-")?ConstStore.getNormalValue(entity.metric):fs.getKey();
                    LineDataSet set = new LineDataSet(yVals, tag);
                    set.setDrawCubic(true);
                    set.setDrawCircles(false);
                    set.setCubicIntensity(0.2f);
                    set.setLineWidth(1.5f);
                    // Colors cycle through COLORSARRAY: an index past the end wraps by modulo, so
                    // with 5 colors the sixth series (index 5) takes color 0.
                    set.setColor(mapResultListIndex > ConstStore.COLORSARRAY.length - 1 ? ConstStore.COLORSARRAY[mapResultListIndex % ConstStore.COLORSARRAY.length] : ConstStore.COLORSARRAY[mapResultListIndex]);
                    set.setFillColor(mapResultListIndex > ConstStore.COLORSARRAY.length - 1 ? ConstStore.COLORSARRAY[mapResultListIndex % ConstStore.COLORSARRAY.length] : ConstStore.COLORSARRAY[mapResultListIndex]);
                    set.setDrawHorizontalHighlightIndicator(false);
                    set.setFillFormatter(new LineFillFormatter(this));

                    dataSets.add(set);
                    mapResultListIndex++;
                }
                // name starts empty but is always set by the first series, because every series
                // that reaches here is non-empty and so longer than 0.
                List<Point> listX = pointList.get(name);
                for (int i = 0; i < listX.size(); i++) {
                    // Timestamps are in seconds, and multiplying by 1000 gives the milliseconds
                    // SimpleDateFormat formats; a t of "60" becomes 60000 ms.
                    xVals.add(this.sdf.format(Double.valueOf(listX.get(i).t) * 1000));
                }

                LineData data = new LineData(xVals, dataSets);
                data.setDrawValues(false);//坐标点上的数值字体不打印

                mMonitorTableChart.setData(data);
            } else {
                mMonitorTableChart.clear();
                mMonitorTableChart.setNoDataText("未能获取监控数据!");
            }
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail("RdsDetailMonitorAdapter", "drawMonitorTable", ConstStore.getErrorCodeValue(getClass().getSimpleName()), e.getMessage());
            mMonitorTableChart.clear();
            mMonitorTableChart.setNoDataText("未能获取监控数据!");
        }
    }

    private void setChartArgs(LineChart mMonitorTableChart) {
        // Resets touch tracking, then sets a white background and a 1 s x animation. It uses a
        // left-only y axis starting at zero with six labels, a bottom x axis without grid lines
        // and a circle legend above on the left, and turns off touch, drag and scaling.
        mMonitorTableChart.resetTracking();
        mMonitorTableChart.setNoDataText("数据加载中，请稍候...");
        mMonitorTableChart.animateX(1000);
        mMonitorTableChart.setDescription("");
        mMonitorTableChart.getAxisRight().setEnabled(false);
        mMonitorTableChart.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        YAxis leftAxis = mMonitorTableChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setStartAtZero(true);
        leftAxis.setTextColor(Color.parseColor("#999999"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        XAxis xAxis = mMonitorTableChart.getXAxis();
        xAxis.setDrawGridLines(false);//去除x轴上得格子线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#999999"));

        Legend legend = mMonitorTableChart.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(10.0f);
        legend.setTextColor(mContext.getResources().getColor(R.color.black));

        mMonitorTableChart.setTouchEnabled(false);
        mMonitorTableChart.setDragEnabled(false);
        mMonitorTableChart.setScaleEnabled(false);

    }

    static class ViewHolder {

        @Bind(R.id.chartName)
        TextView chartName;
        @Bind(R.id.chart)
        LineChart chart;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
