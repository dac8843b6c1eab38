/*
 * Holds the URL of one receipt photo, inheriting from BaseEntity.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class WaybillReceiptPhotos extends BaseEntity {

    public String photoUrl;
}
