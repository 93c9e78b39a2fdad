// Stand-in for Facebook Audience Network, which can't be had here: the ad a listener is told about.
package com.facebook.ads;

public interface Ad {
}
