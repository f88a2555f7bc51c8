/*
 * Two ad frequency stages, one for new users and one for experienced users, each of which reports
 * a fixed English description and answers whether it is the high or the low stage.
 */
package com.prisario.adv;

/**
 * 广告频率阶段类：定义广告显示的不同频率阶段
 */
public enum AdStage {
    /** 高频显示阶段：面向新用户 */
    STAGE_AD_FREQUENCY_HIGH,

    /** 低频显示阶段：面向老用户 */
    STAGE_AD_FREQUENCY_LOW;

    /** 获取阶段描述 */
    public String getDescription() {
        // Each constant has its own case, so the default text is not returned for either current
        // value.
        switch (this) {
            case STAGE_AD_FREQUENCY_HIGH:
                return "High frequency ad display phase (for new users)";
            case STAGE_AD_FREQUENCY_LOW:
                return "Low frequency ad display phase (for experienced users)";
            default:
                return "Unknown ad stage";
        }
    }

    /** 检查是否为高频阶段 */
    public boolean isHighFrequency() {
        return this == STAGE_AD_FREQUENCY_HIGH;
    }

    /** 检查是否为低频阶段 */
    public boolean isLowFrequency() {
        return this == STAGE_AD_FREQUENCY_LOW;
    }
}
