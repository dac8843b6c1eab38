package com.velrevex.special_route.manager;

import com.velrevex.special_route.config.ServerAppConfig;

/**
 * @Title: BaseManager.java
 * @Description: 公共的一些管理
 */
public abstract class BaseManager {

    protected String getHeadPhoto(Object headPhoto) {
        // Example: "a/b.png" becomes the headPhotoRootUrl value, then "/", then "a/b.png". The
        // empty test only matches a String, because "".equals is false for any other type.
        return headPhoto != null && !"".equals(headPhoto) ?
                (headPhoto.toString().toLowerCase().startsWith("http://") || headPhoto.toString().toLowerCase().startsWith("https://") ? headPhoto.toString() :
                        String.format("%s/%s", ServerAppConfig.getString(ServerAppConfig.Name.headPhotoRootUrl), headPhoto)) : "";
    }

    protected String getLogo(Object companyLogo) {
        return companyLogo != null && !"".equals(companyLogo) ?
                (companyLogo.toString().toLowerCase().startsWith("http://") || companyLogo.toString().toLowerCase().startsWith("https://") ? companyLogo.toString() :
                        String.format("%s/%s", ServerAppConfig.getString(ServerAppConfig.Name.logoRootUrl), companyLogo)) : "";
    }

    protected String getGoodsImageUrl(Object imageUrl) {
        return imageUrl != null && !"".equals(imageUrl) ?
                (imageUrl.toString().toLowerCase().startsWith("http://") || imageUrl.toString().toLowerCase().startsWith("https://") ? imageUrl.toString() :
                        String.format("%s/%s", ServerAppConfig.getString(ServerAppConfig.Name.goodsImageRootUrl), imageUrl)) : "";
    }
}
