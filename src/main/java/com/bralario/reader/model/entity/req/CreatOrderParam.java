/*
 * Holds the goodsId and spbillCreateIp strings for an order request; both start null and are
 * filled through the setters after the no-argument constructor.
 */
package com.bralario.reader.model.entity.req;

public class CreatOrderParam {

    private String goodsId;

    private String spbillCreateIp;

    public CreatOrderParam() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

}
