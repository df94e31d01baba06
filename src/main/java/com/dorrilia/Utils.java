/*
 * Holds constant ad ids; MainActivity passes the banner app id to MobileAds.initialize.
 */
package com.dorrilia;

public class Utils {

   public static final String interstial_unit_id="ca-app-pub-0000000000000000/0000000000";

   public static final String banner_app_id="ca-app-pub-0000000000000000~0000000000";

}
