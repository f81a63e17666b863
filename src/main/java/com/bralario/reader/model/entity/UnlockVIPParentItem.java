/*
 * Describes the member-unlock screen as a tree parsed by Gson: an explanation and a title, a list
 * of content blocks each with a role title, and under each block a list of power entries that each
 * carry only a title. Each @SerializedName repeats the field name, so renaming a Java field keeps
 * the JSON key unchanged.
 */
package com.bralario.reader.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnlockVIPParentItem implements Serializable {

    @SerializedName("vipExplain")
    private String vipExplain;
    @SerializedName("vipTitle")
    private String vipTitle;
    @SerializedName("vipContent")
    private List<VipContent> vipContent;

    public String getVipExplain() {
        return vipExplain;
    }

    public void setVipExplain(String vipExplain) {
        this.vipExplain = vipExplain;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public List<VipContent> getVipContent() {
        return vipContent;
    }

    public void setVipContent(List<VipContent> vipContent) {
        this.vipContent = vipContent;
    }

    /**
     * One block of the unlock screen: a role heading and the powers listed under it.
     */
    public static class VipContent {

        @SerializedName("vipRoleTitle")
        private String vipRoleTitle;
        @SerializedName("vipPower")
        private List<VipPower> vipPower;

        public String getVipRoleTitle() {
            return vipRoleTitle;
        }

        public void setVipRoleTitle(String vipRoleTitle) {
            this.vipRoleTitle = vipRoleTitle;
        }

        public List<VipPower> getVipPower() {
            return vipPower;
        }

        public void setVipPower(List<VipPower> vipPower) {
            this.vipPower = vipPower;
        }

        /**
         * A single power entry. Its only data is the title string.
         */
        public static class VipPower {

            @SerializedName("title")
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
