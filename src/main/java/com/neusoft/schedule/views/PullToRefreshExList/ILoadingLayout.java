package com.neusoft.schedule.views.PullToRefreshExList;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The label setters take CharSequence, so styled text can be passed as well as plain strings.
 */
public interface ILoadingLayout {
    public void setPullLabel(CharSequence pullLabel);
    public void setRefreshingLabel(CharSequence refreshingLabel);
    public void setReleaseLabel(CharSequence releaseLabel);
    
    /**
     * Set the drawable used in the loading layout. This can be done when you
     * need to change the drawable on-the-fly
     */
    public void setLoadingDrawable(Drawable imageDrawable);
    public void setLastUpdatedLabel(CharSequence label) ;
    public void setTextTypeface(Typeface tf);
}
