/*
 * Carries the open-GM reply (status, message, platform coin balance, the param string, the GM
 * tiers and the game servers) between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order: status, msg, ptb, param, vip, then
 * server. The nested VipBean and ServerBean keep the same rule and supply the CREATOR objects that
 * createTypedArrayList uses to rebuild each list. A new field has to go in at the same place on
 * both sides, or every later field is read from the wrong position.
 */
package com.dallarel.gmsy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the open-GM info: status 1 may open GM, param holds the digits of the inputs the game
 * needs ("2" account, "3" nickname, "4" role id). Parcelable, so it travels as the extra "open".
 */
public class OpenGmBean implements Parcelable {

    private int status;
    private String msg;
    private String ptb;//平台币余额
    /**
     * For example, "23" means the game needs the account and the nickname.
     */
    private String param;
    /**
     * If vip or server is null, writeTypedList records the null and createTypedArrayList reads it
     * back as null, so it is still null after the parcel trip.
     */
    private List<VipBean> vip;
    private List<ServerBean> server;

    public OpenGmBean() {
    }

    /**
     * The reads follow writeToParcel's order exactly, one read for each write.
     */
    protected OpenGmBean(Parcel in) {
        status = in.readInt();
        msg = in.readString();
        ptb = in.readString();
        param = in.readString();
        // VipBean.CREATOR rebuilds each tier from the parcel.
        vip = in.createTypedArrayList(VipBean.CREATOR);
        server = in.createTypedArrayList(ServerBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
        dest.writeString(ptb);
        dest.writeString(param);
        dest.writeTypedList(vip);
        dest.writeTypedList(server);
    }

    @Override
    public int describeContents() {
        // 0, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name when rebuilding the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<OpenGmBean> CREATOR = new Creator<OpenGmBean>() {
        @Override
        public OpenGmBean createFromParcel(Parcel in) {
            return new OpenGmBean(in);
        }

        @Override
        public OpenGmBean[] newArray(int size) {
            return new OpenGmBean[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPtb() {
        return ptb;
    }

    public void setPtb(String ptb) {
        this.ptb = ptb;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public List<VipBean> getVip() {
        return vip;
    }

    public void setVip(List<VipBean> vip) {
        this.vip = vip;
    }

    public List<ServerBean> getServer() {
        return server;
    }

    public void setServer(List<ServerBean> server) {
        this.server = server;
    }

    /**
     * A GM tier: value is sent back as "vip", goods are the item texts of the tier.
     */
    public static class VipBean implements Parcelable {
        private String name;
        private String desc;
        private String value;
        /**
         * goods is written with writeStringList and read back with createStringArrayList, so it
         * comes back as an ArrayList of the same Strings.
         */
        private List<String> goods;

        public VipBean() {
        }

        /**
         * The order name, desc, value, goods mirrors the nested writeToParcel.
         */
        protected VipBean(Parcel in) {
            name = in.readString();
            desc = in.readString();
            value = in.readString();
            goods = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(value);
            dest.writeStringList(goods);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
            @Override
            public VipBean createFromParcel(Parcel in) {
                return new VipBean(in);
            }

            @Override
            public VipBean[] newArray(int size) {
                return new VipBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getGoods() {
            return goods;
        }

        public void setGoods(List<String> goods) {
            this.goods = goods;
        }
    }

    /**
     * A game server; its name is sent as "game_server".
     */
    public static class ServerBean implements Parcelable {
        /**
         * name is the only field, so a ServerBean parcels as a single string.
         */
        private String name;

        public ServerBean() {
        }

        protected ServerBean(Parcel in) {
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServerBean> CREATOR = new Creator<ServerBean>() {
            @Override
            public ServerBean createFromParcel(Parcel in) {
                return new ServerBean(in);
            }

            @Override
            public ServerBean[] newArray(int size) {
                return new ServerBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
