/*
 * Holds one alarm's id, image id and name as strings, each starting out as an empty string rather
 * than null.
 */
package com.solmevex.libagriculture.net.alarm;

public class AlarmWarn {
    //警报id
    public String info_id = "";
    public String image_id = "";
    public String info_name = "";
}
