/*
 * Collects the fields of a shipper order before it is saved and computes its money totals. Fee
 * fields start as "0" so the Double.parseDouble sums work on a fresh object. setData copies an
 * existing QueryOrderDetailEntity in, setSpecifications copies goods size from
 * CalculateSpecPopup.SpecInfo, and setPosition copies branch ids and coordinates from
 * CalculateFreightEntity. setCost and getCost keep freight, pickCharge and deliveryCharge
 * non-empty, and getTotalAmount stores its result in totalAmount.
 */
package com.velrevex.special_route.entity;

import android.text.TextUtils;

import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.constants.Constants;
import com.velrevex.special_route.view.widget.CalculateSpecPopup;

import java.util.Locale;

public class SaveShipperOrderEntity extends BaseEntity {

    public String totalVolume;
    public String orderId;
    public String goodsId;
    public String goodsName;
    public String number;
    public String weight;
    public String length;
    public String width;
    public String height;
    public String startAreaCode;
    public String endAreaCode;
    public String shipperName;
    public String shipperPhone;
    public String shipperAddress;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    /**
     * These "0" defaults exist so the sums can parse a new object. setData can overwrite them with
     * null or empty values.
     */
    public String invoiceAmount = "0";
    public String paymentWay= "1";
    public String pickWay= "1";
    public String deliveryWay= "2"; // 默认2 配送
    public String receiptNumber= "1";
    public String isExpress= "0";
    public String freight= "0"; // 运费
    public String pickCharge  = "0"; //取货费
    public String deliveryCharge  = "0"; //配送货费
    public String insurance = "0";
    public String oilCardDeduction = "0";
    public String remark;
    public String endlongitude;
    public String startlongitude;
    public String endlatitude;
    public String startlatitude;
    public String pickDistance;
    public String deliveryDistance;
    public String pickBranchAddress;
    public String deliveryBranchAddress;
    public String deliveryTime;
    public String arrivalPayment;

    /**
     * The deposit default comes from Constants.DEPOSIT. setData replaces it with the copied
     * order's deposit.
     */
    public String deposit = Constants.DEPOSIT ; //保证金
    public String targetCompanyCode = null;
    public String totalAmount;
    public boolean isChecked=false;
    public String declaredValue= "0";
    /**
     * These six fields are filled only by setPosition, and setData leaves them alone.
     */
    public String startBranchId=null;
    public String endBranchId=null;
    public String initLng=null;
    public String initLat=null;
    public String endLng=null;
    public String endLat=null;

    /**
     * Copies branch ids and start/end coordinates from the freight result. A null entity sets all
     * six fields to null, so one call either fills or clears them together.
     */
    public void setPosition(CalculateFreightEntity entity){
        startBranchId = entity==null?null:entity.startBranchId;
        endBranchId = entity==null?null:entity.endBranchId;
        initLng = entity==null?null:entity.initLng;
        initLat = entity==null?null:entity.initLat;
        endLng = entity==null?null:entity.endLng;
        endLat = entity==null?null:entity.endLat;
    }

    public SaveShipperOrderEntity(){

    }

    /**
     * The parameters shadow the fields of the same names, so empties are turned into "0" on the
     * parameters first and then stored. For example, setCost("80", "", null) stores "80", "0" and
     * "0".
     */
    public void setCost(String freight,String pickCharge,String deliveryCharge){
        freight = TextUtils.isEmpty(freight)?"0":freight;
        pickCharge = TextUtils.isEmpty(pickCharge)?"0":pickCharge;
        deliveryCharge = TextUtils.isEmpty(deliveryCharge)?"0":deliveryCharge;
        this.freight = freight;
        this.pickCharge = pickCharge;
        this.deliveryCharge = deliveryCharge;
    }

    /**
     *
     * @return 油卡可抵扣的金额
     */
    public double getMaxOilcardParentview(){
        // Adds freight, pickCharge and deliveryCharge, multiplies by the "oil_card_rule" config
        // value, and rounds to two decimals through a Locale.US format and a re-parse. For
        // example, fees 100 + 10 + 10 with a rule of 0.1 give 12.0. There is no empty-value
        // fallback here, so all three fees must already be numeric, for example after setCost or
        // getCost.
        double money = Double.parseDouble(freight)+Double.parseDouble(pickCharge)+Double.parseDouble(deliveryCharge);
        money = money * Double.parseDouble(LocalDataManager.getInstance().getConfigMap().get("oil_card_rule").getValue());
        return Double.parseDouble(String.format(Locale.US, "%.2f", money) );
    }

