package com.evletix.mzsdk;

/** What a share carries; no channel of this game shares, so it holds nothing yet. */
public class ShareParams {
}
