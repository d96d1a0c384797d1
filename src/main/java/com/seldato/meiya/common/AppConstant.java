package com.seldato.meiya.common;

/**
 * 文件名 ：常量
 */
public class AppConstant {

    /**
     * 星座，下标即 StringUtils.getConstellationCodeByBirthday 返回的编号
     */
    public static final String[] constellationArr = {"狮子座", "金牛座", "巨蟹座", "天秤座", "天蝎座", "射手座",
            "白羊座", "摩羯座", "双鱼座", "水瓶座", "处女座", "双子座"};
}
