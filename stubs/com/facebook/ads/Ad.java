// Stand-in for Meta Audience Network (com.facebook.ads).
package com.facebook.ads;

public interface Ad {
}
