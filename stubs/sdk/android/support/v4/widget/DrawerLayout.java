// Stand-in for the support library's DrawerLayout: the second child is the drawer, gone while closed;
// opening and closing it tell the listener at once (no slide animation), and the scrim covers the content.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private int scrimColor;
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    public void setScrimColor(int color) {
        scrimColor = color;
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Any view passes here; the support library's DrawerLayout throws IllegalArgumentException for
     * a view that is not a drawer.
     */
    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawer) {
        drawer.setVisibility(VISIBLE);
        getChildAt(0).setForeground(new ColorDrawable(scrimColor));
        // With no listener set, this stub throws NullPointerException, whereas the support library
        // skips notifying when none is registered.
        listener.onDrawerSlide(drawer, 1);
        listener.onDrawerOpened(drawer);
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(GONE);
        getChildAt(0).setForeground(null);
        listener.onDrawerSlide(drawer, 0);
        listener.onDrawerClosed(drawer);
    }
}
