/*
 * Holds one location fix: coordinates, named administrative levels with their codes, street, full
 * address and a validity flag. resetGis overwrites every field in one call, and it derives the
 * province and city codes from the six-digit district code instead of taking them as arguments, so
 * those two fields always follow districtCode.
 */
package com.bralavia.location.data

import com.miretor.stl.util.StringUtils

/**
 * 定位数据类
 *
 */
class LocateInfo {
    var latitude = 0.0 //纬度
    var longitude = 0.0 //经度
    var province = "" //省
    var provinceCode = "" //省Code
    var city = "" //市
    var cityCode = "" //市Code
    var district = "" //区县
    var districtCode = "" // 区县code
    var street = "" //街道
    var streetCode = "" // 街道code
    var address: String = "" //地址
    var isValid = false //是否有效

    /**
     * 设置地址信息
     */
    fun resetGis(
        longitude: Double,
        latitude: Double,
        provinceName: String,
        cityName: String,
        districtName: String,
        street: String,
        districtCode: String,
        streetCode: String,
        address: String,
        isValid: Boolean
    ) {
        this.longitude = longitude
        this.latitude = latitude
        province = provinceName
        city = cityName
        district = districtName
        this.districtCode = districtCode
        // Derived rather than passed in. For example, districtCode "123456" gives provinceCode
        // "120000" and cityCode "123400", while an empty code gives "" for both.
        provinceCode = getProvinceCode(districtCode)
        cityCode = getCityCode(districtCode)
        this.street = street
        this.streetCode = streetCode
        this.address = address
        this.isValid = isValid
    }

    /**
     * 区县Code，是一个6位的代码
     * 省级前两位数+'0000'；
     * 市级前四位数+'00'；
     * 区县级6位数
     */
    private fun getCityCode(districtCode: String): String {
        return if (StringUtils.isNotNullString(districtCode) && districtCode.length > 5) {
            StringUtils.substring(districtCode, 0, 4, "") + "00"
        } else ""
    }

    // 取省级的前两个数字
    private fun getProvinceCode(districtCode: String): String {
        return if (StringUtils.isNotNullString(districtCode) && districtCode.length > 4) {
            StringUtils.substring(districtCode, 0, 2, "") + "0000"
        } else ""
    }
}
