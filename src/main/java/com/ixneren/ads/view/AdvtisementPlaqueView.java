/*
 * Hosts a PlaqueAdController for its slot and passes each matching AdvertData event to it. The
 * controller is created lazily on the first matching event, with whatever listener is set at that
 * moment, so setAdListener takes effect only if it is called before that event. release destroys
 * the controller and clears the listener, so the next event creates a new one; hideAdViews and
 * resetAndLoad do nothing.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.PlaqueAdController.AdListener2;
import com.ixneren.ads.utils.PlaqueAdController;

public class AdvtisementPlaqueView extends AdvtisementBaseView
{
	public AdvtisementPlaqueView(Context context)
	{
        super(context);
    }
    
    public AdvtisementPlaqueView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    private PlaqueAdController controller;
    private AdListener2 adListener;
    
    public void setAdListener(AdListener2 listener)
    {
    	this.adListener = listener;
    }
    
    @Override
    protected void initView()
    {
    	setVisibility(View.GONE);
    }
    
    @Override
    protected void release()
    {
    	if(controller != null)
    	{
    		controller.destroy();
    		controller = null;
    	}
    	adListener = null;
    }
    
    @Override
    protected void hideAdViews()
    {
    	//Ignore.
    }
    
    @Override
    protected void resetAndLoad()
    {
    	//Ignore.
    }

	@Override
	public void onEventMainThread(AdvertData event)
	{
		if(mContext != null && event != null && ! TextUtils.isEmpty(event.getAdvId())
				&& event.getAdvId().equals(mAdvId))
		{
			try
			{
				if(controller == null)
				{
					Context context = mContext;
					// A wrapper that is not an Activity is unwrapped one level; if its base is
					// still not an Activity, the cast throws and the catch only logs it.
					if(! (mContext instanceof Activity)
							&& mContext instanceof ContextWrapper)
					{
						context = ((ContextWrapper) context).getBaseContext();
					}
					controller = new PlaqueAdController((Activity) context, adListener, this, mAdvId);
				}
				controller.show(event);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
