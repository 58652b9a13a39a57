/*
 * Holds an item with text, an integer id and an image URL.
 */
package com.dallarel.gmsy.bean;

public class TopTuInfo {
    public String text;
    public int id;
    public String imageUrl;
}
