// Stand-in for GSYVideoPlayer's StandardVideoAllCallBack (library not served by any registry).
// The app only ever clears it with null, so it declares no callbacks.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
}
