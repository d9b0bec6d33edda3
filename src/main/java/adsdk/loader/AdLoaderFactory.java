/*
 * Abstract factory that maps a long ad-source code to a platform AdBaseView, or throws
 * NullLoaderException.
 */
package adsdk.loader;

import adsdk.view.AdBaseView;
import com.cysanor.ad.exception.NullLoaderException;

public abstract class AdLoaderFactory {
    public abstract AdBaseView createLoader(long adSource) throws NullLoaderException;
}
