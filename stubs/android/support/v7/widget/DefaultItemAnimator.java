// Stand-in for the Android support library's DefaultItemAnimator (not on Maven Central): the
// stand-in RecyclerView does not animate, so this only marks the choice.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
