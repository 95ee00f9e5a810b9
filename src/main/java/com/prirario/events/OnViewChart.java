/*
 * Holds a chart URL string, fixed at construction and exposed read-only.
 */
package com.prirario.events;

public class OnViewChart {
    private String chartURL;

    public OnViewChart(String chartURL) {
        this.chartURL = chartURL;
    }

    public String getChartURL() {
        return chartURL;
    }
}
