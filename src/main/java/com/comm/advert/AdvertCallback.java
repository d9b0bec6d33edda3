/*
 * Empty interface with no methods; it carries no behavior of its own.
 */
package com.comm.advert;

public interface AdvertCallback {
}
