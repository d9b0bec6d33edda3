// Stand-in for the ffmob (com.fftime.ffmob) ad SDK, not served by any registry:
// the draw (vertical) video view's listener, under the minified name the app implements.
package com.fftime.ffmob.video.a;

import com.fftime.ffmob.video.r;

public interface a_2 extends r {
}
