/*
 * Holds the fetch and device-report endpoints, with separate production and dev-mode URLs, plus
 * shared-preference keys for the last message id, polling frequency and hourly frequency config.
 */
package com.valrovo.smartpush;

/**
 * Constant value for mobile push module
 * 
 */
public class PushConst {
	public static final String PUSH_URL= "http://push.example/api/push/get";
	public static final String PUSH_DEV_URL= "http://push.dev.example/api/push/get";
	public static final String PUSH_SAVE_DEVICE_URL= "http://push.example/api/push/save-device-code";
	public static final String PUSH_SAVE_DEVICE_DEV_URL= "http://push.dev.example/api/push/save-device-code";
	
	public static final String PUSH_MID = "push_mid";

	public static final String PUSH_FREQUENCY = "push_frequency";
	
	public static final String PUSH_CONFIG = "push_config";

	
	
	public class Config{
		/**
		 * Property name the service looks up in its bundled asset file to set the default polling
		 * frequency.
		 */
		public static final String KEY_PUSH_TIME = "giant.push_time";		
	}
}
