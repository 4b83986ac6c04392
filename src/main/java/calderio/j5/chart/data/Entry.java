/*
 * A mutable chart point that pairs a float value with an int x-axis index. copy() builds a new
 * Entry from both fields, so later setVal or setXIndex calls on either object leave the other
 * unchanged.
 */
package calderio.j5.chart.data;

/**
 * Entry用来表示Chart图标上的一个点。
 * xIndex：表示该点为x轴方向上的第几个点
 * val：表示y轴上该点的值。
 */

public class Entry {

    /** 该点的值 */
    private float mVal = 0f;

    /** 该点x轴方向上的索引 */
    private int mXIndex = 0;

    public Entry(float val, int xIndex) {
        this.mVal = val;
        this.mXIndex = xIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public void setXIndex(int x) {
        this.mXIndex = x;
    }

    public float getVal() {
        return mVal;
    }

    public void setVal(float val) {
        this.mVal = val;
    }

    public Entry copy() {
        Entry e = new Entry(mVal, mXIndex);
        return e;
    }

    @Override
    public String toString() {
        String val = "Entry, xIndex: " + mXIndex + " val: " + mVal;
        return val;
    }
}
