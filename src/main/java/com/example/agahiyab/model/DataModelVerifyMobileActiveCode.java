/*
 * Holds an enable flag, a long package price, a payment flag and a message string. The fields are
 * declared after their accessors and read false, 0, false and null until set.
 */
package com.example.agahiyab.model;

public class DataModelVerifyMobileActiveCode {

    public boolean isEnableStatus() {
        return EnableStatus;
    }

    public void setEnableStatus(boolean enableStatus) {
        EnableStatus = enableStatus;
    }

    public long getPackagePrice() {
        return PackagePrice;
    }

    public void setPackagePrice(long packagePrice) {
        PackagePrice = packagePrice;
    }

    public boolean isPaymentIsNeed() {
        return PaymentIsNeed;
    }

    public void setPaymentIsNeed(boolean paymentIsNeed) {
        PaymentIsNeed = paymentIsNeed;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private boolean EnableStatus;
    private long PackagePrice;
    private boolean PaymentIsNeed;
    private String Message;


}
