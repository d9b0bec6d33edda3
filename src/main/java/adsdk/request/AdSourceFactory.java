/*
 * Abstract factory whose subclasses create a platform-specific AdRequest.
 */
package adsdk.request;

public abstract class AdSourceFactory {
    public abstract <T extends AdRequest> AdRequest createSource();
}
