package com.circleprogress;

/**
 * Replacement for the circle progress library's TextMode (com.circleprogress, not served): what a
 * CircleProgressView writes in its middle, the text set on it or its value as a percentage.
 */
public enum TextMode {
    TEXT, PERCENT
}
