/*
 * Defines a single source that returns the current UpdateResult.
 */
package com.lansavik.rootmaster.base;

import com.lansavik.shua.model.UpdateResult;

/**
 * 更新信息提供者
 */
public interface UpdateInfoProvider {

    UpdateResult getUpdateInfo();
}
