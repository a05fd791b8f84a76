package daily.videostatus.prank;

/**
 * Row taps of the extra-bonus list: the row and whether its coins are already earned.
 */
public interface OnItemClickListener {
    void onItemClick(int position, Boolean bool);
}
