/*
 * Game-side callback for a share's outcome, together with the parameters that were shared.
 */
package com.evletix.mzsdk;

public interface IMZSDKShareListener {

	void onShareResult(boolean succ, ShareParams params);
}
