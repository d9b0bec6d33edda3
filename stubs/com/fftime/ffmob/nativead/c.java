// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the listener of loader a_2, the same callbacks as e.
package com.fftime.ffmob.nativead;

public interface c extends e {
}
