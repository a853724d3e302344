package app.video.core.adapter;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface PageChangeListener {

    // The first page has been attached.
    void onPageDragStart();

    // A page has settled; isBottom is true for the last page.
    void onPageSelected(int position, boolean isBottom);

    // A page has left the screen; isNext is true when the scroll went forward.
    void onPageReleased(boolean isNext, int position);
}
