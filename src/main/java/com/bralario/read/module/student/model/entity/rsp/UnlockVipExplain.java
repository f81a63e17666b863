/*
 * Models a VIP unlock explanation as a three-level tree. At the top are a title and an explanation
 * text, then a list of VipContentBean entries each holding a role title, and under each entry a
 * list of VipPowerBean entries each holding one title. The fields are accessed only through
 * getters and setters.
 */
package com.bralario.read.module.student.model.entity.rsp;

import java.io.Serializable;
import java.util.List;

public class UnlockVipExplain implements Serializable {

    private String vipTitle;
    private String vipExplain;
    private List<VipContentBean> vipContent;

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public String getVipExplain() {
        return vipExplain;
    }

    public void setVipExplain(String vipExplain) {
        this.vipExplain = vipExplain;
    }

    public List<VipContentBean> getVipContent() {
        return vipContent;
    }

    public void setVipContent(List<VipContentBean> vipContent) {
        this.vipContent = vipContent;
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing
     * UnlockVipExplain. Code outside the class needs an outer instance to create one, as in
     * outer.new VipContentBean().
     */
    public class VipContentBean implements Serializable {

        private String vipRoleTitle;
        private List<VipPowerBean> vipPower;

        public String getVipRoleTitle() {
            return vipRoleTitle;
        }

        public void setVipRoleTitle(String vipRoleTitle) {
            this.vipRoleTitle = vipRoleTitle;
        }

        public List<VipPowerBean> getVipPower() {
            return vipPower;
        }

        public void setVipPower(List<VipPowerBean> vipPower) {
            this.vipPower = vipPower;
        }

        /**
         * This is also a non-static inner class, here of VipContentBean, so every VipPowerBean
         * needs an enclosing VipContentBean instance.
         */
        public class VipPowerBean implements Serializable {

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
