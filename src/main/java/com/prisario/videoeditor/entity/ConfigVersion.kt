/*
 * Holds a config version code and an interval time; toString prints them under a TestVersion
 * label.
 */
package com.prisario.videoeditor.entity

data class ConfigVersion(

    var versionCode: String,

    var intervalTime: Long

) {
    override fun toString(): String {
        return ("TestVersion{"
                + "mVersionCode='" + versionCode + '\''
                + ", mIntervalTime=" + intervalTime
                + '}')
    }
}
