/*
 * Plain mutable holder for an app key, an int and member id.
 */
package com.brinotia.jb.hybrids.ui.carry;

public class CarryConfig {
    public String app_key="";//appkey
    public int is_ine;
    public String memberid ;

}
