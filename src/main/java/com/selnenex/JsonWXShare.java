package com.selnenex;

/**
 * The game's JSON for a WeChat share. shareType 1 is an image, 2 a web page; image and thumbImage
 * are Base64 text.
 */
public class JsonWXShare {
    public int shareType;
    public int scene;
    public String image;
    public String thumbImage;
    public String title;
    public String description;
    public String weburl;
}
