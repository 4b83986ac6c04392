package calderio.j5.wheelview;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
