/*
 * Holds one ad banner: the picture to show and its link.
 */
package common.lib.core.model.entity;

/** An ad image and its link. */
public class AdBannerModel {
    public String pic;
    public String url;
}
