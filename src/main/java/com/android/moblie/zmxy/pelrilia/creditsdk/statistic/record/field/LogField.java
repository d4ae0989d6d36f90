/*
 * Subclass keys are set by setKey() from this constructor, before the subclass constructor assigns
 * v.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.statistic.record.field;

public abstract class LogField {
    public Object v;
    protected String k = "Field";


    protected LogField() {
        setKey();
    }

    public abstract void setKey();

    public abstract int size();


}
