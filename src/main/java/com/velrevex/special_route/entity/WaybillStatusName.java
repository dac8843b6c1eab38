/*
 * Pairs a waybill status code, held as a string in value, with its display text. The documented
 * codes map, for example, "14" to 已签收 and "-1" to 已取消.
 */
package com.velrevex.special_route.entity;

public class WaybillStatusName {
    /**
     * 货物状态：
     *      {"value":"14","text":"已签收"},
     *      {"value":"-1","text":"已取消"},
     *      {"value":"2","text":"已审核"},
     *      {"value":"3","text":"已配货"},
     *      {"value":"4","text":"待发车"},
     *      {"value":"5","text":"运输中"},
     *      {"value":"6","text":"待下车"},
     *      {"value":"7","text":"待匹配费用"},
     *      {"value":"8","text":"待装车"},
     */
    public String text;
    public String value;

    /**
     * Takes the text first and the value second, which is the opposite of the usual value/text
     * pairing in the documented list, so callers must pass them in this order.
     */
    public WaybillStatusName(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public WaybillStatusName() {
    }
}
