package calderio.j5.wheelview;

/**
 * Told when an item of the wheel is tapped; itemIndex is the tapped item's index.
 */
public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
