// Stand-in for the page-change listener the code implements under this name (its library is not
// served): told of page scrolls, selection and scroll-state changes.
package Y5;

public interface PageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);

    void onPageScrolled(int position, float offset);
}
