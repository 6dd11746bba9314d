/*
 * Filled by WifiMeActivity from the data of the user/get answer. Its three values go into
 * R.string.userInfo in that order: flag, then vip count, then free count.
 */
package com.evvalia.wifi.bean;

public class UserInfoBean {
    private String vipFlag;
    private int vipCount;
    /**
     * A count missing from the answer reads as 0.
     */
    private int freeCount;

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }
}
