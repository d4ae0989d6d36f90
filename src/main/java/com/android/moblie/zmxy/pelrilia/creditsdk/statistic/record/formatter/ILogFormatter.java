/*
 * Contract for collapsing a list of log records into one string, as DefaultLogFormatter does with
 * URL-encoded JSON.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.formatter;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.type.LogType;

import java.util.List;

public interface ILogFormatter {
    String format(List<LogType> list);
}
