/*
 * Stacks a subclass-made view above a footer that sits just below the visible area, and scrolls
 * the whole layout up to reveal the footer when the user pulls up past the view's end.
 * onInterceptTouchEvent decides when a pull begins. onTouchEvent turns finger travel into scroll
 * and state. setState keeps the footer's visibility, icon, spinner, label and scroll position in
 * step with the four states. Once REFRESHING, the footer stays shown and new pulls are ignored
 * until onRefreshComplete returns to RESET.
 */
package com.neusoft.schedule.views.PullToRefreshExList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.schedule.R;

/**
 * 上拉刷新容器：上面是可刷新的视图，下面是藏在可见区域之外的加载脚。视图到底后继续上拉，
 * 内容随手指上移露出加载脚；拉过脚的高度再松开即进入刷新并回调 onRefresh，
 * onRefreshComplete 收起加载脚。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * While dragging, states go from RESET to PULL_TO_REFRESH or RELEASE_TO_REFRESH. On release
	 * they go to REFRESHING, or back to RESET.
	 */
	private static final int RESET = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	/** 内容只随手指移动一半的距离 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private View mFooter;
	private View mFooterImage;
	private View mFooterProgress;
	private TextView mFooterText;
	/**
	 * Natural footer height, measured once in the constructor; it is both the hidden offset and
	 * the scroll needed to trigger a refresh.
	 */
	private int mFooterHeight;
	private int mState = RESET;
	private int mTouchSlop;
	private float mInitialMotionY;
	private boolean mIsBeingDragged;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Called inside this constructor before the subclass's own field initializers run, so the
		// override must not rely on subclass fields.
		mRefreshableView = createRefreshableView(context);
		// Height 0 with weight 1 gives the view all the space the layout has, leaving the footer
		// outside.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		mFooterImage = mFooter.findViewById(R.id.pull_to_refresh_image);
		mFooterProgress = mFooter.findViewById(R.id.pull_to_refresh_progress);
		mFooterText = (TextView) mFooter.findViewById(R.id.pull_to_refresh_text);
		// 负的下边距让加载脚排在可见区域之下，由 scrollTo 拉出来
		mFooter.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Unspecified specs let the footer report its natural height before any layout pass.
		mFooterHeight = mFooter.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight);
		lp.bottomMargin = -mFooterHeight;
		addView(mFooter, lp);
		setState(RESET);
	}

	/** 创建可刷新的视图 */
	protected abstract T createRefreshableView(Context context);

	/** 可刷新的视图已显示到最后，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新结束，收起加载脚 */
	public final void onRefreshComplete() {
		setState(RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsBeingDragged = false;
			mInitialMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 上拉距离从视图到底的那一刻算起；刷新中不再上拉
			if (mState == REFRESHING || !isReadyForPullEnd()) {
				mInitialMotionY = event.getY();
			} else if (mInitialMotionY - event.getY() > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child and sends it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsBeingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Pulling down below the start counts as 0, and travel is halved. For example, with a
			// 120 px footer, a 250 px pull gives scroll 125 and RELEASE_TO_REFRESH, while 200 px
			// gives 100 and PULL_TO_REFRESH.
			int scroll = Math.round(Math.max(mInitialMotionY - event.getY(), 0) / FRICTION);
			scrollTo(0, scroll);
			setState(scroll >= mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (mState == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				// The listener is called without a null check, so one must be set before a user
				// can release past the footer.
				mOnRefreshListener.onRefresh(this);
			} else {
				setState(RESET);
			}
			break;
		}
		// While dragging, every event is consumed so the child sees none of it.
		return true;
	}

	private void setState(int state) {
		mState = state;
		mFooter.setVisibility(state == RESET ? GONE : VISIBLE);
		mFooterImage.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		mFooterProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		switch (state) {
		case PULL_TO_REFRESH:
			mFooterText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			mFooterText.setText(R.string.pull_to_refresh_from_bottom_release_label);
			break;
		case REFRESHING:
			mFooterText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
			// Keeps the layout scrolled up by the footer's height so the footer stays in view
			// during the refresh.
			scrollTo(0, mFooterHeight);
			break;
		default:
			// RESET scrolls back to 0, hiding the footer again; PULL_TO_REFRESH and
			// RELEASE_TO_REFRESH keep the scroll set by onTouchEvent.
			scrollTo(0, 0);
		}
	}

	public interface OnRefreshListener<V extends View> {
		/** 上拉松开后调用一次，直到 onRefreshComplete */
		void onRefresh(PullToRefreshBase<V> refreshView);
	}
}
