/*
 * Carries the use-GM reply as three flat lists that a caller links into a role, tier and goods
 * hierarchy by matching ids. A VipBean belongs to the RoleBean whose value equals its role_id, and
 * a GoodsBean belongs to the VipBean whose value equals its vip_id. Every class writes its fields
 * to a Parcel and reads them back in the same order through its protected Parcel constructor,
 * which its CREATOR calls. The outer bean writes its lists with the nested CREATORs, so the nested
 * classes must stay Parcelable for the whole reply to travel in an Intent.
 */
package com.dallarel.gmsy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the use-GM info: staus (spelled so) 1 may use GM. Tiers belong to a role by role_id,
 * goods to a tier by vip_id. Parcelable, so it travels as the extra "user".
 */
public class UseGmBean implements Parcelable {

    private int staus;
    private String msg;
    /**
     * Nothing here nests tiers inside roles; callers filter vip by role_id and goods by vip_id. A
     * list may be null when it was never set, and writeTypedList and createTypedArrayList carry a
     * null list through as null.
     */
    private List<RoleBean> role;
    private List<VipBean> vip;
    private List<GoodsBean> goods;

    public UseGmBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, then the role, vip and goods
     * lists. If any two lines on either side are swapped, the fields read each other's bytes.
     */
    protected UseGmBean(Parcel in) {
        staus = in.readInt();
        msg = in.readString();
        role = in.createTypedArrayList(RoleBean.CREATOR);
        vip = in.createTypedArrayList(VipBean.CREATOR);
        goods = in.createTypedArrayList(GoodsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(staus);
        dest.writeString(msg);
        // Each element is written by its own writeToParcel, so the reading side's
        // createTypedArrayList needs the matching nested CREATOR.
        dest.writeTypedList(role);
        dest.writeTypedList(vip);
        dest.writeTypedList(goods);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no contents flag is reported.
        return 0;
    }

    /**
     * Rebuilds the bean when it is read back from a Parcel or an Intent extra, by delegating to
     * the protected Parcel constructor.
     */
    public static final Creator<UseGmBean> CREATOR = new Creator<UseGmBean>() {
        @Override
        public UseGmBean createFromParcel(Parcel in) {
            return new UseGmBean(in);
        }

        @Override
        public UseGmBean[] newArray(int size) {
            return new UseGmBean[size];
        }
    };

    public int getStaus() {
        return staus;
    }

    public void setStaus(int staus) {
        this.staus = staus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RoleBean> getRole() {
        return role;
    }

    public void setRole(List<RoleBean> role) {
        this.role = role;
    }

    public List<VipBean> getVip() {
        return vip;
    }

    public void setVip(List<VipBean> vip) {
        this.vip = vip;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * A role of the account in the game; value is the role id.
     */
    public static class RoleBean implements Parcelable {
        /**
         * name is the text shown for the role; value is the key that a VipBean points at through
         * role_id.
         */
        private String name;
        private int value;

        public RoleBean() {
        }

        /**
         * Same order as writeToParcel: name first, then value.
         */
        protected RoleBean(Parcel in) {
            name = in.readString();
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RoleBean> CREATOR = new Creator<RoleBean>() {
            @Override
            public RoleBean createFromParcel(Parcel in) {
                return new RoleBean(in);
            }

            @Override
            public RoleBean[] newArray(int size) {
                return new RoleBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * A GM tier opened on the role role_id.
     */
    public static class VipBean implements Parcelable {
        /**
         * value is the tier's key that GoodsBean.vip_id refers to; role_id links the tier back to
         * a RoleBean.value.
         */
        private String name;
        private int value;
        private int role_id;

        public VipBean() {
        }

        /**
         * The order name, value, role_id must match writeToParcel below.
         */
        protected VipBean(Parcel in) {
            name = in.readString();
            value = in.readInt();
            role_id = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(value);
            dest.writeInt(role_id);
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

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }
    }

    /**
     * An item the tier vip_id may send.
     */
    public static class GoodsBean implements Parcelable {
        /**
         * name is the display text and value is the item's id.
         */
        private String name;
        private int value;
        private int vip_id;

        public GoodsBean() {
        }

        /**
         * The order name, value, vip_id must match writeToParcel below.
         */
        protected GoodsBean(Parcel in) {
            name = in.readString();
            value = in.readInt();
            vip_id = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(value);
            dest.writeInt(vip_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                return new GoodsBean(in);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getVip_id() {
            return vip_id;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }
    }
}
