/*
 * Builds the two item kinds and sets type so FNShare can tell them apart. Fields that are not set
 * stay null, so an image item has no title, desc or link.
 */
package com.lanvelor.fnsdk.core.share;

public class FNShareFactory {

    public static FNShareItem createLink(String title, String desc, String link, String iconPath) {
        FNShareItem item = new FNShareItem();
        item.type = FNShareItem.TYPE_LINK;
        item.title = title;
        item.desc = desc;
        item.link = link;
        item.imagePath = iconPath;
        return item;
    }

    public static FNShareItem createImage(String imagePath) {
        FNShareItem item = new FNShareItem();
        item.type = FNShareItem.TYPE_IMAGE;
        item.imagePath = imagePath;
        return item;
    }
}
