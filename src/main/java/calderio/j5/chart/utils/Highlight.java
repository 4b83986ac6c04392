package calderio.j5.chart.utils;

public class Highlight {

    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int x, int dataSet) {
        mXIndex = x;
        mDataSetIndex = dataSet;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    /**
     * returns true if the provided highlight-object equals this object, false if not
     *
     * @param h
     * @return
     */
    public boolean equalTo(Highlight h) {
        // Returns false for null, and otherwise true only when both indexes match. equals is not
        // overridden, so == and collections compare identity.
        return h != null && (h == null || mDataSetIndex == h.mDataSetIndex && mXIndex == h.mXIndex);
    }
}
