/*
 * Starts a third-party login from a JSON request sent by the page: it reads the platform,
 * initializes ThirdLoginUtil, then logs in with a callback that reports back to the same
 * H5Android.
 */
package com.ixneren.reader.ui.util;

import com.ixneren.readerapi.utils.ThirdLoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdLoginTask implements Runnable
{
    final H5Android owner;
    final String json;

    ThirdLoginTask(H5Android owner, String json)
    {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run()
    {
        try
        {
            // optString returns "" when "platform" is missing, and that empty value is still
            // passed to login.
            String platform = (new JSONObject(json)).optString("platform");
            // init runs before every login, so login always sees an initialized utility.
            ThirdLoginUtil.init(owner.mContext);
            
            ThirdLoginUtil.login(owner.mContext, platform, new ThirdLoginCallback(this, platform));
        }
        catch(JSONException e)
        {
            // Malformed JSON is printed and no login is attempted; the page gets no callback.
            e.printStackTrace();
        }
    }
}