    /**
     * @return 费用统计
     */
    public String getCost(){
        // Fills empty fees with "0" in place before summing, so this call also repairs the fields
        // for later parsing. For example, freight "100", pickCharge empty and deliveryCharge "5"
        // give "105.00". The format uses the default locale.
        if(TextUtils.isEmpty(freight)) freight = "0";
        if(TextUtils.isEmpty(pickCharge)) pickCharge = "0";
        if(TextUtils.isEmpty(deliveryCharge)) deliveryCharge = "0";
        double money = Double.parseDouble(freight)+Double.parseDouble(pickCharge)+Double.parseDouble(deliveryCharge);
        return String.format("%.2f", money);
    }

    /**
     *  得到开票的金额
     * @param isHasInvoice 是不是需要开票
     * @return 开票金额
     */
    public String getInvoiceAmount(boolean isHasInvoice){
        return isHasInvoice ? invoiceAmount:"0";
    }


    /**
     * 需要支付的金额
     * @param isHasInvoice 是不是需要开票
     * @return 需要支付的金额
     */
    public String getTotalAmount(boolean isHasInvoice){
        // Sums freight, deliveryCharge and insurance; pickCharge is not included. If that sum is
        // zero or below, it falls back to insurance alone. invoiceAmount is then added when an
        // invoice is wanted, and the result is stored in totalAmount. For example, 100 + 5 + 2
        // with an invoice amount of 6 gives "113.00". paymentWay must be non-null, because equals
        // is called on it.
        double money = 0;
        money += Double.parseDouble(freight);
        money +=  Double.parseDouble(deliveryCharge);
        money +=  Double.parseDouble(insurance);
        if(paymentWay.equals("1")) {}
        if(paymentWay.equals("0")) {}
        if(money<=0){
            money = Double.parseDouble(insurance);
        }
        if(isHasInvoice){
            money += Double.parseDouble(invoiceAmount);
        }

        totalAmount = String.format("%.2f", money);
        return totalAmount;
    }

    public String getInvoiceAmount(double bestFreight){
        return invoiceAmount;
    }

    /**
     *  赋值规格
     * @param spec 规格信息
     */
    public void setSpecifications(CalculateSpecPopup.SpecInfo spec){
        totalVolume = spec.volumeStr+"";
        weight = spec.weight;
        height = spec.height;
        length = spec.length;
        width = spec.width;
        number = spec.count;
    }

    /**
     * Returns "请输入货物名称" when goodsName is empty, and an empty string otherwise, which callers read
     * as valid. When goodsName is set, paymentWay must be non-null.
     */
    public String getErrorMsg(double oilcardmoney){
        String str ="";
        if(TextUtils.isEmpty(goodsName)){
            str ="请输入货物名称";
        }else {
            if(paymentWay.equals("1") && !TextUtils.isEmpty(oilCardDeduction)) {}
            if(paymentWay.equals("0")) {}
        }
        return str;
    }


    /**
     * Copies the detail entity field by field, mapping orderId from entity.id and the
     * shipper/consignee Lng and Lat fields onto the start/end longitude and latitude fields.
     * Copied nulls replace the defaults, so freight and the other fees may need setCost or getCost
     * before the money methods parse them. totalAmount, isChecked, the branch ids and the position
     * fields are left unchanged.
     */
    public void setData(QueryOrderDetailEntity entity) {
        orderId = entity.id;
        goodsName =entity.goodsName;
        number =entity.number;
        weight =entity.weight;
        length =entity.length;
        width =entity.width;
        height =entity.height;
        startAreaCode =entity.startAreaCode;
        endAreaCode =entity.endAreaCode;
        shipperName =entity.shipperName;
        shipperPhone =entity.shipperPhone;
        shipperAddress =entity.shipperAddress;
        consigneeName =entity.consigneeName;
        consigneePhone =entity.consigneePhone;
        consigneeAddress =entity.consigneeAddress;
        invoiceAmount =entity.invoiceAmount;
        declaredValue =entity.declaredValue;
        insurance =entity.insurance;
        oilCardDeduction =entity.oilCardDeduction;
        paymentWay =entity.paymentWay;
        arrivalPayment =entity.arrivalPayment;
        isExpress =entity.isExpress;
        receiptNumber =entity.receiptNumber;
        freight =entity.freight;
        pickWay =entity.pickWay;
        pickCharge =entity.pickCharge;
        pickDistance =entity.pickDistance;
        deliveryWay =entity.deliveryWay;
        deliveryCharge =entity.deliveryCharge;
        deliveryDistance =entity.deliveryDistance;
        deposit =entity.deposit;
        targetCompanyCode =entity.targetCompanyCode;
        remark =entity.remark;
        totalVolume =entity.totalVolume;
        startlongitude = entity.shipperLng; // 发货人经度
        startlatitude = entity.shipperLat; // 发货人纬度
        endlongitude = entity.consigneeLng; // 收货人经度
        endlatitude = entity.consigneeLat; // 收货人纬度
        pickBranchAddress = entity.pickBranchAddress;
        deliveryBranchAddress = entity.deliveryBranchAddress;
        deliveryTime = entity.deliveryTime;
        goodsId = entity.goodsId;
    }
}
