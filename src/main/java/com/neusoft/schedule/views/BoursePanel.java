/*
 * A vertical panel whose content child slides up out of view and back in, driven by a new
 * ValueAnimator for each toggle. The handle child and click() trigger the same toggle. The open
 * flag changes only when an animation ends, so isOpen() reports the old state while the content is
 * moving. A listener set through setOnPanelListener is told the new state at that end.
 */
package com.neusoft.schedule.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.neusoft.schedule.R;

/**
 * 滑动面板：包含把手(handle)和内容(content)两个子视图，初始收起。
 * click()或点击把手时展开/收起内容，动画结束后回调OnPanelListener。
 * 属性：handle、content、animationDuration；position只用top，内容向上移出。
 */
public class BoursePanel extends LinearLayout {
	/**
	 * Both ids default to 0 when their attribute is missing. The layout must give the ids of views
	 * inside this panel, since onFinishInflate looks them up there.
	 */
	private int handleId, contentId, duration;
	private View content;
	private boolean open;
	private ValueAnimator animator;
	private Interpolator interpolator;
	private OnPanelListener panelListener;

	public interface OnPanelListener {
		void onPanelOpened(BoursePanel panel);

		void onPanelClosed(BoursePanel panel);
	}

	public BoursePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		a.recycle();
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(contentId);
		// Content starts GONE, so the panel first shows closed with open false.
		content.setVisibility(GONE);
		findViewById(handleId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click();
			}
		});
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public boolean isOpen() {
		return open;
	}

	/** 收起时展开，展开时收起；移动中不响应 */
	public void click() {
		// A toggle requested while one is running is dropped, so open flips exactly once per
		// animation.
		if (animator != null && animator.isRunning()) {
			return;
		}
		// Made visible for either direction so the content draws while it slides; closing hides it
		// again only after the animation ends.
		content.setVisibility(VISIBLE);
		// 动画值为内容移出面板的比例
		animator = open ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
		animator.setDuration(duration);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				content.setTranslationY(-(Float) animation.getAnimatedValue() * content.getHeight());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The state flips here, not in click(), so listeners and isOpen() agree once the
				// motion is finished.
				open = !open;
				if (!open) {
					content.setVisibility(GONE);
				}
				if (panelListener != null) {
					if (open) {
						panelListener.onPanelOpened(BoursePanel.this);
					} else {
						panelListener.onPanelClosed(BoursePanel.this);
					}
				}
			}
		});
		animator.start();
	}
}
