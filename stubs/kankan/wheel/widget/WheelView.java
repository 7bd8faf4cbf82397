// Small working replacement for the kankan wheel widget (not served): shows the current label
// between its neighbours; dragging up or down moves one item for each row height dragged, and the
// scrolling listeners hear when a drag starts and ends.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends TextView {
    private ArrayWheelAdapter<?> adapter;
    private boolean cyclic;
    private int currentItem;
    private float lastY;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setTextColor(adapter.getTextColor());
        setCurrentItem(0);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped when not cyclic, e.g. 7 of 5 items gives 4, whereas the
        // kankan wheel ignores them; cyclic indexes wrap, so -1 becomes 4.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        CharSequence before = adapter.getItemText(cyclic ? (currentItem + count - 1) % count : currentItem - 1);
        CharSequence after = adapter.getItemText(cyclic ? (currentItem + 1) % count : currentItem + 1);
        setText((before == null ? "" : before) + "\n" + adapter.getItemText(currentItem) + "\n" + (after == null ? "" : after));
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = Math.max(1, getLineHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves whole rows at once with no animation, fling or snapping, unlike the kankan
                // wheel, which scrolls smoothly and notifies after settling.
                int rows = (int) ((lastY - event.getY()) / rowHeight);
                if (rows != 0) {
                    setCurrentItem(currentItem + rows);
                    lastY -= rows * rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
