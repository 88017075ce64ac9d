/*
 * Fill formatter for the monitor charts' line data sets. It places the fill boundary at a fixed
 * -10 on the value axis for every set, whatever the data or chart.
 */
package com.alibaba.cconsole.biz.plugins.common.adapters;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.LineDataProvider;

class LineFillFormatter implements FillFormatter {

    final PluginsMonitorAdapter adapter;

    LineFillFormatter(PluginsMonitorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
        return -10;
    }
}
