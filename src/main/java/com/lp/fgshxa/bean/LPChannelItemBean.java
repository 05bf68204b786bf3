/*
 * Parcelable bean holding a message and code, game and server names, an integer flag for showing
 * pay types, a list of pay type entries and a list of cash flow items. writeToParcel writes it
 * field by field, and the protected Parcel constructor rebuilds it through CREATOR, so both must
 * keep the same field order. The nested CashFlowItemArrayEntity parcels itself the same way.
 * PayTypeArrayEntity is only Serializable, so Parcel.writeList stores those entries through Java
 * serialization.
 */
package com.lp.fgshxa.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LPChannelItemBean implements Parcelable {

    private String msg;
    private int isShowPayTypeCode;
    private String code;
    private String gameName;
    private String serverName;

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    public List<PayTypeArrayEntity> getPayTypeArray() {
        printTag();
        return payTypeArray;
    }

    public void setPayTypeArray(List<PayTypeArrayEntity> payTypeArray) {
        this.payTypeArray = payTypeArray;
    }

    private List<PayTypeArrayEntity> payTypeArray;


    public List<CashFlowItemArrayEntity> getCashFlowItemArray() {
        return cashFlowItemArray;
    }

    public void setCashFlowItemArray(List<CashFlowItemArrayEntity> cashFlowItemArray) {
        this.cashFlowItemArray = cashFlowItemArray;
    }

    private List<CashFlowItemArrayEntity> cashFlowItemArray;

    /**
     * One cash flow item, with item code, integer amount, payment type, currency, coin name,
     * integer lpoint and description, parcelled in exactly that order.
     */
    public static class CashFlowItemArrayEntity implements Parcelable {

        private String ItemCode;
        private int amount;
        private String PaymentType;
        private String currency;
        private String coinname;
        private int lpoint;
        private String desc;

        public CashFlowItemArrayEntity() {
        }

        /**
         * Reads in the same order writeToParcel writes: string, int, three strings, int, string.
         * Reordering either side shifts every later value.
         */
        protected CashFlowItemArrayEntity(Parcel in) {
            ItemCode = in.readString();
            amount = in.readInt();
            PaymentType = in.readString();
            currency = in.readString();
            coinname = in.readString();
            lpoint = in.readInt();
            desc = in.readString();
        }

        /**
         * Parcel finds this static CREATOR field by reflection when readList rebuilds entries of
         * this class.
         */
        public static final Creator<CashFlowItemArrayEntity> CREATOR = new Creator<CashFlowItemArrayEntity>() {
            @Override
            public CashFlowItemArrayEntity createFromParcel(Parcel in) {
                return new CashFlowItemArrayEntity(in);
            }

            @Override
            public CashFlowItemArrayEntity[] newArray(int size) {
                return new CashFlowItemArrayEntity[size];
            }
        };

        public String getPaymentType() {
            return PaymentType;
        }

        public void setPaymentType(String paymentType) {
            PaymentType = paymentType;
        }

        public String getItemCode() {
            return ItemCode;
        }
        public void setItemCode(String ItemCode) {
            this.ItemCode = ItemCode;
        }
        public int getAmount() {
            return amount;
        }
        public void setAmount(int amount) {
            this.amount = amount;
        }
        public String getCurrency() {
            return currency;
        }
        public void setCurrency(String currency) {
            this.currency = currency;
        }
        public String getCoinname() {
            return coinname;
        }
        public void setCoinname(String coinname) {
            this.coinname = coinname;
        }
        public int getLpoint() {
            return lpoint;
        }
        public void setLpoint(int lpoint) {
            this.lpoint = lpoint;
        }
        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(ItemCode);
            parcel.writeInt(amount);
            parcel.writeString(PaymentType);
            parcel.writeString(currency);
            parcel.writeString(coinname);
            parcel.writeInt(lpoint);
            parcel.writeString(desc);
        }
    }

    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServerName() {
        printTag();
        return serverName;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getIsShowPayTypeCode() {
        printTag();
        return isShowPayTypeCode;
    }
    public void setIsShowPayTypeCode(int isShowPayTypeCode) {
        this.isShowPayTypeCode = isShowPayTypeCode;
    }
    public String getCode() {
        printTag();
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getGameName() {
        printTag();
        return gameName;
    }
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Pay type entry with a name and a payment type code. Because it is Serializable and not
     * Parcelable, it travels inside the parcel as serialized bytes.
     */
    public static class PayTypeArrayEntity implements Serializable {
        private String payTypeName;
        private String PaymentType;
        public String getPayTypeName() {
            return payTypeName;
        }
        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }
        public String getPaymentType() {
            return PaymentType;
        }
        public void setPaymentType(String paymentType) {
            this.PaymentType = paymentType;
        }
    }


    public LPChannelItemBean() {
    }

    public static final Creator<LPChannelItemBean> CREATOR = new Creator<LPChannelItemBean>() {
        @Override
        public LPChannelItemBean createFromParcel(Parcel in) {
            return new LPChannelItemBean(in);
        }

        @Override
        public LPChannelItemBean[] newArray(int size) {
            return new LPChannelItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: msg, payTypeArray, isShowPayTypeCode, code, gameName,
     * serverName, cashFlowItemArray. The Parcel constructor reads them back in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        printTag();
        parcel.writeString(msg);
        parcel.writeList(payTypeArray);
        parcel.writeInt(isShowPayTypeCode);
        parcel.writeString(code);
        parcel.writeString(gameName);
        parcel.writeString(serverName);
        parcel.writeList(cashFlowItemArray);
    }

    /**
     * A new instance starts with both lists null, so each list is created as an empty ArrayList
     * before readList appends the parcelled entries into it. A list written as null therefore
     * comes back empty, not null.
     */
    protected LPChannelItemBean(Parcel in) {
        msg = in.readString();
        if (payTypeArray == null) {
            payTypeArray = new ArrayList<>() ;
        }
        // The class loader lets Parcel resolve the entry class while reading. The cash flow list
        // below is read the same way.
        in.readList(payTypeArray, PayTypeArrayEntity.class.getClassLoader());
        isShowPayTypeCode = in.readInt();
        code = in.readString();
        gameName = in.readString();
        serverName = in.readString();
        if (cashFlowItemArray == null) {
            cashFlowItemArray = new ArrayList<>() ;
        }
        in.readList(cashFlowItemArray, CashFlowItemArrayEntity.class.getClassLoader());
    }

}
