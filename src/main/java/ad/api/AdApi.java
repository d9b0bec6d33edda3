/*
 * Declares an empty interface with no members for implementers to provide.
 */
package ad.api;

public interface AdApi {

}
