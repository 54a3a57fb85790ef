/*
 * The four display states a StepIndicatorView and a StepItem can hold.
 */
package com.lansavik.rootmaster.view;

/**
 * 步骤的状态枚举类型
 */
public enum StepState {
	NORMAL, LOADING, OK, ERROR
}
