/*
 * Carries a loading record (batch number, comment, whether it has been tracked, and load time)
 * through plain getters and setters on top of BaseEntity.
 */
package com.velrevex.special_route.entity;

import com.velrevex.app.lib.bean.BaseEntity;

public class WaybillTruckEntity extends BaseEntity {

    /**
     * 装车批次号
     */
    private String  goodsLoadNo;

    /**
     * 备注
     */
    private String  waybillComment;
    /**
     * 是否已跟踪
     */
    private boolean hasTrack;
    /**
     * 装车时间
     */
    private Long    trackTime;


    public String getGoodsLoadNo() {
        return goodsLoadNo;
    }

    public void setGoodsLoadNo(String goodsLoadNo) {
        this.goodsLoadNo = goodsLoadNo;
    }

    public String getWaybillComment() {
        return waybillComment;
    }

    public void setWaybillComment(String waybillComment) {
        this.waybillComment = waybillComment;
    }

    /**
     * The boolean getter is named isHasTrack, so bean tools that derive property names from
     * accessors see a property called hasTrack.
     */
    public boolean isHasTrack() {
        return hasTrack;
    }

    public void setHasTrack(boolean hasTrack) {
        this.hasTrack = hasTrack;
    }

    /**
     * trackTime is a boxed Long, so it is null until set, and unboxing it without a check throws.
     */
    public Long getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(Long trackTime) {
        this.trackTime = trackTime;
    }

}
