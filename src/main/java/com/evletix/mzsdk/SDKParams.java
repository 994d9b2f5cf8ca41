/*
 * Wraps the merged Properties; getString answers null for any key found in neither source.
 */
package com.evletix.mzsdk;

import java.util.Properties;

/**
 * The aggregator's settings: mzsdk_config.properties plus the entries handed to MZSDK.init.
 */
public class SDKParams {

	private final Properties props;

	public SDKParams(Properties props) {
		this.props = props;
	}

	public String getString(String key) {
		return props.getProperty(key);
	}
}
