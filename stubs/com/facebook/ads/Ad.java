// Stand-in for the Audience Network ad SDK, not rebuilt here: only members this app calls.
package com.facebook.ads;

public interface Ad {
}
