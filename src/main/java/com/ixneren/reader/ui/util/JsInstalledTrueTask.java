/*
 * Calls the page's jsIsInstalled_callBack with 1 and the package and app names inserted unquoted.
 * There is no null check, so the owner's controller must be set when this runs.
 */
package com.ixneren.reader.ui.util;

class JsInstalledTrueTask implements Runnable
{
    final H5Android owner;
    final String packageName;
    final String appName;

    JsInstalledTrueTask(H5Android owner, String packageName, String appName)
    {
        this.owner = owner;
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public void run()
    {
        owner.controller.loadUrl((new StringBuilder()).append("javascript:jsIsInstalled_callBack(1,").append(packageName).append(",").append(appName).append(")").toString());
    }
}
