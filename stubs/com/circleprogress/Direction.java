package com.circleprogress;

/**
 * Replacement for the circle progress library's Direction (com.circleprogress, not served): the
 * way the bar of a CircleProgressView grows from twelve o'clock.
 */
public enum Direction {
    CW, CCW
}
