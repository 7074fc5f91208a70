/*
 * Extends ListView with a text header for pull-to-refresh and a text footer for load-more, and
 * reports both to one XListViewListener along with the id given at registration. Touches pass
 * through dispatchTouchEvent, which notes where a pull may start, and then through onTouchEvent,
 * which tracks how far the finger has moved. onScroll watches for the end of the list. The
 * refreshing and loading flags block repeat requests until the caller ends them with stopRefresh
 * and stopLoadMore.
 */
package com.telnotix.expand.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list that refreshes when pulled down at its top and loads more from its footer: a tap on the
 * footer, or, with auto load, reaching the last row.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private XListViewListener listener;
    /**
     * Handed back on each callback, so a listener serving several lists can tell which one called.
     */
    private int listenerId;
    private final TextView headerText;
    private final TextView footerText;
    /**
     * The pull, in pixels, past which a release refreshes: 60 dp, which is 120 px on a density-2
     * screen.
     */
    private final int pullDistance;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean autoLoad;
    private boolean refreshing;
    private boolean loading;
    /**
     * The raw y of the touch-down when the list was at its top, or -1 when no pull can start.
     */
    private float downY = -1;
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerText = row(context);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText);
        // The header is added as not selectable, so it takes no clicks; its text stays hidden
        // until a pull begins.
        addHeaderView(header, null, false);
        footerText = row(context);
        footerText.setText(R.string.xlistview_footer_more);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText);
        addFooterView(footer, null, false);
        footerText.setVisibility(GONE);
        // The list listens to its own scrolling to drive auto load; a later setOnScrollListener
        // call would replace this listener.
        super.setOnScrollListener(this);
    }

    private static TextView row(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Starts hidden; it is shown when the list is pulled or when loading more is enabled.
        text.setVisibility(GONE);
        return text;
    }

    public void setXListViewListener(XListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Showing the footer is what makes the tap-to-load row appear; startLoadMore also checks
        // the flag, so nothing loads while it is off.
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** With autoLoad, reaching the last row loads more without a tap on the footer. */
    public void setPullLoadEnable(boolean enable, boolean autoLoad) {
        this.autoLoad = autoLoad;
        setPullLoadEnable(enable);
    }

    /** Notes now as the time of the last refresh, shown while the list is pulled. */
    public void setRefreshTime() {
        refreshTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public void stopRefresh() {
        refreshing = false;
        // Hiding the header removes the refreshing text, and clearing the flag lets the next pull
        // refresh again.
        headerText.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        // Until this runs, loading stays true and every load request is ignored, so the caller
        // must call it when its page arrives, and also when the load fails.
        footerText.setText(R.string.xlistview_footer_more);
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText(R.string.xlistview_header_refreshing);
        if (listener != null) {
            listener.onRefresh(listenerId);
        }
    }

    private void startLoadMore() {
        // Footer taps and auto load both come here. The guard makes a burst of onScroll calls at
        // the end start only one load, and keeps a load from overlapping a refresh.
        if (!pullLoadEnabled || loading || refreshing) {
            return;
        }
        loading = true;
        footerText.setText(R.string.xlistview_footer_loading);
        if (listener != null) {
            listener.onLoadMore(listenerId);
        }
    }

    /** A pull may start on a row that takes the touch, so its start is noted before the rows see it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Position 0 is the header, so a pull counts only when the list is already at its top;
            // otherwise -1 turns pulling off for this gesture.
            downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Shows the header on a downward move. With a 120 px threshold, a 100 px pull
                // shows the pull text and a 150 px pull shows the ready text, each with the last
                // refresh time filled in.
                if (pullRefreshEnabled && !refreshing && downY >= 0 && ev.getRawY() - downY > 0) {
                    headerText.setVisibility(VISIBLE);
                    headerText.setText(getResources().getString(
                            ev.getRawY() - downY > pullDistance ? R.string.xlistview_header_ready : R.string.xlistview_header_pull,
                            refreshTime));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullRefreshEnabled && !refreshing && downY >= 0) {
                    // A release past the threshold starts the refresh and leaves the header
                    // showing the refreshing text; a shorter pull hides the header again.
                    if (ev.getRawY() - downY > pullDistance) {
                        startRefresh();
                    } else {
                        headerText.setVisibility(GONE);
                    }
                }
                // Reset on every release or cancel, so the next gesture must start with a new
                // touch-down at the top.
                downY = -1;
                break;
            default:
                break;
        }
        // The list still scrolls as usual; the pull only adds the header text.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The totals include the header and footer, so with one of each and 10 rows the total is
        // 12. The first test skips an empty list, and a first row of 5 plus 7 visible reaching 12
        // means the last row is on screen.
        if (autoLoad && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
