/*
 * FNShare builds link text only when type equals TYPE_LINK; any other value posts the title alone.
 */
package com.lanvelor.fnsdk.core.share;

/**
 * What to share: a link (title, description, link and an icon file) or an image file.
 */
public class FNShareItem {
    public static final String TYPE_LINK = "link";
    public static final String TYPE_IMAGE = "image";

    public String type;
    public String title;
    public String desc;
    public String link;
    /** The icon of a link, or the image itself. */
    public String imagePath;
}
