package com.lansavik.rootmaster.api;

import com.lansavik.rootmaster.base.UpdateInfoProvider;

/**
 * Rom大师接口服务
 *
 */
public interface ApiService extends UpdateInfoProvider {

    /**
     * 发送用户反馈
     *
     * @param userName 用户名
     * @param content 反馈信息
     */
    public ApiResult submitFeedback(String userName, String content);

    /**
     * 获取适配的手机型号
     *
     * @return 适配的手机型号，如果为空值则表示没有适配
     */
    public String fetchDeviceModel();
}
